package com.turbomanage.httpclient.android;

import android.os.AsyncTask;

import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.AsyncHttpClient;
import com.turbomanage.httpclient.AsyncRequestExecutor;
import com.turbomanage.httpclient.AsyncRequestExecutorFactory;
import com.turbomanage.httpclient.HttpRequest;
import com.turbomanage.httpclient.HttpRequestException;
import com.turbomanage.httpclient.HttpResponse;

/**
 * Stand-in for the Android part of basic-http-client (http-client-android), which no registry
 * serves. The served http-client-java does the HTTP work (AsyncHttpClient.tryMany, with its
 * retries); this class only runs each request in an AsyncTask: off the main thread, one at a time
 * in the order issued (AsyncTask's serial executor), with onComplete or onError on the main
 * thread.
 */
public class AndroidHttpClient extends AsyncHttpClient {

	public AndroidHttpClient(String baseUrl) {
		super(new AsyncRequestExecutorFactory() {
			@Override
			public AsyncRequestExecutor getAsyncRequestExecutor(AsyncHttpClient client, AsyncCallback callback) {
				return new RequestTask(client, callback);
			}
		}, baseUrl);
	}

	private static class RequestTask extends AsyncTask<HttpRequest, Void, Object> implements AsyncRequestExecutor {
		private final AsyncHttpClient client;
		private final AsyncCallback callback;

		RequestTask(AsyncHttpClient client, AsyncCallback callback) {
			this.client = client;
			this.callback = callback;
		}

		@Override
		public void execute(HttpRequest request) {
			super.execute(request);
		}

		@Override
		protected Object doInBackground(HttpRequest... requests) {
			try {
				return client.tryMany(requests[0]);
			} catch (HttpRequestException e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof Exception) {
				callback.onError((Exception) result);
			} else {
				callback.onComplete((HttpResponse) result);
			}
		}
	}
}
