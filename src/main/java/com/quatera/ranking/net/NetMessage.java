package com.quatera.ranking.net;

/**
 * @brief NetMessage Class<br>
 * Do not touch the internal logic.
 */
public class NetMessage {
	/**
	 * Plain holder with public fields; both default to null.
	 */
	public String message = null;
	public String mode = null;
}
