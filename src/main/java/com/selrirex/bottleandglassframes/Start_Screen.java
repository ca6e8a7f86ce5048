/*
 * Runs a menu screen with a start button and five promotion buttons, all handled by one click
 * listener that compares the clicked view with the stored button references. Each promotion button
 * opens the store details page for a fixed package id through a market: URI. The start button only
 * finishes this screen, uncovering the activity beneath it. Back moves the whole task to the
 * background and then finishes this screen.
 */
package com.selrirex.bottleandglassframes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Start_Screen  extends Activity implements View.OnClickListener{
	private Button  btn_start, btn_more_one, btn_more_two, btn_more_three, btn_more_four ,btn_more_five;
	private String APP_ONE = "com.appdn.singlephotoframesdual";
	private String APP_TWO = "com.appdn.cookingstorm"; 
	private String APP_THREE = "com.appdn.oldphotoframes";

	private String APP_FIVE = "com.appdn.mountainframesnew";
	private String APP_FOUR = "com.appdn.zombiecarsmashing"; 

	@Override   
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);

	
		setContentView(R.layout.start_screen);
		btn_start = (Button)findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);
		
		btn_more_one = (Button)findViewById(R.id.btn_one);
		btn_more_two = (Button)findViewById(R.id.btn_two);
		btn_more_three = (Button)findViewById(R.id.btn_three);
		btn_more_four = (Button)findViewById(R.id.btn_four);
		btn_more_five = (Button)findViewById(R.id.btn_five);
		
		
		btn_more_one.setOnClickListener(this);
		btn_more_two.setOnClickListener(this);
		btn_more_three.setOnClickListener(this);
		btn_more_four.setOnClickListener(this);
		btn_more_five.setOnClickListener(this);

	}
	/**
	 * Uses identity comparison against the six fields; a click from any other view falls through
	 * every branch and does nothing.
	 */
	public void onClick(View v) {
		if (v == btn_more_one) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+APP_ONE));
			// The new-task flag opens the store page in its own task instead of on top of this
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else if (v == btn_more_two) { 
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+APP_TWO));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else if (v == btn_more_three) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+APP_THREE));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else if (v == btn_more_four) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+APP_FOUR));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		
		else if (v == btn_more_five) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+APP_FIVE));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} 
		else if (v == btn_start) {
			 // Launches nothing; finishing returns the user to whatever activity lies below.
			 finish(); 
		}
	}
	@Override
	public void onBackPressed() {
		// Moving the task back works even when this activity is not its root; finish then removes
		// this screen, so it is not shown when the task returns.
		moveTaskToBack(true);    
		finish();
	}

}
