package com.quatera.ranking.net;

/**
 * @brief connection interface<br>
 * Do not touch the internal logic.
 */
public interface IConnection {

	 /**
	  * start connetcion
	  * @param listener
	  */
	 void onConnection(OnNotifyEventListener listener);

}
