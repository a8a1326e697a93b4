/*
 * Integer screen codes held in game.GameMode; Button.onBackPressed compares against them, and the
 * comments mark codes 4 through 8 as in-game states.
 */
package bradeto.engine.BlockEngine;

public class GameType {

	public static final int SCREEN_인트로 = 0;
	public static final int SCREEN_메뉴 = 1;
	public static final int SCREEN_헬프 = 2;
	public static final int SCREEN_게임오버 = 3;
	public static final int SCREEN_게임중_레디 = 4; // 여기서부터 게임 중
	public static final int SCREEN_게임중_이동 = 5;
	public static final int SCREEN_게임중_게임중 = 6;
	public static final int SCREEN_게임중_실패 = 7;
	public static final int SCREEN_게임중_성공 = 8; // 여기까지 게임 중
	public static final int SCREEN_랭킹확인 = 9;
	public static final int SCREEN_설정 = 10;

}
