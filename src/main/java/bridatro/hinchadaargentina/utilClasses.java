package bridatro.hinchadaargentina;

import android.app.Activity;
import android.content.Intent;

public class utilClasses {

	/**
	 * Comparte el texto del mensaje con la aplicacion que elija el usuario.
	 */
	public void shareCustomMessage(String mensaje, Activity activity) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, mensaje);
		activity.startActivity(Intent.createChooser(i, "Enviar a:"));
	}
}
