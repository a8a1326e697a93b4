package com.quatera.ranking.net;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * @brief Post request<br>
 * Do not touch the internal logic.
 * @callerClass ConnectControler
 */
public class Post implements IRequestMethod {

	/**
	 * url
	 */
	private URL mConnectionUrl = null;
	/**
	 * post parameter
	 */
	private Map mParams =  null;
	/**
	 * connecting post http
	 */
	private HttpURLConnection mConnection = null;
	/**
	 * connect time
	 */
	private final int CONNECT_TIME = 6000;
	/**
	 * constructor
	 * @param aUrl
	 * @param aParms
	 */
	public Post(String aUrl , Map aParms){
		try {
			this.mConnectionUrl = new URL(aUrl);
			// Set only when the URL parses, so a bad URL leaves both fields null.
			this.mParams = aParms;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * getting http connection<br>
	 */
	@Override
	public HttpURLConnection getConnection() {
		try {

			this.mConnection = (HttpURLConnection) this.mConnectionUrl.openConnection();
			this.mConnection.setConnectTimeout(this.CONNECT_TIME);
			this.mConnection.setReadTimeout(this.CONNECT_TIME);
			this.mConnection.setUseCaches(false);

			this.mConnection.setDoInput(true);
			this.mConnection.setDoOutput(true);

//			post method explit
			this.mConnection.setRequestMethod("POST");
			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// Writes the body during getConnection, which sends the request on the calling
			// thread.
			this.initPostParam(this.mParams);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return this.mConnection;
	}

/**
 * init param for post parameter
 * @param aParam
 */
	private void initPostParam(Map aParam){
		try {

			BufferedOutputStream _dos = new BufferedOutputStream(this.mConnection.getOutputStream());

			// Keys must be Strings and values non-null; a null value throws a NullPointerException
			// that is not caught here.
			Iterator<?> i = aParam.keySet().iterator();
			boolean _first = true;

			while(i.hasNext()){
				String _key = (String)i.next();
				// separate form fields with '&'
				if(!_first)_dos.write("&".getBytes());
				_first = false;
				// Values are URL-encoded from UTF-8, keys written as they are. For example
				// {a=1,b=x&y} becomes "a=1&b=x%26y".
				_dos.write((_key+"="+URLEncoder.encode(aParam.get(_key).toString(), "UTF-8")).getBytes());
			}
			// The stream is flushed but not closed here; the response read follows on the same
			// connection.
			_dos.flush();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
/*
 * @see IRequestMethod#getType()
 */
	@Override
	public METHOD getType() {
		return IRequestMethod.METHOD.POST;
	}
}
