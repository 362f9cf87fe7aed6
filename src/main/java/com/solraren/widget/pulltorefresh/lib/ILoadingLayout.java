/*
 * Lets callers customise a pull-to-refresh loading layout: labels for the pull, release and
 * refreshing states, the last-updated text, the text typeface and the loading drawable.
 */
package com.solraren.widget.pulltorefresh.lib;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface ttf);

	public void setLoadingDrawable(Drawable imageDrawable);

	public void setLastUpdatedLabel(CharSequence label);
}
