package bradeto.engine.BlockEngine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class GLView extends GLSurfaceView {
	public GameMain sImg;
	Context mContext;

	public boolean 디버그 = false;
	
	public GLView(Context context, GameMain img) {
		super(context);
		setFocusable(true);
		mContext = context;
		sImg = img;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action;
		action = event.getAction();
		// Locks on sImg.gl so touch state is not changed while that object is in use elsewhere.
		synchronized (sImg.gl) {
			if (디버그 == false) {
				// Converts screen pixels to the game's coordinate space using the scale from
				// GameInfo.
				sImg.TouchX = event.getX() * sImg.gInfo.ScalePx;
				sImg.TouchY = event.getY() * sImg.gInfo.ScalePy;
			} else {
				sImg.TouchX = event.getX();
				sImg.TouchY = event.getY();
			}
			switch (action & MotionEvent.ACTION_MASK) {
			// 첫번째 손가락이 화면에 닿았다.
			case MotionEvent.ACTION_DOWN:
				sImg.gInfo.ListViewActionDown(sImg.TouchX, sImg.TouchY);
			case MotionEvent.ACTION_MOVE:
				sImg.gInfo.ListViewActionMove(sImg.TouchX, sImg.TouchY);
				// 추가 손가락이 화면에 닿았다.
			case MotionEvent.ACTION_POINTER_DOWN:
				sImg.PushButton(true, sImg.TouchX, sImg.TouchY);
				break;

			// 손가락을 화면에서 떼었다.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				sImg.gInfo.ScrollListView(0, 200, sImg.TouchX, sImg.TouchY,
						sImg.Button_2);
				sImg.PushButton(false, sImg.TouchX, sImg.TouchY);
				break;
			}

			return true;
		}
	}
}
