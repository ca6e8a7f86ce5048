package com.selrirex.bottleandglassframes.utili;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.util.UUID;

/**
 * State shared between the gallery and the editors, and small bitmap helpers.
 */
public class Utili {

	/**
	 * Zero-based positions of the chosen single and dual frames.
	 */
	public static int int_single_num = 0, int_dual_num = 0;

	/**
	 * Bitmap handed back by an effect screen together with PRISMA_REQUEST_CODE.
	 */
	public static Bitmap resultBitmap;

	/**
	 * Scales the longer side to maxSize and keeps the aspect ratio. Example: 1000x500 at 400 gives
	 * 400x200.
	 */
	public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float ratio = (float) width / (float) height;
		if (ratio > 1) {
			width = maxSize;
			height = Math.max(1, Math.round(width / ratio));
		} else {
			height = maxSize;
			width = Math.max(1, Math.round(height * ratio));
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**
	 * A random id made on the first call and kept in the preferences, so it stays the same for
	 * this install.
	 */
	public static String getTrackingDistinctId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("tracking", Context.MODE_PRIVATE);
		String id = preferences.getString("distinct_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("distinct_id", id).commit();
		}
		return id;
	}
}
