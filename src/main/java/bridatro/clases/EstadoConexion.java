/*
 * A started service that, on creation, stores the application context and ConnectivityManager in
 * static fields and checks connectivity; the static checks can then be called from anywhere.
 */
package bridatro.clases;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

public class EstadoConexion extends Service {

	public static ConnectivityManager cm = null;
	public static Context mContext = null;
	private static String TAG="EstadoConexion";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		mContext=this.getApplicationContext();
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		verificarConexionInternet();
	}

	public static boolean verificarConexionInternet() {
		boolean ConexionOk = false;
		try {
			// All three conditions must hold for true; if cm is still null because the service has
			// not been created, the exception is caught and false is returned.
			if ((cm.getActiveNetworkInfo() != null)
					&& (cm.getActiveNetworkInfo().isAvailable())
					&& (cm.getActiveNetworkInfo().isConnected())) {
				ConexionOk = true;
				Log.v("TAG", "Conexion Internet establecida");
			} else {
				Log.v("TAG", "Conexion Internet no establecida");
			}
		} catch (Exception e) {
			Log.i(TAG, "" + e.getMessage());
		}
		return ConexionOk;
	}

	public static boolean verificarConexionWIFI(Context mContext) {
		
		// Fetches the manager from the given context when the service has not set it yet.
		if(cm==null)
			cm=(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi.isConnected();
	}
}
