package bridatro.soydiablo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class SplashActivity extends Activity {

	private TextSwitcher mTextSwitcher;
	private ImageView imb_logo, imb_escudo;
	private Animation in, out;
	private String versionNAME;

	private static final int splashTime = 1500;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		mTextSwitcher = (TextSwitcher) findViewById(R.id.productNameLine1);

		imb_logo = (ImageView) findViewById(R.id.logo);
		imb_escudo = (ImageView) findViewById(R.id.base_splash);
		
		imb_escudo.setImageResource(R.drawable.escudo1);

		versionNAME = "1";
		try {
			versionNAME = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TextView tvVersionAplicacion = (TextView) findViewById(R.id.versionSplash);
		tvVersionAplicacion.setText(versionNAME);

		AlphaAnimation alpha = new AlphaAnimation(1, 0f);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		imb_logo.startAnimation(alpha);

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {

				mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
					public View makeView() {
						TextView t = new TextView(SplashActivity.this);
						t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

						t.setTextSize(26);
						t.setTextColor(Color.DKGRAY);
						return t;
					}
				});

				AlphaAnimation alpha = new AlphaAnimation(0f, 0.97f);
				alpha.setDuration(2000);
				alpha.setFillAfter(true);
				imb_logo.startAnimation(alpha);

				mTextSwitcher.setInAnimation(in);

				mTextSwitcher.setText("");
			}

			@Override
			protected Void doInBackground(Void... params) {

				try {
					Thread.sleep(splashTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				Intent i = new Intent(SplashActivity.this, MenuPrincipal.class);
				SplashActivity.this.startActivity(i);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				mTextSwitcher.setOutAnimation(out);

				finish();
			}
		}.execute((Void) null);
	}

}
