package bridatro.hinchadaargentina;

class TabChatLocalForoTabFragmentClosure4 implements Runnable{

	final TabChatLocal.ForoTabFragment fragment;

	TabChatLocalForoTabFragmentClosure4(TabChatLocal.ForoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
			
		System.out.println(">Actualiza mensajes updateTimerThread");
		
		fragment.new task_getMessages().execute();
		
		// reschedule itself to poll again in 6 seconds
		TabChatLocal.customHandler.postDelayed(this, 6000);
	}

}
