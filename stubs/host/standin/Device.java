package standin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import bradeto.engine.BlockEngine.Button;
import bradeto.engine.BlockEngine.GameMain;
import bradeto.engine.BlockEngine.GameType;
import bradeto.engine.BlockEngine.SurfaceClass;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device around the app, inside Robolectric: it launches the Button activity,
 * gives the GL renderer the surface that nothing else gives it here (with the GL stand-in), draws
 * frames as the GL thread would, 60 to a second of the game, and turns taps and drags at design
 * coordinates into touches on the GLView.
 */
public class Device {
	public final StandInGL gl = new StandInGL();
	public final ActivityController<Button> controller;
	public final Button activity;
	public final SurfaceClass renderer;
	public final GameMain game;
	private final PausedExecutorService background = new PausedExecutorService();

	public Device() {
		ShadowPausedAsyncTask.overrideExecutor(background);
		controller = Robolectric.buildActivity(Button.class).setup();
		activity = controller.get();
		renderer = ReflectionHelpers.getField(activity.play, "mRenderer");
		game = renderer.game;
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 800, 1280);
		settle();
	}

	/** Runs what the app handed to other threads and the main looper (AsyncTask, handlers). */
	public void settle() {
		background.runAll();
		shadowOf(getMainLooper()).idle();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(gl.gl);
			settle();
		}
	}

	public void seconds(double seconds) {
		frames((int) Math.round(seconds * 60));
	}

	public void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x / game.gInfo.ScalePx,
				y / game.gInfo.ScalePy, 0);
		activity.play.onTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Down, ten moves a frame apart, up: a quick drag, which the list also takes as a flick. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			frames(1);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	public void back() {
		activity.onBackPressed();
		settle();
		frames(1);
	}

	/** Types into the name box as a user does: the box has the focus. */
	public void type(String text) {
		Button.edt.requestFocus();
		Button.edt.setText(text);
		settle();
	}

	/** The activity goes to the background and comes back. */
	public void pause() {
		controller.pause();
		controller.resume();
		settle();
	}

	public String screen() {
		for (Field field : GameType.class.getFields()) {
			if (ReflectionHelpers.getStaticField(field).equals(game.GameMode))
				return field.getName().substring("SCREEN_".length());
		}
		return Integer.toString(game.GameMode);
	}
}
