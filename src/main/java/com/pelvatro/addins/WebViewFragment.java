package com.pelvatro.addins;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvatro.csm2015.R;

/**
 * Shows the page named by the "URL" argument.
 */
public class WebViewFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, null);

		WebView _webView = (WebView) view.findViewById(R.id.webView);
		// Links open in this view rather than in a browser
		_webView.setWebViewClient(new WebViewClient());
		// The arguments must carry "URL". Without any arguments, getArguments() returns null and
		// this line throws.
		_webView.loadUrl(getArguments().getString("URL"));

		return view;
	}
}
