/*
 * Handles the chat send button. A user not marked as logged in gets the fragment's report dialog
 * with the typed text, while a logged-in user's trimmed, non-empty message is cleared from the box
 * and passed to addNewMessage with an empty ID.
 */
package bridatro.hinchadaargentina;

import android.view.View;

import bridatro.clases.MessageServer;
import bridatro.clases.Util;

class TabChatEnviarMensajeListener implements View.OnClickListener{
	
	final TabChat.ForoTabFragment fragment;

	TabChatEnviarMensajeListener(TabChat.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	
		String newMessage = TabChat.text.getText().toString().trim();

		// Boolean.valueOf yields true only for the text "true", ignoring case, so a missing
		// preference counts as logged out.
		Boolean isLoged = Boolean.valueOf(Util.cargarPreferencia("ISLOGUEADO", "false",fragment.getActivity().getApplicationContext()));

		if(!isLoged){

			fragment.dialogInforme(fragment.getActivity(), newMessage);

		}else{
			// Whitespace-only input trims to empty and is dropped.
			if (newMessage.length() > 0) {
				TabChat.text.setText("");
				fragment.addNewMessage(new MessageServer("", newMessage,true,""));
			}
		}

	}

}
