/*
 * Static helpers for image files on disk: saving a bitmap under a new timestamped name,
 * overwriting a bitmap at a known path, deleting a file, and decoding a downscaled bitmap from a
 * content URI. Failures are logged, not thrown. The save methods return the path even when nothing
 * was written, and shrinkBitmap returns null.
 */
package com.albenix.wordtutor2.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class FileManager {
	private static final String TAG = "FileManager";
		
	public static String saveImageToFilesystem(Bitmap image, String parent) {
		// mkdir creates only the last directory, so the folder that holds parent must already
		// exist.
		File ext = new File(parent);
		if (!ext.exists()) {
			ext.mkdir();
		}
		// The name comes from the current time in milliseconds, so two saves within the same
		// millisecond target the same file.
		String symbolName = "symbol_" + new Date().getTime() + ".jpg";
		// No separator is inserted, so parent must end with one.
		String imagePath = parent + symbolName;
		File file = new File(imagePath);

		// try and create the file if it does not exist
		if (!file.exists() || file.length() == 0) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e(TAG, "Unable to create file at " + parent);
			}
		}

		// try and save file to filesystem
		try {
			FileOutputStream fOut = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.PNG, 30, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, "File not found at " + imagePath);
		} catch (IOException e) {
			Log.e(TAG, "Error occurred while flushing/closing file at " + imagePath);
		}

		// return the full path to the saved image
		return imagePath;
	}

	public static String updateFileOnFilesystem(Bitmap image, String path) {
		File file = new File(path);

		// try and create the file if it does not exist
		if (!file.exists() || file.length() == 0) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e(TAG, "Unable to create file at " + path);
			}
		}

		// try and save file to filesystem
		try {
			FileOutputStream fOut = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, "File not found at " + path);
		} catch (IOException e) {
			Log.e(TAG, "Error occurred while flushing/closing file at " + path);
		}

		// return the full path to the saved image
		return path;
	}

	public static void deleteFile(String path) {
		Log.d(TAG, "Deleting file at " + path);
		if (path == null) {
			Log.e(TAG, "Path is null: " + path);
		} else {
			boolean fileDeleted = false;
			File file = new File(path);
			// A missing file leaves fileDeleted false, so both the missing-file message and the
			// unable-to-delete message are logged.
			if (file.exists()) {
				fileDeleted = file.delete();
			} else {
				Log.e(TAG, "File does not exist at " + path);
			}
			if (!fileDeleted) {
				Log.e(TAG, "Unable to delete file at " + path);
			}
		}
	}
	
	public static Bitmap shrinkBitmap(Uri uri, int width, int height, Context ctx) {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		
		Bitmap bitmap = null;
		try {
			// first pass only reads the image bounds
			InputStream stream = ctx.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(stream, null, bmpFactoryOptions);
			stream.close();

			// Example: a 3000x2000 image asked into 300x300 gives heightRatio ceil(6.67)=7 and
			// widthRatio 10, so inSampleSize takes the larger reduction, 10.
			int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
			int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

			if (heightRatio > 1 || widthRatio > 1) {
				if (heightRatio > widthRatio) {
					bmpFactoryOptions.inSampleSize = heightRatio;
				} else {
					bmpFactoryOptions.inSampleSize = widthRatio;
				}
			}

			bmpFactoryOptions.inJustDecodeBounds = false;

			// The first stream has already been read, so a fresh one is opened for the real
			// decode.
			stream = ctx.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(stream, null, bmpFactoryOptions);
			stream.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, "File not found exception - shrinking bitmap");
		} catch (IOException e) {
			Log.e(TAG, "Error occurred while closing the stream - shrinking bitmap");
		}
		// Null when the URI cannot be opened or the data does not decode.
		return bitmap;
	}
}
