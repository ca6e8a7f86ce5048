package com.selrirex.bottleandglassframes;

import static android.graphics.Color.alpha;
import static android.graphics.Color.argb;
import static android.graphics.Color.blue;
import static android.graphics.Color.green;
import static android.graphics.Color.red;

import android.graphics.Bitmap;

import java.util.Random;
import java.util.function.IntUnaryOperator;

/**
 * The photo effects of the single editor. Each effect works on a new bitmap and leaves the source
 * as it is. With no photo (a null or recycled source) an effect sets int_effect_chk to 2 and
 * returns null, and the editor keeps the photo it shows.
 */
public class EffectActivity {

	/**
	 * Set to 1 by the caller before an effect; 2 after an effect found no photo.
	 */
	public int int_effect_chk;

	private final Random random = new Random();

	public Bitmap doGreyscale(Bitmap src) {
		return perPixel(src, c -> {
			int grey = grey(c);
			return argb(alpha(c), grey, grey, grey);
		});
	}

	/**
	 * Gamma per channel: a value above 1 brightens, below 1 darkens.
	 */
	public Bitmap doGamma(Bitmap src, double red, double green, double blue) {
		int[] r = gammaTable(red), g = gammaTable(green), b = gammaTable(blue);
		return perPixel(src, c -> argb(alpha(c), r[red(c)], g[green(c)], b[blue(c)]));
	}

	/**
	 * Multiplies each channel by its factor.
	 */
	public Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
		return perPixel(src, c -> argb(alpha(c), clamp(red(c) * red), clamp(green(c) * green), clamp(blue(c) * blue)));
	}

	/**
	 * Greyscale toned towards the colour (red, green, blue): each channel is grey raised by
	 * grey * depth * its share.
	 */
	public Bitmap createSepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
		return perPixel(src, c -> {
			int grey = grey(c);
			return argb(alpha(c), clamp(grey * (1 + depth * red)), clamp(grey * (1 + depth * green)),
					clamp(grey * (1 + depth * blue)));
		});
	}

	/**
	 * Rounds each channel to the nearest multiple of step, at most 255.
	 */
	public Bitmap decreaseColorDepth(Bitmap src, int step) {
		return perPixel(src, c -> argb(alpha(c), round(red(c), step), round(green(c), step), round(blue(c), step)));
	}

	/**
	 * Adds value to each channel, within 0..255.
	 */
	public Bitmap doBrightness(Bitmap src, int value) {
		return perPixel(src, c -> argb(alpha(c), clamp(red(c) + value), clamp(green(c) + value), clamp(blue(c) + value)));
	}

	public Bitmap applyGaussianBlur(Bitmap src) {
		return convolve(src, new double[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
	}

	/**
	 * The larger the weight, the milder the sharpening.
	 */
	public Bitmap sharpen(Bitmap src, double weight) {
		return convolve(src, new double[]{0, -2, 0, -2, weight, -2, 0, -2, 0}, weight - 8, 0);
	}

	public Bitmap applyMeanRemoval(Bitmap src) {
		return convolve(src, new double[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1, 0);
	}

	/**
	 * The larger the value, the weaker the smoothing.
	 */
	public Bitmap smooth(Bitmap src, double value) {
		return convolve(src, new double[]{1, 1, 1, 1, value, 1, 1, 1, 1}, value + 8, 0);
	}

	public Bitmap emboss(Bitmap src) {
		return convolve(src, new double[]{-1, 0, -1, 0, 4, 0, -1, 0, -1}, 1, 127);
	}

	public Bitmap engrave(Bitmap src) {
		return convolve(src, new double[]{-2, 0, 0, 0, 2, 0, 0, 0, 0}, 1, 95);
	}

	/**
	 * Raises one channel (1 red, 2 green, 3 blue) by percent.
	 */
	public Bitmap boost(Bitmap src, int type, float percent) {
		double factor = 1 + percent / 100.0;
		return perPixel(src, c -> {
			int r = red(c), g = green(c), b = blue(c);
			if (type == 1) r = clamp(r * factor);
			else if (type == 2) g = clamp(g * factor);
			else if (type == 3) b = clamp(b * factor);
			return argb(alpha(c), r, g, b);
		});
	}

	/**
	 * Turns the hue of every pixel by degree, with the luminance-keeping hue rotation matrix.
	 */
	public Bitmap tintImage(Bitmap src, int degree) {
		double cos = Math.cos(Math.toRadians(degree)), sin = Math.sin(Math.toRadians(degree));
		double[] m = {
				0.213 + cos * 0.787 - sin * 0.213, 0.715 - cos * 0.715 - sin * 0.715, 0.072 - cos * 0.072 + sin * 0.928,
				0.213 - cos * 0.213 + sin * 0.143, 0.715 + cos * 0.285 + sin * 0.140, 0.072 - cos * 0.072 - sin * 0.283,
				0.213 - cos * 0.213 - sin * 0.787, 0.715 - cos * 0.715 + sin * 0.715, 0.072 + cos * 0.928 + sin * 0.072};
		return perPixel(src, c -> {
			int r = red(c), g = green(c), b = blue(c);
			return argb(alpha(c), clamp(m[0] * r + m[1] * g + m[2] * b), clamp(m[3] * r + m[4] * g + m[5] * b),
					clamp(m[6] * r + m[7] * g + m[8] * b));
		});
	}

	/**
	 * Random noise: each channel of each pixel moves by up to 64 either way.
	 */
	public Bitmap applyFleaEffect(Bitmap src) {
		return perPixel(src, c -> argb(alpha(c), clamp(red(c) + noise()), clamp(green(c) + noise()), clamp(blue(c) + noise())));
	}

	/**
	 * Random white specks on about one pixel in twenty.
	 */
	public Bitmap applySnowEffect(Bitmap src) {
		return perPixel(src, c -> random.nextInt(20) == 0 ? 0xFFFFFFFF : c);
	}

	/**
	 * The image with its mirrored lower half below it, fading out towards the bottom.
	 */
	public Bitmap applyReflection(Bitmap src) {
		int[] px = pixels(src);
		if (px == null) return null;
		int w = src.getWidth(), h = src.getHeight(), reflection = Math.max(1, h / 2);
		int[] out = new int[w * (h + reflection)];
		System.arraycopy(px, 0, out, 0, px.length);
		for (int y = 0; y < reflection; y++) {
			int fade = 160 * (reflection - y) / reflection;
			for (int x = 0; x < w; x++) {
				int c = px[(h - 1 - y) * w + x];
				out[(h + y) * w + x] = argb(alpha(c) * fade / 255, red(c), green(c), blue(c));
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h + reflection, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(out, 0, w, 0, 0, w, h + reflection);
		return bitmap;
	}

	/**
	 * 3x3 convolution; edge pixels repeat the nearest row or column, so the size stays.
	 */
	private Bitmap convolve(Bitmap src, double[] kernel, double divisor, int offset) {
		int[] px = pixels(src);
		if (px == null) return null;
		int w = src.getWidth(), h = src.getHeight();
		int[] out = new int[px.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					int sx = Math.min(w - 1, Math.max(0, x + k % 3 - 1));
					int sy = Math.min(h - 1, Math.max(0, y + k / 3 - 1));
					int c = px[sy * w + sx];
					r += red(c) * kernel[k];
					g += green(c) * kernel[k];
					b += blue(c) * kernel[k];
				}
				out[y * w + x] = argb(alpha(px[y * w + x]), clamp(r / divisor + offset), clamp(g / divisor + offset),
						clamp(b / divisor + offset));
			}
		}
		return result(src, out);
	}

	/**
	 * A new bitmap of the source's size, each pixel mapped by the rule; null without a photo.
	 */
	private Bitmap perPixel(Bitmap src, IntUnaryOperator rule) {
		int[] px = pixels(src);
		if (px == null) return null;
		for (int i = 0; i < px.length; i++) {
			px[i] = rule.applyAsInt(px[i]);
		}
		return result(src, px);
	}

	/**
	 * A copy of the source's pixels, or null (and int_effect_chk = 2) when there is no photo.
	 */
	private int[] pixels(Bitmap src) {
		if (src == null || src.isRecycled()) {
			int_effect_chk = 2;
			return null;
		}
		int[] px = new int[src.getWidth() * src.getHeight()];
		src.getPixels(px, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return px;
	}

	private static Bitmap result(Bitmap src, int[] px) {
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.setPixels(px, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return bitmap;
	}

	private static int[] gammaTable(double gamma) {
		int[] table = new int[256];
		for (int i = 0; i < 256; i++) {
			table[i] = clamp(255 * Math.pow(i / 255.0, 1 / gamma) + 0.5);
		}
		return table;
	}

	private int noise() {
		return random.nextInt(129) - 64;
	}

	private static int round(int value, int step) {
		return Math.min(255, (value + step / 2) / step * step);
	}

	private static int grey(int c) {
		return (int) (0.299 * red(c) + 0.587 * green(c) + 0.114 * blue(c));
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, value));
	}
}
