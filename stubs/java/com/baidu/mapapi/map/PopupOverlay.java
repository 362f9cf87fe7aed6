/* Stand-in for Baidu map SDK 2.x PopupOverlay: shows one view over the MapView (as its child) until hidden. */
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	public interface PopupClickListener {
		void onClickedPopup(int index);
	}

	private final MapView mapView;
	private final PopupClickListener listener;
	private View shown;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	/** The map draws no projection, so the popup sits at the map's centre, yOffset pixels up. */
	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		lp.bottomMargin = yOffset;
		if (listener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickedPopup(0);
				}
			});
		}
		mapView.addView(view, lp);
		shown = view;
	}

	public void hidePop() {
		if (shown != null) {
			mapView.removeView(shown);
			shown = null;
		}
	}
}
