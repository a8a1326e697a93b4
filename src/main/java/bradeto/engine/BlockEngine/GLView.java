package bradeto.engine.BlockEngine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class GLView extends GLSurfaceView {
	public GameMain game;
	Context mContext;

	public boolean 디버그 = false;
	
	public GLView(Context context, GameMain gameMain) {
		super(context);
		setFocusable(true);
		mContext = context;
		game = gameMain;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action;
		action = event.getAction();
		// Locks on game.gl so touch state is not changed while that object is in use elsewhere.
		synchronized (game.gl) {
			if (디버그 == false) {
				// Converts screen pixels to the game's coordinate space using the scale from
				// GameInfo.
				game.TouchX = event.getX() * game.gInfo.ScalePx;
				game.TouchY = event.getY() * game.gInfo.ScalePy;
			} else {
				game.TouchX = event.getX();
				game.TouchY = event.getY();
			}
			switch (action & MotionEvent.ACTION_MASK) {
			// 첫번째 손가락이 화면에 닿았다.
			case MotionEvent.ACTION_DOWN:
				game.gInfo.ListViewActionDown(game.TouchX, game.TouchY);
			case MotionEvent.ACTION_MOVE:
				game.gInfo.ListViewActionMove(game.TouchX, game.TouchY);
				// 추가 손가락이 화면에 닿았다.
			case MotionEvent.ACTION_POINTER_DOWN:
				game.PushButton(true, game.TouchX, game.TouchY);
				break;

			// 손가락을 화면에서 떼었다.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				game.gInfo.ScrollListView(0, 200, game.TouchX, game.TouchY,
						game.ListButtons);
				game.PushButton(false, game.TouchX, game.TouchY);
				break;
			}

			return true;
		}
	}
}
