/* Stand-in for Cordova 2.x CordovaChromeClient: the web view's chrome client (dialogs and the like as WebView does them). */
package org.apache.cordova;

import android.webkit.WebChromeClient;

import org.apache.cordova.api.CordovaInterface;

public class CordovaChromeClient extends WebChromeClient {
	public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
	}
}
