package bridatro.hinchadaargentina;

import android.view.View;

class TabChatForoTabFragmentClosure implements View.OnClickListener{

	final TabChat.ForoTabFragment fragment;

	TabChatForoTabFragmentClosure(TabChat.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		TabChat.linear_forotab_topico.setVisibility(View.GONE);
	}

}
