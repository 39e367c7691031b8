/*
 * Settings screen that keeps two preferences through Util: whether news notifications are sent,
 * under KEY_ENVIO_NOTI, and the news source option, under KEY_OP_NOTICIAS. Each change is saved as
 * it happens, so the save button only closes the screen.
 */
package bridatro.soydiablo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import bridatro.util.Util;

public class Configuracion extends Activity {

	private Button btnGuardar;
	private CheckBox cbEnvioNotiNews;
	private String filtroSeleccion = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuracion);
		setTitle("");

		btnGuardar = (Button) findViewById(R.id.config_guardar);
		cbEnvioNotiNews = (CheckBox) findViewById(R.id.cbEnvioDeNotificacionesNoticias);

		// sin preferencia guardada, las notificaciones de noticias quedan desactivadas
		if (Util.cargarPreferencia("KEY_ENVIO_NOTI", "", this).equals("")) {
			cbEnvioNotiNews.setChecked(false);
			Util.guardarPreferencia("KEY_ENVIO_NOTI", "ENVIO_NOTI_NO_CHECK", this);
		} else if (Util.cargarPreferencia("KEY_ENVIO_NOTI", "", this).equals("ENVIO_NOTI_CHECK")) {
			cbEnvioNotiNews.setChecked(true);
		}else{
			cbEnvioNotiNews.setChecked(false);
		}
		//// seleccion de cb y rb

		cbEnvioNotiNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

						// The stored value, not arg1, decides the new state: with
						// ENVIO_NOTI_NO_CHECK stored and the box just checked, the else branch
						// keeps it checked and stores ENVIO_NOTI_CHECK, so setChecked receives the
						// state the box already has.
						if (Util.cargarPreferencia("KEY_ENVIO_NOTI", "", Configuracion.this).equals("ENVIO_NOTI_CHECK")) {
							cbEnvioNotiNews.setChecked(false);
							Util.guardarPreferencia("KEY_ENVIO_NOTI", "ENVIO_NOTI_NO_CHECK", Configuracion.this);
						} else {
							cbEnvioNotiNews.setChecked(true);
							Util.guardarPreferencia("KEY_ENVIO_NOTI", "ENVIO_NOTI_CHECK", Configuracion.this);
						}
					}
				});

		filtroSeleccion = Util.cargarPreferencia("KEY_OP_NOTICIAS", "", getApplicationContext());	

		// An empty value defaults to OP_SOYDIABLO, which the next block checks on the radio button
		// and writes back so later reads find it stored.
		if (filtroSeleccion.equals(""))
			filtroSeleccion = "OP_SOYDIABLO";

		RadioButton rbSoyDiablo = (RadioButton) findViewById(R.id.rbSoyDiablo);

		if (filtroSeleccion.equals("OP_SOYDIABLO")) {
			rbSoyDiablo.setChecked(true);
			Util.guardarPreferencia("KEY_OP_NOTICIAS", filtroSeleccion,getApplicationContext());
		}

		rbSoyDiablo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filtroSeleccion = "";
				Util.guardarPreferencia("KEY_OP_NOTICIAS", "OP_SOYDIABLO",getApplicationContext());
			}
		});

		btnGuardar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to save here; both listeners have already written their preferences.
				finish();
			}
		});

	}

}
