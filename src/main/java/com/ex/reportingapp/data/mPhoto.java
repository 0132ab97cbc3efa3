/*
 * Keeps a labelled photo and, on construction, passes the bitmap to Utils.saveBitmap under the
 * first free file name for that label; the getter reloads the image from its stored path when no
 * bitmap is held in memory.
 */
package com.ex.reportingapp.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Utils;

import java.io.File;

public class mPhoto {

	/**
	 * Shared by every instance, so numbering goes on across photos and labels; each construction
	 * leaves it one past the suffix it used.
	 */
	private static int count = 0;
	private String label = "";
	private String pathSd = "";
	private Bitmap icon = null;
	
	public mPhoto() {
	}
	
	public mPhoto(String label, String pathSd, Bitmap icon) {
		String fileName =  "photo_" + label;
		
		this.label = label;
		this.pathSd = pathSd;
		this.icon = icon;
		
		// skip the names that photos of earlier starts still hold
		while (new File(Environment.getExternalStorageDirectory() + Const.APP_PATH + fileName + count + ".jpg").exists()) {
			count++;
		}
		Utils.saveBitmap(icon, fileName+count);		
		// Example: label "roof" with photo_roof0.jpg and photo_roof1.jpg already present moves
		// count to 2, giving a path ending in photo_roof2.jpg; when icon is null the caller's
		// pathSd is kept instead.
		fileName = Environment.getExternalStorageDirectory() + Const.APP_PATH + fileName + count + ".jpg";
		if (icon != null) {
			this.pathSd = fileName;
		}
		count++;
	}
	
	//Get Methods
	public String getLabel() {
		return label;
	}
	
	public String getPathSd() {
		return pathSd;
	}
	
	public Bitmap getIcon() {
		// The decoded bitmap is not stored, so each call with no icon reads the file again.
		if(icon == null && !pathSd.isEmpty())
			return BitmapFactory.decodeFile(pathSd);
		return icon;
	}
	
	//Set Methods
		
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setPathSd(String pathSd) {
		this.pathSd = pathSd;
	}
	
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	
}
