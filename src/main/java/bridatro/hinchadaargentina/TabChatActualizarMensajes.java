package bridatro.hinchadaargentina;

class TabChatForoTabFragmentClosure4 implements Runnable{

	final TabChat.ForoTabFragment fragment;

	TabChatForoTabFragmentClosure4(TabChat.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
			
		System.out.println(">Actualiza mensajes updateTimerThread");
		
		fragment.new task_getMessages().execute();
		
		// reschedule itself to poll again in 6 seconds
		TabChat.customHandler.postDelayed(this, 6000);
	}

}
