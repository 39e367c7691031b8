/*
 * Base list screen that sets up ads, fonts and exit dialogs and keeps app-wide flags in static
 * fields. onCreate first drops a duplicate launcher instance that is not the task root. It then
 * builds a banner and an interstitial, loads two typefaces and replaces the default font families,
 * and ends with loadAdsMob. The interstitial is shown as soon as it loads and sets
 * isPublicidadCargada; loadAdsMob requests one only while that flag is false and showadd is 0. The
 * static flags are shared by every instance and subclass, and both exit paths reset them.
 */
package bridatro.clases2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import bridatro.soydiablo.R;
import bridatro.util.FontsOverride;

public class ListaActividad extends ListActivity {
	 // ///////////////////////////////////////////////////////////////////////////
	 // Global Data
	 // ///////////////////////////////////////////////////////////////////////////
	 public static Typeface typeface_roboto_bold;
	 public static Typeface typeface_roboto_regular;
	 public static boolean enviarLoginDesconectado;
	 public static final String PARAM_EQUIPO = "0";
	 public static int sat_count;
	 /**
	  * The exit paths here only ever set this to false; nothing in this class sets it to true.
	  */
	 public static boolean appRunning=false;
	 public static final int MENU_SALIR = Menu.FIRST;
	 /**
	  * Set to true when the interstitial loads and shows, opens or closes. Because it is static,
	  * it blocks further interstitial requests from every screen until the user exits through the
	  * menu or the exit dialog.
	  */
	 public static boolean isPublicidadCargada=false;
	 public static boolean showAdd=false;
	 /**
	  * This int is separate from the boolean showAdd. loadAdsMob only requests an ad while it is
	  * 0, and both exit paths put it back to 0.
	  */
	 public static int showadd=0;
	 public static  String imageFileName;
	 public static String imageFileNameComplete;
	// ///////////////////////////////////////////////////////////////////////////
	 // Local Activity Variables
	 // ///////////////////////////////////////////////////////////////////////////
	 public String TAG = "LISTAACTIVIDAD";
	 protected AdView adView;
	 protected InterstitialAd interstitial;
		/**
		 * A non-null NetworkInfo counts as available; its connected state is not checked. This
		 * dereferences interstitial, so it must only run after onCreate has created it.
		 */
		private void loadAdsMob()
		{
			ConnectivityManager manager = (ConnectivityManager) ListaActividad.this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = manager.getActiveNetworkInfo();
			boolean netAvailable = ni != null;
			if (netAvailable && (!isPublicidadCargada) &&(showadd==0))
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		}
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 // A second instance is dropped only when it was started from the launcher with ACTION_MAIN.
	 // Any other non-root start goes on normally. The early return skips the ad and font setup, so
	 // that instance never touches the static typefaces.
	 if (!isTaskRoot()) {
	 // Android launched another instance of the root activity into an
	 // existing task so just quietly finish and go away, dropping the user
	 // back into the activity at the top of the stack (ie: the last
	 // state of this task)
	 Intent intent = getIntent();
	 String intentAction = intent.getAction();
	 if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction !=null && intentAction.equals(Intent.ACTION_MAIN)
	 ) {
	 Log.i(TAG,
	 "Main Activity is not the root.  Finishing Main Activity instead of launching.");
	 finish(); //
	 return;
	 }
	 }
		// Created and loaded on every onCreate. onResume and onDestroy check for null before
		// forwarding to it, because a finished duplicate instance never creates it.
		adView = new AdView(this);
		adView.setAdUnitId(Constantes.ADMOB_BANNER);
		adView.setAdSize(AdSize.BANNER);

		// Create the banner and load a request.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(Constantes.ADMOB_INTERST);

		// onAdLoaded shows the ad at once and sets the shared flag, so any later loadAdsMob call
		// from any screen skips the request. A failed load leaves the flag false, so the next
		// screen's onCreate tries again.
		interstitial.setAdListener(new AdListener()
		{

			@Override
			public void onAdLoaded()
			{
				if (interstitial.isLoaded())
				{
					interstitial.show();
					isPublicidadCargada=true;
				}
			}

			@Override
			public void onAdFailedToLoad(int errorcode)
			{
				// sin publicidad la pantalla sigue abierta
			}

			@Override
			public void onAdOpened()
			{
				super.onAdOpened();

				isPublicidadCargada=true;

			}

			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
				isPublicidadCargada=true;
			}

			@Override
			public void onAdLeftApplication()
			{
				super.onAdLeftApplication();
			}

		});
	 typeface_roboto_bold = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Bold.ttf");
	 typeface_roboto_regular = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Regular.ttf");
	 // Replaces the DEFAULT, MONOSPACE and SANS_SERIF families with the same regular font file, so
	 // all three render as that font.
	 FontsOverride.setDefaultFont(this, "DEFAULT", "RobotoCondensed-Regular.ttf");
	 FontsOverride.setDefaultFont(this, "MONOSPACE", "RobotoCondensed-Regular.ttf");
	 FontsOverride.setDefaultFont(this, "SANS_SERIF", "RobotoCondensed-Regular.ttf");
	 // Must come after the interstitial and its listener are set up, because loadAdsMob calls
	 // loadAd on it.
	 loadAdsMob();
	 }

	 // ---------------------------------------------------------------------------
	 public boolean MyStartActivity(Intent aIntent)
	 // ---------------------------------------------------------------------------
	 {
	 try {
	 // We try to start the activity
	 this.getApplicationContext().startActivity(aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	 return true;
	 } catch (ActivityNotFoundException e) { // if failed
	 return false;
	 }
	 }

	 public void setContentView(int layoutResID) {

	 super.setContentView(layoutResID);

	 }


	 public static void ActivarMenuItem(int Opsel) {
	 MenuItem menuItem = null;
	 switch (Opsel) {

	 case MENU_SALIR:
	 // ninguna pantalla arma un menu con esta opcion: no hay item que activar
	 if (menuItem != null)
	 menuItem.setEnabled(true);
	 break;

	 }
	 }
	 @Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (adView != null)
		{
			adView.destroy();

		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (adView != null)
		{
			adView.resume();
		}
	}
	 /**
	  * Only MENU_SALIR is handled, and super is not called, so every other item returns false.
	  * Resetting the static flags before finish lets the next session load an interstitial again.
	  */
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	 boolean fReturnValue = false;
	 switch (item.getItemId()) {
	 case MENU_SALIR:
	 ListaActividad.appRunning = false;
	 isPublicidadCargada=false;
	 showadd=0;
	 finish();
	 fReturnValue = true;
	 break;
	 }
	 return fReturnValue;
	 }
	 /**
	  * The positive button resets the same static flags as the menu exit and then finishes. The
	  * neutral button first tries the store app's URI scheme, then the store web page, and shows a
	  * toast only when both fail. The negative button has no listener, so it only dismisses the
	  * dialog.
	  */
	 public void viewExit() {
		AlertDialog alertDialog = new AlertDialog.Builder(ListaActividad.this).setMessage(getString(R.string.desea_salir_))
		.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				Log.i(TAG, " parando servicio: geoloc2 |");
				appRunning = false;
				isPublicidadCargada=false;
				showadd=0;
				ListaActividad.this.finish();
			}

		})

		.setNeutralButton(getString(R.string.rankeanos_), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

				Intent IntentDirecto = new Intent(Intent.ACTION_VIEW);
				IntentDirecto.setData(Uri.parse("market://details?id=amalgame.soydiablo"));
				if (!MyStartActivity(IntentDirecto)) {
				IntentDirecto.setData(Uri.parse("https://play.google.com/store/apps/details?id=amalgame.soydiablo"));
				if (!MyStartActivity(IntentDirecto)) {
				Toast.makeText(getApplicationContext(),
				"Could not open Android market, please install the market app.", Toast.LENGTH_SHORT)
				.show();
				}
				}
			}
		})

		.setNegativeButton(getString(R.string.no), null).create();
		alertDialog.show();

	 }
	 /**
	  * On "yes", the destination activity is started and this one finishes even if the start
	  * threw, because the exception is swallowed. On "no", the dialog just closes.
	  */
	 public void dialogSalir(int StringResource_mensaje,final Class<?> actividad_destino) {

	 AlertDialog alertDialog = new AlertDialog.Builder(ListaActividad.this)
	 .setIcon(getResources().getDrawable(R.drawable.ic_launcher)).setMessage(getString(StringResource_mensaje))
	 .setPositiveButton(getString(R.string.s_), new DialogInterface.OnClickListener() {

	 public void onClick(DialogInterface dialog, int whichButton) {

	 try {
	 startActivity(new Intent(getApplicationContext(),actividad_destino));
	 } catch (Exception e) {
	 }

	 finish();

	 }

	 })

	 .setNegativeButton(getString(R.string.no), null).create();
	 alertDialog.show();

	 }

}
