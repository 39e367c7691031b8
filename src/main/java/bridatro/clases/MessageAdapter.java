/*
 * Turns a list of MessageServer objects into chat rows built from message_row, reusing recycled
 * rows through a ViewHolder kept in the view tag. Each row is styled one of three ways: status
 * messages left-aligned with no bubble, the user's own messages right-aligned on the local
 * background, and others left-aligned on the visitor background with a team icon chosen by code.
 * refill swaps the list contents in place and notifies the list view.
 */
package bridatro.clases;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import bridatro.hinchadaargentina.R;

public class MessageAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * The caller's list itself, not a copy; refill clears and refills this same list.
	 */
	private List<MessageServer> mMessages;

	public MessageAdapter(Context context, List<MessageServer> messages) {

		mContext = context;

		mMessages = messages;
	}

	@Override
	public int getCount() {

		return mMessages.size();
	}

	@Override
	public Object getItem(int position) {

		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so they change when the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageServer message = (MessageServer) this.getItem(position);

		// Para poder direccionar correctamente los views en el resources se
		// debe crear el ViewHolder Wrapper.
		ViewHolder holder; // Declarar.

		if (convertView == null) {

			// No existe la vista asi que se obtendra a partir del layout XML
			// message_row.
			holder = new ViewHolder(); //Inicializar.

			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.message_row, parent, false);

			holder.message = (TextView) convertView
					.findViewById(R.id.message_text);
			holder.lnMessage = (LinearLayout) convertView
					.findViewById(R.id.message_ln);
			holder.fecha = (TextView) convertView
					.findViewById(R.id.message_text_fecha);
			holder.nombre = (TextView) convertView
					.findViewById(R.id.message_text_nombre);
			holder.equipo = (ImageView) convertView
					.findViewById(R.id.imageView_equipo);

			convertView.setTag(holder);
		} else {

			// Si existe entonces obtenerlo y actualizar los datos
			holder = (ViewHolder) convertView.getTag(); //Obtener.
		}

		holder.message.setText(message.get_message());
		try {
			holder.fecha.setText(Util.traerFecha(message.get_date()));// errores
																		// de
																		// formato
		} catch (Exception e) {
		}
		
		// The sender name must be non-null, since it is upper-cased outside any try.
		holder.nombre.setText(message.get_name().toUpperCase());

		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.lnMessage
				.getLayoutParams();

		// Status rows use textFieldColor and set no bubble, icon or name colour.
		if (message.isStatusMessage()) {

			holder.lnMessage.setBackgroundDrawable(null);
			lp1.gravity = Gravity.LEFT;

			holder.message.setTextColor(mContext.getResources().getColor(
					R.color.textFieldColor));
		} else {

			if (message.isMine()) {
				holder.lnMessage.setBackgroundResource(R.drawable.local);
				holder.nombre.setTextColor(mContext.getResources().getColor(
						R.color.black));

				holder.fecha.setTextColor(mContext.getResources().getColor(
						R.color.black));
				lp1.gravity = Gravity.RIGHT;

				// mini icono del equipo
				try {
					// A non-empty imei gives the generic argentina icon; an empty one sets no
					// icon; a null one falls back to the fixed local team.
					if (message.get_imei() != null) {

						if (!message.get_imei().equals("")) {
							holder.equipo
									.setImageResource(R.drawable.argentina);
							
						}

					} else {
						// equipo local fijo
						String team = Constantes.PARAM_EQUIPO_LOCAL;
						// PARAM_EQUIPO_LOCAL is "0", which equals KEY_INDEPENDIENTE, so this chain
						// picks the indep icon.
						if (team.equals(Constantes.KEY_NOB))
							holder.equipo.setImageResource(R.drawable.nob);
						else if (team.equals(Constantes.KEY_RIVER))
							holder.equipo.setImageResource(R.drawable.river);
						else if (team.equals(Constantes.KEY_INDEPENDIENTE))
							holder.equipo.setImageResource(R.drawable.indep);
						else if (team.equals(Constantes.KEY_CENTRAL))
							holder.equipo.setImageResource(R.drawable.rosario);
						else if (team.equals(Constantes.KEY_OFISPORT))
							holder.equipo
									.setImageResource(R.drawable.logo_ofi_4545);
						else if (team.equals(Constantes.KEY_SOYBOCA))
							holder.equipo.setImageResource(R.drawable.boca);
						else if (team.equals(Constantes.KEY_ANONIM))
							holder.equipo
									.setImageResource(R.drawable.argentina);
						else if (team.equals(Constantes.KEY_CROA))
							holder.equipo.setImageResource(R.drawable.logo_4545);

					}
				} catch (Exception e) {

				}

			} else {
				holder.lnMessage.setBackgroundResource(R.drawable.visitante);

				try {
					// The colour stored on the message is used as is for the sender name.
					holder.nombre.setTextColor(message.getColor());
					

				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				holder.fecha.setTextColor(mContext.getResources().getColor(
						R.color.black));
				lp1.gravity = Gravity.LEFT;

				// get_team() must be non-null here, as equals is called on it outside a try; an
				// unknown code leaves the icon unchanged.
				if (message.get_team().equals(Constantes.KEY_NOB))
					holder.equipo.setImageResource(R.drawable.nob);
				else if (message.get_team().equals(Constantes.KEY_RIVER))
					holder.equipo.setImageResource(R.drawable.river);
				else if (message.get_team().equals(
						Constantes.KEY_INDEPENDIENTE))
					holder.equipo.setImageResource(R.drawable.indep);
				else if (message.get_team().equals(Constantes.KEY_CENTRAL))
					holder.equipo.setImageResource(R.drawable.rosario);
				else if (message.get_team().equals(Constantes.KEY_OFISPORT))
					holder.equipo
							.setImageResource(R.drawable.logo_ofi_4545);
				else if (message.get_team().equals(Constantes.KEY_CROA))
					holder.equipo.setImageResource(R.drawable.logo_4545);
				else if (message.get_team().equals(Constantes.KEY_ANONIM))
					holder.equipo
							.setImageResource(R.drawable.argentina);
				else if (message.get_team().equals(Constantes.KEY_SOYBOCA))
					holder.equipo
							.setImageResource(R.drawable.boca);

			}

			// Bubble rows get black message text and reapply the edited layout params so the new
			// gravity is laid out.
			holder.message.setTextColor(mContext.getResources().getColor(
					R.color.black));
			holder.lnMessage.setLayoutParams(lp1);
		}

		return convertView;
	}

	/**
	 * Helper method to refill the adapter with new chat messages.
	 * 
	 * @param events
	 */
	public void refill(List<MessageServer> events) {

		// Passing this adapter's own list would empty it here before addAll copies anything.
		mMessages.clear();

		mMessages.addAll(events);

		notifyDataSetChanged();
	}
	
	/**
	 * Child views looked up once when a row is inflated, so reused rows skip findViewById.
	 */
	private static class ViewHolder 
	  {
	     public TextView message;
	     public LinearLayout lnMessage;
			public TextView fecha;
			public TextView nombre;
			public ImageView equipo;
	  }
}
