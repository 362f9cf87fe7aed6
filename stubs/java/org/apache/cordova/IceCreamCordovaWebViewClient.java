/* Stand-in for Cordova 2.x IceCreamCordovaWebViewClient: the client for API 11 and up, same as CordovaWebViewClient here. */
package org.apache.cordova;

import org.apache.cordova.api.CordovaInterface;

public class IceCreamCordovaWebViewClient extends CordovaWebViewClient {
	public IceCreamCordovaWebViewClient(CordovaInterface cordova) {
		super(cordova);
	}
}
