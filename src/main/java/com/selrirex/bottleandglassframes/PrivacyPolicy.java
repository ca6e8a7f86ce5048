/*
 * Runs a consent screen: the "don't agree" button becomes enabled only after the user has both
 * scrolled the policy text to its end and opened the policy page in a browser. Agreeing writes
 * false to "firstTime" in the "first_time" preferences and opens the frame gallery. Declining
 * writes true and closes, so StartActivity routes here again on the next launch. Both choices are
 * logged to Firebase and Flurry through TrackEvent. The scroll listener and the policy-button
 * click both set one flag each and then call btn_enable, which acts only when both flags are set.
 */
package com.selrirex.bottleandglassframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrirex.bottleandglassframes.gallery.FrameGallery;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicy extends Activity implements View.OnClickListener {
	TextView privacy_btn, agree_btn, dont_agree_btn;
	ScrollView scroll;
	/**
	 * Starts true and turns false the first time the bottom is reached, so is_scroll is never
	 * reset to false after that.
	 */
	boolean scroll_disable = true;
	boolean is_scroll = false ;
	boolean is_privacy = false;
	SharedPreferences.Editor editor;
	private Boolean firstTime = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);

		// This is the same file and key StartActivity reads to choose this screen.
		SharedPreferences wmbPreference = getSharedPreferences("first_time", Context.MODE_PRIVATE);
		firstTime = wmbPreference.getBoolean("firstTime", true);
		// Kept as a field because the agree and don't-agree branches of onClick write through it.
		editor = wmbPreference.edit();

		privacy_btn = (TextView) findViewById(R.id.privay_policy);
		privacy_btn.setOnClickListener(this);
		dont_agree_btn = (TextView) findViewById(R.id.dont_agree);
		dont_agree_btn.setOnClickListener(this);
		agree_btn = (TextView) findViewById(R.id.agree);
		agree_btn.setOnClickListener(this);
		
		scroll = (ScrollView)findViewById(R.id.scroll_view);
		if(!canScroll(scroll)){
			is_scroll = false;
		}

		scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {  
			@Override
			public void onScrollChanged() {
				if (scroll != null)
				{
					
					// The bottom is reached when the content's bottom edge fits inside the visible
					// window; for example, a child bottom of 1200 with a height of 800 and scrollY
					// of 400 gives 1200 <= 1200.
					if(scroll.getChildAt(0).getBottom() <= (scroll.getHeight() + scroll.getScrollY()))
					{
						scroll_disable = false;
						is_scroll = true;	
						btn_enable();
					}else  if(scroll_disable){
						is_scroll = false;
					}
				} 


			}
		});

	}
	/**
	 * Re-reads the flag into the field and replaces the editor only while the flag is still true.
	 */
	private boolean isFirstTime() {
		SharedPreferences preferences = getSharedPreferences("first_time", Context.MODE_PRIVATE);
		firstTime = preferences.getBoolean("firstTime", true);
		if (firstTime) {
			editor = preferences.edit();
		}
		return firstTime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privay_policy:
			// If the content overflows, the user still has to scroll to the end; otherwise there
			// is nothing to scroll, so opening the policy also counts as having reached the end.
			if(!noScroll(scroll)){
				is_scroll = true;
			}
			
			is_privacy = true;
			btn_enable();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("http://privacy-policy.example/"));
			startActivity(intent);
			break;
		case R.id.agree:
			// commit writes synchronously, so the false flag is stored before the gallery starts
			// and the next launch skips this screen.
			editor.putBoolean("firstTime", false);
			editor.commit();
			TrackEvent("privay_policy", "agree", 2);
			Intent i = new Intent(PrivacyPolicy.this, FrameGallery.class);
			// Finishing first keeps the consent screen out of the back stack behind the gallery.
			finish();
			startActivity(i);

			break;
		case R.id.dont_agree:

			// Keeping the flag true makes the consent screen appear again on the next launch.
			editor.putBoolean("firstTime", true);
			editor.commit();
			
			TrackEvent("privay_policy", "dont_agree", 2);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * type == 1 logs a "screen" event. Any other value logs "section" with the action under
	 * "gdpr". Both calls here pass 2. Flurry's timed event is ended at once.
	 */
	private void TrackEvent(String screenName, String action, int type){

		if (type == 1){

			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			Bundle params1 = new Bundle();
			params1.putString("screen_name", screenName);
			mFirebaseAnalytics.logEvent("screen", params1);

			Map<String, String> params2 = new HashMap<String, String>();
			params2.put("screen_name", screenName);
			FlurryAgent.logEvent("screen", params2, true);
			FlurryAgent.endTimedEvent("screen");

		}else{

			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			Bundle params1 = new Bundle();
			params1.putString("screen_name", screenName);
			params1.putString("gdpr", action);
			mFirebaseAnalytics.logEvent("section", params1);

			Map<String, String> params2 = new HashMap<String, String>();
			params2.put("screen_name", screenName);
			params2.put("gdpr", action);
			FlurryAgent.logEvent("section", params2, true);
			FlurryAgent.endTimedEvent("section");
		}


	}

	/**
	 * Either caller may come last, so whichever sets the second flag is the one that enables the
	 * button; alpha 1 restores full opacity.
	 */
	public void btn_enable() {
		if(is_scroll && is_privacy){
			dont_agree_btn.setEnabled(true);
			dont_agree_btn.setAlpha(1f);
		}
	}

	/**
	 * True when the ScrollView is shorter than the linear layout plus the vertical padding,
	 * meaning the content overflows.
	 */
	private boolean canScroll(ScrollView scroll) {
		LinearLayout child = (LinearLayout) findViewById(R.id.linear);
		final int childHeight = child.getHeight() + scroll.getPaddingTop() + scroll.getPaddingBottom();
		return (scroll.getHeight() < childHeight );
	}
	/**
	 * Same overflow test, applied to the ScrollView's first child; returns false when there is no
	 * child.
	 */
	private boolean noScroll( ScrollView scroll )
	{
	    View child = scroll.getChildAt(0);

	    if (child != null)
	    {
	      int childHeight = child.getHeight();

	      return (scroll.getHeight() < childHeight + scroll.getPaddingTop() + scroll.getPaddingBottom());
	    }
	    
		return false;
	}

}
