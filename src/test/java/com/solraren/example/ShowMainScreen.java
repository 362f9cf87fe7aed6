/*
 * Runs MainActivity under Robolectric and lets queued main-thread work run. It then walks the
 * window's view tree depth first, printing one line for each shown view that has text or can be
 * clicked.
 */
package com.solraren.example;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solraren.mobile.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The README's start command: Robolectric plays the phone, builds MainActivity and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

	@Test
	public void show() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling the main looper first runs posted tasks, so the printed tree shows the settled
		// screen.
		ShadowLooper.idleMainLooper();
		print(main.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Returning here skips the view's children as well. A clickable TextView with empty text
		// is printed as a control.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view.isClickable()) {
			System.out.println(view.getClass().getSimpleName() + " (control)");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
