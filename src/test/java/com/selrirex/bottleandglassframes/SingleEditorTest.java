/*
 * Tests of the single-frame editor under native graphics and DecodingMediaShadow, with AsyncTask
 * bodies run inline before each test. Most start from Screens.openEditor. It clears FileProvider's
 * static root cache, grants the listed permissions, sets the frame index and waits for 30 frame
 * rows and a frame background. The tests then tap buttons and dialog entries and feed picker or
 * camera results. They check the shown bitmap and its matrix, the JPEG written under
 * Pictures/PhotoFrames, the last broadcast, toasts, permission request codes and started intents.
 * The last tests cover the rate and more links, the Start_Screen store buttons and back handling
 * with ads.
 */
package com.selrirex.bottleandglassframes;

import static com.selrirex.bottleandglassframes.GalleryTest.assertNear;
import static com.selrirex.bottleandglassframes.Screens.assertStarted;
import static com.selrirex.bottleandglassframes.Screens.backgroundRes;
import static com.selrirex.bottleandglassframes.Screens.idle;
import static com.selrirex.bottleandglassframes.Screens.openEditor;
import static com.selrirex.bottleandglassframes.Screens.photo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrirex.bottleandglassframes.utili.Utili;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The single editor's frames, photo, save, share, links and ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DecodingMediaShadow.class)
public class SingleEditorTest {
	/**
	 * The permissions openEditor grants; leaving one out makes the editor ask for it.
	 */
	private static final String CAMERA = Manifest.permission.CAMERA, STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void inline() {
		// Background work then finishes inside the click, but its posted results still need the
		// main looper to run, hence the idle calls.
		Screens.inlineAsyncTasks();
	}

	@Test
	public void editorShowsTheChosenFrameAndTheFrameListSwitchesIt() throws Exception {
		SingleEditorActivity editor = openEditor(4, CAMERA, STORAGE);
		View frame = editor.findViewById(R.id.photo_frame), photo = editor.findViewById(R.id.image_photo);
		assertEquals(R.drawable.fs_5, backgroundRes(frame));
		// With frame index 4 the photo view sits 250 to the left; frame index 19 below moves it to
		// (-50, -60), so the offset follows the frame.
		assertEquals(-250f, photo.getTranslationX(), 0f);

		LinearLayout list = editor.findViewById(R.id.frame_layout);
		// Child 19 is the twentieth row: it shows fs_20 and stores index 19.
		list.getChildAt(19).performClick();
		assertEquals(R.drawable.fs_20, backgroundRes(frame));
		assertEquals(19, Utili.int_single_num);
		assertEquals(-50f, photo.getTranslationX(), 0f);
		assertEquals(-60f, photo.getTranslationY(), 0f);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only the tapped row may have the selected_image background; any other row must have
			// none, since a different resource would not match 0.
			assertEquals(i == 19 ? R.drawable.selected_image : 0, row.getBackground() == null ? 0 : backgroundRes(row));
		}
	}

	@Test
	public void galleryPhotoShowsZoomableAndAnUndecodableOneGivesAToast() throws Exception {
		SingleEditorActivity editor = openEditor(0, CAMERA, STORAGE);
		ImageView view = editor.findViewById(R.id.image_photo);
		pickFromGallery(editor, photo(folder.getRoot(), "wide.png", 1000, 400, Color.RED));
		// A 1000 by 400 photo is shown at 500 by 200, both sides halved. assertZoomable also
		// checks that a (20, 30) drag pans by that much and that a pinch stops at scale 4.
		Screens.assertZoomable(view, 500, 200);
		assertNear(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10));

		File text = folder.newFile("notes.txt");
		Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
		pickFromGallery(editor, Uri.fromFile(text));
		// Plain text cannot be decoded, and the toast names the uri that failed.
		assertEquals("Failed to load image " + Uri.fromFile(text), ShadowToast.getTextOfLatestToast());
		// The failed load recycled the first photo: neither an effect nor cancel may show it again.
		editor.findViewById(R.id.btn_effects).performClick();
		editor.findViewById(R.id.effect_1).performClick();
		// Runs the effect's posted result before the shown bitmap is checked.
		idle();
		assertFalse(shownRecycled(view));
		editor.findViewById(R.id.btn_cancel).performClick();
		assertFalse(shownRecycled(view));
	}

	@Test
	public void cameraWritesThroughTheFileProviderAndTheCaptureShows() throws Exception {
		SingleEditorActivity editor = openEditor(0, CAMERA, STORAGE);
		ShadowActivity.IntentForResult request = Screens.openCamera(editor);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output is a content uri from the app's own FileProvider authority, not a file uri.
		assertEquals("content", output.getScheme());
		assertEquals("com.selrirex.bottleandglassframes.fileprovider", output.getAuthority());

		File[] files = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
		// The editor already made the target file in its external Pictures folder; an 800 by 600
		// green PNG overwrites it, as the camera app would.
		photo(files[0].getParentFile(), files[0].getName(), 800, 600, Color.GREEN);
		// The system may recreate the editor while the camera app is open.
		ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(editor), "controller");
		editor.recreate();
		idle();
		Activity recreated = controller.get();
		// The result goes to the recreated editor, which must still find the capture file.
		shadowOf(recreated).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		ImageView view = recreated.findViewById(R.id.image_photo);
		// 800 by 600 is shown at 400 by 300, half on each side.
		Screens.assertZoomable(view, 400, 300);
		assertNear(Color.GREEN, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10));
	}

	@Test
	public void missingPermissionsAreRequestedAndAGrantGoesOnToThePicker() throws Exception {
		SingleEditorActivity both = openEditor(0);
		// With nothing granted, both permissions are asked for together, camera then storage,
		// under request code 2.
		assertEquals(2, shadowOf(both).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[]{CAMERA, STORAGE}, shadowOf(both).getLastRequestedPermission().requestedPermissions);

		SingleEditorActivity storageOnly = openEditor(0, CAMERA);
		// With only the camera granted, storage alone is asked for, under code 1.
		assertEquals(1, shadowOf(storageOnly).getLastRequestedPermission().requestCode);
		// The grant of the editor's own request opens nothing; the grant of a gallery tap's does.
		storageOnly.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{0});
		// The only intent started is the permission request itself, so no picker opened.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(storageOnly).getNextStartedActivityForResult().intent.getAction());
		SingleEditorActivity tapped = openEditor(0, CAMERA);
		tapped.findViewById(R.id.btn_camera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
		tapped.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{0});
		Intent chooser = shadowOf(tapped).getNextStartedActivityForResult().intent;
		// After a tap on the dialog's gallery entry, the same grant starts a chooser around
		// ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void saveWritesTheFramedPhotoAsJpegAndAsksForStorageWithoutIt() throws Exception {
		SingleEditorActivity denied = openEditor(0, CAMERA);
		denied.findViewById(R.id.btn_save).performClick();
		assertEquals(1, shadowOf(denied).getLastRequestedPermission().requestCode);
		// Without storage permission save asks under code 1 and writes nothing, so the folder does
		// not exist and listFiles gives null.
		assertNull(savedFiles());

		SingleEditorActivity editor = openEditor(8, CAMERA, STORAGE);
		Screens.takePhoto(editor, Color.BLUE);
		// The snapshot is drawn on the UI thread, before the background step runs.
		List<Runnable> background = new ArrayList<>();
		// Queuing the background step instead of running it shows the JPEG file exists straight
		// after the click.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		editor.findViewById(R.id.btn_save).performClick();
		File saved = savedFiles()[0];
		background.forEach(Runnable::run);
		// Running the queued work, then the looper, delivers its result and the toast.
		idle();

		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		View main = editor.findViewById(R.id.rl_main);
		// The JPEG is as wide as rl_main, so the snapshot is that view at its laid-out size.
		assertEquals(main.getWidth(), jpeg.getWidth());
		assertNear(Color.BLUE, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));
		int border = jpeg.getPixel(2, jpeg.getHeight() / 2);
		// Two pixels in from the edge is frame border, not the blue photo.
		assertTrue(Color.blue(border) < 200);
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		// The last broadcast asks the media scanner to scan the saved file.
		assertEquals(Uri.fromFile(saved), scan.getData());
		assertEquals("Your image has been saved successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSnapshotThatCannotBeWrittenIsReportedAndNotShared() throws Exception {
		SingleEditorActivity editor = openEditor(0, CAMERA, STORAGE);
		// A file where the PhotoFrames folder should be: the folder cannot be made, the write fails.
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames").createNewFile());
		editor.findViewById(R.id.btn_save).performClick();
		idle();
		assertEquals("Failed to save the image", ShadowToast.getTextOfLatestToast());
		editor.findViewById(R.id.btn_share).performClick();
		idle();
		// After a failed write, share starts no activity.
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void shareSendsTheSnapshotThroughAChooser() throws Exception {
		SingleEditorActivity editor = openEditor(0, CAMERA, STORAGE);
		editor.findViewById(R.id.btn_share).performClick();
		idle();

		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream sent is the file uri of the snapshot that share wrote to the PhotoFrames
		// folder.
		assertEquals(Uri.fromFile(savedFiles()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void rateOpensTheStoreAndMoreOpensTheStoreLinkScreen() throws Exception {
		SingleEditorActivity editor = openEditor(0, CAMERA, STORAGE);
		editor.findViewById(R.id.btn_rate).performClick();
		// Rate opens the store page for the app's own package.
		assertEquals(Uri.parse("market://details?id=com.selrirex.bottleandglassframes"), Screens.nextStarted(editor).getData());
		editor.findViewById(R.id.btn_more).performClick();
		assertStarted(editor, Start_Screen.class);

		Start_Screen more = Robolectric.buildActivity(Start_Screen.class).setup().get();
		int[] buttons = {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five};
		// Parallel to buttons: the button at each index opens the store page whose id ends with
		// the name at that index.
		String[] apps = {"singlephotoframesdual", "cookingstorm", "oldphotoframes", "zombiecarsmashing", "mountainframesnew"};
		for (int i = 0; i < buttons.length; i++) {
			more.findViewById(buttons[i]).performClick();
			assertEquals(Uri.parse("market://details?id=com.appdn." + apps[i]), Screens.nextStarted(more).getData());
		}
		more.onBackPressed();
		// Back finishes this screen, and so does the start button below.
		assertTrue(more.isFinishing());
		Start_Screen start = Robolectric.buildActivity(Start_Screen.class).setup().get();
		start.findViewById(R.id.btn_start).performClick();
		assertTrue(start.isFinishing());
	}

	@Test
	public void adsAreRequestedAtStartAndBackFinishesWithoutALoadedOne() throws Exception {
		SingleEditorActivity editor = openEditor(0, CAMERA, STORAGE);
		assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
		// One banner request and one interstitial request are logged at start.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

		editor.findViewById(R.id.btn_effects).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.effects_list).getVisibility());
		editor.onBackPressed();
		// With the effects list open, the first back only closes it and brings save back; the
		// editor keeps running.
		assertTrue(!editor.isFinishing() && editor.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE);
		editor.onBackPressed();
		// The second back finishes the editor, since no interstitial has loaded.
		assertTrue(editor.isFinishing());
	}

	/**
	 * True only when the shown BitmapDrawable holds a recycled bitmap; any other drawable type
	 * throws ClassCastException.
	 */
	private static boolean shownRecycled(ImageView view) {
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return shown != null && shown.isRecycled();
	}

	/**
	 * Null while the PhotoFrames folder does not exist, otherwise its files.
	 */
	private static File[] savedFiles() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames").listFiles();
	}

	/**
	 * The camera button opens the source dialog, whose gallery entry starts the chooser. The uri
	 * comes back against the chooser intent, and idle lets the load finish.
	 */
	private static void pickFromGallery(Activity editor, Uri uri) {
		editor.findViewById(R.id.btn_camera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
		Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
	}
}
