package com.quatera.ranking.net;

import java.net.HttpURLConnection;

/**
 * @brief create http request<br>
 * Do not touch the internal logic.
 */
public interface IRequestMethod {
	
	/**
	 * http type
	 */
	public enum METHOD {
		/**
		 * ConnectControler builds a Post for POST and a Get for everything else.
		 */
		POST,
		GET
	};
	/**
	 * request http
	 */
	HttpURLConnection getConnection();
	/**
	 * getting method type
	 * @return
	 */
	METHOD getType();
}
