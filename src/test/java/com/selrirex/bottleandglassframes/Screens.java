package com.selrirex.bottleandglassframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrirex.bottleandglassframes.utili.Utili;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/** Test helpers: running the app's posted and background work, and making photo files. */
final class Screens {
	private Screens() {
	}

	/** AsyncTask work runs inline; its results still wait for the main looper. */
	static void inlineAsyncTasks() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Runs what is due on the main looper, the next frame's layout included. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Runs the main looper until the condition holds, for work that a thread posts. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not reached");
			}
			Thread.sleep(10);
			idle();
		}
	}

	/** The single editor as the gallery opens it on frame index n, with the permissions given. */
	static SingleEditorActivity openEditor(int n, String... granted) throws Exception {
		// FileProvider keeps its roots in a static cache, but each test has its own storage folders.
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
		Utili.int_single_num = n;
		SingleEditorActivity editor = Robolectric.buildActivity(SingleEditorActivity.class).setup().get();
		LinearLayout frames = editor.findViewById(R.id.frame_layout);
		waitUntil(() -> frames.getChildCount() == 30 && editor.findViewById(R.id.photo_frame).getBackground() != null);
		return editor;
	}

	/** Camera button, then the dialog's camera: returns the camera request. */
	static ShadowActivity.IntentForResult openCamera(Activity editor) {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "Camera";
		shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		editor.findViewById(R.id.btn_camera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
		return shadowOf(editor).getNextStartedActivityForResult();
	}

	/** Takes a solid-colour photo with the camera; the editor loads it. */
	static void takePhoto(Activity editor, int color) throws IOException {
		ShadowActivity.IntentForResult request = openCamera(editor);
		File[] files = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
		photo(files[0].getParentFile(), files[0].getName(), 800, 600, color);
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		idle();
	}

	/** The photo is a bitmap of the given size, a drag pans it and a pinch zooms it. */
	static void assertZoomable(ImageView view, int width, int height) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
		assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
		float[] before = new float[9], after = new float[9];
		view.getImageMatrix().getValues(before);
		drag(view);
		view.getImageMatrix().getValues(after);
		assertEquals(20f, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01f);
		assertEquals(30f, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01f);

		// A pinch that spreads the fingers about sevenfold stops at the maximum zoom of 4.
		pinch(view, MotionEvent.ACTION_DOWN, 0, 150);
		pinch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 150);
		for (int step = 1; step <= 10; step++) {
			pinch(view, MotionEvent.ACTION_MOVE, 10 + step * 10, 150 + step * 100);
		}
		view.getImageMatrix().getValues(after);
		assertEquals(4f, after[Matrix.MSCALE_X], 0.01f);
	}

	/** A one-finger drag by (20, 30), lifted at its end. */
	static void drag(View view) {
		drag(view, 20, 30);
		lift(view);
	}

	/** A finger down at (10, 10) that moves by (dx, dy) and stays down. */
	static void drag(View view, float dx, float dy) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
	}

	static void lift(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Two fingers at 150 +- halfSpan on the x axis. */
	private static void pinch(View view, int action, long time, float halfSpan) {
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		for (int i = 0; i < 2; i++) {
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i].x = 150 + (i == 0 ? -halfSpan : halfSpan);
			coords[i].y = 150;
		}
		int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void assertStarted(Activity activity, Class<?> screen) {
		Intent next = nextStarted(activity);
		assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
	}

	static int backgroundRes(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** A solid-colour PNG photo in a file, as a picked image's uri. */
	static Uri photo(File dir, String name, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}
}
