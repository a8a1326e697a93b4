package com.quatera.ranking.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;

/**
 * Response that decodes the body into a Bitmap on its own thread, then notifies the listener
 * (result true when an image was decoded, mode 0, the Bitmap as data).
 */
public class BitmapResponse extends HttpResponse {

	private OnNotifyEventListener mListener = null;
	private Bitmap mBitmap = null;

	// runs the request, then notifies the listener
	Thread mThread = new Thread(new Runnable() {
		@Override
		public void run() {
			BitmapResponse.this.onRequest();
			BitmapResponse.this.mListener.onNotify(BitmapResponse.this.mBitmap != null, 0,
					BitmapResponse.this.mBitmap);
		}
	});

	public BitmapResponse(HttpURLConnection aConnection) {
		super(aConnection);
	}

	@Override
	public void setOnNotifyListener(OnNotifyEventListener listener) {
		this.mListener = listener;
	}

	@Override
	public OnNotifyEventListener getNotifyListener() {
		return this.mListener;
	}

	/**
	 * result image bitmap
	 * @return
	 */
	public Bitmap getBitmap(){
		return this.mBitmap;
	}


	@Override
	public void byteToUseFormat(byte[] aByte) {
		// Yields null when the bytes are not a decodable image, including the empty array left by
		// a failed read.
		this.mBitmap = BitmapFactory.decodeByteArray(aByte, 0, aByte.length);
	}

	@Override
	public void onStartThread() {
		// A Thread can start only once, so each instance serves a single request.
		this.mThread.start();
	}
}
