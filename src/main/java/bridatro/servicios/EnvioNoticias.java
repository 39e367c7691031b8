/*
 * Polls a news page on a repeating alarm and posts a notification when its headline changes.
 * onCreate calls setAlarms, which registers mEnviarNoticias for ACTION_NAME and schedules a
 * repeating broadcast of that action. Each broadcast loads the page in a fresh WebView, and after
 * loading, injected script hands the first title back through a JavaScript prompt. The chrome
 * client catches that prompt, stores the headline in preferences, and calls enviarNovedad only
 * when the headline differs from the last one sent and the sending preference is enabled.
 * onDestroy cancels the alarm and unregisters the receiver.
 */
package bridatro.servicios;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bridatro.soydiablo.Noticias;
import bridatro.soydiablo.R;
import bridatro.util.EstadoConexion;
import bridatro.util.Util;

public class EnvioNoticias extends Service {

	
	final static String FILENAME="register.reg";
	
		public Context mContext = null;
	    
	    private AlarmManager alarm_PhoneAlarmServiceReporte;
	    
	    /**
	     * Intenta de envio de la alarma de reporte.
	     */
	    private PendingIntent pendingIntent_phoneAlarmServiceReporte;
	
	    /**
	     * Intervalo al que sera disparado el servicio; se multiplica por 20000 ms.
	     */
	    private int  frecuenciaServicioNoticias=60; // 20 minutos
	
	    
	    /**
	     * Acciones que se ejecutaran en el envio de las novedades
	     */
	    private final String ACTION_NAME = "chess.ofiandroid.enviarNoticias";
	    
	    /**
	     * Matches the action of the intent that setAlarms wraps in the alarm's PendingIntent, so
	     * each alarm tick reaches mEnviarNoticias.
	     */
	    private IntentFilter myFilter = new IntentFilter(ACTION_NAME);

	    /**
	     * WebView de la ultima lectura del sitio; se destruye al crear la siguiente.
	     */
	    private WebView webNoticias;
	   
	    /**
	     * Obtiene la ultima noticia y envia una notificacion si es nueva
	     */
	    public BroadcastReceiver mEnviarNoticias = new BroadcastReceiver() {
	        
	    	
	    	
	        @Override
	        public void onReceive(final Context context, Intent intent) {
	            
	        	String html="";
		        	
	        	// html is still empty here, so the third test is false and the body runs only when
	        	// WiFi or internet is reported.
	        	if(EstadoConexion.verificarConexionWIFI(mContext) || EstadoConexion.verificarConexionInternet() || (!html.equals("") )) {
	        		
	        		
	        	    try {
	        	    		 final WebView myWebView = new WebView(context);
	        	    		 	// Only one WebView is kept alive; the previous run's view is
	        	    		 	// released before this one replaces it.
	        	    		 	if (webNoticias != null) webNoticias.destroy();
	        	    		 	webNoticias = myWebView;
	        	    		 	// The page script injected in onPageFinished needs JavaScript
	        	    		 	// enabled to run.
	        	    		 	myWebView.getSettings().setJavaScriptEnabled(true);
	        	    		 	//receives the html sent from the page code through prompt()
	        	    		 	final MyJavaScriptInterface htmlViewer = new MyJavaScriptInterface(mContext);
	        	    		 	myWebView.setWebChromeClient(new WebChromeClient() {
	        	    		 		@Override
	        	    		 		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
	        	    		 			// The "HtmlViewer" default value marks the prompt raised
	        	    		 			// by the injected script; any other prompt falls through
	        	    		 			// to the default handling.
	        	    		 			if ("HtmlViewer".equals(defaultValue)) {
	        	    		 				htmlViewer.showHTML(message);
	        	    		 				// Confirming answers the prompt so no dialog is shown
	        	    		 				// and the page script can continue.
	        	    		 				result.confirm();
	        	    		 				// el titular recien leido (el que showHTML guardo) se compara con el ultimo enviado
	        	    		 				try {
	        	    		 					Intent intento = new Intent(context,Noticias.class);
	        	    		 					PendingIntent pIntent = PendingIntent.getActivity(context, 0, intento, 0);
	        	    		 					String ult_noticia=Util.cargarPreferencia("ULT_NOTICIA_ENVIADA","",mContext);
	        	    		 					// Equal headlines send nothing, so a title that
	        	    		 					// stays on the page across many 20-minute ticks
	        	    		 					// notifies at most once.
	        	    		 					if(!message.equals(ult_noticia)){
	        	    		 						// When sending is off, ULT_NOTICIA_ENVIADA is left
	        	    		 						// unchanged, so once sending is turned on, the
	        	    		 						// current headline is still treated as new.
	        	    		 						if(Util.cargarPreferencia("KEY_ENVIO_NOTI","",mContext).equals("ENVIO_NOTI_CHECK")){
	        	    		 							// The headline is recorded before the notification
	        	    		 							// is built, so a failure in enviarNovedad still
	        	    		 							// marks it as sent.
	        	    		 							Util.guardarPreferencia("ULT_NOTICIA_ENVIADA",message,mContext);
	        	    		 							enviarNovedad(message,pIntent);
	        	    		 						}
	        	    		 					}
	        	    		 				} catch (Exception e) {
	        	    		 					Log.e("EnvioNoticias", "No se pudo avisar la noticia", e);
	        	    		 				}
	        	    		 				return true;
	        	    		 			}
	        	    		 			return super.onJsPrompt(view, url, message, defaultValue, result);
	        	    		 		}
	        	    		 	});
	        	    		 	
	        	    		if(EstadoConexion.verificarConexionInternet()){
		        	    		 myWebView.loadUrl("https://www.news.example/?m=1");
	        	    		//this code will load html code from website
	        	             myWebView.setWebViewClient(new WebViewClient() {

	        	                 @Override
	        	                 public void onPageFinished(WebView view, String url) {
	        	                    // Wraps the innerHTML of the first element with both classes
	        	                    // in html tags and passes it as the prompt message, with the
	        	                    // marker as default value.
	        	                    myWebView.loadUrl(
	        	                             "javascript:void(prompt" +
	        	                                    "('<html>'+document.getElementsByClassName('mobile-index-title entry-title')[0].innerHTML+'</html>','HtmlViewer'));");
	        	                 }
	        	             });
	        	    		}
	                    		
						} catch (Exception e) {
							Log.e("EnvioNoticias", "No se pudo leer el sitio de noticias", e);
						}
						
				} 
	        	    
	        	
	        }
	    };

	
	/**
	 * Holds a context so that showHTML can write the latest read headline to preferences under
	 * ULT_NOTICIA.
	 */
	class MyJavaScriptInterface
	 {

	     private Context ctx;

	     MyJavaScriptInterface(Context ctx) {
	          this.ctx = ctx;
	     }

	     public void showHTML(String html) {
	    	 Util.guardarPreferencia("ULT_NOTICIA",html,ctx);
	     }

	 }

	    
	    
	    
		@Override
		public void onCreate()  {
		    mContext = getApplicationContext();
		    setAlarms();		    
		}
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
		
		/**
	     * Funcion que inicia los servicios en segundo plano.
	     */
	    private void setAlarms() {	    	
	    	try {
				
			//NOTICIAS
	    	Intent intent = new Intent(ACTION_NAME);
    		
	    	mContext.registerReceiver(mEnviarNoticias, myFilter);	        
    		pendingIntent_phoneAlarmServiceReporte = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    		alarm_PhoneAlarmServiceReporte = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	        	 // Turns the count into milliseconds in place: 60 * 20000 = 1,200,000 ms, which is
	        	 // 20 minutes.
	        	 frecuenciaServicioNoticias=frecuenciaServicioNoticias*20000;
    		// The first broadcast fires 5 seconds from now, then repeats every 20 minutes, waking
    		// the device if needed.
    		alarm_PhoneAlarmServiceReporte.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+(1000*5), frecuenciaServicioNoticias, pendingIntent_phoneAlarmServiceReporte);
		
			
	    	} catch (Exception e) {
	    		Log.e("EnvioNoticias", "No se pudo programar la alarma de noticias", e);
	    		// If scheduling fails, the service stops, because it has no other work.
	    		stopSelf();
			}
	    }

	    @Override
		public void onDestroy() {
			   super.onDestroy();
				try {
					// Any exception here is ignored, for example when setAlarms failed before
					// these fields were assigned.
					alarm_PhoneAlarmServiceReporte.cancel(pendingIntent_phoneAlarmServiceReporte);
					mContext.unregisterReceiver(mEnviarNoticias);
				} catch (Exception e) {
				}
				
	
		  } 
	 
	    public void enviarNovedad(String texto,PendingIntent pIntent){
	    	
	    	// Html.fromHtml turns the tagged headline into styled text for the notification body.
	    	Notification noticia = new Notification.Builder(mContext)
		        .setContentTitle(mContext.getString(R.string._ltimas_noticias_soydiablo))
		        .setContentText(Html.fromHtml(texto)).setSmallIcon(R.drawable.confignoti)
		        .setLights(Color.BLUE, 100, 3000)
		        .setPriority(Notification.PRIORITY_DEFAULT)
		        .setVibrate(new long[] {500,500})
		        .setContentIntent(pIntent).build();
	    	NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			noticia.flags |= Notification.FLAG_AUTO_CANCEL;
			// The fixed id 0 makes each new headline replace the previous notification instead of
			// stacking; FLAG_AUTO_CANCEL removes it when tapped.
			notificationManager.notify(0, noticia);
	    }
	    
	    
	    
}
