package com.ex.reportingapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/*
 * Stand-in for the device's media store, which Robolectric (the host) does not have. For an app that
 * targets an SDK below 30, Android has the media store scan the file that a camera request names, and
 * hands the camera the content Uri it answers. This one answers with the file's own path under "media".
 */
public class MediaStoreStandIn extends ContentProvider {

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority(MediaStore.AUTHORITY).path(arg).build());
		return out;
	}

	@Override
	public boolean onCreate() {
		// Returning true lets the host treat the provider as loaded. The other overrides answer
		// with null or 0.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
