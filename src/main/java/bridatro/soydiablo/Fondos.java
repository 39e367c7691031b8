/*
 * Shows a grid of wallpaper images fetched from a web service. onCreate attaches an ad view and
 * starts task_getFondos, which shows a progress dialog, posts a JSON request in the background and
 * parses the pipe-separated reply into the static arraylist_link; on code 1, cargarLista_picasso
 * binds BrandsItemAdapter to the grid. Each cell loads its image with Picasso and opens
 * FullImageActivity with the image link when tapped. GridAdapter gives the same cell behaviour for
 * EventoFoto entries read from local files.
 */
package bridatro.soydiablo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import bridatro.clases2.Actividad;
import bridatro.clases2.Constantes;
import bridatro.dao.EventoFoto;
import bridatro.clases.RestClient;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class Fondos extends Actividad {
	static final int NOTIFICATION_ID = 1593;
	private ProgressDialog pdialog;
	private GridView grid;
	private String str_listname;
	private BrandsItemAdapter adapter;
	/**
	 * Static, so the parsed list outlives this activity instance; it is rebuilt only when the
	 * server answers with code 1.
	 */
	private static ArrayList<Link> arraylist_link;
	public static ArrayList<String> arraylist_mensajes = null;
	private ImageButton imgRecargar;
	public static int arrlist_posiSelec=0;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fondos);
		grid=(GridView)findViewById(R.id.gridView1);

		try {
			LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
			linearAdview.addView(adView);
		} catch (Exception e) {
		}

		new task_getFondos().execute("");
	}

	class task_getFondos extends AsyncTask<String, Void, Integer> {

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			// Back can cancel the dialog but a touch outside can't; being indeterminate, it shows
			// activity rather than progress.
			pdialog = new ProgressDialog(Fondos.this);
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.setCancelable(true);
			pdialog.setMessage(getString(R.string.aguarde_por_favor));
			pdialog.setIcon(R.drawable.ic_launcher);
			pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pdialog.setIndeterminate(true);
			setProgressBarVisibility(true);
			pdialog.show();

			// ProgressDialog.setProgressNumberFormat(String), but it's only in
			// API>=11. And 'null' value is allowed.
			if (Build.VERSION.SDK_INT > 10){
				pdialog.setProgressNumberFormat(null);
				pdialog.setProgressPercentFormat(null);
			}

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... param) {
			// Result codes: -2 when the reply can't be parsed, 0 when the response has no body, -1
			// when the request itself throws, otherwise the code the server sent.
			Integer iResult = -2;
			try {
				JSONObject json = new JSONObject();
				json.put("funcion", "obtenerfondos");
				json.put("param", "0");
				json.put("param2", "0");
				json.put("param3", "0");
				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 40000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
				int timeoutSocket = 40000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				String url = "http://server.example/ws_getFondos.php";
				HttpPost request = new HttpPost(url);
				// The same JSON goes both in the body and in a json header.
				request.setEntity(new ByteArrayEntity(json.toString().getBytes("UTF8")));
				request.setHeader("json", json.toString());
				HttpResponse response = httpclient.execute(request);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					String result = RestClient.convertStreamToString(instream);
					httpclient.getConnectionManager().shutdown();
					Log.i(TAG, result);
					Log.i("Read from server", result);
					try {
						//codigo|id1=#=linkfoto1=#=recontra1|id2=#=linkfoto2=#=recontra2
						//1|1=#=http://1.jpg=#=100|2=#=http://1.jpg=#=100|3=#=http://1.jpg=#=100|4=#=|5=#=|6=#=
						
						//armamos un en vector todos los registros
						String[] arr_id = result.split("\\|");
						// With no '|' in the reply, arr_id has one element and this index throws,
						// which the catch below turns into the result -2.
						String str_listname=arr_id[1];
						System.out.println("resppuesta:"+arr_id);

						// A non-numeric first field leaves codigo at -2, so no entries are parsed
						// and -2 is returned.
						int codigo = -2;
						try {
							codigo = Integer.parseInt(arr_id[0].trim());
						} catch (Exception e) {
						}


						if(codigo==1){
							arraylist_link =  new ArrayList<Link>();
							// Index 0 holds the code, so entries start at 1.
							for (int i=1; i<arr_id.length; i++) {
								int id=0,like=0,deleted=0;
								String txt_link="";
								String[]campo=arr_id[i].split("=#=");
								try {id=Integer.parseInt(campo[0]);} catch (Exception e) {}
								try {like=Integer.parseInt(campo[2]);} catch (Exception e) {}
								try {txt_link=campo[1];} catch (Exception e) {}
								arraylist_link.add(new Link(id,txt_link,like,deleted));
							}
						}
						
						iResult=codigo;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					iResult = 0;
				}
			} catch (Exception e) {
				iResult = -1;
				e.printStackTrace();
			}
			return iResult;	
		}

		@Override
		protected void onPostExecute(Integer ret) {
			try{
				pdialog.dismiss();
				pdialog.cancel();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// Only code 1 fills the grid and only -1 closes the screen; 0, -2 and other server
			// codes leave the grid empty.
			if(ret==1){
				cargarLista_picasso();

			}else if(ret==-1){
				finish();
			}
			
		}

	}

	public void cargarLista_picasso(){
		// The adapter keeps a reference to the static list rather than a copy.
		adapter = new BrandsItemAdapter(this, arraylist_link);
		grid.setAdapter(adapter);

		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the analytics tracker sees the span this screen is
		// visible.
		EasyTracker.getInstance(getApplicationContext()).activityStart(this); 
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(getApplicationContext()).activityStop(this);  
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		// No menu items are added; returning true still lets the menu be shown.
		return true;
	}
	
	/**
	 * Cells for the fetched links: getView reuses rows through ViewHolder, binds a click handler
	 * and starts a Picasso load for each position.
	 */
	public final class BrandsItemAdapter extends BaseAdapter {
		
		private final LayoutInflater mInflater;
		private final List<Link> lista;
		private final Activity mActivity;

		private Target target;

		public BrandsItemAdapter(Activity activity, ArrayList<Link> data) {
			this.mActivity = activity;
			this.mInflater = activity.getLayoutInflater();
			this.lista = data;
			
			this.target = new Target() {
	            @Override public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom from) {
	            }
	            @Override public void onBitmapFailed(Drawable errorDrawable) { }
	            @Override public void onPrepareLoad(Drawable placeHolderDrawable) { }
	        };
		}

		public int getCount() {
			return lista.size();
		}

		public Link getItem(int position) {
			return lista.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			final Link link = getItem(position);

			final ViewHolder viewHolder; 

			if (convertView == null) {		
				viewHolder = new ViewHolder();
				// Passing the parent with attachToRoot false supplies layout parameters while
				// leaving it to the grid to add the view.
				convertView = mInflater.inflate(R.layout.iconrow_lista_fondos_sd, parent, false);
				 
				viewHolder.image = (ImageView) convertView.findViewById(R.id.flag);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
	
			 // Set on every bind because rows are recycled; the listener captures this call's
			 // position, so a reused view opens the right link.
			 viewHolder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),FullImageActivity.class);
						i.putExtra("url", lista.get(position).getLink());
						startActivity(i);
					}
				});
	

			// Picasso cancels any earlier request into the same recycled ImageView, and resize
			// scales the image to 150x150 pixels before display.
			Picasso.with(Fondos.this)
				.load(link.getLink())
				.placeholder(android.R.drawable.ic_popup_sync)
				.resize(150,150)
				.error(android.R.drawable.ic_menu_close_clear_cancel)
				.into(viewHolder.image);
			

			return convertView;
		}
	}
			
	/**
	 * Caches the cell's ImageView in the row's tag so getView skips findViewById on recycled rows;
	 * both adapters share it.
	 */
	public class ViewHolder {	
		ImageView image;
		public ImageView getImage() {
			return image;
		}
		public void setImage(ImageView image) {
			this.image = image;
		}
	}
			/**
			 * Same cell pattern for EventoFoto entries, whose images are local files under
			 * Constantes.PATH_APPDIR_BASE; a tap also passes the description as txt.
			 */
			public final class GridAdapter extends BaseAdapter {
				private final List<EventoFoto> lista;
				private final LayoutInflater mInflater;
				public GridAdapter(Activity activity, List<EventoFoto> data) {
					this.mInflater = activity.getLayoutInflater();
					this.lista = data;
				}
				public View getView(final int position, View convertView, ViewGroup parent) {
					final ViewHolder holder;
					if (convertView == null) {		
						convertView = mInflater.inflate(R.layout.grid_item, null);
						holder = new ViewHolder();
						holder.image = (ImageView) convertView.findViewById(R.id.catPic);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}

					holder.image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getApplicationContext(),FullImageActivity.class);
							i.putExtra("url", Constantes.PATH_APPDIR_BASE+lista.get(position).getPath());
							i.putExtra("txt", lista.get(position).getDesc());
							startActivity(i);
						}
					});

					// getPath is relative, so it is joined to the base directory both here and in
					// the click extra; loads are resized to 100x100.
					File file = new File(Constantes.PATH_APPDIR_BASE+lista.get(position).getPath());
					Picasso.with(Fondos.this)
						.load(file)
						.placeholder(android.R.drawable.ic_popup_sync)
						.resize(100,100)
						.error(android.R.drawable.ic_menu_close_clear_cancel)
					   	.into(holder.image);

					return convertView;
				}
				public int getCount() {
					return lista.size();
				}
				public EventoFoto getItem(int position) {
					return lista.get(position);
				}

				public long getItemId(int position) {
					return position;
				}
			}

		


}
