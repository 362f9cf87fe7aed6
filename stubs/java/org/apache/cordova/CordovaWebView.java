/* Stand-in for Cordova 2.x CordovaWebView: the WebView that shows the bundled pages. */
package org.apache.cordova;

import android.content.Context;
import android.webkit.WebView;

public class CordovaWebView extends WebView {
	public CordovaWebView(Context context) {
		super(context);
	}
}
