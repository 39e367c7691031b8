/*
 * Dialog button that opens the login screen when the stored ISLOGUEADO preference isn't "true",
 * then closes the dialog; an already logged-in user only sees the dialog close.
 */
package bridatro.hinchadaargentina;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import bridatro.clases.Util;

class TabChatIngresarFacebookListener implements View.OnClickListener{
	
	final TabChat.ForoTabFragment fragment;
	/**
	 * Serves both to read preferences and as the context that starts the login screen.
	 */
	private final Activity activity;
	private final Dialog cdialog;

	TabChatIngresarFacebookListener(TabChat.ForoTabFragment fragment, Activity activity, Dialog cdialog){
		this.fragment = fragment;
		this.activity = activity;
		this.cdialog = cdialog;
	}

	@Override
	public void onClick(View v) {

		Boolean isLoged = Boolean.valueOf(Util.cargarPreferencia("ISLOGUEADO", "false",activity.getApplicationContext()));

		if(!isLoged){
		 
			Intent intent = new Intent(activity,LoginUsingActivityActivity.class);				
			activity.startActivity(intent);

		}
		
		cdialog.cancel();

	}

}
