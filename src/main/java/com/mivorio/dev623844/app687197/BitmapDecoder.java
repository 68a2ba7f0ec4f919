/*
 * Decodes an image stream into a bitmap whose sides fit within given maximums by subsampling. The
 * stream is buffered into memory once. Its bounds are then read without allocating pixels, a
 * power-of-two sample size is chosen from them, and the same bytes are decoded for real.
 */
package com.mivorio.dev623844.app687197;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images subsampled to a maximum size. A maximum of 0 means none.
 */
public final class BitmapDecoder {

	/**
	 * Package-wide maximums reported by the getters below; decode takes its own limits as
	 * parameters and does not read these.
	 */
	static int maxWidth = 0;
	static int maxHeight = 0;

	public static boolean hasMaxSize() {
		return maxWidth > 0 || maxHeight > 0;
	}

	public static int getMaxWidth() {
		return maxWidth;
	}

	public static int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * Subsamples by the smallest power of two that brings each side within its maximum; returns
	 * null when the stream holds no image.
	 */
	public static Bitmap decode(InputStream in, int maxWidth, int maxHeight) throws IOException {
		// The whole stream is copied to memory because the image is decoded twice from it, and a
		// stream cannot be read again.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		byte[] data = bytes.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// Bytes that hold no image leave the bounds at zero or below, so the method returns null
		// instead of decoding.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// The sample size doubles until each limited side fits. For 400 by 300 with a maximum of
		// 150, it tries 1 and 2, stops at 4 and gives 100 by 75. A maximum of 0 on a side never
		// limits it.
		while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
				|| (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
			sampleSize *= 2;
		}
		// Bounds mode must be switched off, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
