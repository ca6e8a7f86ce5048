package com.selrirex.bottleandglassframes.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrirex.bottleandglassframes.R;
import com.selrirex.bottleandglassframes.SingleEditorActivity;
import com.selrirex.bottleandglassframes.utili.Utili;

/**
 * The frame gallery: the single frames in a grid, and the DualFrames fragment below them.
 */
public class FrameGallery extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_gallery);

		GridView gridView = (GridView) findViewById(R.id.grid_single);
		gridView.setAdapter(new SingleAdapter(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The editor reads the frame from Utili.int_single_num in its onResume.
				Utili.int_single_num = position;
				startActivity(new Intent(FrameGallery.this, SingleEditorActivity.class));
			}
		});

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.dual_container, new DualFrames()).commit();
		}
	}
}
