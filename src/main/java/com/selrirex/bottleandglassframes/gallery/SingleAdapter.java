/*
 * Supplies a fixed list of thirty thumbnail drawables to a grid, building a fresh ImageView for
 * each position.
 */
package com.selrirex.bottleandglassframes.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrirex.bottleandglassframes.R;

public class SingleAdapter extends BaseAdapter {
	
	/**
	 * Array order is grid order, and getCount returns its length, so adding a drawable here adds a
	 * cell.
	 */
	public Integer[] mThumbIds = {
		
				R.drawable.ts_1,R.drawable.ts_2,R.drawable.ts_3,R.drawable.ts_4,R.drawable.ts_5,
				R.drawable.ts_6,R.drawable.ts_7,R.drawable.ts_8,R.drawable.ts_9,R.drawable.ts_10,
				R.drawable.ts_11,R.drawable.ts_12,R.drawable.ts_13,R.drawable.ts_14,R.drawable.ts_15,
				R.drawable.ts_16,R.drawable.ts_17,R.drawable.ts_18,R.drawable.ts_19,R.drawable.ts_20,
				R.drawable.ts_21,R.drawable.ts_22,R.drawable.ts_23,R.drawable.ts_24,R.drawable.ts_25,
				R.drawable.ts_26,R.drawable.ts_27,R.drawable.ts_28,R.drawable.ts_29,R.drawable.ts_30};
	
	private Context mContext;

	public SingleAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		// Every item id is 0, so only the position tells items apart.
		return 0;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call creates a new ImageView; no layout params or scale
		// type are set here.
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}

}
