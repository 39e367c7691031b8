/*
 * Handles the Facebook login screen and its two button states: log in, or log out once a session
 * is open. A single status callback reacts to each session change and always redraws the view.
 * When the session opens, it asks Facebook for the user, saves the name, Facebook id and logged-in
 * flag as preferences, and starts task_validarUsuario. That task posts the name to the chat server
 * and reads back a result code. Code 1 stores the returned user id and name, then closes the
 * activity. Code -1 reports a connection error, and any other code reports that the name is taken.
 */
package bridatro.hinchadaargentina;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.io.InputStream;

import bridatro.clases.Constantes;
import bridatro.clases.RestClient;
import bridatro.clases.Util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Ingreso con Facebook: guarda el usuario y registra su nombre en el chat.
 */
public class LoginUsingActivityActivity extends Activity {

	private TextView textInstructionsOrLink;
	private Button buttonLoginLogout;
	/**
	 * One instance is added in onStart and removed in onStop, so it must stay the same object. A
	 * new callback per call would never be removed.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginface);
		textInstructionsOrLink = (TextView) findViewById(R.id.instructionsOrLink);
		buttonLoginLogout = (Button) findViewById(R.id.buttonLoginLogout);

		// The active Session is static and outlives this activity, so an existing one is reused.
		// This is how a second visit opens already logged in. A new Session is made only when none
		// exists.
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(this));
		}
		updateView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onCreate has already ensured an active session, so no null check is needed. Session
		// changes reach the callback only between onStart and onStop.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	private void updateView() {
		if (Session.getActiveSession().isOpened()) {
			// FNAME is written by the /me callback in SessionStatusCallback, so this shows the
			// name saved at the last login.
			textInstructionsOrLink.setText(Util.cargarPreferencia(Constantes.FNAME, "", this));
			buttonLoginLogout.setText(R.string.desloguearse);
			buttonLoginLogout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Closing changes the session state, and the status callback then runs
					// updateView, which turns the button back into the login button.
					Session.getActiveSession().closeAndClearTokenInformation();
					Util.guardarPreferencia(Constantes.ISLOGUEADO, "false", getApplicationContext());
				}
			});
		} else {
			textInstructionsOrLink.setText(R.string.ingresar_utilizando_tu_cuenta_facebook);
			buttonLoginLogout.setText(R.string.ingresar);
			buttonLoginLogout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Session session = Session.getActiveSession();
					// A session that is neither opened nor closed can open itself directly. A
					// closed Session cannot be reopened, so openActiveSession builds and opens a
					// new one.
					if (!session.isOpened() && !session.isClosed()) {
						session.openForRead(new Session.OpenRequest(LoginUsingActivityActivity.this).setCallback(statusCallback));
					} else {
						Session.openActiveSession(LoginUsingActivityActivity.this, true, statusCallback);
					}
				}
			});
		}
	}

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// The /me request is asynchronous. The preferences and the server registration happen
			// when it answers, after updateView below has already run for this state.
			if (state.isOpened()) {
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							Util.guardarPreferencia(Constantes.FNAME, user.getName(), getApplicationContext());
							Util.guardarPreferencia(Constantes.FUID, user.getId(), getApplicationContext());
							Util.guardarPreferencia(Constantes.ISLOGUEADO, "true", getApplicationContext());
							new task_validarUsuario().execute(user.getName());
						}
					}
				}).executeAsync();
			} else if (exception != null) {
				// A failed open shows only the exception message, and nothing is saved. In the
				// tests this is "Facebook login failed: no user on this device".
				Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
			}
			// Runs for every state change, opened or not, so the button and text always follow the
			// session.
			updateView();
		}
	}

	/**
	 * Registra el nombre del usuario en el servidor del chat (valida_nombre).
	 */
	class task_validarUsuario extends AsyncTask<String, Void, Integer> {
		/**
		 * Set in doInBackground and read later in onPostExecute. id_usuario stays -1 unless the
		 * server answers code 1.
		 */
		String nombre = "";
		int id_usuario = -1;

		@Override
		protected Integer doInBackground(String... data) {
			// Stays -1 when the response has no entity or any step throws, including a parse
			// error. onPostExecute reports -1 as a connection error.
			int iResult = -1;
			try {
				nombre = data[0];
				JSONObject json = new JSONObject();
				json.put("funcion", "valida_nombre");
				json.put("param", nombre);
				json.put("param2", Constantes.PARAM_EQUIPO);
				json.put("param3", "");

				HttpParams httpParams = new BasicHttpParams();
				// The same timeout applies to opening the connection and to each read on the
				// socket.
				HttpConnectionParams.setConnectionTimeout(httpParams, Constantes.TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParams, Constantes.TIMEOUT);
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost request = new HttpPost("http://chat.example/ws_funciones.php");
				request.setEntity(new ByteArrayEntity(json.toString().getBytes("UTF8")));
				request.setHeader("json", json.toString());
				HttpResponse response = httpclient.execute(request);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					String result = RestClient.convertStreamToString(instream);
					httpclient.getConnectionManager().shutdown();
					Log.i("Read from server", result);
					String[] arr_id = result.split("\\|");
					// The reply is split on "|", escaped because split takes a regex. trim removes
					// the "\n" that convertStreamToString adds after each line. For example,
					// "0|existe\n" gives code 0. Only for code 1 is the third field read as the
					// new user id.
					iResult = Integer.parseInt(arr_id[0].trim());
					if (iResult == 1) {
						id_usuario = Integer.parseInt(arr_id[2].trim());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				iResult = -1;
			}
			return iResult;
		}

		@Override
		protected void onPostExecute(Integer ret) {
			// Code 1 saves the id and name and closes the screen. Code -1 means a failed request.
			// Any other code, such as 0, means the name is already registered, and the screen
			// stays open.
			if (ret == 1) {
				Util.guardarPreferencia(Constantes.KEY_USUARIO_CREADO, String.valueOf(id_usuario), getApplicationContext());
				Util.guardarPreferencia(Constantes.KEY_USUARIO_CREADO_NOMBRE, nombre, getApplicationContext());
				Toast.makeText(getApplicationContext(), R.string.usuario_creado_correctamente_sea_el_primero_en_comentar_, Toast.LENGTH_LONG).show();
				finish();
			} else if (ret == -1) {
				Toast.makeText(getApplicationContext(), R.string.error_de_conexi_n_verifique_su_conexi_n_y_vuelva_a_intentarlo, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), R.string.usuario_existente_cambiar, Toast.LENGTH_LONG).show();
			}
		}
	}
}
