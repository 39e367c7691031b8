/*
 * Feeds a ListView from a list of MessageServer objects, inflating message_row once per recycled
 * row and caching its views in a ViewHolder. getView picks one of three styles. Status messages
 * get no background, left alignment and the text-field colour. The user's own messages use the
 * local background, right alignment and black text. Everyone else's messages use the visitante
 * background, left alignment and the message's own colour for the sender name. refill replaces the
 * contents and tells the view to redraw.
 */
package bridatro.clases2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.List;

import bridatro.soydiablo.R;
import bridatro.util.Util;

public class MessageAdapter extends BaseAdapter {

	/**
	 * This holds the caller's list object itself, not a copy, so refill changes that caller's list
	 * too. Passing this same list to refill empties it, because clear runs before addAll and
	 * addAll then has nothing to copy.
	 */
	private List<MessageServer> mMessages;
	private Context mContext;

	public MessageAdapter(Context context, List<MessageServer> messages) {
		mContext = context;
		mMessages = messages;
	}

	// Returns Total Count
	@Override
	public int getCount() {
		return mMessages.size();
	}

	// Returns each item
	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so ids are not stable across a refill.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Get the current Message for this position
		MessageServer message = (MessageServer) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			// This a new view we inflate the new layout
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.message_row, parent, false);

			holder.message = (TextView) convertView.findViewById(R.id.message_text);
			holder.lnMessage = (LinearLayout) convertView.findViewById(R.id.message_ln);
			holder.fecha = (TextView) convertView.findViewById(R.id.message_text_fecha);
			holder.nombre = (TextView) convertView.findViewById(R.id.message_text_nombre);
			convertView.setTag(holder);
		} else {
			// Reuse the stored holder
			holder = (ViewHolder) convertView.getTag();
		}

		holder.message.setText(message.get_message());
		try
		{
			// If traerFecha throws, the exception is swallowed and the date field keeps whatever
			// text it already had.
			holder.fecha.setText(Util.traerFecha(message.get_date()));
		} catch (Exception e)
		{

		}
		// get_name must not return null, or toUpperCase throws a NullPointerException here.
		holder.nombre.setText(message.get_name().toUpperCase());

		// The cast requires message_ln's parent to be a LinearLayout. The gravity is changed on
		// this returned object below.
		LayoutParams lp = (LayoutParams) holder.lnMessage.getLayoutParams();

		// If Status Message
		if (message.isStatusMessage()) {
			holder.lnMessage.setBackgroundDrawable(null);
			lp.gravity = Gravity.LEFT;
			holder.message.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));

		} else {

			// Own messages align to the right, others to the left
			if (message.isMine()) {

				holder.lnMessage.setBackgroundResource(R.drawable.local);
				holder.nombre.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.fecha.setTextColor(mContext.getResources().getColor(R.color.black));
				lp.gravity = Gravity.RIGHT;
			} else {
				holder.lnMessage.setBackgroundResource(R.drawable.visitante);
				
				try
				{
				// An unset colour is 0, which as an ARGB value is fully transparent, so the
				// sender's name would not be visible.
				holder.nombre.setTextColor(message.getColor());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				holder.fecha.setTextColor(mContext.getResources().getColor(R.color.black));
				
				
				lp.gravity = Gravity.LEFT;

			}
			holder.message.setTextColor(mContext.getResources().getColor(R.color.black));

			holder.lnMessage.setLayoutParams(lp);
		}
		
		

		return convertView;
	}

	/**
	 * Keeps the looked-up child views on the row's tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	private static class ViewHolder {
		TextView message;

		LinearLayout lnMessage;
		TextView fecha;
		TextView nombre;

	}

	public void refill(List<MessageServer> events) {
		mMessages.clear();
		mMessages.addAll(events);
		this.notifyDataSetChanged();
	}
}
