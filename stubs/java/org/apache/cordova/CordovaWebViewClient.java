/* Stand-in for Cordova 2.x CordovaWebViewClient: pages load in the web view itself. */
package org.apache.cordova;

import android.webkit.WebViewClient;

import org.apache.cordova.api.CordovaInterface;

public class CordovaWebViewClient extends WebViewClient {
	public CordovaWebViewClient(CordovaInterface cordova) {
	}
}
