/*
 * Base list screen: onCreate finishes a duplicate launcher start, otherwise builds and loads a
 * banner ad view, and the lifecycle callbacks resume and destroy that view. It also offers an exit
 * dialog with a store link and a confirm dialog that opens another activity and closes this one.
 * The static fields are shared by every instance and subclass.
 */
package bridatro.clases;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import bridatro.hinchadaargentina.R;

public class ListaActividad extends ListActivity {

	public static final int MENU_SALIR = Menu.FIRST;
	public static String imageFileName;
	public static boolean appRunning = false;
	public static boolean showAdd = false;
	public static int showadd = 0;
	public static String imageFileNameComplete;
	public String TAG = "LISTAACTIVIDAD";

	protected AdView adView;

	protected boolean isPublicidadCargada = false;

	public static boolean enviarLoginDesconectado;

	public static int sat_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// evitar que haga instancias de activity
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String intentAction = intent.getAction();
			// Only a launcher start (MAIN action, LAUNCHER category) into a task whose root is
			// another activity is dropped; finishing and returning here leaves adView null.
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {
				Log.i(TAG,
						"Main Activity is not the root.  Finishing Main Activity instead of launching.");
				finish();
				return;
			}
		}

		// The ad view is built in code and loaded with a default request as soon as the screen is
		// created.
		adView = new AdView(this);
		adView.setAdUnitId(Constantes.ADMOB_BANNER_SOCIAL);
		adView.setAdSize(AdSize.BANNER);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		loadAdsMob();
	}

	/**
	 * Checks for an active network before an ad request; showadd must be 0 and no ad loaded yet.
	 */
	private void loadAdsMob() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
		boolean internet = ni != null;

		if (internet && !isPublicidadCargada && showadd == 0) {
			AdRequest adRequest = new AdRequest.Builder().build();
		}
	}

	public boolean MyStartActivity(Intent aIntent) {
		boolean result = true;
		try {
			// Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; only a missing
			// target activity turns the result false, which viewExit uses to try the next URI.
			this.getApplicationContext().startActivity(
					aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			result = false;
		}
		return result;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	public static void ActivarMenuItem(int Opsel) {
		MenuItem menu = null;
		switch (Opsel) {
		case MENU_SALIR:
			// ninguna pantalla arma un menu con esta opcion: no hay item que activar
			if (menu != null)
				menu.setEnabled(true);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate finished early, so the check avoids a crash.
		if (adView != null)
			adView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean res = false;

		// Only MENU_SALIR is handled; any other item returns false so default menu handling
		// continues.
		switch (item.getItemId()) {

		case MENU_SALIR:

			finish();

			res = true;

			break;

		}

		return res;
	}

	public void viewExit() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.desea_salir_))
				.setNeutralButton(getString(R.string.rankeanos_),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Tries the store app's market: URI first, then the web store
								// page, and shows a toast if neither opens.
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse("market://details?id="
										+ "com.example.soydiablo"));
								if (!MyStartActivity(i)) {
									i.setData(Uri
											.parse("https://play.google.com/store/apps/details?id="
													+ "com.example.soydiablo"));
									if (!MyStartActivity(i)) {
										Toast.makeText(
												getApplicationContext(),
												"Could not open Android market, please install the market app.",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						})
				.setPositiveButton(getString(R.string.aceptar),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Log.i(TAG, " parando servicio: geoloc2 |");

								// Clears the running flag and the ad-loaded flag before finishing.
								appRunning = false;
								isPublicidadCargada = false;
								finish();
							}

						})
				.setNegativeButton(getString(R.string.no), null).create();
		alertDialog.show();
	}

	public void dialogSalir(int StringResource_mensaje, final Class<?> clase) {
		AlertDialog popupDialog = new AlertDialog.Builder(this)
				.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
				.setMessage(getString(StringResource_mensaje))
				.setPositiveButton(getString(R.string.s_),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Any failure to start the target is ignored so finish still runs
								// and this screen closes on yes.
								try {
									Intent actBaseLogin = new Intent(
											getApplicationContext(), clase);
									startActivity(actBaseLogin);
								} catch (Exception e) {
								}
								finish();
							}
						})
				.setNegativeButton(getString(R.string.no), null).create();
		popupDialog.show();
	}
}
