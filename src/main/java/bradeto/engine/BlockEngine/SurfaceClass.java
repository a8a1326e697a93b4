package bradeto.engine.BlockEngine;

import android.opengl.GLSurfaceView;

import bradeto.engine.lib.Font;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SurfaceClass implements
		GLSurfaceView.Renderer {
	// 디버그 모드 (화면 비율 적용 안 함)
	public boolean 디버그 = false;

	// 게임 인스턴스 변수
	public GameMain game;

	// FPS
	private int fps = 0;
	private int count = 0;
	private long timer = System.currentTimeMillis();

	// 폰트 오브젝트
	private Font font = new Font();
	
	// 비율
	public float scaleX, scaleY, sy;

	// 생성자 루틴
	public SurfaceClass(GameMain gameMain) {
		game = gameMain;
	}

	// 초기화 루틴
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// 배경색깔 지정
		gl.glClearColor(game.gInfo.BackR, game.gInfo.BackG, game.gInfo.BackB,
				1.0f);

		// 가리는 매개변수 설정
		gl.glClearDepthf(1.0f);

		// 투영 행렬
		gl.glMatrixMode(GL10.GL_PROJECTION);

		// 퍼스펙티브 보정 힌트
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

		// gl 객체 전송
		game.gl = gl;
		
		// 인트로 화면
		game.Load인트로();
	}

	// 화면사이즈 조정 루틴
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// 화면 가로 세로 가려내기
		if (game.gInfo.ScreenX < game.gInfo.ScreenY) {
			// Portrait design (ScreenX < ScreenY): the shorter surface side always becomes the
			// width, whatever orientation the surface reports. For example, w=1280 and h=720 give
			// Xsize 720 and Ysize 1280.
			game.gInfo.ScreenXsize = h < w ? h : w;
			game.gInfo.ScreenYsize = h <= w ? w : h;
		} else {
			// Landscape design: the longer side becomes the width.
			game.gInfo.ScreenXsize = h > w ? h : w;
			game.gInfo.ScreenYsize = h >= w ? w : h;
		}

		game.gInfo.SetScale();

		// 가시 영역을 정의함
		float x1 = 0.0f;
		float y1 = 0.0f;
		float xx = game.gInfo.ScreenXsize;
		float yy = game.gInfo.ScreenYsize;

		// 블럭 좌표계
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(x1, xx, yy, y1, 1.0f, -1.0f);

		// 모델뷰
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		// 뷰포트 조정(잘라냄 기능)
		gl.glViewport((int) x1, (int) y1, (int) xx, (int) yy);

		// 텍스처 ON
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// 고속처리 on
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// Blending uses GL_ONE for the source, so sprite colours are expected to be premultiplied
		// by alpha already.
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// 블랜딩 사용
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

	}

	// 프린트 루틴
	@Override
	public void onDrawFrame(GL10 gl) {
		// 화면 초기화
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// 행렬 매개변수 설정
		gl.glLoadIdentity();

		// 화면 비율계산
		if (!디버그)
			gl.glScalef(game.gInfo.ScreenXsize / game.gInfo.ScreenX,
					game.gInfo.ScreenYsize / game.gInfo.ScreenY, 1.0f);

		// 실제 게임 출력
		game.DoGame();
	}
	
	// FPS 보여주기
	private void ShowFps(GL10 gl) {
		count++;
		// Counts frames over a window of about one second, so fps ends up as the number of frames
		// drawn in the last full second.
		if (System.currentTimeMillis() >= timer + 999) {
			timer = System.currentTimeMillis();
			fps = count;
			count = 0;
		}
		font.BeginFont();
		font.DrawFont(gl, 2.0f, 2.0f, 20.0f, "FPS : " + fps);
		font.EndFont();
	}
}
