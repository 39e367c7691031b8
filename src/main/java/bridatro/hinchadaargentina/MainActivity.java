/*
 * Hosts a three-page ViewPager (photo wall, general chat, local chat) and records the selected
 * page in the public static tabselected. The three static Runnables belong to the tabs' static
 * handlers, and onDestroy removes each one from its handler. Creating Servicio_notificacion with
 * the application context keeps it from holding this activity.
 */
package bridatro.hinchadaargentina;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

import bridatro.clases.MessageServer;
import bridatro.util.Servicio_notificacion;

/**
 * Hinchadas: pestañas de fotos, chat general y chat local.
 */
public class MainActivity extends FragmentActivity {

	public static Runnable updateTimerThread_chat;
	public static Runnable updateTimerThread_chatlocal;
	public static Runnable updateTimerThread_foto;
	public static List<MessageServer> listaMensajesServidor_chatLocal;
	public static boolean isUltimoMensaje_chatGeneral = true;
	public static int tabselected = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Any position other than 0 or 1 falls through to the local chat fragment, so
				// getCount must stay in step with this branch.
				if (position == 0)
					return new TabFotos.FotosTabFragment();
				else if (position == 1)
					return new TabChat.ForoTabFragment();
				return new TabChatLocal.ForoTabFragment();
			}

			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// Indexed by position, so this array's order must match getItem, and a position
				// above 2 would throw ArrayIndexOutOfBoundsException.
				int[] titulos = { R.string.muro_de_fotos, R.string.chat_general, R.string.chat };
				return getString(titulos[position]);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabselected = position;
			}
		});
		// Reset because the static value outlives any earlier instance and the pager starts on
		// page 0.
		tabselected = 0;

		new Servicio_notificacion(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// The handlers are static on the tab classes, so without these removals their pending
		// updates could still run after this activity is gone.
		TabFotos.customHandler.removeCallbacks(updateTimerThread_foto);
		TabChat.customHandler.removeCallbacks(updateTimerThread_chat);
		TabChatLocal.customHandler.removeCallbacks(updateTimerThread_chatlocal);
		super.onDestroy();
	}
}
