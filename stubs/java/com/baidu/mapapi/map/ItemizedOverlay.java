/* Stand-in for Baidu map SDK 2.x ItemizedOverlay: a list of markers; MapView.tap(index) hands a tap to onTap. */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(T item) {
		if (item.marker == null) {
			item.marker = defaultMarker;
		}
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public ArrayList<T> getAllItem() {
		return new ArrayList<T>(items);
	}

	/** Nothing is drawn, so an item changed in place needs no redraw; false if it is not in this overlay. */
	public boolean updateItem(T item) {
		return items.contains(item);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
