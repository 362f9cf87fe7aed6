/* Stand-in for Baidu location SDK LocationClient: a device placed at the first stand-in Places row of System property stub.location (default the first row); fixes come on the main thread. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solraren.stub.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Starts the device; a first fix follows. */
	public void start() {
		if (!started) {
			started = true;
			schedule(0);
		}
	}

	public void stop() {
		started = false;
		main.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for a fix at once: 0, or 1 when not started (no fix then). */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		schedule(0);
		return 0;
	}

	private void schedule(long delay) {
		main.removeCallbacks(deliver);
		main.postDelayed(deliver, delay);
	}

	private void deliver() {
		if (!started) {
			return;
		}
		String name = System.getProperty("stub.location");
		Places.Place p = name == null ? Places.ROWS.get(0) : Places.inCity(name);
		if (p == null) {
			throw new IllegalStateException("stub.location: no place in " + name);
		}
		BDLocation location = new BDLocation();
		location.latitude = p.lat;
		location.longitude = p.lng;
		location.radius = option.openGps ? 10 : 100;
		if ("all".equals(option.addrType)) {
			location.city = p.city;
			location.district = p.district;
			location.street = p.street;
			location.streetNumber = "";
		}
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
		}
		if (started && option.scanSpan >= 1000) {
			schedule(option.scanSpan);
		}
	}
}
