package bridatro.soydiablo;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Tablas extends TabActivity {

	private ProgressDialog pdialog;

	// Global
	protected AdView adView;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tablas);

		this.setTitle("Estadísticas");
		Resources ressources = getResources();
		TabHost tabHost = getTabHost();

		try {

			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.BANNER);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);

			LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
			linearAdview.addView(adView);
		} catch (Exception e) {
		}

		Intent intentResultado = new Intent().setClass(this, Resultados.class);

		TabSpec tabSpecResultado = tabHost.newTabSpec(getString(R.string.resultados))
				.setIndicator(getString(R.string.resultados), ressources.getDrawable(R.drawable.cancha_tab)).setContent(intentResultado);

		Intent intentPosiciones = new Intent().setClass(this, Posiciones.class);

		TabSpec tabSpecPosiciones = tabHost.newTabSpec(getString(R.string.posiciones))
				.setIndicator(getString(R.string.posiciones), ressources.getDrawable(R.drawable.podio_tab)).setContent(intentPosiciones);

		tabHost.addTab(tabSpecResultado);
		tabHost.addTab(tabSpecPosiciones);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(getApplicationContext()).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(getApplicationContext()).activityStop(this);
	}
}
