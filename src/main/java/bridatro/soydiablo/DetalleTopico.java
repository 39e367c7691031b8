/*
 * Shows a topic passed in the intent extras: TITULO and TEXTO fill the two text views, and URL,
 * when not empty, is loaded into the image with Picasso; an empty URL hides the image.
 */
package bridatro.soydiablo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class DetalleTopico extends Activity {
	
	private TextView tv_titulo,tv_texto;
	private ImageView imv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle_topico);
		setTitle("");

		tv_titulo=(TextView)findViewById(R.id.textView1);
		tv_texto=(TextView)findViewById(R.id.textView2);
		imv = (ImageView)findViewById(R.id.imageView1);
		
		if(getIntent().getExtras()!=null){
		  try {
			tv_titulo.setText(getIntent().getExtras().getString("TITULO"));
			tv_texto.setText(getIntent().getExtras().getString("TEXTO"));
			String url = getIntent().getExtras().getString("URL");
			// Bundle.getString returns null for a missing URL key, so url.equals throws and the
			// catch closes the screen.
			if(!url.equals("")){
				Picasso.with(this)
						.load(url)
						.placeholder(android.R.drawable.ic_popup_sync)
						.error(android.R.drawable.ic_menu_close_clear_cancel)
						.fit()
						.centerCrop()
						.into(imv);
			}else imv.setVisibility(View.GONE);
		  } catch (Exception e) {
		 	 e.printStackTrace();
		 	 finish();
		  }
		}
	}
}
