/*
 * Robolectric tests for the reminder service: launching the game starts it, and a time.txt older
 * than the limit posts notification 1, which opens the Button activity. A timestamp 39 hours old,
 * or no file at all, posts nothing. Each check waits on the service's own static Timer so that the
 * check has finished before the notification manager is read.
 */
package bradeto.engine.BlockEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.Device;

public class MyServiceTest extends AppTest {
	static final long HOUR = 3600000;

	@Test
	public void launchingTheGameStartsTheService() {
		device = new Device();
		assertEquals(MyService.class.getName(),
				shadowOf(device.activity).getNextStartedService().getComponent().getClassName());
	}

	/** Starts the service with time.txt age hours old (none when negative): its notification. */
	Notification remind(long age) throws Exception {
		if (age >= 0)
			write("time.txt", Long.toString(System.currentTimeMillis() - age * HOUR));
		Robolectric.buildService(MyService.class).create();
		// the timer runs the check at once; this task runs after it
		CountDownLatch checked = new CountDownLatch(1);
		Timer timer = ReflectionHelpers.getStaticField(MyService.class, "timer");
		// Because a Timer runs its tasks one after another, this task counts down only after the
		// earlier check.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				checked.countDown();
			}
		}, 100);
		checked.await(10, TimeUnit.SECONDS);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Null when the service posted nothing.
		return shadowOf(manager).getNotification(1);
	}

	@Test
	public void fortyHoursAfterTheLastGameItReminds() throws Exception {
		// 41 hours passes the limit and 39 does not, so the limit lies between them.
		Notification n = remind(41);
		assertEquals(R.drawable.ic_launcher, n.icon);
		assertEquals("성경OX퀴즈에서 주님의 말씀을 확인하세요.", n.tickerText);
		assertEquals("성경OX퀴즈를 이용하신지 2일이 지났습니다.", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("클릭해주세요~♥", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Notification.DEFAULT_SOUND, n.defaults & Notification.DEFAULT_SOUND);
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(Button.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noReminderWhenTheTimeIsFreshOrMissing() throws Exception {
		assertNull(remind(39));
		// Removes time.txt, so the second run sees no file.
		clearFiles();
		assertNull(remind(-1));
	}
}
