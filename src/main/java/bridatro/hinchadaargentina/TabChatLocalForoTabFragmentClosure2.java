package bridatro.hinchadaargentina;

import android.view.View;

import bridatro.clases.MessageServer;
import bridatro.clases.Util;

class TabChatLocalForoTabFragmentClosure2 implements View.OnClickListener{
	
	final TabChatLocal.ForoTabFragment fragment;

	TabChatLocalForoTabFragmentClosure2(TabChatLocal.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	
		String newMessage = TabChatLocal.text.getText().toString().trim();

		Boolean isLoged = Boolean.valueOf(Util.cargarPreferencia("ISLOGUEADO", "false",fragment.getActivity().getApplicationContext()));

		if(!isLoged){

			fragment.dialogInforme(fragment.getActivity(), newMessage);

		}else{
			if (newMessage.length() > 0) {
				TabChatLocal.text.setText("");
				fragment.addNewMessage(new MessageServer("", newMessage,true,""));
			}
		}

	}

}
