/*
 * Robolectric tests, with native graphics so saved JPEGs decode to real pixels, that drive the
 * frame gallery's single and dual grids and the dual editor. A pick is checked three ways: the
 * zero-based index left in a static Utili field, the next started activity, and the frame drawable
 * of an editor built from that intent. The dual test feeds two solid-colour photos through the
 * content picker and saves twice, first without and then with storage permission. It then reads
 * pixels, the last broadcast and the toast.
 */
package com.selrirex.bottleandglassframes;

import static com.selrirex.bottleandglassframes.Screens.assertStarted;
import static com.selrirex.bottleandglassframes.Screens.backgroundRes;
import static com.selrirex.bottleandglassframes.Screens.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.selrirex.bottleandglassframes.gallery.FrameGallery;
import com.selrirex.bottleandglassframes.utili.Utili;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Picking single and dual frames, and the dual editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * Each test gets a fresh directory for its photo files, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void singleFramePickOpensTheEditorOnThatFrame() throws Exception {
		FrameGallery gallery = Robolectric.buildActivity(FrameGallery.class).setup().get();
		GridView grid = gallery.findViewById(R.id.grid_single);
		// The single grid holds 30 frames.
		assertEquals(30, grid.getAdapter().getCount());
		// Position 4 with a null view calls the grid's item-click listener as a tap on the fifth
		// frame would.
		grid.performItemClick(null, 4, 0);

		// The pick is kept as a zero-based index; position 4 later shows drawable fs_5, so the
		// drawable names count from one.
		assertEquals(4, Utili.int_single_num);
		// Peeking leaves the intent queued, so assertStarted can still take it.
		Intent next = shadowOf(gallery).peekNextStartedActivity();
		assertStarted(gallery, SingleEditorActivity.class);
		SingleEditorActivity editor = Robolectric.buildActivity(SingleEditorActivity.class, next).setup().get();
		// The frame background is set by work another thread posts, so the main looper is pumped
		// until it appears, for up to 5 seconds.
		Screens.waitUntil(() -> editor.findViewById(R.id.photo_frame).getBackground() != null);
		assertEquals(R.drawable.fs_5, backgroundRes(editor.findViewById(R.id.photo_frame)));
	}

	@Test
	public void dualFramePickRunsTheAdChainAndOpensTheDualEditor() {
		FrameGallery gallery = Robolectric.buildActivity(FrameGallery.class).setup().get();
		GridView grid = gallery.findViewById(R.id.gridView1);
		// The dual grid holds 10 frames, and position 2 leads to fd_3.
		assertEquals(10, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 0);

		assertEquals(2, Utili.int_dual_num);
		// No network has a video, so the chain asks again and opens the editor at once.
		assertEquals(2, ShadowLog.getLogsForTag("Chartboost").stream().filter(l -> l.msg.contains("rewarded video")).count());
		Intent next = shadowOf(gallery).peekNextStartedActivity();
		assertStarted(gallery, DualEditorActivity.class);
		DualEditorActivity editor = Robolectric.buildActivity(DualEditorActivity.class, next).setup().get();
		assertEquals(R.drawable.fd_3, backgroundRes(editor.findViewById(R.id.dual_frame)));
	}

	@Test
	public void dualEditorFillsBothSlotsFromTheGalleryAndSavesTheFramedPair() throws Exception {
		// The editor reads its frame from this static field when built, so it is set first; 0
		// selects the first dual frame.
		Utili.int_dual_num = 0;
		DualEditorActivity editor = Robolectric.buildActivity(DualEditorActivity.class).setup().get();
		// Red on the left and blue on the right, each 600 by 600, so the pixel checks can tell the
		// two slots apart.
		pick(editor, R.id.btn_left, photo(folder.getRoot(), "left.png", 600, 600, Color.RED));
		pick(editor, R.id.btn_right, photo(folder.getRoot(), "right.png", 600, 600, Color.BLUE));
		Screens.idle();
		android.widget.ImageView l = editor.findViewById(R.id.photo_left);
		android.graphics.drawable.BitmapDrawable d = (android.graphics.drawable.BitmapDrawable) l.getDrawable();

		// Without the permission a save only requests WRITE_EXTERNAL_STORAGE, and the test clicks
		// again once it is granted.
		editor.findViewById(R.id.btn_save).performClick();
		assertTrue(shadowOf(editor).getLastRequestedPermission().requestedPermissions[0].contains("WRITE_EXTERNAL_STORAGE"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		editor.findViewById(R.id.btn_save).performClick();

		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames").listFiles();
		// listFiles gives null if the folder was never made, so this also fails when nothing was
		// saved.
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		int w = jpeg.getWidth(), h = jpeg.getHeight();
		// Each photo shows through its window of the frame; the border is the frame's.
		assertNear(Color.RED, jpeg.getPixel(w / 4, h / 2));
		// A quarter and three quarters of the width at mid-height fall in the left and right
		// windows.
		assertNear(Color.BLUE, jpeg.getPixel(3 * w / 4, h / 2));
		int border = jpeg.getPixel(1, h / 2);
		// The border pixel only has to be neither solid photo colour: red under 200 rules out the
		// red photo, blue under 60 the blue one.
		assertTrue(Color.red(border) < 200 && Color.blue(border) < 60);
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast carries the saved file's uri.
		assertEquals(Uri.fromFile(saved[0]), broadcasts.get(broadcasts.size() - 1).getData());
		assertEquals("Your image has been saved successfully", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each channel must be within 39 of the expected one, room for JPEG loss; for red 0xFFFF0000 a
	 * pixel of (230, 20, 10) passes. The failure message is the pixel in hex.
	 */
	static void assertNear(int expected, int pixel) {
		assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(expected) - Color.red(pixel)) < 40
				&& Math.abs(Color.green(expected) - Color.green(pixel)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(pixel)) < 40);
	}

	/**
	 * The button starts a chooser wrapping an ACTION_GET_CONTENT intent; the result goes back
	 * against the chooser, since that is the intent started for result.
	 */
	private static void pick(Activity editor, int button, Uri uri) {
		editor.findViewById(button).performClick();
		Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
	}
}
