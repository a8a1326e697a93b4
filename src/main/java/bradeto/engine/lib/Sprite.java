package bradeto.engine.lib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite sheet from assets: x.spr (image name, patterns), x.ani (animation frames and motions)
 * and the optional x.cbm (crash masks). Frame f of motion m is animation frame Start[m]+f, which
 * draws pattern Num[Start[m]+f] with its top-left at the anchor plus (Sx, Sy).
 */
public class Sprite {
	private GL10 gl;
	public Texture Tex = new Texture();

	public int Total = 0;       // 그림수
	public int[] X1, Y1, X2, Y2; // 그림영역
	public int[] Xsize, Ysize;  // 그림크기

	public int TotalAni = 0;    // 프레임수
	public int[] Num, Sx, Sy;   // 프레임별 그림번호, 표시위치

	public int TotalMot = 0;    // 동작수
	public int[] Count, Start;  // 동작별 프레임수, 시작프레임

	public int CrashRatio = 1;  // 충돌칸 크기
	public int[] CXsize, CYsize;
	public byte[][] Crash = new byte[0][];

	private byte[] ReadAsset(Context context, String name) throws IOException {
		InputStream is = context.getAssets().open(name);
		byte[] data = new byte[is.available()];
		is.read(data);
		is.close();
		return data;
	}

	// 스프라이트 읽기
	public void LoadSprite(GL10 gc, Context context, String name) {
		gl = gc;
		ParseUtil Parse = new ParseUtil();
		String base = name.substring(0, name.lastIndexOf('.'));
		// The .spr file starts with a 20-byte image name; the numbers follow it.
		int fpos = 20;

		try {
			byte[] data = ReadAsset(context, name);
			int k;
			// The name ends at the first zero byte or after 20 bytes.
			for (k = 0; k < 20; k++) {
				if (data[k] == 0) break;
			}
			// The image is looked up in the folder of the .spr: "a/b.spr" reads "a/" plus the
			// name.
			Tex.LoadTexture(gl, context, name.substring(0, name.lastIndexOf('/') + 1) + new String(data, 0, k));
			Total = Parse.GetInteger(data, fpos);
			fpos += 4;
			X1 = new int[Total];
			Y1 = new int[Total];
			X2 = new int[Total];
			Y2 = new int[Total];
			Xsize = new int[Total];
			Ysize = new int[Total];
			for (int i = 0; i < Total; i++) {
				X1[i] = Parse.GetInteger(data, fpos);
				Y1[i] = Parse.GetInteger(data, fpos + 4);
				X2[i] = Parse.GetInteger(data, fpos + 8);
				Y2[i] = Parse.GetInteger(data, fpos + 12);
				fpos += 16;
				// Edges are inclusive: X1 10 and X2 49 give 40.
				Xsize[i] = X2[i] - X1[i] + 1;
				Ysize[i] = Y2[i] - Y1[i] + 1;
			}

			// .ani: a frame count, 12 bytes per frame (pattern, Sx, Sy), then a motion count and 8
			// bytes per motion (count, start).
			data = ReadAsset(context, base + ".ani");
			fpos = 0;
			TotalAni = Parse.GetInteger(data, fpos);
			fpos += 4;
			Num = new int[TotalAni];
			Sx = new int[TotalAni];
			Sy = new int[TotalAni];
			for (int i = 0; i < TotalAni; i++) {
				Num[i] = Parse.GetInteger(data, fpos);
				Sx[i] = Parse.GetInteger(data, fpos + 4);
				Sy[i] = Parse.GetInteger(data, fpos + 8);
				fpos += 12;
			}
			TotalMot = Parse.GetInteger(data, fpos);
			fpos += 4;
			Count = new int[TotalMot];
			Start = new int[TotalMot];
			for (int i = 0; i < TotalMot; i++) {
				Count[i] = Parse.GetInteger(data, fpos);
				Start[i] = Parse.GetInteger(data, fpos + 4);
				fpos += 8;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// 충돌 데이터는 없어도 됨
		try {
			byte[] data = ReadAsset(context, base + ".cbm");
			fpos = 0;
			// .cbm: the cell size, then for each pattern its width, height and width*height bytes.
			CrashRatio = Parse.GetInteger(data, fpos);
			fpos += 4;
			CXsize = new int[Total];
			CYsize = new int[Total];
			Crash = new byte[Total][];
			for (int i = 0; i < Total; i++) {
				CXsize[i] = Parse.GetInteger(data, fpos);
				CYsize[i] = Parse.GetInteger(data, fpos + 4);
				fpos += 8;
				Crash[i] = new byte[CXsize[i] * CYsize[i]];
				System.arraycopy(data, fpos, Crash[i], 0, Crash[i].length);
				fpos += Crash[i].length;
			}
		} catch (IOException e) {
			Crash = new byte[0][];
		}
	}

	// 애니메이션 찍기
	public void PutAni(GameInfo gInfo, int x, int y, int motion, int frame,
			float scalex, float scaley, float angle, float trans, int effect,
			boolean fade, boolean scroll) {
		if (scroll) {
			// Scrolling moves world coordinates to screen coordinates.
			x -= (int) gInfo.ScrollX;
			y -= (int) gInfo.ScrollY;
		}
		PutAniRealClip(gInfo, x, y, motion, frame, scalex, scaley, angle,
				trans, effect, fade, 0, 0, 0, 0);
	}

	// 잘라서 찍기 (스크롤 없음)
	public void PutAniRealClip(GameInfo gInfo, int x, int y, int motion,
			int frame, int L, int T, int R, int B) {
		PutAniRealClip(gInfo, x, y, motion, frame, 1.0f, 1.0f, 0.0f, 1.0f, 0,
				true, L, T, R, B);
	}

	/**
	 * L, T, R and B pixels are trimmed off the pattern's left, top, right and bottom; scale and
	 * rotation stay about the anchor (x, y). Nothing is drawn when no area is left.
	 */
	public void PutAniRealClip(GameInfo gInfo, int x, int y, int motion,
			int frame, float scalex, float scaley, float angle, float trans,
			int effect, boolean fade, int L, int T, int R, int B) {
		if (motion < 0 || motion >= TotalMot) return;
		int AniNum = Start[motion] + frame;
		if (AniNum < 0 || AniNum >= TotalAni) return;
		int PatNum = Num[AniNum];
		if (PatNum < 0 || PatNum >= Total) return;
		// Trims shrink the drawn size: width 64 with L 10 and R 4 leaves 50.
		int w = Xsize[PatNum] - L - R;
		int h = Ysize[PatNum] - T - B;
		if (w <= 0 || h <= 0) return;

		float f = fade ? gInfo.Fade : 1.0f;
		// Colour is scaled by trans and fade, alpha by trans only, to match the ONE,
		// ONE_MINUS_SRC_ALPHA blend restored below; fade darkens without making the sprite
		// see-through.
		gl.glColor4f(trans * f, trans * f, trans * f, trans);
		// Effect 1 adds the sprite onto what is behind it.
		if (effect == 1) gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		// Passing Sx+L and Sy+T as the pivot makes rotation and scale turn about the anchor plus
		// the quake offset.
		Tex.DrawTexture(gl, x + Sx[AniNum] + L + (int) gInfo.QuakeX,
				y + Sy[AniNum] + T + (int) gInfo.QuakeY, X1[PatNum] + L,
				Y1[PatNum] + T, w, h, Sx[AniNum] + L, Sy[AniNum] + T, angle,
				scalex, scaley);
		if (effect == 1) gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Reset so later draws are not tinted.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
}
