/*
 * Checks the email and username fields before a validation request. The email must be 4 to 60
 * characters and the username 4 to 15. Only with an internet connection does it start the
 * fragment's validation task with both values; otherwise it sets a field error or shows a toast.
 */
package bridatro.hinchadaargentina;

import android.view.View;

import bridatro.clases.EstadoConexion;
import bridatro.clases.Util;

class TabChatValidarUsuarioListener implements View.OnClickListener{
	
	final TabChat.ForoTabFragment fragment;

	TabChatValidarUsuarioListener(TabChat.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		// Email is checked first, so a bad email hides any username error; length is the only
		// test, so "a@b" (3 characters) fails but any 4-character text passes.
		if (TabChat.tv_text_mail.getText().toString().length() <= 60 && TabChat.tv_text_mail.getText().toString().length() >= 4) {
	    	if (TabChat.tv_text_usuario.getText().toString().length() <= 15 && TabChat.tv_text_usuario.getText().toString().length() >= 4) {
	            if (EstadoConexion.verificarConexionInternet()) {
	                fragment.new task_validarUsuario().execute(TabChat.tv_text_usuario.getText().toString(), TabChat.tv_text_mail.getText().toString());					
	            } else {
					Util.getToast(fragment.getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo),-1, fragment.getActivity()).show();
	            }
	    	      
	    	}else if(TabChat.tv_text_usuario.getText().toString().length() > 15){
	    		TabChat.tv_text_usuario.setError(fragment.getString(R.string.debe_ingresar_un_nombre_de_no_mas_de_15_caracteres));
	    		
	    	}else{
	    		// Reached only for names under 4 characters, for example "abc".
	    		TabChat.tv_text_usuario.setError(fragment.getString(R.string.el_m_nimo_a_ingresar_es_de_4_caracteres_para_el_nombre));
	    	}
	    } else {
	    	TabChat.tv_text_mail.setError(fragment.getString(R.string.ingrese_un_email_valido_));
	    }
		
	}

}
