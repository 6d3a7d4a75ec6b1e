package com.talmelin.pixelart.lib.ui.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Single shared instance, created on the first getInstance() call.
 */
public class ImageUtils {

	public static ImageUtils mInstance;

	public static ImageUtils getInstance() {
		if (mInstance == null) {
			mInstance = new ImageUtils();
		}
		return mInstance;
	}

	/**
	 * Decodes the image scaled to fit 1080x1920 with aspect ratio kept, applies EXIF rotation, and
	 * round-trips it through JPEG at quality 85.
	 */
	public Bitmap getCompressedBitmap(String imagePath) {
		// getting height and width of the resource bitmap
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth/outHeight without allocating pixels, so bitmap is null
		// here.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

		final int originalHeight = options.outHeight;
		final int originalWidth = options.outWidth;
		final int maxHeight = 1920;
		final int maxWidth = 1080;
		int height = 0;
		int width = 0;

		// 0.5625 is 1080/1920. A 3000x4000 image has ratio 0.75, so width becomes 1080 and height
		// 1080/3000*4000 = 1440.
		float ratio = (float) originalWidth / (float) originalHeight;

		// set the new width and height of the bitmap while keeping the
		// original aspect ratio
		if (originalHeight > maxHeight || originalWidth > maxWidth) {

			// if the width is lower than height
			if (ratio < 0.5625) {
				height = maxHeight;
				width = (int) ((float) maxHeight / originalHeight * originalWidth);
			}
			// if the height is lower than width
			else if (ratio > 0.5625) {
				width = maxWidth;
				height = (int) ((float) maxWidth / originalWidth * originalHeight);
			}
			// if both of them are same
			else {
				height = maxHeight;
				width = maxWidth;
			}
		} else {
			// Images already within the limits keep their size.
			height = originalHeight;
			width = originalWidth;
		}

		// set the sample size of the bitmap to compress it
		options.inSampleSize = calculateInSampleSize(options, width, height);

		// decode the bitmap file using Android BitmapFactory
		options.inJustDecodeBounds = false;

		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;

		// 16 KB scratch buffer for the decoder.
		options.inTempStorage = new byte[16 * 1024];

		try {
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		Bitmap target = null;
		try {
			// Create a new bitmap matching the set width and height
			target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError m) {
			m.printStackTrace();
		}

		// this is to create transformation matrix to resize/scale the
		// bitmap
		float scaleX = (float) width / options.outWidth;
		// After the second decode outWidth/outHeight hold the sampled size. For 3000x4000 with
		// sample size 3 the decode is about 1000x1333, so scaleX is about 1.08.
		float scaleY = (float) height / options.outHeight;
		float pivotX = width / 2.0f;
		float pivotY = height / 2.0f;

		Matrix transform = new Matrix();
		transform.setScale(scaleX, scaleY, pivotX, pivotY);

		Canvas canvas = new Canvas(target);
		canvas.setMatrix(transform);
		// The bitmap is drawn centred on the target's centre; scaling about that same pivot
		// stretches it to fill the target exactly.
		canvas.drawBitmap(bitmap, pivotX - bitmap.getWidth() / 2,
				pivotY - bitmap.getHeight() / 2, new Paint(
						Paint.FILTER_BITMAP_FLAG));

		ExifInterface exif;
		try {
			exif = new ExifInterface(imagePath);
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);

			Matrix matrix = new Matrix();
			// The three rotated EXIF orientations map to 90, 180 and 270 degrees; other values,
			// including mirrored ones, leave the image unrotated.
			if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {

				matrix.postRotate(90);
			} else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);

			} else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
			}
			target = Bitmap.createBitmap(target, 0, 0, target.getWidth(),
					target.getHeight(), matrix, true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// compress the bitmap to a JPEG image at quality 85
		target.compress(Bitmap.CompressFormat.JPEG, 85, out);

		byte[] byteArray = out.toByteArray(); // byteArray of compressed bitmap
		// Decoded from the JPEG bytes, so the result carries no alpha.
		return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
	}

	/**
	 * This method calculates the sample size from the smaller of the height
	 * and width ratios, then raises it until the pixel count fits the cap
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// defalut the sampleSize is always 1
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;

		// The smaller ratio keeps the decode at least as large as requested along one side. For
		// 3000x4000 into 1080x1440 both ratios round to 3.
		if (height > reqHeight || width > reqWidth) {
			// use the smaller of the two ratios
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		final float totalPixels = width * height;
		// Raises the sample size until the decoded area is at most twice the requested area:
		// 12,000,000 / 9 is about 1,333,000, under the cap of 3,110,400, so 3 stays.
		final float totalReqPixelsCap = reqWidth * reqHeight * 2;
		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}

		return inSampleSize;
	}

}
