package com.quatera.ranking.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * @brief abstract class for http reply request<br>
 * Do not touch the internal logic.
 */
public abstract  class HttpResponse implements IResponse{

	/**
	 * byte buffer size
	 */
	private static final int BYTE_SIZE = 2048;
	/**
	 * connect request http
	 */
	private HttpURLConnection mConnection = null;
	/**
	 * @param aConnection
	 */
	public HttpResponse(HttpURLConnection aConnection) {
		this.mConnection = aConnection;
	}
	/**
	 * Request to server connection
	 */
	@Override
	public void onRequest() {
		// Reads the whole body into memory and always passes the bytes to byteToUseFormat, even
		// after an IOException. In that case the subclass gets whatever was read so far, possibly
		// an empty array.
		InputStream _in = null;
		ByteArrayOutputStream _bos = new ByteArrayOutputStream();
		// buffer
		byte[] _buf = new byte[BYTE_SIZE];

		int _readlen;

		try {
			_in = this.mConnection.getInputStream();

			while(true){
				// read returns -1 at end of stream. A 0 return also ends the loop.
				if ((_readlen = _in.read(_buf)) < 1){

					break;
				} else {
					_bos.write(_buf, 0, _readlen);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Conversion runs before the stream and connection are closed, inside finally so that
			// subclasses always get a call.
			this.byteToUseFormat(_bos.toByteArray());
			try {
		//* redues memmory
				/*
				 * in close
				 */
				if(_in != null)_in.close();
				/*
				 * http close
				 */
				if(this.mConnection != null)this.mConnection.disconnect();
				/*
				 * bos flush
				 */
				if(_bos != null){
					_bos.flush();
					_bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * byte array trun use format datatype<br>
	 * @param aByte
	 */
	abstract public void byteToUseFormat(byte[] aByte);
	/**
	 * setting acll back interface
	 * @param listener
	 */
	abstract public void setOnNotifyListener(OnNotifyEventListener listener);
	/**
	 * getting call back interface
	 * @return OnNotifyEventListener
	 */
	abstract public OnNotifyEventListener getNotifyListener();

	/**
	 * Starts the subclass's background thread that calls onRequest.
	 */
	abstract public void onStartThread();
}
