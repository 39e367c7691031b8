/*
 * Polls the chat for new messages. Each run starts a message-fetch task on the fragment and then
 * reposts itself on TabChat's shared handler, so polling continues until this callback is removed
 * from that handler.
 */
package bridatro.hinchadaargentina;

import bridatro.clases.Constantes;

class TabChatActualizarMensajes implements Runnable{

	final TabChat.ForoTabFragment fragment;

	TabChatActualizarMensajes(TabChat.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
			
		System.out.println(">Actualiza mensajes updateTimerThread");
		
		fragment.new task_getMessages().execute();
		
		// reschedule itself to poll again in 6 seconds
		TabChat.customHandler.postDelayed(this, Constantes.intervalo_chatGeneral * 1000);
	}

}
