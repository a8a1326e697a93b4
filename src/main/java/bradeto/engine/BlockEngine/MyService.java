/*
 * Checks in the background how long the app has gone unused. When the service is created, a static
 * Timer runs mainTask at once and then every 확인주기 ms. Each run reads the millisecond timestamp
 * that Button saves in time.txt, using the /storage/sdcard0 copy first and /sdcard otherwise. Once
 * 알림기준 ms have passed since that timestamp, it posts a notification that reopens Button. The
 * service can't be bound, and onDestroy cancels the task.
 */
package bradeto.engine.BlockEngine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

public class MyService extends Service {
	private static Timer timer = new Timer();
	private TimerTask task = new mainTask();
	private long 확인주기 = 43200000; // 12시간
	/**
	 * For example, a time.txt holding 1000000000000 triggers the notification from 1000144000000
	 * onward.
	 */
	private long 알림기준 = 144000000; // 40시간

	@Override
	public void onCreate() {
		super.onCreate();
		// First run happens immediately, then every 확인주기 ms at a fixed rate.
		timer.scheduleAtFixedRate(task, 0, 확인주기);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		task.cancel();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private class mainTask extends TimerTask {

		public byte[] readFile(String filename) {
			InputStream in = null;
			byte[] buf = null;
			try {
				in = new FileInputStream(filename);
				buf = new byte[in.available()];
				in.read(buf);
				in.close();
			} catch (FileNotFoundException e) {
				buf = null;
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return buf;
		}

		public String byteToString(byte[] bytes) {
			return EncodingUtils.getString(bytes, 0,
					bytes.length, "Latin-1");
		}

		@Override
		public void run() {
			Boolean b = false;

			// Reads the time.txt that Button writes to the 5dong/Blocks folder.
			File f = new File("/storage/sdcard0/5dong/Blocks/time.txt");
			if (f.exists() == true) {
				byte[] bt = readFile("/storage/sdcard0/5dong/Blocks/time.txt");
				byteToString(bt);

				try {
					String msg = new String(bt, "UTF-8");
					// The stored text must parse as a long. If neither file exists, b stays false
					// and nothing is posted.
					if (System.currentTimeMillis() >= Long.valueOf(msg) + 알림기준) {
						b = true;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else {
				File f2 = new File("/sdcard/5dong/Blocks/time.txt");
				if (f2.exists() == true) {
					byte[] bt = readFile("/sdcard/5dong/Blocks/time.txt");

					try {
						String msg = new String(bt, "UTF-8");
						if (System.currentTimeMillis() >= Long.valueOf(msg)
								+ 알림기준) {
							b = true;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			if (b) {
				// Because the id is fixed at 1, each later run replaces the earlier notification
				// instead of adding another. It is posted again on every 12-hour run until Button
				// rewrites time.txt.
				int MY_NOTIFICATION_ID = 1;
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				Notification myNotification = new Notification(
						R.drawable.ic_launcher, "성경OX퀴즈에서 주님의 말씀을 확인하세요.",
						System.currentTimeMillis());

				Context context = getApplicationContext();
				String notificationTitle = "성경OX퀴즈를 이용하신지 2일이 지났습니다.";
				String notificationText = "클릭해주세요~♥";
				Intent myIntent = new Intent(MyService.this, Button.class);
				// NEW_TASK is needed because the activity is started from a service context;
				// AUTO_CANCEL below removes the notification once it is tapped.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(
						MyService.this, 0, myIntent, 0);
				myNotification.defaults |= Notification.DEFAULT_SOUND;
				myNotification.flags |= Notification.FLAG_AUTO_CANCEL;

				myNotification.setLatestEventInfo(context, notificationTitle,
						notificationText, pendingIntent);
				notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
			}
		}
	}
}
