/*
 * Drives the single editor through its sticker, text and effect modes by clicking its buttons and
 * checking visibility, position, drawables and pixels. Each test starts from a new editor opened
 * through Screens.openEditor, with the camera and write-storage permissions passed in.
 * Screens.inlineAsyncTasks runs before the editor is opened. Results are read back from the views'
 * drawables through shown().
 */
package com.selrirex.bottleandglassframes;

import static com.selrirex.bottleandglassframes.GalleryTest.assertNear;
import static com.selrirex.bottleandglassframes.Screens.backgroundRes;
import static com.selrirex.bottleandglassframes.Screens.drag;
import static com.selrirex.bottleandglassframes.Screens.idle;
import static com.selrirex.bottleandglassframes.Screens.lift;
import static com.selrirex.bottleandglassframes.Screens.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selrirex.bottleandglassframes.utili.Utili;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Stickers, text and effects in the single editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorModesTest {
	private SingleEditorActivity editor;

	@Before
	public void open() throws Exception {
		// Runs before openEditor, so whatever it sets up already holds while the editor is
		// created.
		Screens.inlineAsyncTasks();
		editor = openEditor(0, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * performClick calls the view's click listener directly, with no touch events.
	 */
	private void click(int id) {
		editor.findViewById(id).performClick();
	}

	@Test
	public void stickersToggleMoveAndAreDeletedAboveTheLine() {
		click(R.id.btn_emoticons);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.control_list).getVisibility());
		View sticker = editor.findViewById(R.id.img_control_3);
		// Taps on control_3 toggle img_control_3: the first shows it with background e3, the
		// second hides it, and the third shows it again before the drag.
		click(R.id.control_3);
		assertEquals(View.VISIBLE, sticker.getVisibility());
		assertEquals(R.drawable.e3, backgroundRes(sticker));
		click(R.id.control_3);
		assertEquals(View.GONE, sticker.getVisibility());
		click(R.id.control_3);
		// Lets posted work finish, so the position read next is settled before dragging.
		idle();

		float x = sticker.getX(), y = sticker.getY();
		// A drag of (20, 15) must move the sticker by exactly that much and show the delete strip
		// while the finger is down; lifting hides the strip.
		drag(sticker, 20, 15);
		assertEquals(x + 20, sticker.getX(), 0f);
		assertEquals(y + 15, sticker.getY(), 0f);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_delete).getVisibility());
		lift(sticker);
		assertEquals(View.GONE, editor.findViewById(R.id.ll_delete).getVisibility());

		// Leaves the sticker's y at 39, one pixel above 40. For example, a sticker at y 100 is
		// dragged by -61.
		drag(sticker, 0, 40 - sticker.getY() - 1);
		assertEquals(View.GONE, sticker.getVisibility());
		click(R.id.control_3);
		assertEquals("a deleted sticker shows again on the next tap", View.VISIBLE, sticker.getVisibility());

		// After yes the sticker stays visible but no longer follows drags.
		click(R.id.btn_yes);
		x = sticker.getX();
		drag(sticker, 30, 30);
		assertEquals("fixed after yes", x, sticker.getX(), 0f);
		assertEquals(View.VISIBLE, sticker.getVisibility());

		// Reopening the sticker mode and cancelling it closes the menu panel.
		click(R.id.btn_emoticons);
		click(R.id.btn_cancel);
		assertEquals(View.GONE, editor.findViewById(R.id.ll_menu_frame).getVisibility());
	}

	@Test
	public void textDialogStylesAndRendersTheTextLayer() {
		ImageView layer = editor.findViewById(R.id.image_text);
		click(R.id.btn_text);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText text = dialog.findViewById(R.id.main_edittext);
		text.setText("Hello");
		// color_btn opens an AlertDialog whose positive button applies the colour; the check below
		// expects blue.
		dialog.findViewById(R.id.color_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Color.BLUE, text.getCurrentTextColor());
		dialog.findViewById(R.id.bold_btn).performClick();
		// Choosing a font must keep the bold flag set just before it.
		dialog.findViewById(R.id.style_btn3).performClick();
		assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
		dialog.findViewById(R.id.underline_btn).performClick();
		assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		dialog.findViewById(R.id.btn_yes).performClick();
		// countNear samples every other pixel in both directions, so 100 hits stand for about 400
		// blue pixels in the layer.
		Bitmap bold = shown(layer);
		assertTrue("the layer holds the text in blue", countNear(bold, Color.BLUE) > 100);

		// Bold and italic together: the font buttons, the restore and the rendering all take both.
		click(R.id.btn_text);
		// Reopening the dialog must restore the text typed before.
		dialog = ShadowDialog.getLatestDialog();
		text = dialog.findViewById(R.id.main_edittext);
		assertEquals("Hello", text.getText().toString());
		dialog.findViewById(R.id.italic_btn).performClick();
		dialog.findViewById(R.id.style_btn3).performClick();
		assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
		dialog.findViewById(R.id.btn_yes).performClick();
		Bitmap boldItalic = shown(layer);
		assertFalse(bold.sameAs(boldItalic));
		// The text layer moves only while text mode is open.
		drag(layer);
		// A snapshot of the matrix: the check after the second drag shows that the matrix did not
		// change.
		Matrix moved = new Matrix(layer.getImageMatrix());
		assertFalse(moved.isIdentity());
		click(R.id.btn_yes);
		drag(layer);
		assertEquals(moved, layer.getImageMatrix());
		click(R.id.btn_text);
		assertEquals(Typeface.BOLD_ITALIC, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.main_edittext)).getTypeface().getStyle());

		// Cancelling the dialog keeps the layer's bitmap; cancelling the mode afterwards clears
		// it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
		assertSame(boldItalic, shown(layer));
		click(R.id.btn_cancel);
		assertNull(shown(layer));
	}

	@Test
	public void effectsRunOnThePhotoReplaceEachOtherAndCancelRestores() throws Exception {
		ImageView photo = editor.findViewById(R.id.image_photo);
		click(R.id.btn_effects);
		// Effect 1 with no photo taken leaves the view without a drawable.
		click(R.id.effect_1);
		idle();
		assertNull("no photo: the view stays as it was", shown(photo));

		// Fills the photo with one colour, so every sampled pixel starts at (100, 150, 200).
		Screens.takePhoto(editor, Color.rgb(100, 150, 200));
		Bitmap original = shown(photo);
		// All 21 effect buttons, found by name: each has background u<i>, and each click replaces
		// the bitmap shown.
		for (int i = 1; i <= 21; i++) {
			View button = editor.findViewById(editor.getResources().getIdentifier("effect_" + i, "id", editor.getPackageName()));
			assertEquals(editor.getResources().getIdentifier("u" + i, "drawable", editor.getPackageName()), backgroundRes(button));
			button.performClick();
			idle();
			assertNotSame("effect " + i, original, shown(photo));
		}
		click(R.id.effect_1);
		idle();
		int grey = shown(photo).getPixel(5, 5);
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
		click(R.id.effect_7);
		idle();
		// Expected is the original plus 20 per channel, not the grey result plus 20, so each
		// effect starts again from the photo rather than stacking.
		assertNear(Color.rgb(120, 170, 220), shown(photo).getPixel(5, 5));
		// The original bitmap itself keeps its pixels.
		assertNear(Color.rgb(100, 150, 200), original.getPixel(5, 5));

		// Cancel must show the very same original object again.
		click(R.id.btn_cancel);
		assertSame(original, shown(photo));

		Utili.resultBitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		// With PRISMA_REQUEST_CODE the editor shows Utili.resultBitmap, even with null data.
		editor.onActivityResult(SingleEditorActivity.PRISMA_REQUEST_CODE, Activity.RESULT_OK, null);
		assertSame(Utili.resultBitmap, shown(photo));
	}

	/** ImageView.setImageBitmap(null) leaves a BitmapDrawable without a bitmap. */
	private static Bitmap shown(ImageView view) {
		// A null drawable means no image; otherwise the cast takes the view to hold a
		// BitmapDrawable.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * Counts mostly opaque pixels on a two-pixel grid whose blue lies within 30 of the colour's
	 * blue and whose red is under 60. Green and the colour's red are not checked.
	 */
	private static int countNear(Bitmap bitmap, int color) {
		int count = 0;
		for (int y = 0; y < bitmap.getHeight(); y += 2) {
			for (int x = 0; x < bitmap.getWidth(); x += 2) {
				int p = bitmap.getPixel(x, y);
				if (Color.alpha(p) > 200 && Math.abs(Color.blue(p) - Color.blue(color)) < 30 && Color.red(p) < 60) {
					count++;
				}
			}
		}
		return count;
	}
}
