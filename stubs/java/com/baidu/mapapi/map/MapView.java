/* Stand-in for Baidu map SDK 2.x MapView: a plain view that keeps centre, zoom, overlays and popups and calls its listeners; no tiles are drawn. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapTouchListener touchListener;
	private MKMapViewListener viewListener;
	private boolean loaded;
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	boolean clickEnabled = true;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// a tap or long press lands on the map's centre
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickEnabled && touchListener != null) {
					touchListener.onMapClick(center);
				}
			}
		});
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (touchListener != null) {
					touchListener.onMapLongClick(center);
				}
				return true;
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!loaded) {
			loaded = true;
			main.post(new Runnable() {
				@Override
				public void run() {
					if (viewListener != null) {
						viewListener.onMapLoadFinish();
					}
				}
			});
		}
	}

	/** Called by MapController when the centre has changed: onMapAnimationFinish for animateTo, onMapMoveFinish for setCenter. */
	void centerChanged(final boolean animated) {
		if (viewListener == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				MKMapViewListener l = viewListener;
				if (l != null && animated) {
					l.onMapAnimationFinish();
				} else if (l != null) {
					l.onMapMoveFinish();
				}
			}
		});
	}

	/** A tap on marker index of the topmost ItemizedOverlay that has it; false if none. */
	public boolean tap(int index) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay o = overlays.get(i);
			if (o instanceof ItemizedOverlay && index < ((ItemizedOverlay<?>) o).items.size()) {
				return ((ItemizedOverlay<?>) o).onTap(index);
			}
		}
		return false;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	/** Double taps are not told apart from taps, so there is nothing to zoom on them. */
	public void setDoubleClickZooming(boolean enabled) {
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		viewListener = listener;
	}

	public void refresh() {
		invalidate();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("mapview.lat", center.getLatitudeE6());
		outState.putInt("mapview.lng", center.getLongitudeE6());
		outState.putFloat("mapview.zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state.containsKey("mapview.lat")) {
			center = new GeoPoint(state.getInt("mapview.lat"), state.getInt("mapview.lng"));
			zoom = state.getFloat("mapview.zoom");
		}
	}

	/** No rendering runs, so there is nothing to pause or resume. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		touchListener = null;
		viewListener = null;
		overlays.clear();
		removeAllViews();
	}
}
