/*
 * Runs a brick-breaking game as a frame-driven state machine: DoGame adds one to 타이머, switches on
 * GameMode, draws that screen and moves on through the Load methods. Each Load method sets up
 * sprites, bricks or buttons and ends in 화면, which resets the frame count, the release flag and
 * the list of active buttons. PushButton only stores touch state and forwards the touch to those
 * buttons, and DoGame acts on them in the next frame. Both take the lock on gl, so a touch never
 * lands halfway through a frame. gl must be set before Load인트로, which loads every sprite with it.
 */
package bradeto.engine.BlockEngine;

import android.content.Context;

import bradeto.engine.lib.ButtonObject;
import bradeto.engine.lib.Font;
import bradeto.engine.lib.GameInfo;
import bradeto.engine.lib.GameObject;
import bradeto.engine.lib.Sprite;

import com.quatera.ranking.net.ConnectControler;
import com.quatera.ranking.net.HttpConnection;
import com.quatera.ranking.net.IRequestMethod;
import com.quatera.ranking.net.OnNotifyEventListener;

import java.io.File;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The brick game on an 800x1280 design screen. SurfaceClass calls DoGame every frame (about 60 a
 * second) on the GL thread; GLView feeds touches to PushButton on the UI thread. Every move and
 * every wait counts frames.
 */
public class GameMain {
	/**
	 * Used for drawing and also as the lock object in Load메뉴, DoGame and PushButton.
	 */
	public GL10 gl;
	public GameInfo gInfo;
	/**
	 * Only TouchX is read here: 패들이동 uses it as the paddle target while 누름 is set.
	 */
	public float TouchX, TouchY;
	public ButtonObject[] ListButtons = new ButtonObject[0]; // 랭킹 목록
	public int GameMode = GameType.SCREEN_인트로;
	/**
	 * Stops the paddle and the ball only on the 게임중_게임중 screen; the next touch-down clears it in
	 * PushButton.
	 */
	public boolean Pause = false;
	public String 이름 = ""; // name1.txt
	public String 아이디 = ""; // name2.txt

	/**
	 * 레벨읽기 tries these in order; Load성공 writes to the second only when the first still does not
	 * exist after its write.
	 */
	private static final String[] 레벨파일 = { "/storage/sdcard0/5dong/Blocks/Level.txt",
			"/sdcard/5dong/Blocks/Level.txt" };
	/**
	 * The index order matches 메뉴버튼 and the branch order in DoGame's menu case: 0 starts a game, 1
	 * help, 2 ranking, 3 settings.
	 */
	private static final String[] 메뉴글자 = { "START", "HELP", "RANKING", "SETTING" };
	/**
	 * One row per help page; its length sets the "n/3" page count and the point where NEXT returns
	 * to the menu.
	 */
	private static final String[][] 도움말 = {
			{ "Drag to move the paddle.", "Let go to launch the ball." },
			{ "Break every brick to clear the stage.", "Each brick is 10 points." },
			{ "Miss the ball and a life is lost.", "After three, the game is over." } };

	private Context mContext;
	private Font font = new Font();
	private Sprite 타이틀그림, 버튼그림, 패들그림, 공그림, 벽돌그림, 목록그림;
	private int 사운드_인트로, 사운드_버튼, 사운드_페이지, 사운드_블럭, 사운드_실패, 사운드_성공;

	private ButtonObject[] 메뉴버튼 = new ButtonObject[4];
	/**
	 * Shared by the help, settings and ranking screens; each Load method relabels and moves it
	 * before showing it.
	 */
	private ButtonObject 확인버튼 = new ButtonObject(); // NEXT, OK, BACK
	/**
	 * PushButton checks only these, and 화면 replaces them, so buttons of an earlier screen stop
	 * reacting.
	 */
	private ButtonObject[] 버튼 = new ButtonObject[0]; // 지금 화면에서 누를 수 있는 버튼

	/**
	 * Waits are counted in frames, so 120 frames at about 60 a second is the two-second intro.
	 */
	private int 타이머 = 0; // 지금 화면의 프레임 수
	private boolean 누름 = false; // 터치중
	/**
	 * Set by every release and cleared only by 화면, so a release stays pending until the screen
	 * changes.
	 */
	private boolean 뗌 = false; // 손을 뗐음
	private int 페이지 = 0;

	private int 레벨 = 1, 목숨 = 3, 점수 = 0;
	private GameObject 패들 = new GameObject(), 공 = new GameObject();
	private GameObject[] 벽돌 = new GameObject[0];
	/**
	 * MovebyAngle adds sin·length to x and subtracts cos·length from y, so 90 moves right, 12
	 * pixels per frame here.
	 */
	private float 공각도 = 0; // 0은 위쪽

	// 랭킹 응답은 다른 스레드에서 오므로 받아 두었다가 DoGame에서 씀
	private volatile JSONArray 랭킹목록;
	private volatile int 랭킹상태 = 0; // 0 기다림, 1 받음, 2 실패, 3 표시중

	private OnNotifyEventListener 랭킹리스너 = new OnNotifyEventListener() {
		@Override
		public void onNotify(boolean result, int mode, Object aData) {
			// 랭킹목록 is written before the volatile status, so once DoGame reads 1 the list is
			// already visible to it.
			랭킹목록 = (JSONArray) aData;
			랭킹상태 = (result && aData != null) ? 1 : 2;
		}
	};

	/**
	 * The reply to a score submission is ignored.
	 */
	private OnNotifyEventListener 점수리스너 = new OnNotifyEventListener() {
		@Override
		public void onNotify(boolean result, int mode, Object aData) {
		}
	};

	/**
	 * Sounds are loaded here, but sprites wait for Load인트로 because they need gl.
	 */
	public GameMain(Context context, GameInfo info) {
		mContext = context;
		gInfo = info;
		사운드_인트로 = gInfo.SndPool.load(context, R.raw.intro, 1);
		사운드_버튼 = gInfo.SndPool.load(context, R.raw.button, 1);
		사운드_페이지 = gInfo.SndPool.load(context, R.raw.page1, 1);
		사운드_블럭 = gInfo.SndPool.load(context, R.raw.block, 1);
		사운드_실패 = gInfo.SndPool.load(context, R.raw.explode, 1);
		사운드_성공 = gInfo.SndPool.load(context, R.raw.win, 1);
		for (int i = 0; i < 메뉴버튼.length; i++)
			메뉴버튼[i] = new ButtonObject();
	}

	private Sprite LoadSprite(String name) {
		Sprite s = new Sprite();
		s.LoadSprite(gl, mContext, name);
		return s;
	}

	/**
	 * Clearing 뗌 and ClickButton keeps a release on the old screen from acting on the new one.
	 */
	private void 화면(int mode, ButtonObject... buttons) {
		GameMode = mode;
		버튼 = buttons;
		타이머 = 0;
		뗌 = false;
		gInfo.ClickButton = false;
	}

	// 눌렸다 떼어진 버튼이면 소리를 내고 버튼을 되돌림
	private boolean 눌림(ButtonObject b, int sound) {
		// Any click value other than 101 leaves the button as it is and plays nothing.
		if (b.click != 101)
			return false;
		b.ResetButton();
		gInfo.PlaySound(sound);
		return true;
	}

	private void 버튼설정(ButtonObject b, float x, float y, String text) {
		b.SetButton(버튼그림, 2, 0, x, y, 0);
		// The text x offset shrinks by 11 per character to roughly centre the label: "START" gives
		// 95 and "OK" gives 128.
		b.SetText(0, 150 - text.length() * 11, 30, 1.0f, 1.0f, 1.0f, 36, text);
		b.PutSprite(gInfo);
	}

	public void Load인트로() {
		타이틀그림 = LoadSprite("title.spr");
		버튼그림 = LoadSprite("button.spr");
		패들그림 = LoadSprite("paddle.spr");
		공그림 = LoadSprite("ball.spr");
		벽돌그림 = LoadSprite("brick.spr");
		목록그림 = LoadSprite("row.spr");
		화면(GameType.SCREEN_인트로);
		gInfo.PlaySound(사운드_인트로);
	}

	public void Load메뉴() {
		// Java locks are reentrant, so the calls from inside DoGame, which already holds gl, don't
		// block. 레벨 is read again here, so a level file removed in settings shows as 1.
		synchronized (gl) {
			레벨 = 레벨읽기();
			for (int i = 0; i < 메뉴버튼.length; i++)
				버튼설정(메뉴버튼[i], 250, 560 + i * 140, 메뉴글자[i]);
			Button.SetTextOff();
			Button.SetAdMobOn();
			화면(GameType.SCREEN_메뉴, 메뉴버튼);
		}
	}

	private void Load헬프() {
		페이지 = 0;
		버튼설정(확인버튼, 250, 1000, "NEXT");
		화면(GameType.SCREEN_헬프, 확인버튼);
	}

	private void Load설정() {
		버튼설정(확인버튼, 250, 600, "OK");
		Button.SetTextOn();
		화면(GameType.SCREEN_설정, 확인버튼);
	}

	private void Load랭킹확인() {
		버튼설정(확인버튼, 250, 1080, "BACK");
		ListButtons = new ButtonObject[0];
		// The old list and status are cleared before the request, so entries from an earlier visit
		// are never drawn.
		랭킹상태 = 0;
		화면(GameType.SCREEN_랭킹확인, 확인버튼);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mode", "ranklist");
		랭킹요청(param, 랭킹리스너);
	}

	// 연결은 부르는 스레드에서 열리므로 UI 스레드에서 부르지 않음
	private void 랭킹요청(HashMap<String, String> param, OnNotifyEventListener listener) {
		new ConnectControler(ConnectControler.URL, param, IRequestMethod.METHOD.POST)
				.onConnection(HttpConnection.DATA_TYPE.JSON, listener);
	}

	// 받은 순위를 세로 스크롤 목록으로 만듦 (첫 줄이 1위)
	private void 랭킹목록만들기() {
		// Reading the volatile field once keeps the whole build on one array.
		JSONArray data = 랭킹목록;
		try {
			ButtonObject[] list = new ButtonObject[data.length()];
			for (int i = 0; i < list.length; i++) {
				JSONObject o = data.getJSONObject(i);
				list[i] = new ButtonObject();
				list[i].SetButton(목록그림, 10, 0, 100, 200 + i * 100, 0);
				list[i].SetText(0, 20, 25, 1.0f, 1.0f, 1.0f, 30, (i + 1) + ". " + o.getString("name"));
				list[i].SetText(1, 420, 25, 1.0f, 0.9f, 0.3f, 30, o.getString("score"));
			}
			// 목록이 창보다 짧으면 창을 목록 끝에 맞춤
			if (list.length > 0)
				gInfo.SetListView(100, 200, 700, Math.min(1050, 189 + list.length * 100), 100, list);
			ListButtons = list;
			랭킹상태 = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error the partly built list is dropped and ListButtons keeps its empty
			// array.
			랭킹상태 = 2;
		}
	}

	private void Load게임() {
		레벨 = 레벨읽기();
		목숨 = 3;
		점수 = 0;
		Button.SetAdMobOff();
		Load레디();
	}

	// 레벨이 오를수록 벽돌 줄이 늘어남 (8개씩, 최대 10줄)
	private void Load레디() {
		// Level 1 gives 3 rows (24 bricks) and level 8 and up give 10 rows. Bricks lie 80 apart
		// from x 80 and 40 apart from y 160, and each row's motion cycles through 0 to 3.
		int 줄 = Math.min(레벨 + 2, 10);
		벽돌 = new GameObject[줄 * 8];
		for (int i = 0; i < 벽돌.length; i++) {
			벽돌[i] = new GameObject();
			벽돌[i].pattern = 벽돌그림;
			벽돌[i].motion = (i / 8) % 4;
			벽돌[i].x = 80 + (i % 8) * 80;
			벽돌[i].y = 160 + (i / 8) * 40;
			벽돌[i].dead = false;
			벽돌[i].PutSprite(gInfo);
		}
		패들.pattern = 패들그림;
		패들.x = 400;
		패들.y = 1100;
		공.pattern = 공그림;
		공.x = 패들.x;
		// The ball sits 12 above the paddle centre, the same offset that 공이동 and the 이동 screen
		// use.
		공.y = 패들.y - 12;
		화면(GameType.SCREEN_게임중_레디);
	}

	private void Load실패() {
		// Lives drop before the 실패 screen, so after the third miss 목숨 is 0 and DoGame goes to game
		// over instead of 이동.
		목숨--;
		gInfo.SetQuake(500, 8, 8);
		gInfo.PlaySound(사운드_실패);
		화면(GameType.SCREEN_게임중_실패);
	}

	private void Load성공() {
		gInfo.PlaySound(사운드_성공);
		레벨++;
		// The context must be the Button activity, whose writeFile and readFile store the level.
		Button b = (Button) mContext;
		byte[] data = Integer.toString(레벨).getBytes();
		b.writeFile(레벨파일[0], data);
		if (new File(레벨파일[0]).exists() == false)
			b.writeFile(레벨파일[1], data);
		화면(GameType.SCREEN_게임중_성공);
	}

	private void Load게임오버() {
		Button.SetAdMobOn();
		화면(GameType.SCREEN_게임오버);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mode", "add");
		param.put("name", 이름);
		param.put("id", 아이디);
		param.put("score", Integer.toString(점수));
		param.put("level", Integer.toString(레벨));
		랭킹요청(param, 점수리스너);
	}

	private int 레벨읽기() {
		for (String name : 레벨파일) {
			if (new File(name).exists())
				return Integer.parseInt(new String(((Button) mContext).readFile(name)).trim());
		}
		// With neither file present the game starts at level 1.
		return 1;
	}

	private void 패들이동() {
		if (누름)
			패들.x = Math.max(80, Math.min(720, TouchX));
	}

	// 0 이상 360 미만으로 맞춤
	private static float 각도(float angle) {
		// Java's % keeps the sign of the left side, hence the extra +360: -30 gives 330, and 370
		// gives 10.
		return (angle % 360 + 360) % 360;
	}

	private void 공이동() {
		// The position before the move decides below which bricks were hit from above or below.
		float 이전x = 공.x;
		공.MovebyAngle(gInfo, 공각도, 12);
		// 벽과 천장에서 튕김
		if (공.x < 12 || 공.x > 788) {
			공.x = Math.max(12, Math.min(788, 공.x));
			// A side wall mirrors the angle: 45 becomes 315.
			공각도 = 각도(360 - 공각도);
		}
		if (공.y < 12) {
			공.y = 12;
			// The ceiling flips the vertical part: 30 becomes 150, and 330 gives -150, so 210.
			공각도 = 각도(180 - 공각도);
		}
		// PutSprite refreshes the x1..y2 boxes for the new positions before the crash checks.
		공.PutSprite(gInfo);
		패들.PutSprite(gInfo);
		// 내려오다 패들에 맞으면 맞은 곳에 따라 -60도에서 60도로 튕김
		if (공각도 > 90 && 공각도 < 270 && gInfo.CrashCheck(공, 패들, 0, 0)) {
			// Only a falling ball (between 90 and 270) bounces. The offset from the paddle centre
			// sets the new angle: 80 to the right gives 60, and 40 to the left gives -30, so 330.
			// Putting the ball back on top stops it from hitting the paddle again next frame.
			공각도 = 각도((공.x - 패들.x) * 60 / 80);
			공.y = 패들.y - 12;
		}
		int 남은벽돌 = 0;
		boolean 맞음 = false;
		for (GameObject b : 벽돌) {
			if (b.dead)
				continue;
			// At most one brick breaks per frame, and a broken brick is not counted as left.
			if (!맞음 && gInfo.CrashCheck(공, b, 0, 0)) {
				맞음 = true;
				b.dead = true;
				b.show = false;
				점수 += 10;
				gInfo.PlaySound(사운드_블럭);
				// 벽돌 위아래에 맞았으면 세로로, 옆에 맞았으면 가로로 튕김
				공각도 = 각도((이전x >= b.x1 && 이전x <= b.x2) ? 180 - 공각도 : 360 - 공각도);
				continue;
			}
			남은벽돌++;
		}
		// The miss is checked first, so when the last brick breaks in the same frame the ball
		// falls out, the frame counts as a miss.
		if (공.y > 1280)
			Load실패();
		else if (남은벽돌 == 0)
			Load성공();
	}

	private void 게임그리기() {
		for (GameObject b : 벽돌)
			b.DrawSprite(gInfo);
		패들.DrawSprite(gInfo);
		공.DrawSprite(gInfo);
		font.DrawColorFont(gl, gInfo, 20, 40, 1.0f, 1.0f, 1.0f, 30, "STAGE " + 레벨);
		font.DrawColorFont(gl, gInfo, 300, 40, 1.0f, 1.0f, 1.0f, 30, "SCORE " + 점수);
		font.DrawColorFont(gl, gInfo, 620, 40, 1.0f, 1.0f, 1.0f, 30, "LIFE " + 목숨);
	}

	private void 가운데글자(float y, float size, String text) {
		font.DrawFontCenter(gl, 400, y, 1.0f, 1.0f, 1.0f, size, text);
	}

	public void DoGame() {
		synchronized (gl) {
			// Reset to 0 by 화면, so every wait below counts from entering the screen.
			타이머++;
			gInfo.DoQuake();
			font.BeginFont();
			switch (GameMode) {
			case GameType.SCREEN_인트로:
				타이틀그림.PutAni(gInfo, 100, 400, 0, 0, 1.0f, 1.0f, 0.0f, 1.0f, 0, true, false);
				가운데글자(520, 48, "BREAK THE BRICKS");
				if (뗌 || 타이머 >= 120)
					Load메뉴();
				break;
			case GameType.SCREEN_메뉴:
				타이틀그림.PutAni(gInfo, 100, 100, 0, 0, 1.0f, 1.0f, 0.0f, 1.0f, 0, true, false);
				가운데글자(220, 48, "BREAK THE BRICKS");
				가운데글자(420, 36, "NAME : " + 이름);
				가운데글자(480, 36, "LEVEL : " + 레벨);
				for (ButtonObject b : 메뉴버튼)
					b.DrawSprite(gl, gInfo, font);
				if (눌림(메뉴버튼[0], 사운드_버튼))
					Load게임();
				else if (눌림(메뉴버튼[1], 사운드_버튼))
					Load헬프();
				else if (눌림(메뉴버튼[2], 사운드_버튼))
					Load랭킹확인();
				else if (눌림(메뉴버튼[3], 사운드_버튼))
					Load설정();
				break;
			case GameType.SCREEN_헬프:
				가운데글자(200, 48, "HELP " + (페이지 + 1) + "/" + 도움말.length);
				for (int i = 0; i < 도움말[페이지].length; i++)
					가운데글자(400 + i * 80, 36, 도움말[페이지][i]);
				확인버튼.DrawSprite(gl, gInfo, font);
				// The page moves on only when NEXT fired, because && stops otherwise; after page 3
				// the menu returns.
				if (눌림(확인버튼, 사운드_페이지) && ++페이지 >= 도움말.length)
					Load메뉴();
				break;
			case GameType.SCREEN_설정:
				font.DrawColorFont(gl, gInfo, 80, 400, 1.0f, 1.0f, 1.0f, 40, "NAME");
				확인버튼.DrawSprite(gl, gInfo, font);
				if (눌림(확인버튼, 사운드_버튼))
					Load메뉴();
				break;
			case GameType.SCREEN_랭킹확인:
				가운데글자(80, 48, "RANKING");
				// Status 1 becomes 3 inside 랭킹목록만들기, so the list is built once and drawn in the
				// same frame.
				if (랭킹상태 == 1)
					랭킹목록만들기();
				if (랭킹상태 == 0)
					가운데글자(500, 40, "LOADING");
				if (랭킹상태 == 2)
					가운데글자(500, 40, "COULD NOT REACH THE RANKING SERVER");
				for (ButtonObject b : ListButtons)
					b.DrawSprite(gl, gInfo, font);
				확인버튼.DrawSprite(gl, gInfo, font);
				if (눌림(확인버튼, 사운드_버튼))
					Load메뉴();
				break;
			case GameType.SCREEN_게임중_레디:
				게임그리기();
				가운데글자(500, 48, "STAGE " + 레벨);
				가운데글자(600, 48, "READY");
				// 90 frames is about 1.5 seconds.
				if (타이머 >= 90)
					화면(GameType.SCREEN_게임중_이동);
				break;
			case GameType.SCREEN_게임중_이동:
				패들이동();
				// The ball rides on the paddle until release and then starts straight up at angle
				// 0.
				공.x = 패들.x;
				공.y = 패들.y - 12;
				게임그리기();
				if (뗌) {
					공각도 = 0;
					화면(GameType.SCREEN_게임중_게임중);
				}
				break;
			case GameType.SCREEN_게임중_게임중:
				if (!Pause) {
					패들이동();
					공이동();
				}
				게임그리기();
				if (Pause)
					가운데글자(600, 48, "PAUSE");
				break;
			case GameType.SCREEN_게임중_실패:
				게임그리기();
				if (타이머 >= 90) {
					if (목숨 > 0)
						화면(GameType.SCREEN_게임중_이동);
					else
						Load게임오버();
				}
				break;
			case GameType.SCREEN_게임중_성공:
				게임그리기();
				가운데글자(600, 48, "CLEAR");
				// Load레디 lays out a new wall for the raised 레벨, with lives and score kept.
				if (타이머 >= 90)
					Load레디();
				break;
			case GameType.SCREEN_게임오버:
				가운데글자(500, 60, "GAME OVER");
				가운데글자(600, 40, "SCORE " + 점수);
				if (뗌)
					Load메뉴();
				break;
			}
			font.EndFont();
		}
	}

	/**
	 * Runs on the UI thread: only records the touch and feeds the screen's buttons; DoGame acts on
	 * them. A touch clears Pause.
	 */
	public void PushButton(boolean push, float x, float y) {
		synchronized (gl) {
			// Every touch-down clears Pause, and every release sets 뗌 until the next 화면.
			누름 = push;
			if (push)
				Pause = false;
			else
				뗌 = true;
			for (ButtonObject b : 버튼)
				b.CheckButton(gInfo, push, x, y);
		}
	}
}
