package com.selrirex.bottleandglassframes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selrirex.bottleandglassframes.utili.TouchImageView;
import com.selrirex.bottleandglassframes.utili.Utili;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Dual-photo editor. Two photos from the gallery sit side by side behind dual frame
 * fd_(n+1) for Utili.int_dual_num = n, and Save stores the framed pair as a JPEG in
 * Pictures/PhotoFrames.
 */
public class DualEditorActivity extends Activity implements View.OnClickListener {

	/**
	 * The request code of a gallery pick names the slot that gets the photo.
	 */
	private static final int PICK_LEFT = 1, PICK_RIGHT = 2, STORAGE_REQUEST = 3;

	private TouchImageView photo_left, photo_right;
	private RelativeLayout dual_frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dual_editor);

		photo_left = (TouchImageView) findViewById(R.id.photo_left);
		photo_right = (TouchImageView) findViewById(R.id.photo_right);
		dual_frame = (RelativeLayout) findViewById(R.id.dual_frame);

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	/**
	 * Like the single editor, the frame is re-read each time the activity comes to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dual_frame.setBackgroundResource(getResources().getIdentifier(
				"fd_" + (Utili.int_dual_num + 1), "drawable", getPackageName()));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_left) {
			pickFromGallery(PICK_LEFT);
		} else if (id == R.id.btn_right) {
			pickFromGallery(PICK_RIGHT);
		} else if (id == R.id.btn_save) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				save();
			else
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
		}
	}

	private void pickFromGallery(int slot) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), slot);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TouchImageView slot = requestCode == PICK_LEFT ? photo_left : requestCode == PICK_RIGHT ? photo_right : null;
		if (slot == null || resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			Toast.makeText(this, "Failed to load image " + data.getData(), Toast.LENGTH_SHORT).show();
			return;
		}
		// Resized and shown zoomable as in the single editor.
		slot.setImageBitmap(Utili.getResizedBitmap(bitmap, 500));
		slot.setMaxZoom(4f);
		slot.setScaleType(ImageView.ScaleType.MATRIX);
		slot.setClickable(true);
		slot.setEnabled(true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == STORAGE_REQUEST && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			save();
		}
	}

	/**
	 * Draws the photos and the frame into a bitmap and writes it as IMG_<time>.jpg, then asks the
	 * media scanner to list it.
	 */
	private void save() {
		View composition = findViewById(R.id.rl_dual);
		Bitmap bitmap = Bitmap.createBitmap(composition.getWidth(), composition.getHeight(), Bitmap.Config.ARGB_8888);
		composition.draw(new Canvas(bitmap));

		// The single editor's file in Pictures/PhotoFrames, or null when that folder cannot be made.
		File file = SingleEditorActivity.getOutputMediaFile(SingleEditorActivity.MEDIA_TYPE_IMAGE);
		boolean written = false;
		if (file != null) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				// compress answers false when the stream cannot be written.
				written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!written) {
			Toast.makeText(this, "Failed to save the image", Toast.LENGTH_SHORT).show();
			return;
		}
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		Toast.makeText(this, "Your image has been saved successfully", Toast.LENGTH_SHORT).show();
	}
}
