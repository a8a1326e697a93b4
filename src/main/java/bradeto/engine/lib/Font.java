/*
 * Draws strings in OpenGL ES by turning each distinct text and size into a white bitmap, uploading
 * it as a texture and drawing it as a textured quad, with up to MAX_FONT textures cached in
 * FontTexture slots. A frame should start with BeginFont, which clears the show flag of the slots
 * kept by the last EndFont, and finish with EndFont, which keeps the slots drawn since then and
 * frees the rest for MakeTexture to reuse. Each draw method looks for a cached slot with CheckFont
 * and builds one in the first free slot on a miss. It then shifts x for right or centre alignment
 * by the measured ink width, clips against the active area and passes the visible sub-rectangle to
 * FontTexture.Draw. Glyphs are white, so the glColor4f set by the coloured variants tints them;
 * those variants reset the colour to white afterwards.
 */
package bradeto.engine.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Font {
	/**
	 * Size of the slot pool; once every slot is loaded, a cache miss draws nothing.
	 */
	private final static int MAX_FONT = 100;
	private FontTexture[] ftex = new FontTexture[MAX_FONT];
	private int FontCount = 0;
	/**
	 * Offset[0..FontCount) holds the slot indices kept by the last EndFont; BeginFont and
	 * CheckFont only walk this list.
	 */
	private int[] Offset = new int[MAX_FONT];
	/**
	 * Clip rectangle in screen units; the default of -1 turns clipping off, because every draw
	 * method clips only when all four values are zero or above.
	 */
	private float mx1 = -1, my1 = -1, mx2 = -1, my2 = -1;

	/**
	 * A width above zero makes MakeTexture wrap text into lines of at most this many pixels; a
	 * height above zero fixes the bitmap height for wrapped text.
	 */
	private int m_nWidth = 0;
	private int m_nHeight = 0;
	/**
	 * Rotation is only ever 0 or 180. Both effects are read only while MakeTexture builds a
	 * bitmap, so textures already cached keep the effect they were made with.
	 */
	private int m_nDegrees = 0;
	private boolean m_bIsReverse = false;
	
	public Font() {
		for (int i = 0; i < MAX_FONT; i++)
			ftex[i] = new FontTexture();
	}

	public void SetFontArea(int w, int h) {
		m_nWidth = w;
		m_nHeight = h;
	}
	
	/**
	 * Toggles between 0 and 180 degrees, so calling it twice restores the original orientation.
	 */
	public void setRotate() {
		if (m_nDegrees == 0)
			m_nDegrees = 180;
		else
			m_nDegrees = 0;
	}
	
	public int getRotate() {
		return m_nDegrees;
	}
	
	public boolean isReverse() {
		return m_bIsReverse;
	}
	
	public void setReverse(boolean bReverse) {
		m_bIsReverse = bReverse;
	}
	
	public void setEffect(boolean bRotate, boolean bReverse) {
		if (bRotate)
			m_nDegrees = 180;
		else
			m_nDegrees = 0;
		
		m_bIsReverse = bReverse;
	}

	/**
	 * Hides the kept slots; any that are drawn before EndFont get show set back to true by
	 * FontTexture.Draw.
	 */
	public void BeginFont() {
		int i;
		// 현재 사용된 폰트를 비활성으로 둔다.
		for (i = 0; i < FontCount; i++) {
			ftex[Offset[i]].show = false;
		}
	}

	public void EndFont() {
		int i;
		// 비활성으로 되어있는 이미지는 메모리 해제 시킨다.
		FontCount = 0;
		// The else pairs with the inner if: loaded slots that were shown go back into Offset, and
		// loaded slots that were not shown get load cleared. Their GL texture is deleted only when
		// MakeTexture later reuses the slot.
		for (i = 0; i < MAX_FONT; i++) {
			if (ftex[i].load)
				if (ftex[i].show)
					Offset[FontCount++] = i;
			else
				ftex[i].load = false;
		}
	}

	public void SetArea(int x1, int y1, int x2, int y2) {
		mx1 = x1;
		my1 = y1;
		mx2 = x2;
		my2 = y2;
	}

	/**
	 * Returns the first kept slot whose stored text and size both match, or -1. The stored text
	 * carries any "180" or "_Rev" suffix added in MakeTexture, so the comparison includes it.
	 */
	private int CheckFont(float fSize, String str) {
		int i, temp;
		for (i = 0; i < FontCount; i++) {
			temp = Offset[i];
			if (ftex[temp].load) {
				if (ftex[temp].text.equals(str)) {
					if (ftex[temp].fsize == fSize) {
						return temp;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Draws at (x, y) as the top-left corner, and returns without drawing for null or empty text.
	 */
	public void DrawFont(GL10 gl, float x, float y, float fSize, String text) {
		int i = 0;
		float sx, sy, ex, ey;
		float w, h;

		if (text == null)
			return;
		if (text.length() <= 0)
			return;

		// 현재 사용된 이미지의 위치를 찾아 값은 -1을 반환
		i = CheckFont(fSize, text);
		if (i < 0) {
			// The first unloaded slot is used; if there is none, the loop ends without drawing.
			for (i = 0; i < MAX_FONT; i++) {
				if (!ftex[i].load) {
					ftex[i].MakeTexture(gl, fSize, text);
					// 화면에 보이는 영역만 출력할수있게 하는 부분
					sx = sy = 0;
					w = ftex[i].makeWidth;
					h = ftex[i].makeHeight;

					// The clip works on the padded texture size (makeWidth, makeHeight), not on
					// the ink size. For example, with area 0..100 and x = -20, w = 64: ex = 44, sx
					// = 20 and w stays 64, then Draw moves the quad to x = 0 with width 44.
					if (mx1 >= 0.0f && my1 >= 0.0f && mx2 >= 0.0f
							&& my2 >= 0.0f) {
						ex = x + w;
						ey = y + h;
						// The quad lies wholly outside the area, so nothing is drawn.
						if (x > mx2 || ex < mx1 || y > my2 || ey < my1) {
							return;
						}
						// sx and sy are the amounts cut from the left and top. Draw adds them to
						// the position and the texture coordinates.
						if (x < mx1)
							sx += mx1 - x;
						if (y < my1)
							sy += my1 - y;
						if (ex > mx2)
							w -= ex - mx2;
						if (ey > my2)
							h -= ey - my2;
					}
					// 영역에 맞춘 이미지 처리
					ftex[i].Draw(gl, x, y, sx, sy, w, h);
					break;
				}
			}
		} else {
			// 화면에 보이는 영역만 출력할수있게 하는 부분
			sx = sy = 0;
			w = ftex[i].makeWidth;
			h = ftex[i].makeHeight;

			if (mx1 >= 0.0f && my1 >= 0.0f && mx2 >= 0.0f && my2 >= 0.0f) {
				ex = x + w;
				ey = y + h;
				if (x > mx2 || ex < mx1 || y > my2 || ey < my1) {
					return;
				}
				if (x < mx1)
					sx += mx1 - x;
				if (y < my1)
					sy += my1 - y;
				if (ex > mx2)
					w -= ex - mx2;
				if (ey > my2)
					h -= ey - my2;
			}
			// 영역에 맞춘 이미지 처리
			ftex[i].Draw(gl, x, y, sx, sy, w, h);
		}
	}

	/**
	 * Colour channels run from 0 to 1, and alpha is always 1.
	 */
	public void DrawColorFont(GL10 gl, float x, float y, float r, float g,
			float b, float fSize, String text) {
		gl.glColor4f(r, g, b, 1.0f);
		DrawFont(gl, x, y, fSize, text);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * Game.Fade scales each channel, so a fade of 0 draws black and 1 draws the full colour.
	 */
	public void DrawColorFont(GL10 gl, GameInfo Game, float x, float y,
			float r, float g, float b, float fSize, String text) {
		gl.glColor4f(r * Game.Fade, g * Game.Fade, b * Game.Fade, 1.0f);
		DrawFont(gl, x, y, fSize, text);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * Right-aligns the text so that its rightmost ink column lands at x; unlike DrawFont it sets
	 * the colour itself.
	 */
	public void DrawFontRight(GL10 gl, float x, float y, float r, float g,
			float b, float fSize, String text) {
		int i = 0;
		float sx, sy, ex, ey;
		float w, h;

		if (text == null)
			return;
		if (text.length() <= 0)
			return;

		gl.glColor4f(r, g, b, 1.0f);

		// 현재 사용된 이미지의 위치를 찾아 값은 -1을 반환
		i = CheckFont(fSize, text);
		if (i < 0) {
			for (i = 0; i < MAX_FONT; i++) {
				if (!ftex[i].load) {
					ftex[i].MakeTexture(gl, fSize, text);
					// 화면에 보이는 영역만 출력할수있게 하는 부분
					sx = sy = 0;
					w = ftex[i].makeWidth;
					h = ftex[i].makeHeight;
					// TextSize is the index of the last non-transparent column, so a texture whose
					// ink ends at column 57 is drawn from x - 57.
					x -= ftex[i].TextSize;

					if (mx1 >= 0.0f && my1 >= 0.0f && mx2 >= 0.0f
							&& my2 >= 0.0f) {
						ex = x + w;
						ey = y + h;
						if (x > mx2 || ex < mx1 || y > my2 || ey < my1) {
							// The colour is reset on this early return as well, so a culled string
							// leaves no tint behind.
							gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
							return;
						}
						if (x < mx1)
							sx += mx1 - x;
						if (y < my1)
							sy += my1 - y;
						if (ex > mx2)
							w -= ex - mx2;
						if (ey > my2)
							h -= ey - my2;
					}
					// 영역에 맞춘 이미지 처리
					ftex[i].Draw(gl, x, y, sx, sy, w, h);
					break;
				}
			}
		} else {
			// 화면에 보이는 영역만 출력할수있게 하는 부분
			sx = sy = 0;
			w = ftex[i].makeWidth;
			h = ftex[i].makeHeight;
			x -= ftex[i].TextSize;

			if (mx1 >= 0.0f && my1 >= 0.0f && mx2 >= 0.0f && my2 >= 0.0f) {
				ex = x + w;
				ey = y + h;
				if (x > mx2 || ex < mx1 || y > my2 || ey < my1) {
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					return;
				}
				if (x < mx1)
					sx += mx1 - x;
				if (y < my1)
					sy += my1 - y;
				if (ex > mx2)
					w -= ex - mx2;
				if (ey > my2)
					h -= ey - my2;
			}
			// 영역에 맞춘 이미지 처리
			ftex[i].Draw(gl, x, y, sx, sy, w, h);
		}

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * Centres the ink on x by moving it left by half of TextSize; for example, TextSize 80 at x =
	 * 200 starts the quad at 160.
	 */
	public void DrawFontCenter(GL10 gl, float x, float y, float r, float g,
			float b, float fSize, String text) {
		int i = 0;
		float sx, sy, ex, ey;
		float w, h;

		if (text == null)
			return;
		if (text.length() <= 0)
			return;

		gl.glColor4f(r, g, b, 1.0f);

		// 현재 사용된 이미지의 위치를 찾아 값은 -1을 반환
		i = CheckFont(fSize, text);
		if (i < 0) {
			for (i = 0; i < MAX_FONT; i++) {
				if (!ftex[i].load) {
					ftex[i].MakeTexture(gl, fSize, text);
					// 화면에 보이는 영역만 출력할수있게 하는 부분
					sx = sy = 0;
					w = ftex[i].makeWidth;
					h = ftex[i].makeHeight;
					x -= (ftex[i].TextSize / 2);

					if (mx1 >= 0.0f && my1 >= 0.0f && mx2 >= 0.0f
							&& my2 >= 0.0f) {
						ex = x + w;
						ey = y + h;
						if (x > mx2 || ex < mx1 || y > my2 || ey < my1) {
							gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
							return;
						}
						if (x < mx1)
							sx += mx1 - x;
						if (y < my1)
							sy += my1 - y;
						if (ex > mx2)
							w -= ex - mx2;
						if (ey > my2)
							h -= ey - my2;
					}
					// 영역에 맞춘 이미지 처리
					ftex[i]
							.Draw(gl, x, y, sx, sy, w, h);
					break;
				}
			}
		} else {
			// 화면에 보이는 영역만 출력할수있게 하는 부분
			sx = sy = 0;
			w = ftex[i].makeWidth;
			h = ftex[i].makeHeight;
			x -= (ftex[i].TextSize / 2);

			if (mx1 >= 0.0f && my1 >= 0.0f && mx2 >= 0.0f && my2 >= 0.0f) {
				ex = x + w;
				ey = y + h;
				if (x > mx2 || ex < mx1 || y > my2 || ey < my1) {
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					return;
				}
				if (x < mx1)
					sx += mx1 - x;
				if (y < my1)
					sy += my1 - y;
				if (ex > mx2)
					w -= ex - mx2;
				if (ey > my2)
					h -= ey - my2;
			}
			// 영역에 맞춘 이미지 처리
			ftex[i].Draw(gl, x, y, sx, sy, w, h);
		}

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * The mx1..my2 parameters hide the fields, so this overload clips against the area passed in
	 * and ignores SetArea.
	 */
	public void DrawFontCenter(GL10 gl, GameInfo Game, float x, float y,
			float r, float g, float b, float fSize, float mx1, float my1,
			float mx2, float my2, String text) {
		int i = 0;
		float sx, sy, ex, ey;
		float w, h;
		float px;

		if (text == null)
			return;
		if (text.length() <= 0)
			return;

		gl.glColor4f(r * Game.Fade, g * Game.Fade, b * Game.Fade, 1.0f);

		// 현재 사용된 이미지의 위치를 찾아 값은 -1을 반환
		i = CheckFont(fSize, text);
		if (i < 0) {
			for (i = 0; i < MAX_FONT; i++) {
				if (!ftex[i].load) {
					ftex[i].MakeTexture(gl, fSize, text);
					sx = sy = 0;
					w = ftex[i].makeWidth;
					h = ftex[i].makeHeight;

					// 기준점이 화면 On Off 인지 검사
					if (x >= 0.0f)
						px = x - (ftex[i].TextSize / 2);
					else
						px = x + (-(ftex[i].TextSize / 2));

					// 화면에 보이는 영역만 출력할수있게 하는 부분
					if (mx1 >= 0.0f && my1 >= 0.0f && mx2 >= 0.0f
							&& my2 >= 0.0f) {
						ex = px + w;
						ey = y + h;
						if (px > mx2 || ex < mx1 || y > my2 || ey < my1) {
							gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
							return;
						}
						if (px < mx1)
							sx += mx1 - px;
						if (y < my1)
							sy += my1 - y;
						if (ex > mx2)
							w -= ex - mx2;
						if (ey > my2)
							h -= ey - my2;
					}
					// 영역에 맞춘 이미지 처리
					ftex[i].Draw(gl, px, y, sx, sy, w, h);
					break;
				}
			}
		} else {
			// 화면에 보이는 영역만 출력할수있게 하는 부분
			sx = sy = 0;
			w = ftex[i].makeWidth;
			h = ftex[i].makeHeight;

			// 기준점이 화면 On Off 인지 검사
			if (x >= 0.0f)
				px = x - (ftex[i].TextSize / 2);
			else
				px = x + (-(ftex[i].TextSize / 2));

			// 화면에 보이는 영역만 출력할수있게 하는 부분
			if (mx1 >= 0.0f && my1 >= 0.0f && mx2 >= 0.0f && my2 >= 0.0f) {
				ex = px + w;
				ey = y + h;
				if (px > mx2 || ex < mx1 || y > my2 || ey < my1) {
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					return;
				}
				if (px < mx1)
					sx += mx1 - px;
				if (y < my1)
					sy += my1 - y;
				if (ex > mx2)
					w -= ex - mx2;
				if (ey > my2)
					h -= ey - my2;
			}
			// 영역에 맞춘 이미지 처리
			ftex[i].Draw(gl, px, y, sx, sy, w, h);
		}

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * Draws text offset from the button's top-left corner (x1, y1), clipped to the button's own
	 * area while it is drawn.
	 */
	public void DrawFontOnButton(GL10 gl, GameInfo Game,
			ButtonObject Button, float x, float y, float r, float g, float b,
			float fSize, String text) {

		boolean bSetArea = false;

		// Saves the current area so that it can be put back after the button's area replaces it.
		float tmx1 = mx1;
		float tmy1 = my1;
		float tmx2 = mx2;
		float tmy2 = my2;

		// A button area whose four values sum to zero or less is treated as unset, and the current
		// area stays in force.
		if (Button.mx1 + Button.my1 + Button.mx2 + Button.my2 > 0) {
			bSetArea = true;
		}
		// 풀 컬러
		gl.glColor4f(r * Game.Fade, g * Game.Fade, b * Game.Fade, 1.0f);

		// 영역을 버튼으로 설정한다.
		if (bSetArea)
			SetArea(Button.mx1, Button.my1, Button.mx2, Button.my2);
		// 버튼위의 텍스트를 출력합니다.
		DrawFont(gl, Button.x1 + x, Button.y1 + y, fSize, text);
		// 버튼위의 텍스트 출력을 완료한 다음 이전 영역으로 되돌린다.
		if (bSetArea)
			SetArea((int) tmx1, (int) tmy1, (int) tmx2, (int) tmy2);

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	/**
	 * One cache slot: a GL texture holding a rendered string, its padded size and its ink width.
	 * The load and show flags let Font manage the slot's lifetime across frames.
	 */
	class FontTexture {
		private int[] textures = new int[1];
		private FloatBuffer vertexBuffer;
		private FloatBuffer textureBuffer;

		private int imgWidth = 0, imgHeight = 0;

		private int makeWidth, makeHeight;
		/**
		 * Cache key together with fsize; it may carry the rotation and mirror suffixes.
		 */
		public String text;
		/**
		 * Rightmost non-transparent pixel column, used as the ink width for alignment.
		 */
		public float TextSize;
		public float fsize;

		public boolean show = false; // 보이고 있는가?
		public boolean load = false; // 메모리에 로딩상태는 얼마나?

		/**
		 * Rebuilds the slot for str at font_size using the owning Font's wrap and effect settings,
		 * then marks it loaded and shown.
		 */
		public void MakeTexture(GL10 gl, float font_size, String str) {

			// 글자 출력시 내용외 크기 저장
			text = str;

			// Frees the texture left in this slot from a previous use before a new one is
			// generated.
			gl.glDeleteTextures(1, textures, 0);

			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			vertexBuffer = byteBuffer.asFloatBuffer();

			byteBuffer = ByteBuffer.allocateDirect(texture.length * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			textureBuffer = byteBuffer.asFloatBuffer();

			fsize = font_size;
			// Create Font
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
		    mPaint.setTextSize(font_size);

			Bitmap mImgText = null;
			// String을 짧게 분리할 때 사용한다.
			List<String> mStrList = new ArrayList<String>();
			int nEnd;

			if (m_nWidth > 0) {
				String strText = new String(str);
				do {
					// breakText returns how many characters fit in m_nWidth pixels; the loop ends
					// when the remainder is empty and 0 comes back.
					nEnd = mPaint.breakText(strText, true, m_nWidth, null);
					
					if(nEnd > 0) {
						mStrList.add(strText.substring(0, nEnd));
						
						try {
							if(imgWidth < (int)(mStrList.get(mStrList.size() - 1).getBytes("EUC-KR").length * font_size)) {
								imgWidth = (int)(mStrList.get(mStrList.size() - 1).getBytes("EUC-KR").length * font_size);
							}
						} catch (UnsupportedEncodingException e) {
						
						}
						strText = strText.substring(nEnd);
					}
				} while(nEnd > 0);


				// Wrapped text always uses the full wrap width for its bitmap, whatever the lines
				// measured.
				imgWidth = m_nWidth;
				if(m_nHeight > 0) {
					imgHeight = m_nHeight;
				}else {
					// Gives each line twice the font size; for example, three lines at size 20
					// give 120 pixels.
					imgHeight = (int)(font_size * 2) * mStrList.size();
				}

				if(m_nDegrees > 0 || m_bIsReverse) {
					Bitmap mImgTemp = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
					Canvas mCanText = new Canvas(mImgTemp);
					mPaint.setColor(Color.WHITE);

				    int i;
				    for(i = 0; i < mStrList.size(); i++) {
				    	// Baselines are font_size + 5 apart, starting one font size down, so at
				    	// size 20 the lines sit at 20, 45 and 70.
				    	mCanText.drawText(mStrList.get(i).trim(), 0, i * (font_size + 5) + font_size, mPaint);
				    }
				    
				    Matrix mMatrix = new Matrix();
				    
				    if(m_nDegrees > 0) {
				    	text += String.valueOf(m_nDegrees);
				    	mMatrix.preRotate(m_nDegrees, imgWidth / 2, imgHeight / 2);
				    }
					
					if(m_bIsReverse) {
						text += "_Rev";
						mMatrix.preScale(-1.0f, 1.0f);
					}
					
				    // The rotation pivots on the bitmap centre, and the mirror is a horizontal
				    // flip; createBitmap applies both while copying.
				    mImgText = Bitmap.createBitmap(mImgTemp, 0, 0, imgWidth, imgHeight, mMatrix, true);
					mImgTemp.recycle();
				}else {
					mImgText = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
					Canvas mCanText = new Canvas(mImgText);
					mPaint.setColor(Color.WHITE);
					
					int i;
				    for(i = 0; i < mStrList.size(); i++) {
				    	mCanText.drawText(mStrList.get(i).trim(), 0, i * (font_size + 5) + font_size, mPaint);
				    }
				}
			}else {
				mStrList.add(str);
				
				try {
					// Width is the EUC-KR byte count times the font size, so a character taking
					// two bytes gets twice the width; height is two font sizes.
					imgWidth = (int)(str.getBytes("EUC-KR").length * font_size);
					imgHeight = (int)(font_size * 2);

					mImgText = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
					Canvas mCanText = new Canvas(mImgText);
					mPaint.setColor(Color.WHITE);
					// Rotated and mirrored within the bitmap, as the wrapping branch does.
					if(m_nDegrees > 0) {
						text += String.valueOf(m_nDegrees);
						mCanText.rotate(m_nDegrees, imgWidth / 2, imgHeight / 2);
					}
					if(m_bIsReverse) {
						text += "_Rev";
						mCanText.scale(-1.0f, 1.0f, imgWidth / 2, 0);
					}
					mCanText.drawText(str.trim(), 0, font_size, mPaint);
				} catch (UnsupportedEncodingException e) {
					
				}
			}
			// 메모리 최적화를 위해서 2부터 증가치를 설정합니다.
			makeWidth = 2;
			makeHeight = 2;
			// Rounds each side up to a power of two, as OpenGL ES 1.x textures require; a 40-pixel
			// side becomes 64.
			while (makeWidth < imgWidth) {
				makeWidth *= 2;
			}
			while (makeHeight < imgHeight) {
				makeHeight *= 2;
			}
			Bitmap bmp2 = Bitmap.createBitmap(makeWidth, makeHeight,
					Bitmap.Config.ARGB_8888);
			Canvas mCanvas = new Canvas(bmp2);
			if(mImgText != null) {
				mCanvas.drawBitmap(mImgText, 0, 0, new Paint());
				mImgText.recycle();
			}

			int i, k;
			TextSize = 0.0f;
			// Scans every pixel of the drawn area and keeps the largest x that is not transparent.
			// This is the ink width used by the right and centre alignment methods.
			for (i = 0; i < imgHeight; i++) {
				for (k = 0; k < imgWidth; k++) {
					if (bmp2.getPixel(k, i) != Color.TRANSPARENT) {
						if (k > TextSize) {
							TextSize = k;
						}
					}
				}
			}

			// The bitmap is uploaded to the newly bound texture. Minification uses nearest
			// sampling and magnification uses linear.
			gl.glGenTextures(1, textures, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

			// Filtering
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

			// Repeat Texture
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
					GL10.GL_REPEAT);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
					GL10.GL_REPEAT);

			// The upload copies the pixels, so the bitmap can be recycled right after.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp2, 0);
			bmp2.recycle();

			load = true;
			show = true;
		}

		private float[] vertices = new float[4 * 3];
		private float[] texture = new float[4 * 2];
		
		/**
		 * Draws the texture as a quad at (x, y) of size w by h, skipping sx and sy pixels from the
		 * top-left of both the quad and the texture; w and h already include any right or bottom
		 * trim.
		 */
		public void Draw(GL10 gl, float x, float y, float sx, float sy,
				float w, float h) {
			// 그려질 영역에 따라 출력되는 위치 변경
			if (sx > 0.0f) {
				x += sx;
				w -= sx;
			}
			if (sy > 0.0f) {
				y += sy;
				h -= sy;
			}

			// 출력
			int i = 0;
			float x1 = x;
			float y1 = y;
			float x2 = x + w;
			float y2 = y + h;

			// 출력 좌표 저장
			vertices[i++] = x1;
			// Y grows downward here, so y + h is the bottom edge; the order bottom-left,
			// bottom-right, top-left, top-right forms two triangles as a strip.
			vertices[i++] = y2; // bottom left (V1)
			vertices[i++] = 0.0f;

			vertices[i++] = x2;
			vertices[i++] = y2; // bottom right (V2)
			vertices[i++] = 0.0f;

			vertices[i++] = x1;
			vertices[i++] = y1; // top left (V3)
			vertices[i++] = 0.0f;

			vertices[i++] = x2;
			vertices[i++] = y1; // top right (V4)
			vertices[i++] = 0.0f;

			// 텍스처 좌표 저장
			i = 0;
			// Texture coordinates are pixel offsets divided by the padded size; with sx = 20, w =
			// 44 and makeWidth = 64, u runs from 0.3125 to 1.
			x1 = sx / makeWidth;
			y1 = sy / makeHeight;
			x2 = (sx + w) / makeWidth;
			y2 = (sy + h) / makeHeight;
			texture[i++] = x1;
			texture[i++] = y2; // bottom left

			texture[i++] = x2;
			texture[i++] = y2; // bottom right

			texture[i++] = x1;
			texture[i++] = y1; // top left

			texture[i++] = x2;
			texture[i++] = y1; // top right

			// Draw
			vertexBuffer.put(vertices);
			// Each put leaves the position at the end, so rewinding to 0 lets the next put
			// overwrite from the start and lets GL read from the first value.
			vertexBuffer.position(0);
			textureBuffer.put(texture);
			textureBuffer.position(0);

			gl.glPushMatrix();

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			// Point to our vertex buffer
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			// Nothing here enables the vertex or texture-coordinate arrays or texturing, so those
			// GL states must already be on.
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

			// Draw the vertices as triangle strip
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

			gl.glPopMatrix();

			// Marks the slot as used this frame so that EndFont keeps it.
			show = true;
		}
	}
}
