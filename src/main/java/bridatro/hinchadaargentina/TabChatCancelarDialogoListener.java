package bridatro.hinchadaargentina;

import android.view.View;

class TabChatForoTabFragmentClosure7 implements View.OnClickListener{
	
	final TabChat.ForoTabFragment fragment;

	TabChatForoTabFragmentClosure7(TabChat.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		TabChat.cdialog.cancel();

	}

}
