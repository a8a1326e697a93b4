package com.quatera.ranking.net;

import java.util.Map;

/**
 * @brief request manager class<br>
 * Do not touch the internal logic.
 */
public class ConnectControler {

	/*
	 * URL
	 */
	public static final String URL = "http://ranking.example/app/rank/rank_blocks.php";

	/*
	 * class
	 */
	IRequestMethod mConnection = null;

	/**
	 * listener
	 */
	private OnNotifyEventListener mNotifyListener = null;

	/**
	 * constructor
	 * @param aUrl request url
	 * @param aParam request parameter
	 * @param aType @see IRequestMethod(METHOD) : Request method type
	 */
	public ConnectControler(String aUrl , Map aParam ,
				IRequestMethod.METHOD aType){

		// Any type other than POST, including null, falls back to GET.
		if(aType == IRequestMethod.METHOD.POST){
			this.mConnection = new Post(aUrl, aParam);
		}else{
			this.mConnection = new Get(aUrl, aParam);
		}
	}

	/**
	 * request connection
	 * @param aType : response data type @see HttpConnection(DATA_TYPE)
	 * @param event : response listener
	 */
	public void onConnection(HttpConnection.DATA_TYPE aType , OnNotifyEventListener event){
		this.mNotifyListener = event;
		// The connection is opened here on the calling thread, before the response thread starts,
		// and only the response body is read in the background.
		HttpConnection _http = new HttpConnection(this.mConnection, aType);
		_http.onConnection(this.mNotifyListener);
	}
}
