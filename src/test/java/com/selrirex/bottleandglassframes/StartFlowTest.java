/*
 * Tests launch routing, privacy consent and the splash screen, checked through the firstTime flag
 * in the "first_time" preferences, the next started activity, isFinishing and log output. With no
 * stored flag a launch counts as a first run and goes to consent. Agreeing stores false and opens
 * the gallery. Declining is enabled only once the policy link has been opened and, when the text
 * overflows, scrolled to its end. The splash test runs AsyncTask work inline so the real wait
 * happens during setup.
 */
package com.selrirex.bottleandglassframes;

import static com.selrirex.bottleandglassframes.Screens.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrirex.bottleandglassframes.gallery.FrameGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.Executor;

/** Launch routing, consent and splash. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	/**
	 * An unset firstTime reads as a first run.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("first_time", Context.MODE_PRIVATE);
	}

	@Test
	public void launchOpensConsentOnFirstRunAndGalleryLater() {
		StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertStarted(first, PrivacyPolicy.class);
		// The launcher hands off to consent and closes itself.
		assertTrue(first.isFinishing());

		// commit writes at once, so the next launch sees the stored false.
		prefs().edit().putBoolean("firstTime", false).commit();
		StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertStarted(later, FrameGallery.class);
		assertTrue(later.isFinishing());
	}

	@Test
	public void launchIntoATaskThatHoldsOtherActivitiesOnlyFinishes() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), FrameGallery.class);
		task.numActivities = 3;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// A running task based on FrameGallery with three activities: the launcher then starts
		// nothing and only finishes.
		shadowOf(am).setTasks(Collections.singletonList(task));

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertNull(Screens.nextStarted(start));
		assertTrue(start.isFinishing());
	}

	@Test
	public void agreeStoresTheChoiceLogsItAndOpensTheGallery() {
		PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
		policy.findViewById(R.id.agree).performClick();

		assertFalse(prefs().getBoolean("firstTime", true));
		assertStarted(policy, FrameGallery.class);
		assertTrue(policy.isFinishing());
		// The first FirebaseAnalytics log entry records the agree choice.
		assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("gdpr=agree"));
	}

	@Test
	public void declineNeedsTheLinkOpenedAndTheTextReadWhenItOverflows() {
		PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
		ScrollView scroll = policy.findViewById(R.id.scroll_view);
		LinearLayout text = policy.findViewById(R.id.linear);
		// A minimum height of 20000 makes the text overflow the scroll view; idling runs that
		// layout.
		text.setMinimumHeight(20000);
		text.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		TextView decline = policy.findViewById(R.id.dont_agree);
		assertFalse(decline.isEnabled());

		policy.findViewById(R.id.privay_policy).performClick();
		Intent link = shadowOf(policy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// Opening the link alone does not enable decline while the text overflows.
		assertFalse(decline.isEnabled());

		scroll.scrollTo(0, text.getBottom());
		// What the next frame does after a scroll.
		ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
		assertTrue(decline.isEnabled());
		// With the link opened and the text read to its end, decline is enabled and fully opaque.
		assertEquals(1f, decline.getAlpha(), 0f);

		decline.performClick();
		// firstTime is read with default false here, so true means decline stored it. It stays a
		// first run, and the screen finishes without opening the gallery.
		assertTrue(prefs().getBoolean("firstTime", false));
		assertTrue(policy.isFinishing());
		assertNull(Screens.nextStarted(policy));
	}

	@Test
	public void linkAloneEnablesDeclineWhenTheTextFits() {
		PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		policy.findViewById(R.id.privay_policy).performClick();
		// When the text fits, opening the link is enough.
		assertTrue(policy.findViewById(R.id.dont_agree).isEnabled());
	}

	@Test
	public void splashOpensTheGalleryAfterItsWaitAndIgnoresBack() {
		// AsyncTask bodies run on the calling thread, so the splash's wait blocks the test thread.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
		// Created and started but not resumed; back is ignored and the splash keeps running.
		Splash splash = Robolectric.buildActivity(Splash.class).create().start().get();
		splash.onBackPressed();
		assertFalse(splash.isFinishing());

		long before = System.currentTimeMillis();
		Splash shown = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// At least 500 ms of real time passed, spent in the inline wait, before the gallery was
		// started.
		assertTrue(System.currentTimeMillis() - before >= 500);
		assertStarted(shown, FrameGallery.class);
		assertTrue(shown.isFinishing());
	}
}
