/*
 * Runs the game's single screen: onCreate reads the display size and builds the GameMain model,
 * its GLView with a SurfaceClass renderer, an ad banner and a hidden name field, all in one
 * RelativeLayout, then does startup chores. Small text files under 5dong/Blocks hold a shortcut
 * marker, the player name, a random id and the last-use time that MyService reads; each is tried
 * first under /storage/sdcard0 and then under /sdcard. The static fields edt and adView and the
 * size values are shared with the static SetText and SetAdMob methods, which hand view changes to
 * the main thread. A back press either returns GameMain to its menu or, pressed twice within three
 * seconds, ends the process.
 */
package bradeto.engine.BlockEngine;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bradeto.engine.lib.GameInfo;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.apache.http.util.EncodingUtils;

public class Button extends Activity {
	public static EditText edt;
	/**
	 * 실제넓이 and 실제높이 hold the display size set in setupAdMob1, or 300 by 400 when 디버그 is on; the
	 * name field and the banner position are scaled from them.
	 */
	public static int 실제넓이; // 현재의 크기를 알려줌
	public static int 가상넓이;
	public static int 실제높이; // 현재의 크기를 알려줌
	public static int 가상높이;

	/**
	 * 애드X and 애드Y are the banner position computed in SetAdMobOn; 입력X and 입력Y are the name field's
	 * margins set in setupAdMob2.
	 */
	public static int 애드X = 0;
	public static int 애드Y = 0;
	public static int 입력X = 0;
	public static int 입력Y = 0;
	public static int 입력2X = 0;
	public static int 입력2Y = 0;
	public GameInfo gInfo;
	// 디버그 모드.
	public boolean 디버그 = false;

	public static AdView adView;

	private GameMain game; // 게임메인 부분을 선언해줌

	public GLView play; // 게임의 베이스가 되는 구성 입니다.

	/**
	 * Creates any missing parent folders, then overwrites the file with data. Returns true only
	 * when the write and the first close finish without an exception. Exceptions are printed, not
	 * thrown, so callers check whether the file exists to decide on the /sdcard fallback.
	 */
	public boolean writeFile(String filename, byte[] data) {
		boolean bSuccess = false;

		File file = new File(filename);
		OutputStream fos = null;

		try {
			file.getParentFile().mkdirs();
			file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(data);

			fos.close();

			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bSuccess;
	}

	/**
	 * Sizes the buffer from available() and reads once. Returns null when the file can't be
	 * opened; other I/O errors are only printed.
	 */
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

	public static String byteToString(byte[] bytes) {
		return EncodingUtils.getString(bytes, 0,
				bytes.length, "Latin-1");
	}

	/**
	 * Starts MyService by explicit package and class name so the periodic last-use check runs.
	 */
	private void startService() {
		Intent i = new Intent();
		i.setClassName("bradeto.engine.BlockEngine",
				"bradeto.engine.BlockEngine.MyService");
		startService(i);
	}

	/**
	 * Must run before setupAdMob2, which places adView and scales the name field from the sizes
	 * set here. The banner loads with alpha 0, so it stays invisible until SetAdMobOn.
	 */
	private void setupAdMob1() {
		// 크기 얻어옴
		if (!디버그) {
			실제넓이 = super.getWindowManager().getDefaultDisplay().getWidth();
			실제높이 = super.getWindowManager().getDefaultDisplay().getHeight();
		} else {
			실제넓이 = 300;
			실제높이 = 400;
		}

		// 애드몹 광고
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.setAlpha(0);
		adView.loadAd(new AdRequest());
	}

	/**
	 * Adds play first, with the banner and the name field on top, in one RelativeLayout that
	 * becomes the content view; play and adView must already exist.
	 */
	private void setupAdMob2() {

		RelativeLayout rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		rl.addView(play);
		rl.addView(adView, adParams);

		// edt 부분
		float 넓이비율 = 실제넓이 / 800f;
		float 높이비율 = 실제높이 / 1280f;

		edt = new EditText(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int tmpW = (int) (420 * 넓이비율);
		int tmpH = (int) (80 * 높이비율);
		int tmpF = (int) (23 * 넓이비율);
		입력X = (int) (250 * 넓이비율);
		입력Y = (int) (400 * 높이비율);
		params.leftMargin = 입력X;
		params.topMargin = 입력Y;
		params.width = tmpW;
		params.height = tmpH;
		edt.setPadding((int) (10 * 넓이비율), 0, 0, (int) (5 * 넓이비율));
		edt.setLayoutParams(params);
		edt.setSingleLine(true);
		edt.setTextSize(tmpF);
		edt.setText("");

		// The field starts hidden until SetTextOn shows it, and the watcher saves edits to
		// name1.txt.
		edt.setVisibility(View.GONE);
		edt.addTextChangedListener(txtWatcher);

		rl.addView(edt);

		setContentView(rl);
	}

	@Override
	protected void onDestroy() {
		// Releases the banner created in onCreate before the activity is torn down.
		adView.destroy();

		super.onDestroy();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The 800 by 1280 design size matches the ratios in setupAdMob2; SetScale is called only
		// after both real screen sizes are assigned.
		gInfo = new GameInfo(800, 1280);

		gInfo.ScreenXsize = super.getWindowManager().getDefaultDisplay()
				.getWidth();
		gInfo.ScreenYsize = super.getWindowManager().getDefaultDisplay()
				.getHeight();
		gInfo.SetScale();

		setupAdMob1(); // 애드몹 광고를 준비함.

		// GameMain needs gInfo, GLView needs game, and setupAdMob2 needs play, so these steps must
		// keep this order.
		game = new GameMain(this, gInfo);
		// 게임 메인 부분을 초기화 해줌.
		play = new GLView(this, game); // 게임 베이스 부분을 초기화 해줌. 초기화할때 game 구성요소를
										// 집어 넣어라.
		play.setRenderer(new SurfaceClass(game)); // 구성 클래스에 game을
													// 사용함을 받아들임

		setupAdMob2();

		// 자동 실행부분
		MakeShortcut();
		// save날짜 records this launch time for MyService. getNames must come after setupAdMob2
		// because it writes into edt and game.
		save날짜();
		getNames();
		startService();
	}

	/**
	 * Uses shortcut.txt as a once-only marker. Only when the file exists at neither path does it
	 * ask the launcher to install a home-screen shortcut to this activity and then write the
	 * marker with the current time. The log lines show which path already had it: t or tt for
	 * present, f or ff for absent.
	 */
	private void MakeShortcut() {
		File f = new File("/storage/sdcard0/5dong/Blocks/shortcut.txt");
		File f2 = new File("/sdcard/5dong/Blocks/shortcut.txt");
		if (f.exists() == false) {
			Log.e("shortcut", "f");
		} else {
			Log.e("shortcut", "t");
		}
		if (f2.exists() == false) {
			Log.e("shortcut", "ff");
		} else {
			Log.e("shortcut", "tt");
		}
		if (f.exists() == false && f2.exists() == false) {
			// 바탕화면에 바로가기를 만들어준다.
			Intent shortcutIntent = new Intent(getApplicationContext(),
					Button.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			Intent addIntent = new Intent();
			addIntent
					.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					"Break the Bricks : Fire");
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(
							getApplicationContext(), R.drawable.ic_launcher));
			addIntent
					.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			getApplicationContext().sendBroadcast(addIntent);

			// 아래는shortcut.txt 파일을 생성해 주는 부분임.....
			String a = System.currentTimeMillis() + "";
			// If writing under /storage/sdcard0 left no file, the same bytes are written under
			// /sdcard instead.
			writeFile("/storage/sdcard0/5dong/Blocks/shortcut.txt", a.getBytes());
			File f3 = new File("/storage/sdcard0/5dong/Blocks/shortcut.txt");
			if (f3.exists() == false) {
				writeFile("/sdcard/5dong/Blocks/shortcut.txt", a.getBytes());
			}
		}
	}

	/**
	 * Loads the player name from name1.txt into both edt and game.이름, preferring the
	 * /storage/sdcard0 copy. Then it makes sure name2.txt exists, creating it with a random number
	 * from 0 to 29999, and loads it into game.아이디.
	 */
	private void getNames() {
		File ff = new File("/storage/sdcard0/5dong/Blocks/name1.txt");
		File fff = new File("/sdcard/5dong/Blocks/name1.txt");
		if (ff.exists() == true) {
			byte[] bt = readFile("/storage/sdcard0/5dong/Blocks/name1.txt");
			byteToString(bt);

			try {
				String msg = new String(bt, "UTF-8");

				edt.setText(msg);
				game.이름 = msg;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			if (fff.exists() == true) {
				byte[] bt = readFile("/sdcard/5dong/Blocks/name1.txt");
				try {
					String msg = new String(bt, "UTF-8");

					edt.setText(msg);
					game.이름 = msg;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		File f2 = new File("/storage/sdcard0/5dong/Blocks/name2.txt");
		File f22 = new File("/sdcard/5dong/Blocks/name2.txt");

		if (f2.exists() == false && f22.exists() == false) {
			String a = Integer.toString(new Random().nextInt(30000));
			writeFile("/storage/sdcard0/5dong/Blocks/name2.txt", a.getBytes());
			File f4 = new File("/storage/sdcard0/5dong/Blocks/name2.txt");
			if (f4.exists() == false) {
				writeFile("/sdcard/5dong/Blocks/name2.txt", a.getBytes());
			}
		}

		// exists() checks the disk again, so a name2.txt created just above is read back in the
		// same call.
		if (f2.exists() == true) {
			byte[] bt = readFile("/storage/sdcard0/5dong/Blocks/name2.txt");
			byteToString(bt);

			try {
				String msg = new String(bt, "UTF-8");

				game.아이디 = msg;

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			if (f22.exists() == true) {
				byte[] bt = readFile("/sdcard/5dong/Blocks/name2.txt");

				try {
					String msg = new String(bt, "UTF-8");

					game.아이디 = msg;

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Overwrites time.txt with the current milliseconds. MyService compares this value with its
	 * threshold, and the exit path of onBackPressed refreshes it too.
	 */
	private void save날짜() {
		String a = System.currentTimeMillis() + "";
		writeFile("/storage/sdcard0/5dong/Blocks/time.txt", a.getBytes());
		File f3 = new File("/storage/sdcard0/5dong/Blocks/time.txt");
		if (f3.exists() == false) {
			writeFile("/sdcard/5dong/Blocks/time.txt", a.getBytes());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sets the game's pause flag only; the GLView itself is not paused here.
		game.Pause = true;
	}

	/**
	 * m_close_flag stays true for the three-second window after the first back press, and the
	 * handler clears it when the delayed message arrives.
	 */
	boolean m_close_flag = false;
	Handler m_close_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			m_close_flag = false; // 3초후 플래그 변경
		}

	};

	@Override
	public void onBackPressed() {

		// On the nine listed screens, back returns to the menu. On the other two codes, 인트로 and
		// 메뉴, it starts the double-press exit.
		if (m_close_flag == false) {
			if (game.GameMode == GameType.SCREEN_랭킹확인
					|| game.GameMode == GameType.SCREEN_설정
					|| game.GameMode == GameType.SCREEN_게임중_게임중
					|| game.GameMode == GameType.SCREEN_게임중_레디
					|| game.GameMode == GameType.SCREEN_게임중_이동
					|| game.GameMode == GameType.SCREEN_게임중_실패
					|| game.GameMode == GameType.SCREEN_게임중_성공
					|| game.GameMode == GameType.SCREEN_게임오버
					|| game.GameMode == GameType.SCREEN_헬프) {
				game.Load메뉴();

			} else {
				Toast.makeText(
						this,
						"clicking TWICE the back button to exit activity",
						Toast.LENGTH_LONG).show();
				m_close_flag = true;
				m_close_handler.sendEmptyMessageDelayed(0, 3000); // 3초안에 버튼 한번더
																	// 누르면 종료됨. 3초가
																	// 지나면
																	// handleMessage가 호출되어
																	// flag가 다시 false로
																	// 바뀝니다.
			}
		}

		else {
			// A second press inside the window records the last-use time, then kills the process
			// outright instead of finishing the activity.
			save날짜();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	/**
	 * onTextChanged also fires for setText calls such as those in getNames; the focus test limits
	 * saving to changes made while the field has focus.
	 */
	TextWatcher txtWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (edt.isFocusable() == true && edt.isFocused() == true) {
				String name = edt.getText().toString();
				writeFile("/storage/sdcard0/5dong/Blocks/" + "name1.txt",
						name.getBytes());
				File f2 = new File(
						"/storage/sdcard0/5dong/Blocks/name1.txt");
				if (f2.exists() == false) {
					writeFile("/sdcard/5dong/Blocks/" + "name1.txt",
							name.getBytes());
				}
				// A name change deletes Level.txt at both paths, and game.이름 is updated after the
				// file write.
				new File("/storage/sdcard0/5dong/Blocks/Level.txt").delete();
				new File("/sdcard/5dong/Blocks/Level.txt").delete();

				game.이름 = name;
			}

		}
	};

	/**
	 * Each static toggle wraps a view change in an AsyncTask whose doInBackground does nothing, so
	 * only onPostExecute matters: AsyncTask delivers it on the main thread, where views may be
	 * changed. edt and adView must already exist from onCreate.
	 */
	public static void SetTextOff() {
		class MyTask extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) {
				edt.setVisibility(View.GONE);
				super.onPostExecute(result);
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

		}

		MyTask myTask = new MyTask();
		myTask.execute();

	}

	public static void SetTextOn() {
		class MyTask extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) {
				edt.setVisibility(View.VISIBLE);
				super.onPostExecute(result);
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

		}

		MyTask myTask = new MyTask();
		myTask.execute();

	}

	public static void SetAdMobOn() {
		class MyTask extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) {
				// Centres the banner along the bottom edge. With a 720 by 1280 display and a 320
				// by 50 banner, 애드X = 360 - 160 = 200 and 애드Y = 1280 - 50 = 1230. A new ad is
				// requested each time.
				애드X = 실제넓이 / 2 - adView.getWidth() / 2;
				애드Y = 실제높이 - adView.getHeight();
				adView.setX(0);
				adView.setY(0);
				adView.setX(애드X);
				adView.setY(애드Y);

				adView.setAlpha(1);
				adView.setVisibility(View.VISIBLE);

				adView.loadAd(new AdRequest());
				super.onPostExecute(result);
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

		}

		MyTask myTask = new MyTask();
		myTask.execute();

	}

	public static void SetAdMobOff() {
		class MyTask extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) {
				// Hides the banner by setting alpha to 0 and moving it to x = 3000; its visibility
				// is left unchanged.
				adView.setAlpha(0);
				adView.setX(1000);
				adView.setX(2000);
				adView.setX(3000);
				super.onPostExecute(result);
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

		}

		MyTask myTask = new MyTask();
		myTask.execute();

	}

	/**
	 * Has an empty body, so calls to it change nothing.
	 */
	public static void SaveSetting() {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
