/*
 * Shows a settings list of four rows and takes back the logo or signature image picked for it.
 * Other code asks for a redraw or an exit by posting to the static hUpdateUI handler, which
 * onCreate sets up. onActivityResult decodes the picked image, from the camera's temp file or from
 * the album's content URI, into one slot of s.bitmapImages and posts a redraw.
 */
package com.ex.reportingapp.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ListView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.adapters.SettingsListAdapter;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Utils;

import java.util.ArrayList;

public class SettingsActivity extends Activity {

	/**
	 * Static, so senders reach the screen without a reference to it; each onCreate replaces it.
	 */
	public static Handler hUpdateUI = null;

	private SettingsListAdapter adapter = null;
	private Storage s = null;
	private ArrayList<Integer> list = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		s = Storage.getInstance(getBaseContext());

		// Only Const.UPDATE_UI and Const.EXIT_TO_HOME are acted on; other message codes are
		// ignored.
		hUpdateUI = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.UPDATE_UI:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					break;
				case Const.EXIT_TO_HOME:
					finish();
					break;
				}
			}
		};

		// One entry per row, numbered 0 to 3, given to SettingsListAdapter.
		list.add(0);
		list.add(1);
		list.add(2);
		list.add(3);
		adapter = new SettingsListAdapter(this, 0, list);
		ListView listView = (ListView) findViewById(R.id.listView_settings);
		listView.setAdapter(adapter);
	}

	/*
	 * Logo (0) or signature (1) picked by Utils.getDialog: from the album with the request code id,
	 * from the camera's temp file with the request code id + 10
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the stored images unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap b = null;
		if (requestCode == Const.UPLOAD_LOGO_ID + 10 || requestCode == Const.UPLOAD_SIGNATURE_ID + 10) {
			// Camera results carry no image in the intent; the picture is read from the temp file
			// instead.
			b = BitmapFactory.decodeFile(Utils.getSdPath() + Const.TEMP_CAM_IMG_PATH);
		} else if (data != null) {
			try {
				b = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (b != null) {
			// requestCode % 10 maps both sources to one slot: a camera code of 1 + 10 = 11 gives
			// 11 % 10 = 1, the same slot as the album code 1. This holds only for ids 0 to 9.
			s.bitmapImages.set(requestCode % 10, b);
			hUpdateUI.sendMessage(Message.obtain(hUpdateUI, Const.UPDATE_UI));
		}
	}
}
