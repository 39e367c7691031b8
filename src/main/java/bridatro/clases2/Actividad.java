/*
 * Base activity that builds an AdMob banner on create and requests an ad at once. It resumes and
 * destroys the banner along with the activity.
 */
package bridatro.clases2;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Gemela de {@link ListaActividad} para pantallas que no son listas: arma el banner de publicidad.
 */
public class Actividad extends Activity {

	public String TAG = "ACTIVIDAD";
	protected AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The banner is not added to any layout here; the field is protected so subclasses can
		// place it.
		adView = new AdView(this);
		adView.setAdUnitId(Constantes.ADMOB_BANNER);
		adView.setAdSize(AdSize.BANNER);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The destroy call releases the banner once the activity itself is destroyed.
		if (adView != null) {
			adView.destroy();
		}
	}
}
