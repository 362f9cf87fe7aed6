/* Stand-in for Cordova 2.x DroidGap: an activity hosting a CordovaWebView; pages leave it through the JavaScript object cordovaHost.endActivity(). */
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.apache.cordova.api.CordovaInterface;

public class DroidGap extends Activity implements CordovaInterface {
	public CordovaWebView appView;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void init(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient) {
		appView = webView;
		appView.setWebViewClient(webViewClient);
		appView.setWebChromeClient(webChromeClient);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.getSettings().setDomStorageEnabled(true);
		appView.addJavascriptInterface(new CordovaHost(), "cordovaHost");
		setContentView(appView);
	}

	/** The page's way out: cordovaHost.endActivity() runs endActivity on the UI thread. */
	public class CordovaHost {
		@JavascriptInterface
		public void endActivity() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DroidGap.this.endActivity();
				}
			});
		}
	}

	public void loadUrl(String url) {
		appView.loadUrl(url);
	}

	public void endActivity() {
		finish();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onDestroy() {
		if (appView != null) {
			appView.destroy();
		}
		super.onDestroy();
	}
}
