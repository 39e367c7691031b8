/*
 * Click handler that hides the topic bar by setting TabChat's shared topic layout to GONE, which
 * also frees its space on screen.
 */
package bridatro.hinchadaargentina;

import android.view.View;

class TabChatCerrarTopicoListener implements View.OnClickListener{

	final TabChat.ForoTabFragment fragment;

	TabChatCerrarTopicoListener(TabChat.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		TabChat.linear_forotab_topico.setVisibility(View.GONE);
	}

}
