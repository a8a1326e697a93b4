package bradeto.engine.BlockEngine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.Device;

/** Launches the app as the start does, on a clean 5dong/Blocks folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public abstract class AppTest {
	/**
	 * The same folder as the first level file path in GameMain.
	 */
	static final File FILES = new File("/storage/sdcard0/5dong/Blocks");
	Device device;

	/**
	 * Run before and after each test so no test sees another test's files.
	 */
	@Before
	@After
	public void clearFiles() {
		File[] files = FILES.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
		// no ranking server unless a test starts one: port 1 refuses at once
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
	}

	/** Launches the app and waits out the intro. */
	Device menu() {
		device = new Device();
		// 2.1 s goes past the 120-frame intro.
		device.seconds(2.1);
		return device;
	}

	/** Draws frames until done, for twenty seconds of the game at most. */
	void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			device.frames(1);
			// Gives other threads a moment between frames.
			Thread.sleep(1);
		}
		assertTrue(done.getAsBoolean());
	}

	/** From the ball waiting on the paddle: launches it and holds the paddle away until it is lost. */
	void loseBall() throws InterruptedException {
		// The tap's release launches the ball from x 400; holding at x 100 keeps the paddle away
		// from where it falls.
		device.tap(400, 1000);
		device.touch(MotionEvent.ACTION_DOWN, 100, 1000);
		until(() -> device.screen().equals("게임중_실패"));
		// Released so no touch is left down for the next step.
		device.touch(MotionEvent.ACTION_UP, 100, 1000);
	}

	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(FILES, name).toPath()), "UTF-8");
	}

	static void write(String name, String text) throws Exception {
		FILES.mkdirs();
		Files.write(new File(FILES, name).toPath(), text.getBytes("UTF-8"));
	}

	<T> T field(String name) {
		// Reads private fields by name, so renaming them in GameMain breaks these tests.
		return ReflectionHelpers.getField(device.game, name);
	}

	boolean played(int sound) {
		return shadowOf(device.game.gInfo.SndPool).wasResourcePlayed(sound);
	}

	/** The words that the game's font drew in the last frame. */
	List<String> words() {
		List<String> words = new ArrayList<String>();
		// Depends on the font's private fields ftex, load, show and text.
		Object[] textures = ReflectionHelpers.getField(field("font"), "ftex");
		for (Object texture : textures) {
			if (ReflectionHelpers.<Boolean>getField(texture, "load")
					&& ReflectionHelpers.<Boolean>getField(texture, "show"))
				words.add(ReflectionHelpers.getField(texture, "text"));
		}
		return words;
	}
}
