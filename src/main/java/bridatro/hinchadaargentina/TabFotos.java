/*
 * Shows a scrolling list of fan photos fetched from a web service, with like, share and comment
 * actions on each row. The nested fragment's onCreateView sets everything up: it adds a banner ad
 * when a network is active, runs task_getFondos at once and then every three minutes, and
 * registers a receiver that refetches on demand. task_getFondos posts a JSON request, splits the
 * pipe-delimited reply into FotoVO objects and, on code 1, stores them in the static
 * arraylist_link and rebuilds the adapter on the shared static grid. A like raises the count at
 * once and is undone unless the server confirms it. The outer activity only forwards state saving
 * and pausing to the static Facebook helper.
 */
package bridatro.hinchadaargentina;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;
import com.squareup.picasso.Target;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import bridatro.clases.AbstractListViewFragment;
import bridatro.clases.Constantes;
import bridatro.clases.Datasource;
import bridatro.clases.FotoVO;
import bridatro.clases.RestClient;
import bridatro.clases.Util;
import bridatro.clases.ViewHolder;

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

/**
 * Holds, in static fields, the state that the nested fragment, its adapter and its tasks share, so
 * every fragment instance reads and writes the same grid, adapter and photo list.
 */
public class TabFotos extends Activity  {

	static ProgressDialog loading;

	
	static final int NOTIFICATION_ID=1593;
	protected static final int PAGESIZE = 10;
	/**
	 * Replaced with a new adapter each time a fetch succeeds; refill and the like task always work
	 * on this shared instance, not on a particular fragment's adapter.
	 */
	public static   FotosTabFragment.BrandsItemAdapter adapter;
	/**
	 * Set by each onCreateView; the fetch task and the page-loading scroll listener both add
	 * footers and adapters to whatever list was inflated last.
	 */
	public static ListView grid;
	/**
	 * Full result of the last successful fetch; the like task indexes it by the row position it
	 * was started with, so it must still hold that row when the task's callbacks run.
	 */
	private static   ArrayList<FotoVO> arraylist_link;
	
	public static ArrayList<String> arraylist_mensajes=null;
	
	protected static View footerView; 
	
	public static BroadcastReceiver broadcastReceiver;
	/**
	 * Created anew by each FotosTabFragment.onCreateView; the activity callbacks below forward to
	 * whichever helper the fragment created last.
	 */
	static UiLifecycleHelper uiHelper;
	public static int arrlist_posiSelec=0;
	

	
	Button uploadButton;
	TextView messageText;
	int serverResponseCode = 0;
	ProgressDialog dialog = null;
	private String path_onlynamefile;
	static int usuarioLogueado=-1;
	/**
	 * One handler shared by the refresh timer; onDestroyView removes the timer's callbacks from
	 * it, so the periodic fetch stops once the view is gone.
	 */
	public static Handler customHandler= new Handler();
	boolean isRegistrarLuego=false;
	

	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the Facebook helper save its pending-dialog state alongside the activity's own
		// state.
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}
	
	/**
	 * The fragment owns the photo list screen: it builds the view and the ad, starts the timed and
	 * broadcast-driven refreshes, keeps the Facebook session active and sends share results back
	 * to it.
	 */
	public static class FotosTabFragment extends AbstractListViewFragment 
	{
		private AdView adView;
		


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

			boolean isConnected=false;
			View rootView = inflater.inflate(R.layout.activity_fotos_tab, container,false);
			// Must be created before any share dialog is presented, because
			// CompartirFacebookListener hands the dialog's pending call to this helper.
			uiHelper=new UiLifecycleHelper( getActivity(), callback);
	        uiHelper.onCreate(savedInstanceState);
			

			grid = (ListView) rootView.findViewById(R.id.gridView1);
	    	
	    	ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		    NetworkInfo ni = connectivityManager.getActiveNetworkInfo(); 
		    // Only an active network (non-null info) makes the ad get built; with none, the ad
		    // holder is left empty and adView stays null, which onResume and onDestroy check.
		    if( ni != null )
					 	isConnected=true;
		    else
		    	isConnected=false;
		
		    if(isConnected)
		    {
				try{
						// Create an ad.
						
						adView = new AdView(getActivity());
						adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
						adView.setAdSize(AdSize.BANNER);
						
						// Add the AdView to the view hierarchy. The view will have no size
						// until the ad is loaded.
						LinearLayout linearAdview = (LinearLayout) rootView.findViewById(R.id.adsHolder);
						// The ad holder in the layout is a LinearLayout; the cast fails if the
						// layout ever changes it, and the catch below then just logs and skips the
						// ad.
						linearAdview.addView(adView);
						
						// Create an ad request.
						AdRequest adRequest = new AdRequest.Builder().build();
						
						// Start loading the ad in the background.
						adView.loadAd(adRequest);
						
					
					
				    } catch(Exception e)
				    {
				    	e.printStackTrace();
				    }
		    }	
				

		 // Each run starts a fetch and then posts itself again after 180000 ms, so the list
		 // refreshes every three minutes until onDestroyView removes this runnable.
		 MainActivity.updateTimerThread_foto =new Runnable() {
				 
				    public void run() {
				    	
				    		System.out.println(">Actualiza fotos updateTimerThread");
				    	new task_getFondos().execute("");
				    	 customHandler.postDelayed(this, 180000);
				    }
				 
				};
		
				// A delay of 0 makes the first fetch happen right after the view is created
				// instead of three minutes later.
				customHandler.postDelayed(MainActivity.updateTimerThread_foto, 0);  
		    	
		    
		    
			 broadcastReceiver = new BroadcastReceiver() {

				 @Override
				 public void onReceive(Context arg0, Intent arg1) 
				 {
						// Reacts only to intents with the action registered below that also carry
						// a non-null ACTUALIZAR extra; the extra's value is not read.
						if(arg1!=null)	 
							if(arg1.getStringExtra("ACTUALIZAR")!=null)
							{
							 	System.out.println(">>>> Actualiza fotos ");
							 	try
							 	{
							 		// Clearing Picasso's cache first makes images under links that
							 		// did not change load again instead of coming from memory.
							 		PicassoTools.clearCache(Picasso.with( getActivity() ) );
							 	}catch(Exception e)
							 	{e.printStackTrace();
							 		
							 	}
							 	new task_getFondos().execute("");
							}
					  }
				   	};
			 // Registered against the host activity, so it must be unregistered from the same
			 // activity; onDestroyView does that.
			 getActivity().registerReceiver(broadcastReceiver, new IntentFilter("ACTUALIZAR"));
			 
			 
			 
		    Util.getToast(getString(R.string.aguarde_por_favor), -1,getActivity()).show();
			return rootView;
		}
		
		/**
		 * Every Facebook session change is routed to onSessionStateChange.
		 */
		private Session.StatusCallback callback = new Session.StatusCallback() {
	        @Override
	        public void call(Session session, SessionState state, Exception exception) {
	            onSessionStateChange(session, state, exception);
	        }
	    };

	    @Override
	    public void onResume() {
	        super.onResume();
	        
	        
	        // If no Facebook session is active yet, a new one bound to this activity is made and
	        // set as active, so later calls to getActiveSession, such as in onActivityResult, find
	        // one.
	        Session session = Session.getActiveSession();
	        if(session == null)
	        {
	        	if(session == null) {
	    	        session = new Session(getActivity());
	    	    }
	    	    Session.setActiveSession(session);
	    	 if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
	    	    }
	    	    
	        }

	        // Forwarded after the session check so the helper resumes with the session that is now
	        // active.
	        uiHelper.onResume();
	        if(adView!=null)
	        	adView.resume();
	    }


	    final void onSessionStateChange(Session session, SessionState state, Exception exception) {
	        	if (state.isOpened()) {
	            
	        } else if (state.isClosed()) {
	            
	        }
	    }
	    
	    @Override
	    public void onDestroyView() {
	    	// la vista se va: su refresco y su receptor se vuelven a armar en onCreateView
	    	customHandler.removeCallbacks(MainActivity.updateTimerThread_foto);
	    	getActivity().unregisterReceiver(broadcastReceiver);
	    	super.onDestroyView();
	    }

	    @Override
		public void onDestroy() {
	    	// Releases the helper and the ad (if one was built) only after the view is gone, in
	    	// line with the fragment lifecycle.
	    	uiHelper.onDestroy();
			if(adView!=null)
				adView.destroy();
			super.onDestroy();
		}
		
		
		@Override
	    public void onCreateOptionsMenu(Menu menu1, MenuInflater inflater) {
	        super.onCreateOptionsMenu(menu1, inflater);
	        
	        
	        // One fragment class serves two tabs: tab 0 gets the photo menu, any other tab gets
	        // the forum menu.
	        if(MainActivity.tabselected==0)
				inflater.inflate(R.menu.fotos_tab, menu1);
			else
				inflater.inflate(R.menu.foro_tab, menu1);
	    }
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Passes results of activities the Facebook SDK started (login, share dialog) to the
			// active session so it can finish them.
			Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
		}

		
		/**
		 * Binds FotoVO items to photo rows and attaches each row's like, share, comment and
		 * full-image actions.
		 */
		public final class BrandsItemAdapter extends ArrayAdapter<FotoVO>
		{
			private Target target;

			private LinearLayout linearMain;

			private final Activity mActivity;
			final FotosTabFragment fragment = FotosTabFragment.this;
			private final LayoutInflater mInflater;
			final List<FotoVO> lista;


			public BrandsItemAdapter(Activity a, ArrayList<FotoVO> data) {
			    // Uses the application context for the base adapter, while row inflation uses the
			    // activity's inflater kept below.
			    super( a.getApplicationContext(), 0, data );
			    this.mActivity = a;
			    this.mInflater = a.getLayoutInflater();
			    // Keeps the same list object the base adapter was given, so clear/addAll in refill
			    // and getCount here see the same data.
			    lista = data;
			  }
			
			@Override
			public int getCount()
			{
				return lista.size();
			}
			
			@Override
			public FotoVO getItem(int position) {
	            return lista.get(position);
	        }
			
			@Override
			public long getItemId(int position) {
	            // Row ids are positions, so an id is only meaningful while the list order stays
	            // the same.
	            return position;
	        }

			@Override
			public View getView(final int position,View convertView, ViewGroup parent) 
			{
				View rowView = null;
			
				 ViewHolder viewHolder ;
			
				final FotoVO	foto=getItem(position);

				 // Standard view-holder reuse: a new row is inflated and its child views looked up
				 // once, then stored in the tag; recycled rows reuse those lookups.
				 if (convertView == null)
				 {
					 // inflate the layout
					 viewHolder = new ViewHolder();
		            rowView = mInflater.inflate(R.layout.iconrow_lista_fondos, parent, false);
		            
		            viewHolder.setImage( (ImageView) rowView.findViewById( R.id.flag ) );
		        	viewHolder.setImageButton_face( (ImageButton) rowView.findViewById( R.id.imageButton_facebok_share ) );
		        	viewHolder.setImageButton_twitter((ImageButton) rowView.findViewById( R.id.imageButton_twitter_share ) );
		        	viewHolder.setImageButton_like((ImageButton) rowView.findViewById( R.id.imageButton_like ) );
		        	viewHolder.setLinear_ver_comentarios((LinearLayout) rowView.findViewById( R.id.linear_ver_comentarios ) );
		        	
		        	viewHolder.setText_name( (TextView) rowView.findViewById( R.id.txt ) );
		        	viewHolder.setText_titulo((TextView) rowView.findViewById( R.id.txt_titulo ) );
		        	viewHolder.setFecha((TextView) rowView.findViewById( R.id.txt_fecha ) );
		        	viewHolder.setCuentaLike((TextView) rowView.findViewById( R.id.textView_cuentaLike ) );
		        	viewHolder.setText_cuentaComentarios((TextView) rowView.findViewById( R.id.txt_cuentaComentarios ) );

		        	rowView.setTag(viewHolder);
				 }
				 else
				 { 
				      // fill data
					rowView=convertView;
					viewHolder = (ViewHolder) convertView.getTag();
				 }
				 
				  
					// Listeners are set again on every call, reused rows included, because a
					// recycled row now shows another position and the old listeners would open the
					// wrong photo.
					viewHolder.getImage().setOnClickListener(new OnClickListener()
		        	{
		        		
		        		
						@Override
						public void onClick(View arg0)
						{
							Intent i = new Intent(getActivity(), FullImageActivity.class);
		                	i.putExtra("url", "http://futbolfotos.example/"+lista.get(position).getLink() );
		                	i.putExtra("id", lista.get(position).getId() );
		                	i.putExtra("title", lista.get(position).getTitle() );
		                	i.putExtra("clike", lista.get(position).getLike() );
		                	startActivity(i);
						}
					});
					
					   
					    
		        	viewHolder.getImageButton_like().setOnClickListener(new OnClickListener()
		        	{
		        		@Override
						public void onClick(View arg0) {
		        			
		        			// The login flag is stored as a string preference; a missing
		        			// preference reads as "false" and sends the user to the login screen.
		        			Boolean isLoged=Boolean.valueOf(Util.cargarPreferencia("ISLOGUEADO", "false", getActivity().getApplicationContext()));
		    				if(!isLoged)
		    				{
		    					Intent i = new Intent(getActivity(), LoginUsingActivityActivity.class);
		    					startActivity(i);
		    				}else{
		    					
		    					// traigo id usuario logueado  
		    					usuarioLogueado=Integer.parseInt(Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO, "-1", getActivity().getApplicationContext()));
		    					// -1 is both the default when no user id is stored and the no-user
		    					// marker, so a logged-in flag without a stored id also leads to
		    					// login.
		    					if(usuarioLogueado!=-1){
		    						// ejecuto task de grabación
		    						
		    						task_grabaLike_foto task = new task_grabaLike_foto(
		    								new String[]{lista.get(position).getId()+"",usuarioLogueado+"",position+""});
		    						// Parameters are photo id, user id and row position, in that
		    						// order; task_grabaLike_foto reads them by index.
		    						task.execute();
		    					}
		    					else
		    					{
		    						Intent i = new Intent(getActivity(), LoginUsingActivityActivity.class);
		    	    					startActivity(i);
		    					}
		    				}
		        			
		        			
		        			
							
						}
					});
		        	
		     	 
				 
				 viewHolder.getImageButton_twitter().setOnClickListener(new OnClickListener()
				 {
				 	@SuppressLint("NewApi") 
					@SuppressWarnings("deprecation")
					public void onClick(View v) {
				 		Intent i = new Intent(Intent.ACTION_SEND);
			            i.setType("image/*");
			            // Targets only the named package; if no activity can handle the intent,
			            // the exception is caught and the tap does nothing.
			            i.setPackage("com.twitter.android");
			            i.putExtra(Intent.EXTRA_TEXT, "Compartí desde FootFanApp");
			            
			            try {
			            	startActivity(Intent.createChooser(i, "Enviar a:"));
			            } catch (android.content.ActivityNotFoundException ex) {
			            }
				 	}
				 });
				 
				 // Captures the position now; the listener reads the photo from the adapter's list
				 // when tapped.
				 viewHolder.getImageButton_face().setOnClickListener(new CompartirFacebookListener(this, position));
				 
				 // Opens the same full-image screen with the same extras as tapping the photo.
				 viewHolder.getLinear_ver_comentarios().setOnClickListener(new OnClickListener(){
						 @Override
						 public void onClick(View arg0)
						 	{
						 		Intent intent= new Intent(getActivity(), FullImageActivity.class);
						 		intent.putExtra("url", "http://futbolfotos.example/"+lista.get(position).getLink());
						 		intent.putExtra("id", lista.get(position).getId());
						 		intent.putExtra("title",  lista.get(position).getTitle());
						 		intent.putExtra("clike",  lista.get(position).getLike());
						 		startActivity(intent);
						 }
				 });
				 
				 
				 
					 viewHolder.getText_name().setText( ""+foto.getName());
					 // The raw date is formatted by Util.traerFecha before display.
					 viewHolder.getFecha().setText((Util.traerFecha( foto.getFecha() )));
					 viewHolder.getText_titulo().setText( ""+foto.getTitle());
					 viewHolder.getCuentaLike().setText( ""+foto.getLike() );
					 Spanned spannedText ;
					 StringBuilder sb=new StringBuilder();
					 sb.append(getString(R.string.view_all_0_comments));
					 // With a count of 3 the text is the prefix string, then 3 wrapped in bold and
					 // colour markup, then the suffix string; a count of 0 is added without
					 // markup.
					 if(foto.getCc()>0){
						 sb.append("<b><font color='#202c42'>");	 
						 sb.append(foto.getCc());		 
						 sb.append("</b>");
					 }else{
						 sb.append( foto.getCc() ); 
					 }
					 sb.append(getString(R.string._comentarios));
					 // Html.fromHtml turns the markup into styled spans so the count shows bold
					 // and coloured in the TextView.
					 spannedText = Html.fromHtml(sb.toString());
					 viewHolder.getText_cuentaComentarios().setText(spannedText);
					 
					
				        // Shows a system sync icon while loading and a close icon on failure,
				        // scaling the image to 250 by 250 pixels before it reaches the row.
				        Picasso
				            .with( getActivity() )
				            .load("http://futbolfotos.example/"+foto.getLink())
				            .placeholder( android.R.drawable.ic_popup_sync  )
				            .resize(  250 , 250)
				            .error( android.R.drawable.ic_menu_close_clear_cancel )
				            .into( viewHolder.getImage() );
				        
				return rowView;
	        }
			
			/**
			 * Swaps the shared adapter's contents for the given list and redraws; the like task
			 * calls this after changing a count in arraylist_link.
			 */
			public void refill(List<FotoVO> events) {
			    adapter.clear();
			    adapter.addAll(events);
			    notifyDataSetChanged();
			  }
			
			/**
			 * Ignores clicks.
			 */
			class SinAccionListener
				implements View.OnClickListener
			{
				final TabFotos.FotosTabFragment.BrandsItemAdapter adapter;

				SinAccionListener(TabFotos.FotosTabFragment.BrandsItemAdapter adapter)
				{
					this.adapter = adapter;
				}

				public void onClick(View view)
				{
				}
			}

			/**
			 * Shares a photo through the Facebook share dialog, sending users who are not logged
			 * in to the login screen first.
			 */
			class CompartirFacebookListener
				implements View.OnClickListener
			{
				final TabFotos.FotosTabFragment.BrandsItemAdapter adapter;
				private final int position;

				CompartirFacebookListener(TabFotos.FotosTabFragment.BrandsItemAdapter adapter, int position)
				{
					this.adapter = adapter;
					this.position = position;
				}

				public void onClick(View view)
				{
					Boolean isLoged = Boolean.valueOf(Util.cargarPreferencia("ISLOGUEADO", "false", this.adapter.fragment.getActivity().getApplicationContext()));
					if (!isLoged)
					{
						Intent intent = new Intent(this.adapter.fragment.getActivity(), LoginUsingActivityActivity.class);
						this.adapter.fragment.startActivity(intent);
					}
					else
					{
						Toast.makeText(this.adapter.fragment.getActivity(), R.string.accediendo_a_facebook_espere_por_favor, Toast.LENGTH_LONG).show();
						// The dialog is built only if the share dialog can be presented on this
						// device; otherwise the toast shows and nothing else happens.
						if (FacebookDialog.canPresentShareDialog(this.adapter.fragment.getActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG))
						{
							FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this.adapter.fragment.getActivity())
								.setName(this.adapter.lista.get(this.position).getTitle())
								.setLink("https://play.google.com/store/apps/details?id=bridatro.ofiandroid&hl=en")
								.setDescription(this.adapter.lista.get(this.position).getTitle())
								.setPicture("http://photos.example/" + this.adapter.lista.get(this.position).getLink()).build();
							try
							{
								// present() returns the pending call; tracking it in the helper
								// lets the result that comes back through onActivityResult be
								// matched to this dialog.
								TabFotos.uiHelper.trackPendingDialogCall(shareDialog.present());
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}

			/**
			 * Opens the full-image screen for one position, passing url, id, title and like count
			 * as extras.
			 */
			class VerFotoListener
				implements View.OnClickListener
			{
				final TabFotos.FotosTabFragment.BrandsItemAdapter adapter;
				private final int position;

				VerFotoListener(TabFotos.FotosTabFragment.BrandsItemAdapter adapter, int position)
				{
					this.adapter = adapter;
					this.position = position;
				}

				public void onClick(View view)
				{
					Intent intent = new Intent(this.adapter.fragment.getActivity(), FullImageActivity.class);
					intent.putExtra("url", "http://photos.example/" + this.adapter.lista.get(this.position).getLink());
					intent.putExtra("id", this.adapter.lista.get(this.position).getId());
					intent.putExtra("title", this.adapter.lista.get(this.position).getTitle());
					intent.putExtra("clike", this.adapter.lista.get(this.position).getLike());
					this.adapter.fragment.startActivity(intent);
				}
			}

		} // fin de BrandsItemAdapter
		
		/**
		 * Downloads the photo list off the UI thread and rebuilds the list view with it; started
		 * by the timer, by the broadcast receiver and possibly more than once at a time.
		 */
		public class task_getFondos extends AsyncTask<String, Void, Integer>
		{
			final FotosTabFragment fragment = FotosTabFragment.this;
			// la lista se arma en segundo plano y se publica en onPostExecute
			private ArrayList<FotoVO> fotos;
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
			}
			
			@Override
			protected Integer doInBackground( String... param  ) 
			{
				
				// Starts at 0, so a reply with no entity returns 0, a code onPostExecute does
				// nothing with.
				Integer iResult = 0;
								try {
											JSONObject json = new JSONObject();
											json.put("funcion", "obtener_fotos_hinchadas");
											json.put("param", "0");
											json.put("param2", "100");
											json.put("param3", "0");
											
											HttpParams httpParams = new BasicHttpParams();
											
											// Both the connect and the read timeouts are 60000 ms.
											HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
											HttpConnectionParams.setSoTimeout(httpParams, 60000);
											
											HttpClient httpclient = new DefaultHttpClient(httpParams);
											String url ="http://futbolfotos.example/ws_funciones.php";
											// Pass data to URL
											HttpPost request = new HttpPost(url);
											
											// The same JSON is sent both as the UTF-8 request body
											// and as a header named json.
											request.setEntity(new ByteArrayEntity(json.toString().getBytes("UTF8")));
									        request.setHeader("json", json.toString());
									        
											// Execute POST
											HttpResponse httpresponse = httpclient.execute(request);
											HttpEntity entity = httpresponse.getEntity();
											String result="";
											if(entity!=null)	
											{
												InputStream instream = entity.getContent();
												result = RestClient.convertStreamToString(
														instream);
												// Shut down only after the stream has been read
												// fully into a string.
												httpclient.getConnectionManager().shutdown();
												System.out.println("RESULT "+result);
											     Log.i("Read from server", result);
												/*
												 * Respuesta: código|fila|fila...
												 * cada fila trae sus campos separados por "=#=":
												 * [id][link][cantidad_votos][title][fecha][user_id][nombreusuario][cuentacomentarios]
												 * */
												
												int id=0;
												int cuentalike=0;
												String ruta;
												String titulo=""; 
												String fecha=""; 
												int idUsuario=0;
												String name =""; 
												int cuentaComentario=0;
												// Always 0: the reply carries no deleted field.
												int deleted=0;
												
												try{
													// The first piece is the status code and each later
													// piece is one photo row. A reply with no pipe fails
													// on index 1 below and is reported as -2.
													String[] arr_id = result.split("\\|");
													String resto =arr_id[1];
													System.out.println("resppuesta:"+arr_id);
													// -2 stays as the result if the status code is not
													// an integer.
													iResult = -2;
														try{
															iResult = Integer.parseInt(arr_id[0].trim());
														}catch(Exception pe){};
													
													if(iResult==1)
													{
															fotos=new ArrayList<FotoVO>();
														// Starts at 1 to skip the status code. Each field
														// has its own try so a short or bad row still yields
														// a FotoVO, with defaults (0 or empty string) for
														// fields that are missing or not numeric.
														for (int i = 1; i < arr_id.length; i++) {
															 // For the row 7=#=a.jpg=#=3=#=Gol, fields 0 to 3
															 // give id 7, link a.jpg, 3 likes and title Gol;
															 // fields 4 to 7 are missing and get empty date, user
															 // 0, empty name and 0 comments.
															 String[] campo = arr_id[i].split("=#=");
													
														  try{
															 
																  
																	  id=Integer.parseInt(campo[0]);
															}catch(Exception e )
															  {
																	  id=0;
															  }
														  try{
																	  ruta=campo[1];
															}catch(Exception e )
															  {
																	  ruta="";
															  }
														  try{
																	  cuentalike=Integer.parseInt(campo[2]);
															}catch(Exception e )
															  {
																	  cuentalike=0;
															  }
														  try{
																	  titulo=campo[3];
															}catch(Exception e )
															  {
																	  titulo="";
															  }
														  try{
																	  fecha=campo[4];
															}catch(Exception e )
															  {
																	  fecha="";
															  }
														  try{
																	  idUsuario=Integer.parseInt(campo[5]);
															}catch(Exception e )
															  {
																	  idUsuario=0;
															  }
														  
														  try{
																	  name=campo[6];
															}catch(Exception e )
															  {
																	  name="";
															  }
														  
														  try{
																	  cuentaComentario=Integer.parseInt(campo[7]);
															}catch(Exception e )
															  {
																	  cuentaComentario=0;
															  }
														  
														
																	  fotos.add(new FotoVO(
																			  id,
																			  ruta,
																			  cuentalike,
																			  deleted,
																			  titulo,
																			  idUsuario,
																			  name,
																			  cuentaComentario,
																			  fecha
																			  ));
														  }
													}
												}catch(Exception e){
													iResult=-2;
													e.printStackTrace();
												}
											}
									}catch(Exception e){

										e.printStackTrace();
										// -1 covers failures building or running the request;
										// parse failures are already -2.
										iResult=-1;
									}

				
				return iResult; 
			}
			
			
			
			@Override
			protected void onPostExecute(Integer ret) 
			{
				// Only code 1 changes anything: the new list becomes the shared arraylist_link and
				// the list view is rebuilt. Every other code leaves the current list shown.
				if(ret==1)
				{
					arraylist_link=fotos;
					cargarLista_picasso(getActivity());
				}
				else if(ret==-1)
				{
					
				}
				else if(ret==-2)
				{
					
				}else if(ret==-3)
				{
					
				}else if(ret==-4)
				{
					
				}
				else if(ret==-5)
				{
					
				}
			}
			
	
			
			private void cargarLista_picasso(
					final FragmentActivity fragmentActivity) 
			{
				try
			   	 {PicassoTools.clearCache( Picasso.with( fragmentActivity ) ); }catch(Exception e){e.printStackTrace();};
			   	 if(arraylist_link!=null)
			   	 {	
						// The shared datasource is rebuilt from the full list; the adapter gets
						// only what getData(0, 4) returns, and later pages come through the scroll
						// listener.
						datasource= Datasource.getInstance(arraylist_link);
					   	
				        List<FotoVO> data	= datasource.getData(0, 4);
				        if(data!=null)
				        {
				        	
				        	try{
				        		
				        		// getData is called again and its result cast to ArrayList; if
				        		// that throws, the method returns without changing the list view.
				        		adapter=new BrandsItemAdapter(fragmentActivity, (ArrayList<FotoVO>) datasource.getData(0, 4));
				        	}catch(Exception e){ return;}		        	
								
				        	footerView = ( (LayoutInflater)getActivity().getSystemService(
									      Context.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.footer, null, false );
							
							// On older platform versions a ListView accepts footers later only if
							// one was present when setAdapter ran; adding and then removing it
							// around setAdapter lets the scroll listener add the loading footer
							// later.
							grid.addFooterView(footerView, null, false);
							grid.setAdapter(adapter);
							grid.removeFooterView(footerView);
							// Replaces any earlier scroll listener, so only the newest fetch's
							// listener loads further pages.
							grid.setOnScrollListener(new SiguientePaginaListener(this));
							adapter.notifyDataSetChanged();
							
							updateDisplayingTextView();
				        } // fin carga la lista.
			   	 	}
			   	 
				
			    }

			class SiguientePaginaListener
				implements AbsListView.OnScrollListener
			{
				final TabFotos.FotosTabFragment.task_getFondos task;

				SiguientePaginaListener(TabFotos.FotosTabFragment.task_getFondos task)
				{
					this.task = task;
				}

				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
					// When load reports that more rows are needed, this sets the loading flag,
					// shows the footer and starts LoadNextPage.
					if (this.task.fragment.load(firstVisibleItem, visibleItemCount, totalItemCount))
					{
						this.task.fragment.loading = true;
						TabFotos.grid.addFooterView(this.task.fragment.footerView, null, false);
						this.task.fragment.new LoadNextPage().execute("");
					}
				}

				public void onScrollStateChanged(AbsListView view, int scrollState) {}
			}
		} // fin de task_getFondos
		
		
		
		
		
		/**
		 * Records a like for one photo: it raises the shown count before the request and lowers it
		 * again unless the server replies with code 1.
		 */
		class task_grabaLike_foto extends AsyncTask<String, Integer, Integer >
			{

		
				Gson gson = new Gson();
				JsonArray Jarray = null;
				/**
				 * Stays -2 when the reply's first piece is not an integer.
				 */
				int iResult=-2;
				String[] param_server;
				int position=0;

				task_grabaLike_foto(String[]  cadena)
				{
					param_server=cadena;
					try{
						// Index 2 holds the row position; if it is not a number, position stays 0
						// and the first photo's count is the one changed.
						position=Integer.parseInt(cadena[2]);
					}catch(Exception f)
					{}
				}

				@Override
				protected void onPreExecute()
				{
					super.onPreExecute();
					
					// The count is raised on the UI thread before the request, so the tap shows at
					// once; onPostExecute takes it back if the server does not confirm.
					arraylist_link.get(position).setLike(arraylist_link.get(position).getLike()+1);
					adapter.refill(arraylist_link);
				}

				@Override
				protected Integer doInBackground(String... param) 
				{
		
					try {
											
											JSONObject json = new JSONObject();
											json.put("funcion", "graba_like_foto");
											json.put("param", param_server[0]);
											json.put("param2", param_server[1]);
											// param and param2 are the photo and user ids given at
											// creation; param3 and param4 are fixed values.
											json.put("param3", "100");
											json.put("param4", "0");
											HttpParams httpParams = new BasicHttpParams();
											HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
											HttpConnectionParams.setSoTimeout(httpParams, 60000);
											HttpClient httpclient = new DefaultHttpClient(httpParams);
											String url ="http://futbolfotos.example/ws_funciones.php";
											// Pass data to URL
											HttpPost request = new HttpPost(url);
											
											request.setEntity(new ByteArrayEntity(json.toString().getBytes("UTF8")));
									        request.setHeader("json", json.toString());
									        // Execute POST
											HttpResponse httpresponse = httpclient.execute(request);
											HttpEntity entity = httpresponse.getEntity();
											String result="";
											if(entity!=null)
											{
												InputStream instream = entity.getContent();
												result = RestClient.convertStreamToString(
														instream);
												httpclient.getConnectionManager().shutdown();
												System.out.println("RESULT "+result);
												
												 Log.i("Read from server", result);
												/*
														RESPONDE: 0 | 1 |-1
														 0 = ya estaba dado el me gusta
														 1 = graba ok
														-1 = error
														 */
												try{
													String[] arr_id = result.split("\\|");
													System.out.println("resppuesta:"+arr_id);	
														try{
															iResult = Integer.parseInt(arr_id[0].trim());
														}catch(Exception pe){};
													
													
													// Codes 1 and 0 are returned unchanged, server -1
													// becomes -3, and any other integer code is returned
													// as it is.
													if(iResult==1)
													{
														
													}
													else if(iResult==0)
													{
														
													}
													else if(iResult==-1)
														iResult=-3;
												}catch(Exception e){

													e.printStackTrace();
													// -3 covers a server error code and any failure
													// while handling the reply, -4 a reply with no
													// entity and -5 a failed request.
													iResult=-3;
												}
											}else
												iResult=-4;
									}catch(Exception e){

										e.printStackTrace();
										iResult=-5;
									
									}

			
					return iResult; 
				}
				@Override
				protected void onPostExecute(Integer result) 
				{
					super.onPostExecute(result);
					
					// On 1 the raised count stays.
					if(result==1)
					{
						
					}
					else if(result==0)
					{
						
						// Code 0 means the user had already liked this photo, so the early
						// increment is taken back and a toast says so.
						arraylist_link.get(position).setLike(arraylist_link.get(position).getLike()-1);
						adapter.refill(arraylist_link);
						
						Toast.makeText(getActivity(), "Ya diste el like en esta publicación", Toast.LENGTH_LONG).show();
					}
					else
					{
						// el like no se grabo: la cuenta vuelve a la del servidor
						arraylist_link.get(position).setLike(arraylist_link.get(position).getLike()-1);
						adapter.refill(arraylist_link);
					}
					
				}
			}
	    
	} // fin fragment

	
}
