/*
 * Shows a stretched splash image, waits half a second on a background thread, then opens the frame
 * gallery and finishes. The wait starts in onResume and is guarded by the asy field, so it runs
 * once per instance. Back presses are ignored, so the user cannot leave during the wait.
 */
package com.selrirex.bottleandglassframes;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.selrirex.bottleandglassframes.gallery.FrameGallery;

public class Splash extends Activity {

	private ImageView img;
	private AsyncTaskingFrame asy;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);


		img = (ImageView) findViewById(R.id.imageView1);
		img.setScaleType(ImageView.ScaleType.FIT_XY);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started once: a resume within the wait must not open the gallery a second time.
		if (asy == null) {
			asy = new AsyncTaskingFrame();
			asy.execute();
		}


	}


	@Override
	public void onBackPressed() {
		//if you press on button bakc nothing happen
	}

	private class AsyncTaskingFrame extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Runs off the UI thread; if interrupted, the trace is printed and the gallery
				// still opens.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			Intent intentDownlad = new Intent(Splash.this, FrameGallery.class);
			startActivity(intentDownlad);
			// Finishing keeps the splash out of the back stack, so pressing back in the gallery
			// does not return here.
			Splash.this.finish();

		}

	}

}
