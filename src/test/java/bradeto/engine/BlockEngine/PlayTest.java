/*
 * Plays the block game from the menu through Device and checks the screen mode, the words drawn,
 * bricks, score, lives, saved level and sounds. Device runs 60 frames to a second, so seconds(1.5)
 * is 90 frames, and it takes taps in 800 by 1280 design pixels. start() brings a game to the ball
 * waiting on the paddle; bounce() sets the ball's place and heading and reads the heading one
 * frame later.
 */
package bradeto.engine.BlockEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import bradeto.engine.lib.GameObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PlayTest extends AppTest {
	GameObject ball() {
		return field("공");
	}

	GameObject[] bricks() {
		return field("벽돌");
	}

	/** START, and the ready screen waited out: the ball waits on the paddle. */
	void start() {
		menu();
		// (400, 610) is START in design pixels; Device.touch divides it by the screen scale.
		device.tap(400, 610);
		device.seconds(1.5);
	}

	@Test
	public void aStageFromReadyToBreakingBricks() {
		menu();
		device.tap(400, 610);
		assertEquals("게임중_레디", device.screen());
		assertTrue(words().containsAll(Arrays.asList("STAGE 1", "READY", "LIFE 3", "SCORE 0")));
		// 24 bricks here, 32 at stage 2, 72 at level 7 and 80 at level 20: eight a row, one row
		// more a level, up to ten rows.
		assertEquals(24, bricks().length);
		assertEquals(0, Button.adView.getAlpha(), 0);
		device.seconds(1.5);
		assertEquals("게임중_이동", device.screen());
		// The paddle follows the finger and the waiting ball rides on it, so one frame puts the
		// ball at 300; lifting the finger launches it.
		device.touch(MotionEvent.ACTION_DOWN, 300, 1000);
		device.frames(1);
		assertEquals(300, ball().x, 0);
		device.touch(MotionEvent.ACTION_UP, 300, 1000);
		device.frames(1);
		assertEquals("게임중_게임중", device.screen());
		device.seconds(1.5);
		// straight up from x 300: the bottom row's third brick
		assertEquals(10, (int) field("점수"));
		// With eight a row, index 18 is the third brick of the third row, and one brick is worth
		// 10.
		assertTrue(bricks()[18].dead);
		assertTrue(played(R.raw.block));
	}

	@Test
	public void aLostBallCostsALifeAndTheLastEndsTheGame() throws Exception {
		start();
		loseBall();
		assertEquals(2, (int) field("목숨"));
		assertTrue(device.game.gInfo.QuakeTimer > System.currentTimeMillis());
		assertTrue(played(R.raw.explode));
		device.seconds(1.5);
		assertEquals("게임중_이동", device.screen());
		loseBall();
		device.seconds(1.5);
		loseBall();
		device.seconds(1.5);
		assertEquals("게임오버", device.screen());
		// The GAME OVER text needs one drawn frame after the mode changes.
		device.frames(1);
		assertTrue(words().contains("GAME OVER"));
		assertEquals(1, Button.adView.getAlpha(), 0);
		device.tap(400, 400);
		assertEquals("메뉴", device.screen());
	}

	@Test
	public void aClearedStageSavesTheNextLevelAndStartsThere() throws Exception {
		start();
		GameObject[] bricks = bricks();
		for (int i = 0; i < bricks.length; i++)
			bricks[i].dead = i != 20; // left: the bottom row's brick above the paddle
		// The tap launches the ball into brick 20, the only one left.
		device.tap(400, 1000);
		until(() -> device.screen().equals("게임중_성공"));
		assertEquals("2", read("Level.txt"));
		assertTrue(played(R.raw.win));
		device.frames(1);
		assertTrue(words().contains("CLEAR"));
		device.seconds(1.5);
		assertEquals("게임중_레디", device.screen());
		assertEquals(32, bricks().length);
		device.back();
		assertTrue(words().contains("LEVEL : 2"));
		device.tap(400, 610);
		assertTrue(words().contains("STAGE 2"));
	}

	@Test
	public void pauseHoldsTheBallUntilATouch() {
		start();
		device.tap(400, 1000);
		device.frames(10);
		device.pause();
		float y = ball().y;
		device.frames(30);
		assertEquals(y, ball().y, 0);
		assertTrue(words().contains("PAUSE"));
		device.touch(MotionEvent.ACTION_DOWN, 400, 1000);
		device.frames(1);
		assertTrue(ball().y < y);
	}

	@Test
	public void bricksGainARowALevelUpToTen() throws Exception {
		write("Level.txt", "7");
		menu();
		device.tap(400, 610);
		assertEquals(72, bricks().length);
		device.back();
		write("Level.txt", "20");
		device.tap(400, 610);
		assertEquals(80, bricks().length);
	}

	/** The ball at (x, y) heading at angle: its angle after one frame. */
	float bounce(float x, float y, float angle) {
		ball().x = x;
		ball().y = y;
		ReflectionHelpers.setField(device.game, "공각도", angle);
		device.frames(1);
		return field("공각도");
	}

	@Test
	public void theBallBouncesOffWallsTopPaddleAndBricks() {
		start();
		device.tap(400, 1000);
		GameObject[] bricks = bricks();
		// Only bricks 0, 7 and 23 stay, so the wall and paddle probes meet no brick.
		for (int i = 0; i < bricks.length; i++)
			bricks[i].dead = i != 0 && i != 7 && i != 23;
		// Side walls turn a heading a into 360 - a (300 to 60, 60 to 300) and the top turns it
		// into 180 - a (30 to 150), so 0 is straight up and 180 straight down.
		assertEquals(60, bounce(14, 600, 300), 0.01);
		assertEquals(300, bounce(786, 600, 60), 0.01);
		assertEquals(150, bounce(400, 14, 30), 0.01);
		// the paddle at x 400: 40 right of its middle gives 30 degrees; a rising ball passes
		assertEquals(30, bounce(440, 1080, 180), 0.01);
		assertEquals(0, bounce(440, 1105, 0), 0.01);
		// a brick hit from below turns the ball down, one hit from the side turns it back
		assertEquals(180, bounce(680, 295, 0), 0.01);
		assertEquals(90, bounce(170, 178, 270), 0.01);
		// Two brick hits at 10 each.
		assertEquals(20, (int) field("점수"));
	}
}
