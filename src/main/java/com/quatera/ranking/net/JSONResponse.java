/*
 * Turns a server reply into a JSON result for the listener. The thread runs onRequest, which reads
 * the body and passes it to byteToUseFormat. That step decodes the bytes as EUC-KR text and parses
 * the JSON object from the first '{'. It fills mbResult, the mode code and the "data" array, then
 * notifies the listener. The listener must be set before onStartThread, since run calls it
 * directly.
 */
package com.quatera.ranking.net;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief reponse class for json<br>
 * Do not touch the internal logic.
 */
public class JSONResponse extends HttpResponse {

	private OnNotifyEventListener mListener = null;
	// response data
	private JSONArray mJsonArray = null;
	// request mode
	private int mnmode = 0;
	// result
	private boolean mbResult = false;
	// runs the request, then notifies the listener
	Thread mThread = new Thread(new Runnable() {
		@Override
		public void run() {
			JSONResponse.this.onRequest();
			JSONResponse.this.mListener.onNotify(
					JSONResponse.this.mbResult,
					JSONResponse.this.mnmode,
					JSONResponse.this.mJsonArray);
		}
	});

	public JSONResponse(HttpURLConnection aConnection) {
		super(aConnection);
	}

	@Override
	public void setOnNotifyListener(OnNotifyEventListener listener) {
		this.mListener = listener;
	}

	@Override
	public OnNotifyEventListener getNotifyListener() {
		return this.mListener;
	}

	public String getJsonArray() {
		return this.mJsonArray.toString();
	}

	@Override
	public void byteToUseFormat(byte[] aByte) {

		try {

			if (aByte.length > 0) {
				String strJson = new String(aByte, "euc-kr");

				// With no '{' nidx is -1, so substring throws and the exception is swallowed,
				// leaving the full text to parse; "xx{\"a\":1}" becomes "{\"a\":1}".
				int nidx = strJson.indexOf("{");
				int nlen = strJson.length();

				try {
					strJson = strJson.substring(nidx, nlen);
				} catch (Exception ex) {
				}

				try {
					JSONObject jobj = new JSONObject(strJson);

					// Only the exact string "true" gives true; any parse failure leaves mbResult
					// false.
					this.mbResult = jobj.getString("result").compareTo("true") == 0 ? true
							: false;
					String mode = jobj.getString("mode");
					// An unmatched mode string leaves mnmode unchanged, so it stays 0 unless set
					// before.
					if (mode.compareTo("add") == 0) {
						this.mnmode = 4412;
					} else if (mode.compareTo("contains") == 0) {
						this.mnmode = 4442;
					} else if (mode.compareTo("ranklist") == 0) {
						this.mnmode = 4432;
					} else if (mode.compareTo("rank") == 0) {
						this.mnmode = 4422;
					} else if(mode.compareTo("rand") == 0){
						this.mnmode = 4452;
					} else if(mode.compareTo("getleveltop") == 0){
						this.mnmode = 4453;
					} else if(mode.compareTo("getBestLevels") == 0){
						this.mnmode = 4454;
					}
					this.mJsonArray = jobj.getJSONArray("data");
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStartThread() {
		// A Thread can be started only once, so each instance serves a single onStartThread call.
		this.mThread.start();
	}
}
