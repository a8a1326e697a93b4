package bradeto.engine.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One image as a GL texture. The image is copied into a power-of-two bitmap; imgWidth and
 * imgHeight keep the image's own size.
 */
public class Texture {
	private int[] textures = new int[1];
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	/**
	 * Four corners of three floats, and four texture points of two.
	 */
	private float[] vertices = new float[4 * 3];
	private float[] texture = new float[4 * 2];

	public int imgWidth = 0, imgHeight = 0;
	private int makeWidth, makeHeight;

	public Texture() {
		// GL pointer calls need direct buffers in native byte order.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asFloatBuffer();

		byteBuffer = ByteBuffer.allocateDirect(texture.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		textureBuffer = byteBuffer.asFloatBuffer();
	}

	// 리소스 그림 읽기
	public void LoadTexture(GL10 gl, Context context, int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		// inScaled false keeps the image's pixel size instead of scaling it to the screen density.
		MakeTexture(gl, BitmapFactory.decodeResource(context.getResources(), id, opt));
	}

	// assets 그림 읽기
	public void LoadTexture(GL10 gl, Context context, String name) {
		try {
			InputStream is = context.getAssets().open(name);
			MakeTexture(gl, BitmapFactory.decodeStream(is));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void MakeTexture(GL10 gl, Bitmap img) {
		imgWidth = img.getWidth();
		imgHeight = img.getHeight();
		// 메모리 최적화를 위해서 2부터 증가치를 설정합니다.
		makeWidth = 2;
		makeHeight = 2;
		while (makeWidth < imgWidth) {
			makeWidth *= 2;
		}
		while (makeHeight < imgHeight) {
			makeHeight *= 2;
		}
		Bitmap bmp2 = Bitmap.createBitmap(makeWidth, makeHeight,
				Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(bmp2);
		// The image sits at the top-left; DrawTexture divides by the padded size, so the padding
		// is never sampled.
		mCanvas.drawBitmap(img, 0, 0, new Paint());
		// img is unusable after recycle.
		img.recycle();

		// GL calls need the thread that holds the GL context.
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

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp2, 0);
		// GL keeps its own copy once uploaded, so the bitmap can go.
		bmp2.recycle();
	}

	/**
	 * Draws the source rectangle (sx, sy, w, h) of the image as a quad at (x, y)..(x+w, y+h). When
	 * angle or scale differ from 0 and 1, the quad is rotated (degrees) and scaled about
	 * (x-rx, y-ry).
	 */
	public void DrawTexture(GL10 gl, int x, int y, float sx, float sy, int w,
			int h, float rx, float ry, float angle, float scalex, float scaley) {
		int i = 0;
		float x1 = x;
		float y1 = y;
		float x2 = x + w;
		float y2 = y + h;

		// 출력 좌표 저장
		vertices[i++] = x1;
		// The strip order BL, BR, TL, TR makes two triangles covering the quad.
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
		// Texture points are fractions of the padded size: sx 64 on a 256-wide texture is 0.25.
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

		vertexBuffer.put(vertices);
		// Rewound after each put so the next call writes from 0 again and GL reads from the start.
		vertexBuffer.position(0);
		textureBuffer.put(texture);
		textureBuffer.position(0);

		// The matrix is restored afterwards so the transform does not carry over to the next draw.
		gl.glPushMatrix();

		// 회전 확대축소 기준점으로 옮겨서 적용
		if (angle != 0.0f || scalex != 1.0f || scaley != 1.0f) {
			// Moves the pivot to the origin, rotates and scales there, then moves it back.
			gl.glTranslatef(x - rx, y - ry, 0.0f);
			gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
			gl.glScalef(scalex, scaley, 1.0f);
			gl.glTranslatef(rx - x, ry - y, 0.0f);
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glPopMatrix();
	}
}
