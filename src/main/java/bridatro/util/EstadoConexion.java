package bridatro.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

public class EstadoConexion extends Service {

    public static Context mContext = null;
    public static ConnectivityManager cm;
    private static String TAG = "EstadoConexion";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        mContext = getApplicationContext();
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        verificarConexionInternet();
    }

    public static boolean verificarConexionInternet() {
        boolean conectado = false;
        try {
            if ((cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
                Log.v("TAG", "Conexion Internet establecida");
                conectado = true;
            } else {
                Log.v("TAG", "Conexion Internet no establecida");
            }
        } catch (Exception e) {
            Log.i(TAG, "" + e.getMessage());
        }
        return conectado;
    }

    public static boolean verificarConexionWIFI(Context mContext) {
        if (cm == null) {
            cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
