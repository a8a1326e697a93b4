package com.quatera.ranking.net;

/**
 * @brief response interface<br>
 * Do not touch the internal logic.
 */
public interface IResponse {

	 /**
	  * request connection
	  */
	 void onRequest();

}
