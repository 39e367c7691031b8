package bridatro.hinchadaargentina;

import android.content.Intent;
import android.view.View;

import bridatro.clases.Topico;

class TabChatLocalForoTabFragmentClosure3 implements View.OnClickListener{

	final TabChatLocal.ForoTabFragment fragment;

	TabChatLocalForoTabFragmentClosure3(TabChatLocal.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		if (TabChatLocal.listaTopico != null) {
			if (!TabChatLocal.listaTopico.isEmpty() && TabChatLocal.listaTopico.get(0) != null) {
				Topico top = TabChatLocal.listaTopico.get(0);
				Intent intent = new Intent(fragment.getActivity(),DetalleTopico.class);
				intent.putExtra("TITULO", top.get_titulo());
				intent.putExtra("TEXTO", top.get_texto());
				intent.putExtra("URL", top.get_foto());
				fragment.startActivity(intent);
			}
		}

	}

}
