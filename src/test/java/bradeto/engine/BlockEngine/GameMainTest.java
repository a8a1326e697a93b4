/*
 * Robolectric tests that drive the app through Device taps, frames and back presses, and check the
 * intro timing and skip, menu routing, help paging, saving the name in settings and the double
 * back exit. They read the screen name, the words drawn in the last frame and the sounds played.
 */
package bradeto.engine.BlockEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

public class GameMainTest extends AppTest {
	@Test
	public void introTurnsToTheMenuAfterTwoSeconds() {
		device = new Device();
		assertEquals("인트로", device.screen());
		assertTrue(played(R.raw.intro));
		// Stays under the 120-frame intro limit; the extra 0.2 seconds passes it.
		device.seconds(1.9);
		assertEquals("인트로", device.screen());
		device.seconds(0.2);
		assertEquals("메뉴", device.screen());
		assertTrue(words().containsAll(Arrays.asList("START", "HELP", "RANKING", "SETTING",
				"LEVEL : 1")));
		assertEquals(1, Button.adView.getAlpha(), 0);
		assertEquals(View.GONE, Button.edt.getVisibility());
	}

	@Test
	public void aTouchSkipsTheIntro() {
		device = new Device();
		device.tap(400, 400);
		assertEquals("메뉴", device.screen());
	}

	@Test
	public void menuButtonsOpenTheirScreensAndBackReturns() {
		menu();
		String[] screens = { "게임중_레디", "헬프", "랭킹확인", "설정" };
		for (int i = 0; i < screens.length; i++) {
			// Menu buttons start at y 560 and step by 140, so each tap lands 50 below the top of
			// its button in 메뉴글자 order.
			device.tap(400, 610 + i * 140);
			assertEquals(screens[i], device.screen());
			device.back();
			assertEquals("메뉴", device.screen());
		}
		assertTrue(played(R.raw.button));
	}

	@Test
	public void helpPagesTurnOverToTheMenu() {
		menu();
		device.tap(400, 750);
		assertTrue(words().contains("HELP 1/3"));
		// NEXT is placed at y 1000; three pages need three taps to get back to the menu.
		device.tap(400, 1050);
		assertTrue(words().contains("HELP 2/3"));
		assertTrue(played(R.raw.page1));
		device.tap(400, 1050);
		device.tap(400, 1050);
		assertEquals("메뉴", device.screen());
	}

	@Test
	public void settingsSaveTheTypedNameAndClearTheLevel() throws Exception {
		write("Level.txt", "4");
		menu();
		assertTrue(words().contains("LEVEL : 4"));
		device.tap(400, 1030);
		assertEquals(View.VISIBLE, Button.edt.getVisibility());
		assertTrue(words().contains("NAME"));
		device.type("Kim");
		assertEquals("Kim", read("name1.txt"));
		// Typing a name removes the level file, so the menu after settings reads level 1 again.
		assertFalse(new File(FILES, "Level.txt").exists());
		device.tap(400, 650);
		assertEquals("메뉴", device.screen());
		assertEquals(View.GONE, Button.edt.getVisibility());
		// Menu text is only drawn on the next frame after returning.
		device.frames(1);
		assertTrue(words().containsAll(Arrays.asList("NAME : Kim", "LEVEL : 1")));
	}

	@Test
	public void aSecondBackOnTheMenuExits() {
		menu();
		device.back();
		assertEquals("메뉴", device.screen());
		assertEquals("clicking TWICE the back button to exit activity",
				ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		device.back();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
