/*
 * Opens the detail screen for the first topic in TabChat's shared list, passing its title, text
 * and photo as TITULO, TEXTO and URL extras; a null or empty list, or a null first entry, makes
 * the click do nothing.
 */
package bridatro.hinchadaargentina;

import android.content.Intent;
import android.view.View;

import bridatro.clases.Topico;

class TabChatVerTopicoListener implements View.OnClickListener{

	final TabChat.ForoTabFragment fragment;

	TabChatVerTopicoListener(TabChat.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		if (TabChat.listaTopico != null) {
			if (!TabChat.listaTopico.isEmpty() && TabChat.listaTopico.get(0) != null) {
				Topico top = TabChat.listaTopico.get(0);
				Intent intent = new Intent(fragment.getActivity(),DetalleTopico.class);
				intent.putExtra("TITULO", top.get_titulo());
				intent.putExtra("TEXTO", top.get_texto());
				intent.putExtra("URL", top.get_foto());
				fragment.startActivity(intent);
			}
		}

	}

}
