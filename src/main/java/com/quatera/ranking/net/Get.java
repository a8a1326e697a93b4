package com.quatera.ranking.net;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * @brief Get request<br>
 * Do not touch the internal logic.
 * @callerClass ConnectControler
 */
public class Get implements IRequestMethod{

	/*
	 * URL parmeter define
	 */
	private static final String AMPERSAND = "&";
	private static final String EQUALS = "=";
	private static final String QUESTION = "?";

	/**
	 * url
	 */
	private URL mConnectionUrl = null;

	/**
	 * connting http get
	 */
	private HttpURLConnection mConnection = null;

	/**
	 * connect time
	 */
	private final int CONNECT_TIME = 5000;

	/**
	 * constructor
	 * @param aUrl
	 */
	public Get(String aUrl) {
		this.mConnectionUrl = initParam(aUrl);
	}

	/**
	 * constructor
	 * @param aUrl
	 * @param aParams
	 */
	public Get(String aUrl , Map aParams) {
		this.mConnectionUrl = initParam(aUrl, aParams);
	}

	/**
	 * getting request method
	 */
	@Override
	public HttpURLConnection getConnection() {
		// run() is called directly, not start(), so the connection is opened synchronously on the
		// caller's thread and mConnection is set before it is returned.
		this.mThread.run();
		return this.mConnection;
	}

	/**
	 * set request url , parameter
	 * @param aUrl
	 * @param aParams
	 * @return
	 */
	private URL initParam(String aUrl , Map aParams){
		// Values are URI-encoded from UTF-8, and a trailing '&' is always left. For example
		// {a=1,b=x&y} becomes "url?a=1&b=x%26y&", in the map's key order.
		StringBuffer _strBuff = new StringBuffer(aUrl + QUESTION);

		Iterator<String> i = aParams.keySet().iterator();

		while(i.hasNext()){
			String _key = i.next();
			_strBuff.append(_key);
			_strBuff.append(EQUALS);
			_strBuff.append(Uri.encode(String.valueOf(aParams.get(_key))));
			_strBuff.append(AMPERSAND);
		}

		URL _temp = null;

		try {
			// On a malformed URL the result is null, and opening the connection later fails with a
			// NullPointerException.
			_temp = new URL(_strBuff.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return _temp;
	}

	/**
	 * init parameter 
	 * @param aUrl
	 * @return
	 */
	private URL initParam(String aUrl){
		URL _temp = null;

		try {
			_temp = new URL(aUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return _temp;
	}

	/*
	 * @see IRequestMethod#getType()
	 */
	@Override
	public METHOD getType() {
		return IRequestMethod.METHOD.GET;
	}

	// opens and configures the connection
	Thread mThread = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				// If openConnection throws, mConnection stays null and the caller receives null.
				Get.this.mConnection = (HttpURLConnection) Get.this.mConnectionUrl
						.openConnection();

				

			//* conf
				Get.this.mConnection.setConnectTimeout(Get.this.CONNECT_TIME);
				Get.this.mConnection.setReadTimeout(Get.this.CONNECT_TIME);
				Get.this.mConnection.setUseCaches(false);
				Get.this.mConnection.setDoInput(true);
			//* sett http method
				Get.this.mConnection.setRequestMethod("GET");
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	});
}
