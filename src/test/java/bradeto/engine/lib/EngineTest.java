/*
 * Checks the engine library on its own: sprites load patterns, frames, motions and masks, objects
 * and buttons take boxes and answer touches, list panes scroll and clip, and tiles, fonts, music
 * and ParseUtil are read back. Draws go through StandInGL, whose recorded calls are compared as
 * text, a quad as x1,y1-x2,y2 in screen pixels and its tex as u1,v1-u2,v2. ints(), name() and
 * join() lay out binary files as the engine reads them, and assets() serves them from a temporary
 * zip, so a test can mix the app's assets with its own. JUnit builds a new instance for each test,
 * so gl and gInfo start fresh every time.
 */
package bradeto.engine.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import bradeto.engine.BlockEngine.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInGL;

/** The engine on the game's sprites and on files that the tests make, drawn on the GL stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	StandInGL gl = new StandInGL();
	/**
	 * The 800 by 1280 design size; tests set its Fade, scroll, quake and list fields directly.
	 */
	GameInfo gInfo = new GameInfo(800, 1280);
	ParseUtil parse = new ParseUtil();
	Context app = RuntimeEnvironment.getApplication();

	Sprite sprite(Context context, String name) {
		Sprite s = new Sprite();
		s.LoadSprite(gl.gl, context, name);
		return s;
	}

	/**
	 * The last glDrawArrays call without its texture part, so assertions compare places and
	 * texture coordinates alone; it gives an empty string when nothing was drawn.
	 */
	String lastQuad() {
		List<String> draws = gl.find("glDrawArrays");
		return draws.isEmpty() ? "" : draws.get(draws.size() - 1).replaceAll(" texture.*", "");
	}

	/** Little-endian ints, as the engine's files hold them. */
	byte[] ints(int... values) {
		byte[] data = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++)
			parse.SetInteger(values[i], data, i * 4);
		return data;
	}

	static byte[] join(byte[]... parts) {
		int size = 0;
		for (byte[] part : parts)
			size += part.length;
		byte[] all = new byte[size];
		size = 0;
		for (byte[] part : parts) {
			System.arraycopy(part, 0, all, size, part.length);
			size += part.length;
		}
		return all;
	}

	static byte[] name(String name, int size) {
		// Pads the name with zeros to a field of size bytes: name("t.spr", 14) is five letters and
		// nine zeros.
		return join(name.getBytes(), new byte[size - name.length()]);
	}

	/** The app's context with these files (name, bytes, ...) as its assets. */
	Context assets(Object... files) throws Exception {
		File zip = File.createTempFile("assets", ".zip");
		zip.deleteOnExit();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// files alternate names and contents: even indexes are names, odd ones byte arrays.
		for (int i = 0; i < files.length; i += 2) {
			out.putNextEntry(new ZipEntry("assets/" + files[i]));
			out.write((byte[]) files[i + 1]);
		}
		out.close();
		AssetManager manager = new AssetManager();
		manager.addAssetPath(zip.getPath());
		// Only getAssets is replaced: resources such as R.drawable still come from the app, and
		// assets come only from the zip.
		return new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return manager;
			}
		};
	}

	/**
	 * t.spr: the ball's image, one 24x24 pattern; frame 0 anchored at its centre, frame 1 at its
	 * top-left (motion 0: frame 0, motion 1: frame 1); a crash mask of 4-pixel cells whose left
	 * half is set.
	 */
	Context testSprite(Object... more) throws Exception {
		byte[] mask = new byte[36];
		// Six by six cells, row by row; i % 6 < 3 sets the first three of each six, the left half.
		for (int i = 0; i < 36; i++)
			mask[i] = (byte) (i % 6 < 3 ? 1 : 0);
		// t.spr names ball.png in a 20-byte field and gives one pattern from 0,0 to 23,23; t.cbm
		// opens with 4, 6, 6, cells of 4 pixels in a 6 by 6 grid, then the 36 cells.
		Object[] files = { "ball.png", app.getAssets().open("ball.png").readAllBytes(),
				"t.spr", join(name("ball.png", 20), ints(1, 0, 0, 23, 23)),
				"t.ani", ints(2, 0, -12, -12, 0, 0, 0, 2, 1, 0, 1, 1),
				"t.cbm", join(ints(4, 6, 6), mask) };
		Object[] all = new Object[files.length + more.length];
		System.arraycopy(files, 0, all, 0, files.length);
		System.arraycopy(more, 0, all, files.length, more.length);
		return assets(all);
	}

	@Test
	public void spritesLoadTheirPatternsFramesMotionsAndMasks() {
		Sprite button = sprite(app, "button.spr");
		// The values below come from the app's own sprite files; button.spr has no crash mask, so
		// Crash is empty rather than null.
		assertEquals(2, button.Total);
		assertEquals(300, button.Xsize[1]);
		assertEquals(100, button.Y1[1]);
		assertEquals(100, button.Ysize[1]);
		assertEquals(2, button.TotalAni);
		assertEquals(1, button.Num[1]);
		assertEquals(2, button.Count[0]);
		assertEquals(300, button.Tex.imgWidth);
		assertEquals(0, button.Crash.length);
		Sprite brick = sprite(app, "brick.spr");
		assertEquals(4, brick.TotalMot);
		assertEquals(3, brick.Start[3]);
		Sprite ball = sprite(app, "ball.spr");
		// Sx -12 centres the 24-pixel ball on its anchor; in the mask, cell 0, a corner, is clear
		// and cell 14, row 2 column 2, is set.
		assertEquals(-12, ball.Sx[0]);
		assertEquals(4, ball.CrashRatio);
		assertEquals(6, ball.CXsize[0]);
		assertEquals(0, ball.Crash[0][0]);
		assertEquals(1, ball.Crash[0][14]);
	}

	@Test
	public void putAniDrawsTheFrameAtItsPlaceScaleColourAndEffect() {
		Sprite button = sprite(app, "button.spr");
		button.PutAni(gInfo, 100, 200, 0, 1, 1, 1, 0, 1, 0, false, false);
		// Frame 1 of button.spr, 300 by 100, is drawn from 100,200; the tex fits a 512 by 256
		// texture: 300/512 = 0.586, 100/256 = 0.391, 200/256 = 0.781.
		assertEquals("glDrawArrays quad 100,200-400,300 tex 0.000,0.391-0.586,0.781", lastQuad());
		Sprite ball = sprite(app, "ball.spr");
		gl.calls.clear();
		gInfo.Fade = 0.5f;
		ball.PutAni(gInfo, 50, 60, 0, 0, -2, 1, 90, 0.8f, 1, true, false);
		// The quad stays 24 pixels around 50,60 and 0.75 is 24 of 32 texture pixels; the zoom -2
		// and the 90-degree turn go through the matrix, which is moved to 50,60, turned, scaled
		// and moved back.
		assertEquals("glDrawArrays quad 38,48-62,72 tex 0.000,0.000-0.750,0.750", lastQuad());
		// The grey 0.4 fits Fade 0.5 times the alpha 0.8, and effect 1 blends GL_ONE, GL_ONE,
		// adding light; afterwards the blend returns to GL_ONE, GL_ONE_MINUS_SRC_ALPHA (771) and
		// the colour to white.
		assertEquals("[glColor4f 0.4 0.4 0.4 0.8, glBlendFunc 1 1, glPushMatrix, "
				+ "glTranslatef 50.0 60.0 0.0, glRotatef 90.0 0.0 0.0 1.0, glScalef -2.0 1.0 1.0, "
				+ "glTranslatef -50.0 -60.0 0.0]", gl.calls.subList(0, 7).toString());
		assertEquals("[glBlendFunc 1 771, glColor4f 1.0 1.0 1.0 1.0]",
				gl.calls.subList(gl.calls.size() - 2, gl.calls.size()).toString());
		// scroll is taken off, the quake added
		gInfo.ScrollX = 10;
		gInfo.ScrollY = 20;
		gInfo.QuakeX = 3;
		// With the last argument true, 38 - 10 + 3 = 31 and 48 - 20 = 28; with it false only the
		// quake moves the quad, 38 + 3 = 41.
		ball.PutAni(gInfo, 50, 60, 0, 0, 1, 1, 0, 1, 0, false, true);
		assertEquals("glDrawArrays quad 31,28-55,52 tex 0.000,0.000-0.750,0.750", lastQuad());
		ball.PutAni(gInfo, 50, 60, 0, 0, 1, 1, 0, 1, 0, false, false);
		assertEquals("glDrawArrays quad 41,48-65,72 tex 0.000,0.000-0.750,0.750", lastQuad());
	}

	@Test
	public void putAniRealClipTrimsThePatternAndDrawsNothingWhenNoneIsLeft() {
		Sprite button = sprite(app, "button.spr");
		gInfo.ScrollX = 50;
		// The four trims are left, top, right and bottom: 10, 5, 20 and 0 turn frame 0's
		// 100,200-400,300 into 110,205-380,300, and u 0.020 is about 10/512. ScrollX 50 does not
		// move this quad.
		button.PutAniRealClip(gInfo, 100, 200, 0, 0, 10, 5, 20, 0);
		assertEquals("glDrawArrays quad 110,205-380,300 tex 0.020,0.020-0.547,0.391", lastQuad());
		button.PutAniRealClip(gInfo, 100, 200, 0, 0, 2, 1, 0, 1, 0, true, 0, 0, 0, 40);
		// A bottom trim of 40 leaves 60 rows, 200 to 260, and 60/256 = 0.234 of the texture; the
		// zoom 2 goes to glScalef instead of the quad.
		assertEquals("glDrawArrays quad 100,200-400,260 tex 0.000,0.000-0.586,0.234", lastQuad());
		assertTrue(gl.calls.contains("glScalef 2.0 1.0 1.0"));
		int draws = gl.find("glDrawArrays").size();
		// Trims of 200 and 100 leave nothing of the 300-pixel width, and frame 2 is past motion
		// 0's two frames, so neither call draws.
		button.PutAniRealClip(gInfo, 100, 200, 0, 0, 200, 0, 100, 0);
		button.PutAni(gInfo, 100, 200, 0, 2, 1, 1, 0, 1, 0, false, false);
		assertEquals(draws, gl.find("glDrawArrays").size());
	}

	ButtonObject button(int type, Sprite pattern) {
		ButtonObject b = new ButtonObject();
		// PutSprite sets the box x1..x2 from the pattern at 100,100, which CheckButton tests, so
		// touches at 150,150 fall inside; it runs again whenever motion or flip changes.
		b.SetButton(pattern, type, 0, 100, 100, 0);
		b.PutSprite(gInfo);
		return b;
	}

	@Test
	public void buttonsAnswerTouchesByTheirType() {
		Sprite pattern = sprite(app, "button.spr");
		ButtonObject normal = button(2, pattern), other = button(2, pattern);
		normal.CheckButton(gInfo, true, 150, 150);
		other.CheckButton(gInfo, true, 150, 150);
		assertEquals(102, normal.click);
		assertEquals(1, normal.frame, 0);
		// other, pressed at the same point after normal, stays at 100: one press goes to one
		// button.
		assertEquals(100, other.click);
		normal.CheckButton(gInfo, false, 150, 150);
		assertEquals(101, normal.click);
		assertEquals(0, normal.frame, 0);
		ButtonObject toggle = button(1, pattern);
		// Type 1 toggles: the first press and release leave 103, the second 100; type 3 shows 102
		// while held and returns to 100 without type 2's 101.
		for (int click : new int[] { 103, 100 }) {
			toggle.CheckButton(gInfo, true, 150, 150);
			toggle.CheckButton(gInfo, false, 150, 150);
			assertEquals(click, toggle.click);
		}
		ButtonObject play = button(3, pattern);
		play.CheckButton(gInfo, true, 150, 150);
		assertEquals(102, play.click);
		play.CheckButton(gInfo, false, 150, 150);
		assertEquals(100, play.click);
		ButtonObject a = button(4, pattern), b = button(4, pattern);
		gInfo.SetRadio(a, b);
		b.CheckButton(gInfo, true, 150, 150);
		assertEquals(1, b.frame, 0);
		assertEquals(0, a.frame, 0);
		// outside the box, or outside its target's window, a touch misses
		ButtonObject window = button(2, pattern);
		// mx2 and my2 of 120 end the window before 150,150, and 50,50 lies outside inside's own
		// box, which starts at 100.
		window.mx2 = window.my2 = 120;
		ButtonObject inside = button(2, pattern);
		inside.SetLinkTo(window);
		gInfo.ClickButton = false;
		inside.CheckButton(gInfo, true, 150, 150);
		inside.CheckButton(gInfo, true, 50, 50);
		assertEquals(100, inside.click);
	}

	@Test
	public void aFlippedObjectMirrorsItsBoxAboutTheAnchor() throws Exception {
		Sprite t = sprite(testSprite(), "t.spr");
		ButtonObject b = button(0, t);
		b.motion = 1;
		b.flip = true;
		b.PutSprite(gInfo);
		// Motion 1 anchors the 24-pixel frame at its top-left, 100 to 123 unflipped; flipped, it
		// mirrors to the anchor's left, 100 - 24 = 76 up to 99.
		assertEquals(76, b.x1);
		assertEquals(99, b.x2);
	}

	@Test
	public void hpGaugesAreCutByTheEnergyLost() {
		Sprite pattern = sprite(app, "button.spr");
		// Energy 75 keeps 75 parts in 100: 225 of the 300-pixel width for types 5 to 7 and 75 of
		// the 100-pixel height for 8 and 9. Types 5 and 7 keep the left, 6 the right, 8 the bottom
		// and 9 the top.
		String[] quads = { "100,100-325,200", "175,100-400,200", "100,100-325,200",
				"100,125-400,200", "100,100-400,175" };
		for (int type = 5; type <= 9; type++) {
			ButtonObject gauge = button(type, pattern);
			gauge.energy = 75;
			gauge.DrawSprite(gl.gl, gInfo, null);
			assertTrue(lastQuad(), lastQuad().startsWith("glDrawArrays quad " + quads[type - 5]));
		}
	}

	/** Three rows of the ranking's sprite, 100 apart from y 200, in a list window 200..400. */
	ButtonObject[] rows(Sprite row) {
		ButtonObject[] rows = new ButtonObject[3];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new ButtonObject();
			rows[i].SetButton(row, 10, 0, 100, 200 + i * 100, 0);
			rows[i].SetText(0, 20, 25, 1, 1, 1, 20, "AB");
		}
		// The three rows become one pane seen through x 100..700, y 200..400; a drag moves them
		// all and whatever is linked to them.
		gInfo.SetListView(100, 200, 700, 400, 100, rows);
		return rows;
	}

	@Test
	public void scrollPanesFollowTheDragAndClipTheirRowsAndText() {
		Sprite row = sprite(app, "row.spr");
		ButtonObject[] rows = rows(row);
		ButtonObject ball = new ButtonObject();
		ball.SetButton(sprite(app, "ball.spr"), 0, 0, 150, 345, 0);
		ball.SetLinkTo(rows[1]);
		gInfo.ListViewActionDown(400, 300);
		gInfo.ListViewActionMove(400, 250);
		Font font = new Font();
		gl.calls.clear();
		font.BeginFont();
		for (ButtonObject b : rows)
			b.DrawSprite(gl.gl, gInfo, font);
		ball.DrawSprite(gl.gl, gInfo, font);
		font.EndFont();
		assertEquals(150, rows[0].y, 0);
		assertEquals(295, ball.y, 0);
		// row 0 loses its top 50 pixels to the window, and its text the top 25; row 2 is cut
		// to the window's bottom
		List<String> draws = gl.find("glDrawArrays");
		// Each row draws its quad and then its text, and the ball comes last, so index 4 is row
		// 2's quad and 6 the ball's. Row 0 spans 150 to 240 and its text 175 to 239, a 64-pixel
		// glyph, both cut at the window top, 200; the ball, linked to row 1, moved with it from
		// 345 to 295.
		assertTrue(draws.get(0), draws.get(0).startsWith("glDrawArrays quad 100,200-700,240 "));
		assertTrue(draws.get(1), draws.get(1).startsWith("glDrawArrays quad 120,200-184,239 "));
		assertTrue(draws.get(4), draws.get(4).startsWith("glDrawArrays quad 100,350-700,401 "));
		assertTrue(draws.get(6), draws.get(6).startsWith("glDrawArrays quad 138,283-162,307 "));
		// a horizontal pane moves along x
		ButtonObject column = new ButtonObject();
		column.SetButton(row, 11, 0, 100, 600, 0);
		gInfo.SetListView(0, 600, 400, 700, 100, column);
		gInfo.ListViewActionDown(300, 650);
		// Moving from x 300 to 220 takes the column 80 left, from 100 to 20.
		gInfo.ListViewActionMove(220, 650);
		column.DrawSprite(gl.gl, gInfo, null);
		assertEquals(20, column.x, 0);
	}

	@Test
	public void aFlickSetsTheSpeedAndThePaneSlowsToItsLimits() {
		ButtonObject[] rows = rows(sprite(app, "row.spr"));
		assertEquals(111, rows[0].ly, 0);
		// too short, then on another layer: no flick
		gInfo.ListViewActionDown(400, 300);
		// A 20-pixel drag is too short to flick, and a release given layer 1 leaves these rows
		// alone.
		gInfo.ScrollListView(0, 200, 400, 280, rows);
		gInfo.ListViewActionDown(400, 300);
		gInfo.ScrollListView(1, 200, 400, 200, rows);
		assertEquals(0, rows[0].speed, 0);
		// up by 100: speed -3000, which slows by 100 a frame: 30 + 29 + ... pixels, stopped at ly
		gInfo.ListViewActionDown(400, 300);
		gInfo.ScrollListView(0, 200, 400, 200, rows);
		assertEquals(-3000, rows[0].speed, 0);
		assertEquals(0, gInfo.FirstY, 0);
		rows[0].DrawSprite(gl.gl, gInfo, null);
		// Each draw moves a row by speed / 100 and slows it, so the first draw moves it 30, from
		// 200 to 170; the next 29, 28 and so on would carry it past 111, where it stops.
		assertEquals(170, rows[0].y, 0);
		for (int i = 0; i < 40; i++)
			rows[0].DrawSprite(gl.gl, gInfo, null);
		assertEquals(111, rows[0].y, 0);
		assertEquals(0, rows[0].speed, 0);
		// down past its start it stops at oy; a late release is no flick and keeps the touch
		rows[0].speed = 30000;
		rows[0].DrawSprite(gl.gl, gInfo, null);
		assertEquals(200, rows[0].y, 0);
		gInfo.ListViewActionDown(400, 300);
		gInfo.ScrollListView(0, -1, 400, 400, rows);
		// rows[1], not drawn since the flick, still holds -3000, so this release set no speed, and
		// FirstY keeps the touch-down's 300.
		assertEquals(-3000, rows[1].speed, 0);
		assertEquals(300, gInfo.FirstY, 0);
	}

	@Test
	public void framesStepAndStopOrWrapAtTheMotionsEnds() {
		ButtonObject b = button(2, sprite(app, "button.spr"));
		b.AddFrame(0.5f);
		// Motion 0 has frames 0 and 1: EndFrame turns true once frame reaches 1, and AddFrame
		// stops there, so 1.5 + 1 gives 1. The loop forms wrap: 1 + 1 gives 0 and 0 - 1 gives 1,
		// while SubFrame stays at 0.
		assertFalse(b.EndFrame());
		b.AddFrame(1);
		assertEquals(1.5f, b.frame, 0);
		assertTrue(b.EndFrame());
		b.AddFrame(1);
		assertEquals(1, b.frame, 0);
		b.AddFrameLoop(1);
		assertEquals(0, b.frame, 0);
		b.SubFrame(1);
		assertEquals(0, b.frame, 0);
		b.SubFrameLoop(1);
		assertEquals(1, b.frame, 0);
		assertEquals(1, b.GetFrame(0, 1));
		b.SetZoom(gInfo, 1.5f, 2);
		assertEquals(75, b.zx, 0);
		assertEquals(50, b.zy, 0);
		assertEquals(25, b.x1);
		// Frame 2 is out of range, so neither the ButtonObject nor the GameObject draws; nothing
		// else drew in this test, so the count is 0.
		b.frame = 2;
		b.DrawSprite(gl.gl, gInfo, null);
		GameObject o = object(b.pattern, 0, 0);
		o.frame = 2;
		o.DrawSprite(gInfo);
		assertEquals(0, gl.find("glDrawArrays").size());
	}

	GameObject object(Sprite pattern, float x, float y) {
		GameObject o = new GameObject();
		o.pattern = pattern;
		o.x = x;
		o.y = y;
		o.PutSprite(gInfo);
		return o;
	}

	@Test
	public void boxesAndCrashMasksCollide() throws Exception {
		Sprite ball = sprite(app, "ball.spr");
		GameObject a = object(ball, 100, 100);
		// The ball spans 24 pixels around its centre: 20 apart the boxes overlap, and 30 apart
		// they do not unless given margins of 5 and 5.
		assertTrue(gInfo.CrashCheck(a, object(ball, 120, 100), 0, 0));
		assertFalse(gInfo.CrashCheck(a, object(ball, 130, 100), 0, 0));
		assertTrue(gInfo.CrashCheck(a, object(ball, 130, 100), 5, 5));
		gInfo.SetCrashScreen(256, 256);
		assertTrue(gInfo.BitmapCheck(a, (byte) 1, object(ball, 120, 100), (byte) 1));
		// the boxes touch at their corners, the discs do not, whatever a brick left on the canvas
		assertTrue(gInfo.CrashCheck(a, object(ball, 122, 122), 0, 0));
		assertTrue(gInfo.BitmapCheck(object(sprite(app, "brick.spr"), 100, 100), (byte) 1,
				object(ball, 110, 110), (byte) 1));
		assertFalse(gInfo.BitmapCheck(a, (byte) 1, object(ball, 122, 122), (byte) 1));
		// left halves set: 12 pixels apart they miss, until the left one is flipped
		Sprite half = sprite(testSprite(), "t.spr");
		// Left spans 88 to 111 with its set half at 88 to 99, and right's set half is 100 to 111,
		// side by side with no overlap. Flipped about its centre, left's set half becomes 100 to
		// 111 and meets right's.
		GameObject left = object(half, 100, 100), right = object(half, 112, 100);
		// a mask of 6 cells of 4 pixels is centred on a canvas of 64 cells
		gInfo.SetCrashScreen(64, 64);
		assertFalse(gInfo.BitmapCheck(left, (byte) 1, right, (byte) 1));
		left.flip = true;
		assertTrue(gInfo.BitmapCheck(left, (byte) 1, right, (byte) 1));
	}

	/** A project file: the header, one sprite name, two objects (type, layer, sprite, motion, frame, x, y, effect). */
	byte[] project(String version, byte[] extra) {
		// extra follows each object; the VER1.0 form's extra is read back as speed 5, move 3 and
		// energy 80.
		byte[] objects = join(ints(7, 1, 0, 0, 0, 100, 200, 0), extra, ints(8, 2, 0, 1, 0, 300, 400, 1), extra);
		// The version's bytes and then 28 zeros, then one sprite name in 14 bytes and the object
		// count, 2.
		return join(name(version, 28 + version.length()), ints(1), name("t.spr", 14), ints(2), objects);
	}

	@Test
	public void projectsLoadInBothForms() throws Exception {
		byte[] ver = join(ints(5, 0), ints(3), ints(80, 0));
		Context context = testSprite("p.prj", project("", new byte[0]), "v.prj", project("VER1.0", ver));
		Sprite[] pat = new Sprite[1];
		GameObject[] obj = new GameObject[2];
		// This form also loads t.spr into pat; object 1, at 300,400 in the top-left-anchored
		// motion 1, gets x1 300.
		assertEquals(2, gInfo.LoadProject(gl.gl, context, "p.prj", pat, obj));
		assertEquals(24, pat[0].Xsize[0]);
		assertEquals(8, obj[1].type);
		assertEquals(1, obj[1].motion);
		assertEquals(400, obj[1].y, 0);
		assertEquals(300, obj[1].x1);
		assertEquals(1, obj[1].effect);
		assertFalse(obj[1].dead);
		obj = new GameObject[2];
		// The form without gl uses the sprite already in pat; object 0, centred in motion 0, gets
		// x1 100 - 12 = 88.
		assertEquals(2, gInfo.LoadProject(context, "v.prj", pat, obj));
		assertEquals(88, obj[0].x1);
		assertEquals(5, obj[1].speed, 0);
		assertEquals(3, obj[1].move);
		assertEquals(80, obj[1].energy, 0);
	}

	@Test
	public void tileMapsDrawTheirTilesAndKeepAttributes() throws Exception {
		// Five layers of 3 by 2 cells as 30 shorts after the 8-byte size, then one attribute byte
		// a cell at y * 3 + x, so index 5 is cell (2, 1).
		short[] layers = new short[30];
		layers[1] = 5; // layer 0, cell (1, 0): tile 4, the second row's second
		layers[24] = 3; // layer 4, cell (0, 0)
		byte[] map = new byte[8 + 60 + 6];
		parse.SetInteger(3, map, 0);
		parse.SetInteger(2, map, 4);
		for (int i = 0; i < layers.length; i++)
			parse.SetShort(layers[i], map, 8 + i * 2);
		map[8 + 60 + 5] = (byte) 200;
		Tile tile = new Tile();
		tile.LoadTile(gl.gl, app, R.drawable.ic_launcher, 16, 16);
		tile.LoadMap(assets("m.map", map), "m.map");
		gInfo.ScrollX = 8;
		// a screen no wider or taller than a tile still draws the sheet's later tiles
		gInfo.ScreenX = gInfo.ScreenY = 16;
		// Cell (1, 0) lies at x 16 and, with ScrollX 8, is drawn from 8 to 24; tex 0.25..0.5 is
		// its tile's square in the sheet.
		tile.DrawMap(0, gInfo);
		assertEquals("[glDrawArrays quad 8,0-24,16 tex 0.250,0.250-0.500,0.500 texture 1]",
				gl.find("glDrawArrays").toString());
		assertEquals(200, tile.GetAttr(2, 1));
		// A cell outside the map, x 3 of a 3-wide map or y -1, reads as 100.
		assertEquals(100, tile.GetAttr(3, 0));
		tile.SetAttr(0, 1, (byte) 9);
		assertEquals(9, tile.GetAttr(0, 1));
		assertEquals(3, tile.GetMapAttr(0, 0));
		tile.SetMapAttr(0, 0, (byte) 4);
		assertEquals(4, tile.GetMapAttr(0, 0));
		assertEquals(100, tile.GetMapAttr(0, -1));
		// a map of more than 32767 cells keeps its far rows
		map = new byte[8 + 200 * 200 * 11];
		parse.SetInteger(200, map, 0);
		parse.SetInteger(200, map, 4);
		map[map.length - 1] = 7;
		tile.LoadMap(assets("big.map", map), "big.map");
		assertEquals(7, tile.GetAttr(199, 199));
	}

	@Test
	public void fontDrawsLeftRightCentredOnAButtonAndClipped() {
		Font font = new Font();
		font.DrawColorFont(gl.gl, 100, 100, 1, 0, 0, 20, "AB");
		assertEquals("[glColor4f 1.0 0.0 0.0 1.0]", gl.find("glColor4f 1.0 0.0").toString());
		assertEquals("glDrawArrays quad 100,100-164,164 tex 0.000,0.000-1.000,1.000", lastQuad());
		font.DrawFontRight(gl.gl, 300, 100, 1, 1, 1, 20, "CD");
		assertEquals("glDrawArrays quad 300,100-364,164 tex 0.000,0.000-1.000,1.000", lastQuad());
		font.DrawFontCenter(gl.gl, 500, 100, 1, 1, 1, 20, "EF");
		assertEquals("glDrawArrays quad 500,100-564,164 tex 0.000,0.000-1.000,1.000", lastQuad());
		ButtonObject button = button(2, sprite(app, "button.spr"));
		font.DrawFontOnButton(gl.gl, gInfo, button, 10, 20, 1, 1, 1, 20, "GH");
		assertEquals("glDrawArrays quad 110,120-174,184 tex 0.000,0.000-1.000,1.000", lastQuad());
		font.SetArea(0, 0, 150, 150);
		font.DrawFont(gl.gl, 100, 100, 20, "IJ");
		// SetArea cuts the quad at 150, keeping 50 of 64 pixels, 0.781 of the texture; text
		// starting at 200 lies outside and draws nothing.
		assertEquals("glDrawArrays quad 100,100-150,150 tex 0.000,0.000-0.781,0.781", lastQuad());
		int draws = gl.find("glDrawArrays").size();
		font.DrawFont(gl.gl, 200, 100, 20, "KL");
		assertEquals(draws, gl.find("glDrawArrays").size());
		// right-aligned and centred text is clipped where it lands, 40 pixels wide
		Font clip = new Font();
		clip.DrawFontRight(gl.gl, 0, 0, 1, 1, 1, 20, "MN");
		clip.DrawFontCenter(gl.gl, 0, 0, 1, 1, 1, 20, "OP");
		clip.EndFont();
		// The first draws build the two textures, whose widths are then set to 40 by reflection
		// for the clipped draws.
		Font.FontTexture[] ftex = ReflectionHelpers.getField(clip, "ftex");
		ftex[0].TextSize = ftex[1].TextSize = 40;
		clip.SetArea(100, 0, 300, 300);
		// Right-aligned at 310, the text starts at 270 and is cut at 300: 30 of 64 pixels, tex
		// 0.469. Centred at 110, it starts at 90 and loses 10 to the left edge, 10/64 = 0.156.
		clip.DrawFontRight(gl.gl, 310, 100, 1, 1, 1, 20, "MN");
		assertEquals("glDrawArrays quad 270,100-300,164 tex 0.000,0.000-0.469,1.000", lastQuad());
		clip.DrawFontCenter(gl.gl, 110, 100, 1, 1, 1, 20, "OP");
		assertEquals("glDrawArrays quad 100,100-154,164 tex 0.156,0.000-1.000,1.000", lastQuad());
	}

	@Test
	public void loadMusicHandsBackAPlayerThatLoopsWhenAsked() {
		// ShadowMediaPlayer needs media info for the source: 1000 ms long, prepared at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertTrue(gInfo.LoadMusic(app, null, R.raw.music, true).isLooping());
	}

	@Test
	public void parseUtilReadsWhatItWrites() {
		byte[] data = new byte[40];
		// Each setter returns the bytes it wrote: 4 for an int, 2 for a short, 1 for a char.
		assertEquals(4, parse.SetInteger(-123456, data, 0));
		assertEquals(-123456, parse.GetInteger(data, 0));
		assertEquals(2, parse.SetShort((short) -2, data, 4));
		assertEquals(-2, parse.GetShort(data, 4));
		assertEquals(1, parse.SetChar((byte) 7, data, 6));
		assertEquals(7, data[6]);
		assertEquals(5, parse.SetString("abc", data, 8));
		assertEquals("abc", parse.GetString(data, 8));
		assertArrayEquals(new byte[] { 'a', 'b', 'c', 0 }, java.util.Arrays.copyOf(parse.GetData(data, 8), 4));
		parse.SetInteger(1000, data, 20);
		// GetFloat reads 1000 back from the four bytes SetInteger wrote.
		assertEquals(1000, parse.GetFloat(data, 20));
	}
}
