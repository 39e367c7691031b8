/*
 * Click handler that closes the dialog held in TabChat's static cdialog field; the stored fragment
 * plays no part in the click.
 */
package bridatro.hinchadaargentina;

import android.view.View;

class TabChatCancelarDialogoListener implements View.OnClickListener{
	
	final TabChat.ForoTabFragment fragment;

	TabChatCancelarDialogoListener(TabChat.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		TabChat.cdialog.cancel();

	}

}
