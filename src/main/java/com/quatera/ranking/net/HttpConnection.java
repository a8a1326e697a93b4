package com.quatera.ranking.net;

import java.net.HttpURLConnection;

/**
 * @brief Connection http<br>
 * Do not touch the internal logic.
 */
public class HttpConnection implements IConnection {

	/**
	 * PDF has no response handler, so HttpConnection leaves mResponse null for it and tells the
	 * listener that the request failed.
	 */
	public enum DATA_TYPE {
		JSON,
		BITMAP,
		PDF
	};
	private HttpURLConnection mConnection = null;
	private HttpResponse mResponse = null;

	/**
	 * @param aConnection request method providing the connection
	 * @param aType response data type
	 */
	public HttpConnection(IRequestMethod aConnection , DATA_TYPE aType) {
		// For Post, this call already writes the request body, so the request is sent before any
		// response thread runs.
		this.mConnection = aConnection.getConnection();
		switch(aType){
		case JSON : this.mResponse = new JSONResponse(this.mConnection);break;
		case BITMAP: this.mResponse = new BitmapResponse(this.mConnection);break;
		default: break;
		}
	}
	/*
	 * @see IConnection#onConnection()
	 */
	@Override
	public void onConnection(OnNotifyEventListener listener) {
		if (this.mResponse == null) {
			listener.onNotify(false, 0, null);
			return;
		}
		this.mResponse.setOnNotifyListener(listener);
		this.mResponse.onStartThread();
	}
}
