/*
 * Shows a phrase's image file in the context's image view, either as stored or rotated by a given
 * angle, and deletes that file when dissolved. A missing path or file clears the view instead of
 * leaving the previous image.
 */
package com.albenix.wordtutor2.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import com.albenix.wordtutor2.IResourceContext;
import com.albenix.wordtutor2.dao.DataConstants;

import java.io.File;

public class SymbolResource extends Resource {

	public SymbolResource(String path, DataConstants.LOCATION_TYPE locationType) {
		super(path, locationType);
		
		this.type = DataConstants.RESOURCE_TYPE.SYMBOL;
		this.TAG = "SymbolResource";
	}

	@Override
	public void consume(IResourceContext ctx) {
		if(ctx == null || ctx.getImagePlaceholder() == null) {
			Log.e(TAG, "ctx or image placeholder is null");
		} else {
			// When symbols are switched off, the view is left untouched and keeps whatever it
			// showed before.
			if(ctx.showSymbol()) {
				if(path == null || path.isEmpty()) {
					Log.e(TAG, "path to resource is null or empty: " + path);
					ctx.getImagePlaceholder().setImageBitmap(null);
				} else {
					File imgFile = new  File(path);
					if(imgFile.exists()){
						ctx.getImagePlaceholder().setImageURI(Uri.parse(path));
					}else {
						Log.e(TAG, "no resource file found at: " + path);
						ctx.getImagePlaceholder().setImageBitmap(null);
					}
				}
			} 
		}
	}

	/**
	 * Unlike consume, this ignores showSymbol and always draws when the file exists. Returns the
	 * rotated bitmap, or null when nothing was drawn.
	 */
	public Bitmap rotateAndConsume(IResourceContext ctx, float degrees) {
		Bitmap myBitmap = null;
		
		if(ctx == null || ctx.getImagePlaceholder() == null) {
			Log.e(TAG, "ctx or image placeholder is null");
		} else {
			if(path == null || path.isEmpty()) {
				Log.e(TAG, "path to resource is null or empty: " + path);
				ctx.getImagePlaceholder().setImageBitmap(null);
			} else {
				File imgFile = new  File(path);
				if(imgFile.exists()){
					myBitmap = BitmapFactory.decodeFile(path);
					 Matrix matrix = new Matrix();
				        matrix.postRotate(degrees);
				        // createBitmap sizes the result to the rotated bounds, so 90 degrees turns
				        // a 400x300 image into 300x400.
				        myBitmap = Bitmap.createBitmap(myBitmap ,0,0,myBitmap.getWidth(),myBitmap.getHeight(),matrix,true);
					ctx.getImagePlaceholder().setImageBitmap(myBitmap);
				}else {
					Log.e(TAG, "no resource file found at: " + path);
					ctx.getImagePlaceholder().setImageBitmap(null);
				}
			}
		}
		
		return myBitmap;
	}

	@Override
	public void dissolve() {
		FileManager.deleteFile(path);
	}
}
