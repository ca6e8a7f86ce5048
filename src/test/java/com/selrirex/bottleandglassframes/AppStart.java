/*
 * Walks the app's chain of screens one at a time. Each pass builds and sets up the current
 * activity with the intent that asked for it, drains the main looper, prints it, then takes the
 * next intent that activity started. The walk ends when an activity starts nothing, or when the
 * next intent names no class inside the app's package.
 */
package com.selrirex.bottleandglassframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, as the launcher does, and starts each screen of the app that
 * the previous one asks for, printing every screen's class and visible texts. Not a test: run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws ClassNotFoundException {
		// The first intent carries the same action and category a launcher sends, so StartActivity
		// sees what it would see on a device.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
		Class<? extends Activity> screen = StartActivity.class;
		while (true) {
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			// Idling runs posted work, so isFinishing and the next started intent show what the
			// screen did after its creation.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + screen.getName() + (activity.isFinishing() ? " (finished)" : ""));
			printTexts(activity.getWindow().getDecorView());

			// Robolectric hands back the first intent this activity started, or null when it
			// started none.
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null) {
				return;
			}
			String next = intent.getComponent() == null ? null : intent.getComponent().getClassName();
			// An implicit intent, such as a gallery pick, has no component. A class outside the
			// package belongs to another app. Neither can be built here, so the walk stops.
			if (next == null || !next.startsWith(activity.getPackageName())) {
				System.out.println("-> hands to another app: " + intent);
				return;
			}
			screen = Class.forName(next).asSubclass(Activity.class);
		}
	}

	/**
	 * Depth-first walk of the view tree. The visibility check comes first, so a hidden group skips
	 * its whole subtree, and any TextView subclass with text is printed.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
