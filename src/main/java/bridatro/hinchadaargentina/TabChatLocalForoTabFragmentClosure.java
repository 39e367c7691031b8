package bridatro.hinchadaargentina;

import android.view.View;

class TabChatLocalForoTabFragmentClosure implements View.OnClickListener{

	final TabChatLocal.ForoTabFragment fragment;

	TabChatLocalForoTabFragmentClosure(TabChatLocal.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		TabChatLocal.linear_forotab_topico.setVisibility(View.GONE);
	}

}
