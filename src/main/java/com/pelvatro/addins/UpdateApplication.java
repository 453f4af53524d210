/*
 * Fetches a control table from the server named by a string resource and hands each row's first
 * two entries to UpdateDownloader, together with one shared progress dialog. init must run first,
 * since its context is used for the dialog, the resources and the toasts. A bad response or
 * unparsable JSON shows a toast and dismisses the dialog, while a transport error only dismisses
 * it.
 */
package com.pelvatro.addins;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.pelvatro.csm2015.R;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApplication {

	private Context _mContext;

	public void init(Context _cont) {
		_mContext = _cont;
	}

	/**
	 * The override value is passed unchanged to every downloadBasedOnMod call.
	 */
	public void updateChecker(final String override) {
		final ProgressDialog progressDialog = new ProgressDialog(_mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("Updating Please Wait...");
		progressDialog.setCancelable(false);

		AndroidHttpClient httpClient = new AndroidHttpClient(_mContext.getResources().getString(R.string.pelvatro));
		httpClient.setMaxRetries(3);

		ParameterMap urlparam = httpClient.newParams().add("method", "getControl").add("returnformat", "json");

		httpClient.post("phoneData/data.cfc", urlparam, new AsyncCallback() {
			@Override
			public void onComplete(HttpResponse httpResponse) {
				// Only a 200 status with a body is parsed; anything else counts as a failure.
				if (httpResponse != null && httpResponse.getStatus() == 200 && httpResponse.getBodyAsString() != null) {
					try {
						JSONObject jsonResult = new JSONObject(httpResponse.getBodyAsString());
						// Each element of DATA must itself be an array, for example [["a","b"]],
						// or getJSONArray throws and the catch below runs.
						JSONArray resultArray = jsonResult.getJSONArray("DATA");
						UpdateDownloader _manager = new UpdateDownloader();

						// An empty DATA array makes no download calls and leaves the dialog open.
						for (int i = 0; i < resultArray.length(); i++) {
							JSONArray arrayObject = resultArray.getJSONArray(i);
							String chkMod = arrayObject.getString(0);
							String chkTime = arrayObject.getString(1);
							_manager.downloadBasedOnMod(_mContext, chkMod, chkTime, override, progressDialog);
						}
					} catch (JSONException e) {
						Toast.makeText(_mContext, "Error Communicating With Server!", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
					}
				} else {
					Toast.makeText(_mContext, "Error Communicating With Server", Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			}

			@Override
			public void onError(Exception e) {
				progressDialog.dismiss();
			}

		});
	}
}
