package com.selrirex.bottleandglassframes.gallery;

import android.content.Context;

import com.selrirex.bottleandglassframes.R;

/**
 * The ten dual-frame thumbnails, shown as SingleAdapter shows the single ones. Position n is
 * frame fd_(n+1).
 */
public class DualAdapter extends SingleAdapter {

	public DualAdapter(Context c) {
		super(c);
		mThumbIds = new Integer[] {
				R.drawable.td_1, R.drawable.td_2, R.drawable.td_3, R.drawable.td_4, R.drawable.td_5,
				R.drawable.td_6, R.drawable.td_7, R.drawable.td_8, R.drawable.td_9, R.drawable.td_10};
	}
}
