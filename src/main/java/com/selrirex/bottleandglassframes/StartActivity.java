/*
 * Acts as an entry router. It reads "firstTime" from the "first_time" preferences, which defaults
 * to true when missing. When the flag is true it opens the consent screen; otherwise it opens the
 * gallery. It finishes itself on both paths. needStartApp skips the launch when the app's task
 * already holds other activities, so a relaunch while the app is open just closes this activity.
 */
package com.selrirex.bottleandglassframes;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.selrirex.bottleandglassframes.gallery.FrameGallery;

import java.util.List;

public class StartActivity extends Activity {
	SharedPreferences.Editor editor;
	private Boolean firstTime = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("A-msg", "Enter in StartupActivity");
		
		SharedPreferences wmbPreference = getSharedPreferences("first_time", MODE_PRIVATE);
		firstTime = wmbPreference.getBoolean("firstTime", true);
		
		
		// Если это первый запус тогда нужно принять соглашение
		if (firstTime) {
			if (needStartApp()) {
				this.startActivity(new Intent(StartActivity.this,PrivacyPolicy.class));
			}
			finish();
		} else {
			if (needStartApp()) {
				this.startActivity(new Intent(StartActivity.this,
						FrameGallery.class));
			}
			finish();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(null);
	}

	// Start the app only if this activity is alone in the app's task
	private boolean needStartApp() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Scans up to 1024 running tasks; the first task whose base activity belongs to this
		// package decides the result. For example, a task holding this activity above the gallery
		// has 2 activities, which gives false.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1024);
		if (!taskInfo.isEmpty()) {
			String packageName = getPackageName();
			for (ActivityManager.RunningTaskInfo info : taskInfo) {
				if (packageName.equals(info.baseActivity.getPackageName())) {
					return info.numActivities == 1;
				}
			}
		}
		// An empty list, or no task from this package, means nothing is running yet, so the app
		// starts.
		return true;
	}


}
