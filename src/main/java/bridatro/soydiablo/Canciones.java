/*
 * Plays chants from raw resources in a list screen built on ListaActividad. onCreate fills
 * listCanto, attaches an ad view and binds IconListViewAdapter, which colours each row from its
 * Canto's selection flag. A tap either stops the current playback, or clears every flag, plays the
 * tapped chant through playRaw, marks it and redraws the list. The MediaPlayer field m is replaced
 * on each playRaw call and released in onDestroy.
 */
package bridatro.soydiablo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import bridatro.clases.ListaActividad;

public  class Canciones extends ListaActividad {
	
	private ListView lista;
	private ArrayList<Canto> listCanto;
	private IconListViewAdapter m_adapter;
	private MediaPlayer m = new MediaPlayer();
	private boolean isPlaying = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_canciones);

		// Each name is both the row title and the raw resource name that playRaw looks up, so a
		// name here must match a raw resource of the app.
		listCanto = new ArrayList<Canciones.Canto>();
		listCanto.add(new Canto("de_la_cabeza","de_la_cabeza.ogg"));
		listCanto.add(new Canto("el_orgullo_nacional","el_orgullo_nacional.ogg"));
		listCanto.add(new Canto("existe_una_gran_banda","existe_una_gran_banda.ogg"));
		listCanto.add(new Canto("tunel_tiempo","tunel_tiempo.ogg"));
		listCanto.add(new Canto("gritando_que_te_quiero","gritando_que_te_quiero.ogg"));
		listCanto.add(new Canto("mi_sangre_lleva_tu_color","mi_sangre_lleva_tu_color.ogg"));
		listCanto.add(new Canto("no_se_como_voy","no_se_como_voy.ogg"));
		listCanto.add(new Canto("no_te_abandono","no_te_abandono.ogg"));
		listCanto.add(new Canto("pedimelaluna","pedimelaluna.ogg"));
		listCanto.add(new Canto("ponga_huevo","ponga_huevo.ogg"));
		listCanto.add(new Canto("ahora_sos_blancayceleste","ahora_sos_blancayceleste.ogg"));
		
		// ////////////////// ads /////////////////////
		try {
		    	// showadd and adView come from ListaActividad; if the holder is missing or the
		    	// view already has a parent, the exception is swallowed and the screen shows
		    	// without ads.
		    	showadd++;
		     	LinearLayout rl = (LinearLayout) findViewById(R.id.adsHolder);
			  	rl.addView(adView);
		    	
		} catch (Exception e) {
		}
		// ////////////////// ads /////////////////////
		LinearLayout layout = (LinearLayout) findViewById(R.id.lnmain);
		m_adapter = new IconListViewAdapter(this, R.layout.iconrow, listCanto);
		setListAdapter(m_adapter);
	
		lista = getListView();

		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				try {
					// A tap while something plays only stops it and returns, so starting another
					// chant takes a second tap; the highlight stays on the stopped row.
					if (m!=null && m.isPlaying()) {
						m.stop();
						return;
					}
				} catch (Exception e) {
				}
			    try {
			    	// Clear every flag before setting the tapped one so at most one row is
			    	// highlighted.
			    	for (Canto c : listCanto) {
			    		c.setSeleccionado(false);
					}
			    	playRaw(listCanto.get(position).name);
			    	listCanto.get(position).setSeleccionado(true);
					m_adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onStart() {
	    super.onStart();
	}
	public void onResume(){
	    super.onResume();
	}

	/**
	 * One list entry; seleccionado drives the row colours in getView.
	 */
	class Canto {

		String name = "";
		String path = "";
		boolean seleccionado;

		public Canto(String name,String path){
			this.name= name;
			this.path= path;
		}

		public boolean isSeleccionado() {
			return seleccionado;
		}

		public void setSeleccionado(boolean seleccionado) {
			this.seleccionado = seleccionado;
		}
	}

	public class IconListViewAdapter extends ArrayAdapter<Canto> {

		private ArrayList<Canto> items;

		public IconListViewAdapter(Context context, int textViewResourceId,
				ArrayList<Canto> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A new iconrow is inflated only when no recycled row is given; a recycled row still
			// carries the previous item's colours, so the branch below sets both colours each
			// time.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.iconrow, null);
			}
			Canto o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.iconrow_title);
				ImageView icono = (ImageView) v.findViewById(R.id.iconrow_icon);
				LinearLayout ll = (LinearLayout) v.findViewById(R.id.linearMain);
				if (tt != null) {
					tt.setText(o.name);
				}
				if(!o.isSeleccionado()){
					tt.setTextColor(getResources().getColor(R.color.white));
					ll.setBackgroundColor(getResources().getColor(R.color.transparent));
				}else{
					tt.setTextColor(getResources().getColor(R.color.texto_principal_azul));
					ll.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
			return v;
		}
	}

	public void playRaw(String song) {
		try {

			// Stop and release the old player before creating the new one, since
			// MediaPlayer.create returns a separate instance and the old one would otherwise keep
			// its resources.
			if(m.isPlaying()){
				m.stop();
			}
			m.release();

			// Resolves the name to a raw resource id at run time, e.g. "ponga_huevo" to the id of
			// the raw resource ponga_huevo; an unknown name gives 0.
			int resID=getResources().getIdentifier(song, "raw", this.getPackageName()); 
			m=MediaPlayer.create(this, resID);            
			m.start();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	public void playAssets(String song){
		
		try {
			if(m.isPlaying()){
				m.stop();
				m.release();
				m = new MediaPlayer();
			}
			// An asset descriptor points into the packaged APK, so its start offset and length
			// select just this asset's bytes; the descriptor may be closed once setDataSource has
			// taken it.
			AssetFileDescriptor descriptor = getAssets().openFd(song);
			m.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(),descriptor.getLength());
			descriptor.close();
			m.prepare();
			m.setVolume(1f, 1f);
			m.setLooping(true);
			m.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		try{
			if(m!=null && m.isPlaying()){
				m.stop();
			}
			if(m!=null) m.release();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
