package com.quatera.ranking.net;

/**
 * @brief asynctask listener interface<br>
 * free use 
 */
public interface OnNotifyEventListener {

	/**
	 * asynctask event
	 * @param result request result
	 * @param mode  reuqest mode type 
	 * @param aData response obejct type
	 */
	public void onNotify(boolean result, int mode , Object aData);
}
