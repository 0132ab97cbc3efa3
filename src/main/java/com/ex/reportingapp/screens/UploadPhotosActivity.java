/*
 * Shows the photo slots in Storage.mPhotos as a list and fills the chosen slot with a camera or
 * gallery picture. The hIndex handler records which slot is active; a GET_PHOTO message to
 * hUpdateUI calls uploadPhoto, which saves that index, runs SavePhotosTask and shows the source
 * chooser from Utils.getDialogIcons. The picked image returns through onActivityResult: a camera
 * shot is first inserted into MediaStore, then it is offered to a crop activity. The cropped or
 * full bitmap goes into storage.bmHolder and adapter.setIcon(imageIndex) shows it in the slot.
 * Because the index is also kept in shared preferences, it can be restored when storage has to be
 * re-initialised.
 */
package com.ex.reportingapp.screens;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.adapters.AddPhotoListAdapter;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.data.mPhoto;
import com.ex.reportingapp.tasks.SavePhotosTask;
import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Log;
import com.ex.reportingapp.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class UploadPhotosActivity extends Activity{	
	
	/**
	 * Static so list rows and other code can post to them; both are replaced on every onCreate.
	 */
	public static Handler hUpdateUI = null;
	public static Handler hIndex = null;
	
	private AddPhotoListAdapter adapter = null;
	private Storage storage = null;
	
	/**
	 * Also saved under CURRENT_PHOTO_INDEX by uploadPhoto so the value survives a process restart.
	 */
	private int imageIndex = 0; // listview position when edit button was clicked
	private final String  CURRENT_PHOTO_INDEX = "photo_index_id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_photos);
		
		storage = Storage.getInstance(this);
		// A null db means storage state is gone, so it is rebuilt and the last saved slot index is
		// restored; otherwise the index starts at 0 until hIndex sets it.
		if (storage.db == null){
			storage.initDb();
			imageIndex = storage.sPref.getInt(CURRENT_PHOTO_INDEX, 0);
		}
		
		hUpdateUI = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.UPDATE_UI:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					
					break;
				// Next returns Const.NEXT_ITEM_SUBMIT to the caller and closes the screen.
				case Const.NEXT_PRESSED: 
		 			 adapter.notifyDataSetChanged();
		 			 setResult(Const.NEXT_ITEM_SUBMIT);
					 finish();
					 break;
				case Const.GET_PHOTO:
					// Uses whatever slot hIndex last recorded.
					uploadPhoto(imageIndex);
					break;
				default:
					break;
				}
			}
		};
		
		hIndex = new Handler() {
			@Override
            public void handleMessage(Message msg) {
				// The message's what field carries the list position, not a message type.
				imageIndex = msg.what;
			}
		};
		
		// Keeps at least two slots: an empty list gets two and a one-item list gets one; lists of
		// two or more are left as they are.
		if (storage.mPhotos.size() ==0){
			storage.mPhotos.add(new mPhoto());
			storage.mPhotos.add(new mPhoto());
		}
		
		if (storage.mPhotos.size() ==1){
			storage.mPhotos.add(new mPhoto());
		}
		
		adapter = new AddPhotoListAdapter(this, storage.mPhotos);
		ListView listView = (ListView) findViewById(R.id.listView_add_photos);
		listView.setAdapter(adapter);
		
		ImageView homeBtn = (ImageView) findViewById(R.id.imageView_home_button);
		homeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 adapter.notifyDataSetChanged();
				 // Home returns Const.EXIT_TO_HOME, while back finishes with no result set, which
				 // Android reports as RESULT_CANCELED.
				 setResult(Const.EXIT_TO_HOME);
				 finish();
			}
		});
		
		ImageView backBtn = (ImageView) findViewById(R.id.ImageView_back_button);
		backBtn.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				 adapter.notifyDataSetChanged();
				 finish();
			}
		});
	}
	
	protected void uploadPhoto(int Index) {
		SharedPreferences.Editor ed = storage.sPref.edit();
		ed.putInt(CURRENT_PHOTO_INDEX, Index);
		// commit writes the index at once, before another app is opened, so onActivityResult can
		// read it back if this process was restarted.
		ed.commit();
		SavePhotosTask task = new SavePhotosTask(this);
		task.execute();
		
		Log.d(UploadPhotosActivity.class.toString(), "Upload photo");
		Log.meminfo("Upload photo");
		
		Utils.getDialogIcons(Index, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(UploadPhotosActivity.class.toString(), "onActivityResult");
		Log.meminfo("onActivityResult");

		// Rebuilds storage the same way as onCreate when the field is null on return.
		if (storage == null){
			Log.d(UploadPhotosActivity.class.toString(), "Empty Storage. Reinit.");
			storage = Storage.getInstance(this);
			if (storage.db == null){
				Log.d(UploadPhotosActivity.class.toString(), "Empty Storage. Reinit db");
				storage.initDb();
				imageIndex = storage.sPref.getInt(CURRENT_PHOTO_INDEX, 0);
				Log.d(UploadPhotosActivity.class.toString(),"Last image index = " + imageIndex);
			}
		}

				
		 //Cropped image from camera
		if (requestCode == Const.CROP_FROM_CAMERA) {
			Log.d(UploadPhotosActivity.class.toString(),"CROP_FROM_CAMERA");				
			Bundle extras = null;
			if(data!=null)
			extras = data.getExtras();
			if (extras != null) {
				storage.bmHolder = (Bitmap) extras.getParcelable("data");
				adapter.setIcon(imageIndex);
				adapter.notifyDataSetChanged();
			}
			
		} else if (resultCode == RESULT_OK) {
			Uri chosenImageUri =null;
			Log.d(UploadPhotosActivity.class.toString(),"RESULT_OK");
			if(data!=null)
			chosenImageUri = data.getData();
			// camera
			if (requestCode >= 100) {
				Log.d(UploadPhotosActivity.class.toString(),"TEMP_CAM_IMG_PATH");
				File imageFile = new File(Utils.getSdPath() + Const.TEMP_CAM_IMG_PATH);
				try {
					chosenImageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), null, null));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
				imageFile.delete();
			}
			
			// When no crop activity exists, the full image is loaded directly; any failure is only
			// printed and leaves the slot unchanged.
			if (doCrop(chosenImageUri, requestCode)==false) {
				try {
					storage.bmHolder = MediaStore.Images.Media
							.getBitmap(getContentResolver(), chosenImageUri);
					adapter.setIcon(imageIndex);
					adapter.notifyDataSetChanged();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	 /**
	  * Returns false when no activity handles the crop action. Otherwise it asks for a 400x300
	  * output at a 4:3 aspect, scaled and sent back in the result extras. It starts the first
	  * matching activity explicitly with request Const.CROP_FROM_CAMERA and returns true.
	  */
	 private boolean doCrop( Uri mImageCaptureUri, int lastRequst ){
		 boolean cropStarted = false;
		 Log.d(UploadPhotosActivity.class.toString(),"Do Crop");
		 final Intent intent = new Intent("com.android.camera.action.CROP");
		 intent.setType("image/*");
		 List<ResolveInfo> list = getPackageManager().queryIntentActivities( intent, 0 );
		 int size = list.size();
		 if ( size == 0 ) {
			 Log.d("Crop", "Crop app can not be found");				 
		 } else {
		     intent.setData(mImageCaptureUri);
	
		     intent.putExtra( "outputX", 400 );
		     intent.putExtra( "outputY", 300);
		     intent.putExtra( "aspectX", 4 );
		     intent.putExtra( "aspectY", 3 );
		     intent.putExtra( "scale", true );
		     intent.putExtra( "return-data", true );
		     if ( size > 0 ) {
			     Intent i 		= new Intent ( intent );
			     ResolveInfo res	= list.get(0); 
		    	 i.setComponent( new ComponentName( res.activityInfo.packageName, res.activityInfo.name));		    	 
		    	 Log.d(UploadPhotosActivity.class.toString(),"Start Crop");
		    	 startActivityForResult(  i, Const.CROP_FROM_CAMERA );
		    	 cropStarted = true;
			 } else {
			 	 cropStarted = true;
			 }
		}
		
		return cropStarted;
	 }


	/**
	 * These lifecycle overrides only log the event and then call the superclass.
	 */
	@Override
	protected void onStart() {
		Log.d(UploadPhotosActivity.class.toString(), "onStart");
		super.onStart();		
	}


	@Override
	protected void onDestroy() {
		Log.d(UploadPhotosActivity.class.toString(), "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Log.d(UploadPhotosActivity.class.toString(), "onResume");
		super.onResume();
	}


	@Override
	protected void onStop() {
		Log.d(UploadPhotosActivity.class.toString(), "onStop");
		super.onStop();
	}


	@Override
	protected void onPause() {
		Log.d(UploadPhotosActivity.class.toString(), "onPause");
		super.onPause();
	}


	@Override
	protected void onRestart() {
		Log.d(UploadPhotosActivity.class.toString(), "onRestart");
		super.onRestart();
	}
	
	@Override
	public void onDetachedFromWindow() {
		Log.d(UploadPhotosActivity.class.toString(), "onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	@Override
	public void onAttachedToWindow() {
		Log.d(UploadPhotosActivity.class.toString(), "onAttachedToWindow");
		super.onAttachedToWindow();
	}

	@Override
	public void onLowMemory() {
		Log.d(UploadPhotosActivity.class.toString(), "onLowMemory");
		super.onLowMemory();
	}
}
