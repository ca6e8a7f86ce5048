/*
 * Checks EffectActivity's rules on small 8x6 bitmaps. It covers exact per-channel colour results,
 * the size and edge handling of the convolutions, reflection and the random effects, and the null
 * result with its flag when there is no photo. The expected numbers follow the formulas in
 * EffectActivity, so changing a formula shows up here.
 */
package com.selrirex.bottleandglassframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules of the single editor's effects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectActivityTest {
	private final EffectActivity effect = new EffectActivity();

	/** Left half one colour, right half another. */
	private static Bitmap twoTone(int left, int right) {
		// Columns 0 to 3 take left and 4 to 7 take right, so (0, 0) and (7, 0) sample each half,
		// and column 3 borders the other colour.
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 8; x++) {
				bitmap.setPixel(x, y, x < 4 ? left : right);
			}
		}
		return bitmap;
	}

	private static void assertRgb(int r, int g, int b, int pixel) {
		// Forcing alpha to 255 on the actual pixel compares only red, green and blue.
		assertEquals(Color.rgb(r, g, b), pixel | 0xFF000000);
	}

	@Test
	public void colourRulesPerChannel() {
		Bitmap src = twoTone(Color.rgb(200, 100, 50), Color.rgb(250, 10, 0));

		int grey = effect.doGreyscale(src).getPixel(0, 0);
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
		// 0.299*200 + 0.587*100 + 0.114*50 = 124.2, truncated to 124.
		assertEquals(124, Color.red(grey), 1);

		Bitmap bright = effect.doBrightness(src, 20);
		assertRgb(220, 120, 70, bright.getPixel(0, 0));
		// 250 + 20 clamps to 255, while 10 and 0 become 30 and 20.
		assertRgb(255, 30, 20, bright.getPixel(7, 0));

		// Step 32 on the left half: (200+16)/32 = 6 gives 192, 116/32 = 3 gives 96, and 66/32 = 2
		// gives 64. On the right half 250 rounds to 256, which caps at 255.
		assertRgb(192, 96, 64, effect.decreaseColorDepth(src, 32).getPixel(0, 0));
		assertRgb(255, 0, 0, effect.decreaseColorDepth(src, 32).getPixel(7, 0));

		assertRgb(100, 50, 25, effect.doColorFilter(src, 0.5, 0.5, 0.5).getPixel(0, 0));
		// A factor of 2.45 takes red 200 to 490, which clamps to 255; 100*1.4 = 140 and 50*1.3 =
		// 65.
		assertRgb(255, 100, 50, effect.boost(src, 1, 145f).getPixel(0, 0));
		assertRgb(200, 140, 50, effect.boost(src, 2, 40f).getPixel(0, 0));
		assertRgb(200, 100, 65, effect.boost(src, 3, 30f).getPixel(0, 0));

		int darker = effect.doGamma(src, 0.6, 0.6, 0.6).getPixel(0, 0);
		int lighter = effect.doGamma(src, 1.8, 1.8, 1.8).getPixel(0, 0);
		assertTrue(Color.green(darker) < 100 && Color.green(lighter) > 100);

		// With depth 1, red and green become grey*1.5 and blue stays grey.
		int sepia = effect.createSepiaToningEffect(src, 1, 0.5, 0.5, 0.0).getPixel(0, 0);
		assertTrue(Color.red(sepia) == Color.green(sepia) && Color.red(sepia) > Color.blue(sepia));

		// A 120-degree hue turn moves pure red towards green.
		int turned = effect.tintImage(twoTone(Color.RED, Color.RED), 120).getPixel(0, 0);
		assertTrue(Color.green(turned) > Color.red(turned));
	}

	@Test
	public void convolutionsKeepTheSizeAndActOnEdges() {
		Bitmap src = twoTone(Color.BLACK, Color.WHITE);
		Bitmap[] results = {effect.applyGaussianBlur(src), effect.sharpen(src, 11.0), effect.applyMeanRemoval(src),
				effect.smooth(src, 30.0), effect.emboss(src), effect.engrave(src)};
		for (Bitmap result : results) {
			assertEquals(8, result.getWidth());
			assertEquals(6, result.getHeight());
		}
		// Column 3 sees the white column 4 with weights 1, 2, 1 of 16, so 255*4/16 = 63.75 gives
		// 63.
		int blurredEdge = Color.red(results[0].getPixel(3, 3));
		assertTrue(blurredEdge > 0 && blurredEdge < 255);
		// At the corner every clamped neighbour is black, so the blur stays 0.
		assertRgb(0, 0, 0, results[0].getPixel(0, 0));
		// The emboss weights sum to 0, so a flat area gives only the offset, 127.
		assertRgb(127, 127, 127, results[4].getPixel(0, 0));
	}

	@Test
	public void reflectionAndRandomEffectsMakeNewBitmaps() {
		Bitmap src = twoTone(Color.rgb(100, 100, 100), Color.rgb(100, 100, 100));
		src.setPixel(0, 5, Color.RED);
		Bitmap reflected = effect.applyReflection(src);
		// Height 6 adds 6/2 = 3 mirrored rows, 9 in all.
		assertEquals(9, reflected.getHeight());
		// Row 6 mirrors row 5, so the red pixel at (0, 5) shows at (0, 6) with alpha 160.
		assertEquals(Color.RED, reflected.getPixel(0, 6) | 0xFF000000);
		// Row 8 fades to 160*1/3 = 53, below the 160 of row 6.
		assertTrue(Color.alpha(reflected.getPixel(0, 8)) < Color.alpha(reflected.getPixel(0, 6)));

		Bitmap flea = effect.applyFleaEffect(src);
		Bitmap snow = effect.applySnowEffect(twoTone(Color.BLACK, Color.BLACK));
		boolean changed = false;
		for (int x = 0; x < 8; x++) {
			int p = flea.getPixel(x, 1);
			// The noise is random, so only its range of ±64 is checked.
			assertTrue(Math.abs(Color.red(p) - 100) <= 64);
			changed |= p != src.getPixel(x, 1);
			int s = snow.getPixel(x, 1);
			// Snow leaves a pixel black or turns it fully white.
			assertTrue(s == Color.BLACK || s == Color.WHITE);
		}
		assertTrue(changed);
		assertEquals("the source stays", Color.rgb(100, 100, 100), src.getPixel(3, 3));
	}

	@Test
	public void withoutAPhotoEveryEffectReturnsNullAndFlagsIt() {
		Bitmap recycled = twoTone(Color.RED, Color.RED);
		recycled.recycle();
		// A null and a recycled bitmap take the same branch; the flag is reset to 1 before each,
		// so the 2 must come from these calls.
		for (Bitmap none : new Bitmap[]{null, recycled}) {
			effect.int_effect_chk = 1;
			assertNull(effect.doGreyscale(none));
			assertNull(effect.emboss(none));
			assertNull(effect.applyReflection(none));
			assertEquals(2, effect.int_effect_chk);
		}
	}
}
