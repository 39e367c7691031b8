/*
 * Runs a chat tab whose fragment shows the chat messages, a topic banner and a banner ad, and
 * talks to one HTTP endpoint through background tasks. Every task POSTs a JSON object with a
 * "funcion" name and three params. The reply is split on "|", and its first field is a status
 * where 1 means success. On each resume the fragment rebinds its views, asks for a nickname and
 * email if no user id is stored, fetches the topic once and starts a poll that fetches messages
 * every 2000 ms through the static Handler. Views, the topic list, the color palette and the
 * logged-in id live in static fields that the fragment, its tasks and the listener classes all
 * share. The message list itself lives in MainActivity.listaMensajesServidor_chatLocal.
 */
package bridatro.hinchadaargentina;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import bridatro.clases.AbstractListViewFragment;
import bridatro.clases.Constantes;
import bridatro.clases.EstadoConexion;
import bridatro.clases.ListaActividad;
import bridatro.clases.MessageAdapter;
import bridatro.clases.MessageServer;
import bridatro.clases.RestClient;
import bridatro.clases.Topico;
import bridatro.clases.Usuario;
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
 * Static fields make this state process-wide, so each recreateAllView call overwrites the view
 * references with those of the fragment being resumed.
 */
public class TabChatLocal extends 	ListaActividad {

	/**
	 * Bound to the same ListView as lista_chat in recreateAllView.
	 */
	static ListView 		listaForo;
	/**
	 * Message input box, read by the send buttons and refilled with the message when a Facebook
	 * session is not open yet.
	 */
	static EditText 		text;
	/**
	 * Users seen in fetched messages, each with an assigned color; cleared on every
	 * recreateAllView and whenever indexColor reaches 999.
	 */
	private static List<Usuario> 	listaUsuario;
	private static Button 	btn_enviar;
	/**
	 * Created in task_validarUsuario.onPreExecute and dismissed in its onPostExecute.
	 */
	static ProgressDialog 	pDialog;
	/**
	 * Passed as the name of the MessageServer built in dialogInforme, but addNewMessage replaces
	 * that name with the stored FNAME preference.
	 */
	static String 			sender;
	/**
	 * Nickname and email fields of the create-user dialog, bound in dialogCrearUsuario and read by
	 * the validation code.
	 */
	static EditText 		tv_text_usuario;
	static EditText 		tv_text_mail;

	/**
	 * Chat fragment: onCreateView inflates the layout and adds the ad, and onResume rebuilds
	 * everything else through recreateAllView.
	 */
	public static class ForoTabFragment extends AbstractListViewFragment  
	{
		/**
		 * Stays null when no network was active at view creation, which is why onDestroy and
		 * onResume test it.
		 */
		private AdView adView;
		/**
		 * Created on the first successful message fetch; addNewMessage only notifies it when it
		 * already exists.
		 */
		MessageAdapter adapter;		
		ListView lista_chat;
		private View rootView;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// attachToRoot is false because the fragment framework attaches the returned view
			// itself.
			rootView = inflater.inflate(R.layout.activity_foro_tab_hinchadas, container, false); 
			// Only the presence of an active network is checked, not whether it is connected.
			boolean isConnected = false;
			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if(activeNetworkInfo!=null)
				isConnected = true;

			if(isConnected){
				// Ad setup sits in a try so that a failure in the ads library does not stop the
				// view from being returned.
				try{
					adView = new AdView(getActivity());
					adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
					adView.setAdSize(AdSize.BANNER);	
					LinearLayout linearAdview = (LinearLayout) rootView.findViewById(R.id.adsHolder);
					linearAdview.addView(adView);			   
					AdRequest adRequest = new AdRequest.Builder().build();					
					adView.loadAd(adRequest);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			Util.getToast(getString(R.string.aguarde_por_favor), -1, getActivity()).show();
			return rootView;
		}		
		/**
		 * Called from every onResume: it binds views, ensures the shared list exists, prompts for
		 * a user if needed, builds the palette, wires the listeners and starts the topic fetch and
		 * the poll.
		 */
		public void recreateAllView(){
			Context context = 	getActivity().getApplicationContext();
			listaForo = 		(ListView) 	rootView.findViewById(R.id.lista_chat);
			text = 				(EditText) 	rootView.findViewById(R.id.text);

			// Keeps the shared list non-null so addNewMessage can append to it before the first
			// fetch arrives.
			if(MainActivity.listaMensajesServidor_chatLocal == null)
				MainActivity.listaMensajesServidor_chatLocal = new ArrayList<MessageServer>();

			imb_cerrar_topico = (ImageButton) rootView.findViewById(R.id.imageButton_forotab_cerrarMensaje);
			lista_chat = (ListView) rootView.findViewById(R.id.lista_chat);

			linear_forotab_topico = (LinearLayout) rootView.findViewById(R.id.linear_forotab_topico);
			// The stored user id defaults to "-1", meaning no user was created; a non-numeric
			// value would make parseInt throw.
			usuarioLogueado = Integer.parseInt(Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO, "-1", context));
			if(usuarioLogueado == -1){
				dialogCrearUsuario();
			}

			// Palette of 1000 random colors; nextInt(max - min + 1) + min is nextInt(256), so each
			// channel falls in 0..255.
			int min = 0;
			int max = 255;
			Random r = new Random();
			listaColores = new ArrayList<Integer>();
			for(int i=0;i<1000;i++)
			{
				int red = r.nextInt(max - min + 1) + min;
				int green = r.nextInt(max - min + 1) + min;
				int blue = r.nextInt(max - min + 1) + min;
				listaColores.add(Color.rgb(red,green,blue));
			}

			// Resetting the user list restarts color assignment on every resume.
			listaUsuario = new ArrayList<Usuario>();
			// A click on the topic close button only starts a one-off message fetch.
			imb_cerrar_topico.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) { 
					new task_getMessages().execute(); 
				}
			}) ;

			((Button) rootView.findViewById(R.id.button_enviar)).setOnClickListener(new OnClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {	
					// Blank input after trimming shows a toast; otherwise the choice dialog opens
					// and the box is cleared at once.
					String str = text.getText().toString().trim();
					if(!str.equals("")){
						dialogInforme(getActivity(), str);
						text.setText("");
					}else{
						Util.getToast(getString(R.string.mensaje_vacio_), Toast.LENGTH_SHORT, getActivity()).show();
					}
				}
			});
			((LinearLayout) rootView.findViewById(R.id.linear_forotab_topico)).setVisibility(View.GONE);
			((LinearLayout) rootView.findViewById(R.id.linear_forotab_topico)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the first topic; the banner is only made visible after task_getTopico
					// has produced a non-null list.
					Intent i = new Intent(getActivity(),DetalleTopico.class);
					i.putExtra("TITULO", listaTopico.get(0).get_titulo());
					i.putExtra("TEXTO", listaTopico.get(0).get_texto());
					i.putExtra("URL", listaTopico.get(0).get_foto());
					startActivity(i);
				}
			});

			// Each call builds a new runnable and posts it with no delay, after which it reposts
			// itself every 2000 ms on customHandler.
			MainActivity.updateTimerThread_chatlocal = new Runnable() {
				public void run() {
					new task_getMessages().execute();

					customHandler.postDelayed(this, 2000);
				}
			};
			// The topic is fetched once per resume, in parallel with the first poll.
			new task_getTopico().execute();
			customHandler.postDelayed(MainActivity.updateTimerThread_chatlocal, 0); 
		}
		@Override
		public void onDestroy() {
			if (adView != null) {
				adView.destroy();
			}
			super.onDestroy();
		}
		@Override
		public void onResume() {
			super.onResume();
			// The rebuild runs on every resume, including the first one after onCreateView.
			recreateAllView();
			if (adView != null) {
				adView.resume();
			}
		}
		/**
		 * Shows the pending message with two choices: the anonymous button posts it at once, and
		 * the Facebook button posts it only if a session is already open.
		 */
		protected void dialogInforme(final Activity activity, final String mensaje){
			final Dialog cdialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			cdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			cdialog.setContentView(R.layout.dialog_anonimo_chat);
			cdialog.setCancelable(true);
			TextView tv_text = (TextView) cdialog.findViewById(R.id.dialog_ayuda_texto);
			Button btn_anonimo = (Button) cdialog.findViewById(R.id.button_anonimo);
			Button btn_face = (Button) cdialog.findViewById(R.id.button_face);
			tv_text.setText(mensaje);
			btn_anonimo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					// Anonymous posts carry a null imei.
					addNewMessage(new MessageServer(sender, mensaje,true,null));
					cdialog.cancel();
				}
			});
			btn_face.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 	
					// Makes sure an active Session object exists before its state is read.
					if (Session.getActiveSession() == null)
						Session.setActiveSession(new Session(activity));
					if (!Session.getActiveSession().isOpened())
					{
						// Asks for user_friends and uses the web login dialog instead of the
						// installed Facebook app.
						final Session.OpenRequest op  = new Session.OpenRequest(activity).setPermissions(Arrays.asList("user_friends")).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
						// Below Froyo the default code is used; otherwise the code is the
						// non-negative hash of UiLifecycleHelper's class masked to its low 16
						// bits.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
						{ op.setRequestCode(Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE); }else{
							op.setRequestCode(Math.abs(UiLifecycleHelper.class.hashCode()) & 0xffff);
						}
						// Only starts the open; the check right after decides whether the message
						// is sent now.
						Session.getActiveSession().openForPublish(op);
					}
					// con la sesion abierta el mensaje sale con el usuario; si no, vuelve a la caja para enviarlo despues
					if (Session.getActiveSession().isOpened())
						addNewMessage(new MessageServer(sender, mensaje,true,null));
					else
						text.setText(mensaje);
					cdialog.cancel();
				}
			});
			cdialog.show();
		}

		/**
		 * Appends a local copy of the message to the shared list and sends it in the background;
		 * nothing is sent when no network is active, and any exception is swallowed.
		 */
		public void addNewMessage(MessageServer messageServer) { 
			boolean isConnected = false;
			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if(activeNetworkInfo!=null)
				isConnected = true;

			if(isConnected){
				try{
					String nombre = Util.cargarPreferencia("FNAME","", getActivity().getApplicationContext());
					usuarioLogueado = Integer.parseInt(Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO,"-1", getActivity().getApplicationContext()));
					// The copy uses the FNAME preference as the name and keeps the text and imei
					// of the argument.
					MessageServer server = new MessageServer( nombre , messageServer.get_message() , true, messageServer.get_imei());
					MainActivity.listaMensajesServidor_chatLocal.add(server);
					// The local entry is replaced as soon as a successful fetch assigns the
					// server's list.
					if(adapter != null) adapter.notifyDataSetChanged();
					// -1 means no created user, so the post goes out under user id 1.
					if(usuarioLogueado != -1){
						new task_insertarMensaje().execute(messageServer.get_message(),String.valueOf(usuarioLogueado));
					}else{
						int user_anonimo = 1;
						new task_insertarMensaje().execute(messageServer.get_message(),String.valueOf(user_anonimo));
					}
				}catch(Exception ex){}			
			}else{
				Toast toast = Util.getToast(getActivity().getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo), -1, getActivity());
				toast.show();	
			}	
		}	
		/**
		 * The dialog is not cancelable with back, and it is kept in the static cdialog so
		 * task_validarUsuario can close it on success.
		 */
		void dialogCrearUsuario(){
			cdialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
			cdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			cdialog.setContentView(R.layout.dialog_foro); 
			cdialog.setCancelable(false);

			tv_text_usuario = (EditText) cdialog.findViewById(R.id.editTextNick);
			tv_text_mail = (EditText) cdialog.findViewById(R.id.editTextMail);

			Button btn_cancelar = (Button) cdialog.findViewById(R.id.dialog_foro_cancelar);
			Button btn_Aceptar = (Button) cdialog.findViewById(R.id.dialog_foro_aceptar);
			btn_cancelar.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					cdialog.cancel();
				}
			});
			btn_Aceptar.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					String str = tv_text_usuario.getText().toString().trim();
					String mail = tv_text_mail.getText().toString().trim();
					if(!str.equals("") && !mail.equals("")){
						if(Patterns.EMAIL_ADDRESS.matcher(mail).matches()){
							new task_validarUsuario().execute(str,mail);
						}else{
							Util.getToast(getString(R.string.ingrese_un_email_valido_), Toast.LENGTH_SHORT, getActivity()).show();
						}
					}else{
						Util.getToast(getString(R.string.el_mail_ni_el_nickname_pueden_quedar_vacios_), Toast.LENGTH_SHORT, getActivity()).show();
					}
				}
			});

			cdialog.show();
		}

		/**
		 * Requests obtener_topico; a status of 1 with a non-empty JSON array in the second field
		 * fills the static listaTopico, and onPostExecute shows the first title.
		 */
		class task_getTopico  extends AsyncTask<Void, String, Integer> {
			Gson gson = new Gson();
			JsonArray Jarray = null;
			@Override
			protected void onPreExecute() { super.onPreExecute(); }
			@Override
			protected Integer doInBackground(Void... params) {
				// ret stays 0 when there is no response entity; otherwise it is the server status,
				// -1 for an unparsable status or a failed request, and -2 when handling the reply
				// throws.
				int ret = 0;
				try{
					JSONObject json = new JSONObject();
					json.put("funcion","obtener_topico");
					json.put("param","");
					json.put("param2","0");
					json.put("param3","");
					HttpParams httpParams = new 	BasicHttpParams();
					// TIMEOUT (30000 ms) bounds both the connection and each socket read.
					HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
					HttpClient httpclient = new 	DefaultHttpClient(httpParams);

					String url = "http://chat-server.example/ws_funciones.php";
					HttpPost request = new HttpPost(url); 
					// The JSON goes out as the UTF-8 body and again in the "json" header.
					ByteArrayEntity se = new ByteArrayEntity(json.toString().getBytes("UTF8"));  
					request.setEntity(se); 
					request.setHeader("json",json.toString());
					HttpResponse response = httpclient.execute(request);  
					HttpEntity entity = response.getEntity();
					if (entity != null) { 
						InputStream instream = entity.getContent();
						String result= RestClient.convertStreamToString(instream);
						// The connection manager is shut down only after the body has been read
						// into a string.
						httpclient.getConnectionManager().shutdown();
						Log.i("Read from server", result);
						try{
							// split takes a regex, so the pipe is escaped. For "1|[...]",
							// arr_id[0] is "1" and arr_id[1] holds the array; a reply with no "|"
							// makes arr_id[1] throw, which yields -2.
							String[] arr_id = result.split("\\|");
							try{ ret = Integer.parseInt(arr_id[0].trim()); }catch (Exception e) { ret = -1;}
							if(ret==1){
								Jarray = Util.procesarJson(arr_id[1]);				
								if(Jarray!=null && Jarray.isJsonArray()) {
									if( Jarray.size()>0){		
										try {
											// A parse failure here leaves listaTopico as it was
											// while ret stays 1.
											listaTopico = Util.procesaTopico(Jarray);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}									
								}	
							}														
						}catch(Exception ex){
							ex.printStackTrace();
							ret = -2;
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
					ret = -1;
				}
				return ret;
			}

			@Override
			protected void onPostExecute(Integer ret) {
				// If the fragment has no view any more, getView() throws and the empty catch
				// ignores it.
				if(ret==1){
					if(listaTopico!=null){
						try{
							((LinearLayout) ForoTabFragment.this.getView().findViewById(R.id.linear_forotab_topico)).setVisibility(View.VISIBLE);
							((TextView)ForoTabFragment.this.getView().findViewById(R.id.texto_topico_titulo)).setText(listaTopico.get(0).get_titulo());
						}catch(Exception ex){ }
					}
				}
			}
		}
		/**
		 * Fetches the messages, colors them per user and marks the user's own messages in the
		 * background; onPostExecute publishes the list, refreshes the adapter, scrolls and saves
		 * the last id.
		 */
		class task_getMessages  extends AsyncTask<Void, String, Integer> {
			Gson gson = new Gson();
			JsonArray Jarray = null;
			// la lista se arma en segundo plano y se publica en onPostExecute
			List<MessageServer> mensajes;
			@Override
			protected void onPreExecute() { super.onPreExecute(); }
			@Override
			protected Integer doInBackground(Void... params) {
				int ret = 0;
				try{
					JSONObject json = new JSONObject();
					json.put("funcion","obtener_mensajes");
					json.put("param","");
					json.put("param2","0");
					json.put("param3","");
					HttpParams httpParams = new 	BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
					HttpClient httpclient = new 	DefaultHttpClient(httpParams);

					String url = "http://chat-server.example/ws_funciones.php";
					HttpPost request = new HttpPost(url); 
					ByteArrayEntity se = new ByteArrayEntity(json.toString().getBytes("UTF8"));  
					request.setEntity(se); 
					request.setHeader("json",json.toString());
					HttpResponse response = httpclient.execute(request);  
					HttpEntity entity = response.getEntity();
					if (entity != null) { 
						InputStream instream = entity.getContent();
						String result= RestClient.convertStreamToString(instream);
						httpclient.getConnectionManager().shutdown();
						Log.i("Read from server", result);
						try{
							String[] arr_id = result.split("\\|");
							try{ ret = Integer.parseInt(arr_id[0].trim()); }catch (Exception e) { ret = -1;}
							if(ret==1){
								Jarray = Util.procesarJson(arr_id[1]);				
								if(Jarray!=null && Jarray.isJsonArray()) {
									if( Jarray.size()>0){		
										try {
											mensajes = Util.procesaMessages(Jarray);
										} catch (Exception e) {
											// -4 makes onPostExecute only log, leaving the
											// displayed list unchanged.
											return -4;
										}
										try {	

											// Colors are taken from the palette in order of each
											// user's first appearance. The pre-increment means
											// that with indexColor 0 the first new user gets index
											// 1. At 999 the index and the user list reset, so
											// colors are handed out again.
											if(indexColor >= 999){
												indexColor = 0;
												listaUsuario = new ArrayList<Usuario>();
											}

											// First pass: registers each user id not yet in
											// listaUsuario.
											boolean usuarioencontrado = false;
											for(MessageServer m : mensajes) {
												usuarioencontrado = false;
												for(Usuario usuario : listaUsuario) {
													if(usuario.getCod() == m.get_idUser()){
														usuarioencontrado = true;
														break;
													}
												}
												if(!usuarioencontrado){
													Usuario user = new Usuario();
													user.setCod(m.get_idUser());
													user.setNombre(m.get_name());
													user.setcodColor(listaColores.get(++indexColor % listaColores.size()));
													listaUsuario.add(user);
												}
											}
											// Second pass: copies each user's color onto the
											// message, sets mine when the id equals
											// usuarioLogueado and clears the status flag.
											for(MessageServer m : mensajes) {
												for(Usuario usuarioFiltrado : listaUsuario) {
													if(m.get_idUser() == usuarioFiltrado.getCod() ){
														m.setColor( usuarioFiltrado.getcodColor() ) ;
														break;
													}
												}
												if(m.get_idUser() == usuarioLogueado){
													m.setMine(true);
												}else{
													m.setMine(false);
												} 	
												m.setStatusMessage(false);
											}
										}catch (Exception e) {
											e.printStackTrace();
											System.out.println("ERROR 1: " + e.getMessage()) ;
										}
									}									
								}	
							}														
						}catch(Exception ex){
							ex.printStackTrace();
							ret = -2;
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
					ret = -1;
				}
				return ret;
			}

			@Override
			protected void onPostExecute(Integer ret) {
				if(ret==1){
					// mensajes is only set when the array was non-empty and parsed, so an empty
					// reply keeps the current list.
					if(mensajes != null) MainActivity.listaMensajesServidor_chatLocal = mensajes;
					try{
						// The adapter is built on the first success; later successes refill it
						// with the new list, or rebuild it if the ListView has none.
						if(adapter==null){
							adapter = new MessageAdapter(getActivity().getApplicationContext(), MainActivity.listaMensajesServidor_chatLocal);
							lista_chat.setAdapter(adapter);
						}else{
							if(MainActivity.listaMensajesServidor_chatLocal != null && lista_chat.getAdapter() != null)
							{
								((MessageAdapter) lista_chat.getAdapter()).refill(MainActivity.listaMensajesServidor_chatLocal) ;
							}else{
								adapter = new MessageAdapter(getActivity().getApplicationContext(), MainActivity.listaMensajesServidor_chatLocal);
								lista_chat.setAdapter(adapter);
							}
						}			
						// The list jumps to its last message only while that MainActivity flag is
						// true.
						if(MainActivity.isUltimoMensaje_chatGeneral==true)
							lista_chat.setSelection( MainActivity.listaMensajesServidor_chatLocal.size() - 1 );
						// The id of the newest message is saved under ultimoIDChatLocal.
						if(MainActivity.listaMensajesServidor_chatLocal!=null && MainActivity.listaMensajesServidor_chatLocal.size()>0){
							Util.guardarPreferencia(Constantes.ultimoIDChatLocal, 
									String.valueOf(MainActivity.listaMensajesServidor_chatLocal.get(MainActivity.listaMensajesServidor_chatLocal.size()-1).get_idmessage()), getActivity().getApplicationContext());
						}						
					}catch(Exception ex){ex.printStackTrace();}
				}else if(ret==-4){
					System.out.println("error procesando mensajes servidor");
				}
			}
		}
		/**
		 * param[0] is the text and param[1] the user id sent as param3; only the status of the
		 * reply is read.
		 */
		class task_insertarMensaje  extends AsyncTask<String, Void, Integer> {
			String mensaje = "";

			@Override
			protected void onPreExecute() { super.onPreExecute(); }
			@Override
			protected Integer doInBackground(String... param) {
				int ret = 0;
				try{
					mensaje = param[0].toString();

					JSONObject json = new JSONObject();
					json.put("funcion","graba_mensaje");
					json.put("param",mensaje);
					json.put("param2","0");
					json.put("param3",param[1].toString());

					HttpParams httpParams = new 	BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
					HttpClient httpclient = new 	DefaultHttpClient(httpParams);

					String url = "http://chat-server.example/ws_funciones.php";
					HttpPost request = new HttpPost(url); 
					ByteArrayEntity se = new ByteArrayEntity(json.toString().getBytes("UTF8"));  
					request.setEntity(se); 
					request.setHeader("json",json.toString());
					HttpResponse response = httpclient.execute(request);  				
					HttpEntity entity = response.getEntity();
					if (entity != null) { 
						InputStream instream = entity.getContent();
						String result= RestClient.convertStreamToString(instream);
						httpclient.getConnectionManager().shutdown();
						try{
							String[] arr_id = result.split("\\|");
							try{ ret = Integer.parseInt(arr_id[0].trim()); }catch (Exception e) { ret = -1;}
						}catch(Exception ex){
							ex.printStackTrace();
							ret = -2;
						}
					}			
				}catch(Exception ex){
					ex.printStackTrace();
					ret = -1;
				}
				return ret;
			}

			@Override
			protected void onPostExecute(Integer ret) {

				// Any status other than 1, including 0 when there was no response entity, shows
				// the error toast; success triggers a fetch so the server's copy replaces the
				// local one.
				if(ret!=1){
					Util.getToast("Ocurrió un error en el servidor.Por favor, vuelva a intentarlo.", -1, getActivity()).show();
				}
				else{
					new task_getMessages().execute();
				}
			}
		}
		/**
		 * Registers the nickname and email through valida_nombre; the reply's third field carries
		 * the new user id.
		 */
		class task_validarUsuario  extends AsyncTask<String, Void, Integer> {
			int id_usuario = -1;
			String nombre = "";
			String mail = "";

			@Override
			protected void onPreExecute() { 
				// Indeterminate progress dialog that back can cancel but an outside touch cannot.
				pDialog = new ProgressDialog(getActivity());
				pDialog.setCanceledOnTouchOutside(false);
				pDialog.setCancelable(true);
				pDialog.setMessage(getString(R.string.aguarde_por_favor)); 
				pDialog.setIcon(R.drawable.ic_launcher);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pDialog.setIndeterminate(true);
				getActivity().setProgressBarVisibility(true); 
				pDialog.show();
				// The number and percent format setters exist from API 11, so they are only called
				// above SDK 10.
				if (Build.VERSION.SDK_INT > 10) {
					pDialog.setProgressNumberFormat(null);
					pDialog.setProgressPercentFormat(null);
				} 
				super.onPreExecute(); 
			}
			@Override
			protected Integer doInBackground(String... param) {
				int ret = 0;
				try{
					nombre = param[0].toString();	
					mail = param[1].toString();

					JSONObject json = new JSONObject();
					json.put("funcion","valida_nombre");
					json.put("param",nombre);
					json.put("param2","0");
					json.put("param3",mail);

					HttpParams httpParams = new 	BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
					HttpClient httpclient = new 	DefaultHttpClient(httpParams);

					String url = "http://chat-server.example/ws_funciones.php";
					HttpPost request = new HttpPost(url); 
					ByteArrayEntity se = new ByteArrayEntity(json.toString().getBytes("UTF8"));  
					request.setEntity(se); 
					request.setHeader("json",json.toString());
					HttpResponse response = httpclient.execute(request);  				
					HttpEntity entity = response.getEntity();
					if (entity != null) { 
						InputStream instream = entity.getContent();
						String result= RestClient.convertStreamToString(instream);
						httpclient.getConnectionManager().shutdown();
						Log.i("Read from server", result);
						try{
							String[] arr_id = result.split("\\|");
							// For any status but -1 the id is read from the third field, so
							// "1|ok|42" gives 42; if that field is missing or bad, id_usuario
							// stays -1.
							try{ ret = Integer.parseInt(arr_id[0].trim()); }catch (Exception e) { ret = -1;}	
							if(ret!=-1){
								try{
									id_usuario	= Integer.parseInt(arr_id[2]);
								}catch(Exception ex){
									ex.printStackTrace();
								}
							}							
						}catch(Exception ex){
							ex.printStackTrace();
							ret = -2;
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
					ret = -1;
				}
				return ret;
			}

			@Override
			protected void onPostExecute(Integer ret) {
				try{ 
					pDialog.dismiss();
					pDialog.cancel();
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// On success the id and nickname are saved, usuarioLogueado is updated, messages
				// are fetched and the create dialog is closed.
				if(ret==1){
					Util.getToast(getString(R.string.usuario_creado_correctamente_sea_el_primero_en_comentar_), -1, getActivity()).show();
					Util.guardarPreferencia(Constantes.KEY_USUARIO_CREADO, String.valueOf(id_usuario), getActivity().getApplicationContext());
					Util.guardarPreferencia(Constantes.KEY_USUARIO_CREADO_NOMBRE, nombre, getActivity().getApplicationContext());
					usuarioLogueado = id_usuario;
					new task_getMessages().execute();
					try{
						cdialog.cancel();
					}catch(Exception ex){}
				}
				else if(ret==-1){
					Toast.makeText(getActivity().getBaseContext(),R.string.error_de_conexi_n_verifique_su_conexi_n_y_vuelva_a_intentarlo, Toast.LENGTH_LONG).show();
					tv_text_usuario.setError(null);
				}
				else{
					tv_text_usuario.setError(getString(R.string.usuario_existente_cambiar));
				}
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	static Random 			rand = new Random(); 
	/**
	 * The no-argument Handler binds to the Looper of the thread that loads this class; the poll
	 * runnables are posted on it.
	 */
	static Handler 			customHandler = new Handler();
	/**
	 * -1 means no user; the value is loaded from preferences, set after validation and compared
	 * with message user ids to mark the user's own messages.
	 */
	static int 				usuarioLogueado = -1;
	private static ImageButton 	imb_cerrar_topico;
	static LinearLayout 	linear_forotab_topico;
	/**
	 * Filled by task_getTopico off the UI thread; only element 0 is shown.
	 */
	static List<Topico> 	listaTopico; 
	/**
	 * Empty until recreateAllView fills it with 1000 colors.
	 */
	private static List<Integer> listaColores = new ArrayList<Integer>();
	/**
	 * Last palette index handed out; it carries over between fetches and wraps at 999.
	 */
	private static int indexColor = 0;
	/**
	 * Create-user dialog, closed by CancelarDialogoListener and by a successful
	 * task_validarUsuario.
	 */
	static Dialog 			cdialog;
	/**
	 * Milliseconds, applied to both the connect and the read timeout.
	 */
	private static int    	TIMEOUT = 30000;
	private Topico			topico;

	/**
	 * Hides the topic banner through the static layout reference.
	 */
	static class CerrarTopicoListener implements View.OnClickListener{

		final TabChatLocal.ForoTabFragment fragment;

		CerrarTopicoListener(TabChatLocal.ForoTabFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			TabChatLocal.linear_forotab_topico.setVisibility(View.GONE);
		}

	}

	/**
	 * Sends the text directly when the ISLOGUEADO preference is "true"; otherwise it opens the
	 * choice dialog, even for an empty text.
	 */
	static class EnviarMensajeListener implements View.OnClickListener{

		final TabChatLocal.ForoTabFragment fragment;

		EnviarMensajeListener(TabChatLocal.ForoTabFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {

			String newMessage = TabChatLocal.text.getText().toString().trim();

			Boolean isLoged = Boolean.valueOf(Util.cargarPreferencia("ISLOGUEADO", "false",fragment.getActivity().getApplicationContext()));

			if(!isLoged){

				fragment.dialogInforme(fragment.getActivity(), newMessage);

			}else{
				// Logged-in posts need non-empty text and go out with an empty name and an empty
				// imei.
				if (newMessage.length() > 0) {
					TabChatLocal.text.setText("");
					fragment.addNewMessage(new MessageServer("", newMessage,true,""));
				}
			}

		}

	}

	/**
	 * Opens the first topic only after checking that the list exists, is not empty and its first
	 * entry is not null.
	 */
	static class VerTopicoListener implements View.OnClickListener{

		final TabChatLocal.ForoTabFragment fragment;

		VerTopicoListener(TabChatLocal.ForoTabFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {

			if (TabChatLocal.listaTopico != null) {
				if (!TabChatLocal.listaTopico.isEmpty() && TabChatLocal.listaTopico.get(0) != null) {
					Topico top = TabChatLocal.listaTopico.get(0);
					Intent intent = new Intent(fragment.getActivity(),DetalleTopico.class);
					intent.putExtra("TITULO", top.get_titulo());
					intent.putExtra("TEXTO", top.get_texto());
					intent.putExtra("URL", top.get_foto());
					fragment.startActivity(intent);
				}
			}

		}

	}

	/**
	 * Poll runnable that fetches through the given fragment and reposts itself every 6000 ms.
	 */
	static class ActualizarMensajes implements Runnable{

		final TabChatLocal.ForoTabFragment fragment;

		ActualizarMensajes(TabChatLocal.ForoTabFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {

			System.out.println(">Actualiza mensajes updateTimerThread");

			fragment.new task_getMessages().execute();

			// reschedule itself to poll again in 6 seconds
			TabChatLocal.customHandler.postDelayed(this, 6000);
		}

	}

	/**
	 * Posts the message with the device's ANDROID_ID as its imei; the dialog closes even when the
	 * message is empty.
	 */
	static class EnviarAnonimoListener implements View.OnClickListener{

		final TabChatLocal.ForoTabFragment fragment;
		private final String mensaje;
		private final Dialog cdialog;

		EnviarAnonimoListener(TabChatLocal.ForoTabFragment fragment, String mensaje, Dialog cdialog){
			this.fragment = fragment;
			this.mensaje = mensaje;
			this.cdialog = cdialog;
		}

		@Override
		public void onClick(View v) {

			if (mensaje.length() > 0) {
				TabChatLocal.text.setText("");
				String aux_imei ="";
				try{
					 // If the lookup throws, the imei stays "".
					 aux_imei =  Settings.Secure.getString(fragment.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
				 }catch (Exception e) {
					 e.printStackTrace();
				 }
				fragment.addNewMessage(new MessageServer("",mensaje,true,aux_imei));
			}

			cdialog.cancel();

		}

	}

	/**
	 * Opens the login activity when ISLOGUEADO is not "true"; the dialog always closes and no
	 * message is sent here.
	 */
	static class IngresarFacebookListener implements View.OnClickListener{

		final TabChatLocal.ForoTabFragment fragment;
		private final Activity activity;
		private final Dialog cdialog;

		IngresarFacebookListener(TabChatLocal.ForoTabFragment fragment, Activity activity, Dialog cdialog){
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

	/**
	 * Closes the shared create-user dialog held in cdialog.
	 */
	static class CancelarDialogoListener implements View.OnClickListener{

		final TabChatLocal.ForoTabFragment fragment;

		CancelarDialogoListener(TabChatLocal.ForoTabFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {

			TabChatLocal.cdialog.cancel();

		}

	}

	/**
	 * Checks lengths on the untrimmed text before validating with the server: the email must be 4
	 * to 60 characters and the nickname 4 to 15. Here the email gets only a length check, with no
	 * pattern match.
	 */
	static class ValidarUsuarioListener implements View.OnClickListener{

		final TabChatLocal.ForoTabFragment fragment;

		ValidarUsuarioListener(TabChatLocal.ForoTabFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {

			if (TabChatLocal.tv_text_mail.getText().toString().length() <= 60 && TabChatLocal.tv_text_mail.getText().toString().length() >= 4) {
		    	// A 3-character nickname gets the minimum error, and a 16-character one the
		    	// maximum error.
		    	if (TabChatLocal.tv_text_usuario.getText().toString().length() <= 15 && TabChatLocal.tv_text_usuario.getText().toString().length() >= 4) {
		            // Connectivity is checked through EstadoConexion before the task starts.
		            if (EstadoConexion.verificarConexionInternet()) {
		                fragment.new task_validarUsuario().execute(TabChatLocal.tv_text_usuario.getText().toString(), TabChatLocal.tv_text_mail.getText().toString());					
		            } else {
						Util.getToast(fragment.getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo),-1, fragment.getActivity()).show();
		            }

		    	}else if(TabChatLocal.tv_text_usuario.getText().toString().length() > 15){
		    		TabChatLocal.tv_text_usuario.setError(fragment.getString(R.string.debe_ingresar_un_nombre_de_no_mas_de_15_caracteres));

		    	}else{
		    		TabChatLocal.tv_text_usuario.setError(fragment.getString(R.string.el_m_nimo_a_ingresar_es_de_4_caracteres_para_el_nombre));
		    	}
		    } else {
		    	TabChatLocal.tv_text_mail.setError(fragment.getString(R.string.ingrese_un_email_valido_));
		    }

		}

	}
}
