package bradeto.engine.lib;

/**
 * A moving thing of the game (ball, paddle, brick, project object): a sprite at (x, y) with its
 * hit box x1..y2 worked out by PutSprite as ButtonObject does.
 */
public class GameObject {
	public int type = 0;        // 종류
	public int layer = 0;       // 레이어
	public Sprite pattern;		// 그림

	public float x = 0.0f;      // 표시X
	public float y = 0.0f;      // 표시Y
	public int x1 = 0, y1 = 0;  // 좌상표시X,Y
	public int x2 = 0, y2 = 0;  // 우하표시X,Y

	public int motion = 0;      // 그림번호
	public float frame = 0.0f;  // 그림순서
	public int frmnum = 0;      // 실제프레임
	public boolean flip = false;    // 반전여부
	public int effect = 0;      // 이펙트

	public float speed = 0.0f;  // 이동속도
	public int move = 0;        // 움직이기
	public float energy = 100.0f; // 에너지
	public boolean show = true;    // 표시여부
	/**
	 * Starts dead, so a new object takes part in nothing until dead is set to false.
	 */
	public boolean dead = true;    // 유효여부

	// 초기화************************************************
	public void Init() {
		type = 0;
		layer = 0;
		pattern = null;
		x = 0.0f;
		y = 0.0f;
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;
		motion = 0;
		frame = 0.0f;
		frmnum = 0;
		flip = false;
		effect = 0;
		speed = 0.0f;
		move = 0;
		energy = 100.0f;
		show = true;
		dead = true;
	}

	// 그림 위치 계산****************************************
	public void PutSprite(GameInfo gInfo) {
		int AniNum;
		int PatNum;
		float ax, ay;

		// 동작테이블 번호가 정상인지 검사
		if ((pattern != null) && (motion >= 0) && (motion < pattern.TotalMot)) {
			AniNum = pattern.Start[motion] + (int) frame;
			if ((AniNum < 0) || (AniNum >= pattern.TotalAni)) {
				return;
			}
			PatNum = pattern.Num[AniNum];
			if (PatNum < 0) {
				return;
			}
			frmnum = AniNum;
			// 반전여부에 따른 좌표연산
			if (!flip) {
				ax = x + pattern.Sx[AniNum];
			} else {
				// Flipped, the pattern is mirrored around x: width 40 and Sx -20 give a left edge
				// at x - 20.
				ax = x - (pattern.Xsize[PatNum] + pattern.Sx[AniNum]);
			}
			ay = y + pattern.Sy[AniNum];
			x1 = (int) ax;
			y1 = (int) ay;
			// The edges are inclusive: left 100 and width 80 give 100..179.
			x2 = (int) (ax + pattern.Xsize[PatNum] - 1);
			y2 = (int) (ay + pattern.Ysize[PatNum] - 1);
		}
	}

	// 다시그리기****************************************
	public void DrawSprite(GameInfo gInfo) {
		// The box is recomputed even when the object is hidden.
		PutSprite(gInfo);
		if (show) {
			pattern.PutAni(gInfo, (int) x, (int) y, motion, (int) frame,
					1.0f, 1.0f, 0.0f, 1.0f, effect, true, false);
		}
	}

	// 이동하기****************************************
	public void MovebyAngle(GameInfo gInfo, float angle, float length) {
		// Only one turn is added or taken, so angle must lie in -360..720; the tables are read at
		// tenth-degree steps, so 12.34 reads entry 123.
		if (angle < 0) {
			angle = angle + 360;
		}
		if (angle >= 360) {
			angle = angle - 360;
		}
		x += gInfo.SinTBL2[(int) (angle * 10)] * length;
		// y grows downward, so cos is subtracted to make 0 point up.
		y -= gInfo.CosTBL2[(int) (angle * 10)] * length;
	}
}
