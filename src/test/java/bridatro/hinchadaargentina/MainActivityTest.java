/*
 * Tests the hub that main-menu item 7 opens: three pager tabs (photos, general chat, local chat)
 * and the repeating alarm that counts unread messages and posts one notification. Each tab has a
 * handler and refresh runnable. The photo tab's runnable is replaced when the tab is rebuilt, and
 * all three are removed when the activity is destroyed. With no network or no server, the alarm
 * must post nothing and throw nothing.
 */
package bridatro.hinchadaargentina;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import bridatro.clases.Util;
import bridatro.soydiablo.MenuPrincipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends BaseHinchadas {

	@Test
	public void elMenuAbreLasHinchadasConSusTresPestanasYSusAvisos() throws Exception {
		MenuPrincipal menu = abrir(MenuPrincipal.class, null);
		// Position 7 of the main menu list starts MainActivity. proximaActividad waits for that
		// intent.
		shadowOf(menu.getListView()).performItemClick(7);
		MainActivity hub = mostrar(MainActivity.class, proximaActividad(menu));
		assertEquals(3, pager(hub).getAdapter().getCount());
		assertEquals(hub.getString(R.string.chat_general), pager(hub).getAdapter().getPageTitle(1));
		List<Fragment> pestanas = hub.getSupportFragmentManager().getFragments();
		assertTrue(pestanas.get(0) instanceof TabFotos.FotosTabFragment);
		assertTrue(pestanas.get(1) instanceof TabChat.ForoTabFragment);

		// el aviso: el chat general ya leyo hasta su ultimo mensaje (3); los 2 del chat local son nuevos
		esperar(() -> "3".equals(Util.cargarPreferencia("ultimoIDChatGeneral", "", hub)));
		ShadowAlarmManager alarmas = shadowOf((AlarmManager) hub.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarma = alarmas.peekNextScheduledAlarm();
		// The alarm repeats every 240000 ms, which is 4 minutes.
		assertEquals(240000, alarma.interval);
		alarmas.fireAlarm(alarma);
		NotificationManager avisos = hub.getSystemService(NotificationManager.class);
		esperar(() -> shadowOf(avisos).size() == 1);
		Notification aviso = shadowOf(avisos).getAllNotifications().get(0);
		assertEquals("Tiene 2 nuevos mensajes sin leer.", shadowOf(aviso).getContentText().toString());
		// The notification may start a stack of intents, and the last one opens MainActivity.
		Intent[] abre = shadowOf(aviso.contentIntent).getSavedIntents();
		assertEquals(MainActivity.class.getName(), abre[abre.length - 1].getComponent().getClassName());

		Runnable primerRefresco = MainActivity.updateTimerThread_foto;
		pager(hub).setCurrentItem(2, false); // sin animacion: el host no dibuja el paso de pagina
		// Page 2's fragment is created only on the switch, so the test waits for a third fragment.
		esperar(() -> hub.getSupportFragmentManager().getFragments().size() == 3);
		assertTrue(hub.getSupportFragmentManager().getFragments().get(2) instanceof TabChatLocal.ForoTabFragment);
		assertEquals(2, MainActivity.tabselected);
		// la vista de fotos salio del pager con su refresco; al volver arma uno nuevo
		assertFalse(TabFotos.customHandler.hasCallbacks(primerRefresco));
		pager(hub).setCurrentItem(0);
		// Going back to page 0 builds the photo view again with a new refresh runnable. The old
		// one is never posted again.
		esperar(() -> MainActivity.updateTimerThread_foto != primerRefresco);
		assertFalse(TabFotos.customHandler.hasCallbacks(primerRefresco));

		Handler[] handlers = { TabFotos.customHandler, TabChat.customHandler, TabChatLocal.customHandler };
		Runnable[] timers = { MainActivity.updateTimerThread_foto, MainActivity.updateTimerThread_chat, MainActivity.updateTimerThread_chatlocal };
		// While the hub is alive, each tab's handler holds its own current timer.
		for (int i = 0; i < 3; i++) assertTrue(handlers[i].hasCallbacks(timers[i]));
		cerrar();
		// cerrar destroys the activity, which removes all three timers.
		for (int i = 0; i < 3; i++) assertFalse(handlers[i].hasCallbacks(timers[i]));
	}

	@Test
	public void sinConexionOSinServidorLaAlarmaNoAvisaNiRompe() {
		MainActivity hub = mostrar(MainActivity.class, null);
		ShadowAlarmManager alarmas = shadowOf((AlarmManager) hub.getSystemService(AlarmManager.class));
		ConnectivityManager red = hub.getSystemService(ConnectivityManager.class);
		// The original network infos are kept so the mobile one can be restored for the second
		// firing.
		NetworkInfo movil = red.getActiveNetworkInfo(), wifi = red.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		sinServidor(() -> {
			shadowOf(red).setActiveNetworkInfo(null); // sin wifi ni datos
			shadowOf(red).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
			alarmas.fireAlarm(alarmas.peekNextScheduledAlarm());
			terminarTareas();
			// The second firing has a network but the server is still down, so its request fails
			// inside the task.
			shadowOf(red).setActiveNetworkInfo(movil);
			alarmas.fireAlarm(alarmas.peekNextScheduledAlarm());
			terminarTareas();
		});
		// Neither firing, with no network or with no server, posts a notification.
		assertEquals(0, shadowOf(hub.getSystemService(NotificationManager.class)).size());
	}
}
