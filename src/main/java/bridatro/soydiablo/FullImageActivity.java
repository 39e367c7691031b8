/*
 * Shows an image from a URL passed in the launching intent and, when the download button is
 * pressed, fetches that image in the background and sets it as the device wallpaper. onCreate
 * loads the URL into the ImageView with Picasso and wires the buttons. DownloadImageTask shows the
 * shared progress dialog from its constructor, decodes the stream off the main thread, then
 * dismisses the dialog, scales the bitmap to the screen and applies it. The like and unlike
 * buttons only show a toast.
 */
package bridatro.soydiablo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;

import bridatro.clases2.Actividad;

public class FullImageActivity extends Actividad{
	// Progress Dialog
	private ProgressDialog pdialog;
	static final int NOTIFICATION_ID = 1593;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_full_image_activity);
		Intent i = getIntent();
		// The launching intent must carry a "url" string extra; if getExtras() returns null this
		// line throws.
		url=i.getExtras().getString("url");
		
		ImageView iv = (ImageView) findViewById(R.id.full_image_view);
		ImageButton btn = (ImageButton) findViewById(R.id.imageButton_download);
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click starts a new task, whose constructor replaces pdialog with a new
				// dialog.
				new DownloadImageTask().execute(url);	
			}
		});
		
		ImageButton btn_like = (ImageButton) findViewById(R.id.imageButton_like);
		ImageButton btn_unlike = (ImageButton) findViewById(R.id.imageButton_unlike);
		
		btn_like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Muy pronto!", Toast.LENGTH_LONG).show();
			}
		});
btn_unlike.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Muy pronto!", Toast.LENGTH_LONG).show();
			}
		});
		
		// fit() with centerCrop fills the ImageView bounds and crops the overflow; the placeholder
		// shows while loading and the error icon on failure.
		Picasso.with(this)
		.load(url)
		.placeholder(android.R.drawable.ic_popup_sync)
		.error(android.R.drawable.ic_menu_close_clear_cancel)
		.fit()
		.centerCrop()
		.into(iv);
		
		
	}
	
	/**
	 * Background Async Task to download file
	 * */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		/**
		 * Before starting background thread
		 * */
		
		public DownloadImageTask(){
			// The constructor runs on the thread that creates the task, here the main thread in
			// the click handler, so the dialog is visible before doInBackground starts.
			pdialog = new ProgressDialog(FullImageActivity.this);
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.setCancelable(true);

			pdialog.setMessage(getString(R.string.aguarde_por_favor));
			pdialog.setIcon(R.drawable.ic_launcher);
			pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pdialog.setIndeterminate(true);
			setProgressBarVisibility(true);
			pdialog.show();
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Only the first URL passed to execute is used.
			String urldisplay = urls[0];
			Bitmap imagen = null;
			// Any exception leaves imagen null, and decodeStream also returns null for data it
			// cannot decode, so onPostExecute can receive null.
			try {
				InputStream in = new URL(urldisplay).openStream();
				imagen = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
			return imagen;
		}

		
		// Called when the task is cancelled
		@Override
		protected void onCancelled() {
			super.onCancelled();
			try {
				pdialog.dismiss();
				pdialog.cancel();
			} catch (Exception ex) {
				ex.printStackTrace();
			};
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				pdialog.dismiss();
				pdialog.cancel();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			;
			WallpaperManager wpm = WallpaperManager
					.getInstance(getApplicationContext());
			boolean fijado = false;
			try {
				// Display.getSize needs API 13; on older devices fijado stays false and the error
				// toast is shown.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					Display display = getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					int fullWidth = size.x;
					int fullHeight = size.y;
					Log.d("Debug", Integer.toString(fullWidth));
					Log.d("Debug", Integer.toString(fullHeight));
					try {
						// A null result throws here and is caught below. On a 1080x1920 screen the
						// image is stretched to exactly 1080x1920 whatever its aspect ratio, and
						// those same sizes are suggested to WallpaperManager.
						Bitmap bitmapResized = Bitmap.createScaledBitmap(result,
								fullWidth, fullHeight, true);
						wpm.suggestDesiredDimensions(
								bitmapResized.getWidth(),
								bitmapResized.getHeight());
						wpm.setBitmap(bitmapResized);
						fijado = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			Toast.makeText(getApplicationContext(), getResources().getString(fijado ? R.string.fondo_de_pantalla_seleccionado
					: R.string.error_de_conexi_n_verifique_su_conexi_n_y_vuelva_a_intentarlo),Toast.LENGTH_LONG).show();
			// The activity stays open on failure, so the user can press download again.
			if (fijado)
				FullImageActivity.this.finish();
		}

	}
}
