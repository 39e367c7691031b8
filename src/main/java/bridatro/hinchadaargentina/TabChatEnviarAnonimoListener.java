/*
 * Sends a chat message from a dialog's anonymous option. On click, a non-empty message clears the
 * shared input box, is tagged with the device's Android ID and passed to the fragment's
 * addNewMessage; the dialog closes in every case.
 */
package bridatro.hinchadaargentina;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;

import bridatro.clases.MessageServer;

class TabChatEnviarAnonimoListener implements View.OnClickListener{
	
	final TabChat.ForoTabFragment fragment;
	/**
	 * Text captured when the dialog was built; later edits to the input box don't change what is
	 * sent.
	 */
	private final String mensaje;
	private final Dialog cdialog;

	TabChatEnviarAnonimoListener(TabChat.ForoTabFragment fragment, String mensaje, Dialog cdialog){
		this.fragment = fragment;
		this.mensaje = mensaje;
		this.cdialog = cdialog;
	}

	@Override
	public void onClick(View v) {

		if (mensaje.length() > 0) {
			TabChat.text.setText("");
			String aux_imei ="";
			try{
				 // If the ID lookup throws, the message still goes out with an empty ID.
				 aux_imei =  Settings.Secure.getString(fragment.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
			 }catch (Exception e) {
				 e.printStackTrace();
			 }
			fragment.addNewMessage(new MessageServer("",mensaje,true,aux_imei));
		}

		cdialog.cancel();

	}

}
