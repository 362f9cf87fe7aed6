/* Stand-in for Cordova 2.x CordovaInterface: what the web view's clients know of their host activity. */
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {
	Activity getActivity();
}
