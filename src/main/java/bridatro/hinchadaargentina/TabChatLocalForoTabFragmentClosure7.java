package bridatro.hinchadaargentina;

import android.view.View;

class TabChatLocalForoTabFragmentClosure7 implements View.OnClickListener{
	
	final TabChatLocal.ForoTabFragment fragment;

	TabChatLocalForoTabFragmentClosure7(TabChatLocal.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		TabChatLocal.cdialog.cancel();

	}

}
