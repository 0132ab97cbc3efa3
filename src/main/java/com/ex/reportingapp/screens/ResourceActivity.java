/*
 * Shows and edits the shared personnel list from Storage, padded so at least two rows appear. The
 * screen refreshes or closes itself on messages posted to its static handler.
 */
package com.ex.reportingapp.screens;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.adapters.ResourcesListAdapter;
import com.ex.reportingapp.data.Personnel;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Utils;

public class ResourceActivity extends Activity {

	public static Handler hUpdateUI = null;

	private ResourcesListAdapter adapter = null;
	private int mlastRequst = -10;
	private Storage s = null;
	private ListView listView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource);

		s = Storage.getInstance(getBaseContext());

		hUpdateUI = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.UPDATE_UI:
					if (adapter != null) {
						// Hides the soft keyboard before the list redraws, using listView as the
						// anchor view.
						Utils.hideSoftKeybord(listView, ResourceActivity.this);
						adapter.notifyDataSetChanged();
					}
					break;
				case Const.EXIT_TO_HOME:
					finish();
					break;
				}
			}
		};
		// Pads like the project screen: zero entries become two blank Personnel, and one entry
		// gets a second.
		if (s.mResources.size() == 0) {
			s.mResources.add(new Personnel());
			s.mResources.add(new Personnel());
		}
		if (s.mResources.size() == 1) {
			s.mResources.add(new Personnel());
		}
		adapter = new ResourcesListAdapter(this, s.mResources);
		listView = (ListView) findViewById(R.id.listView_resources);
		listView.setAdapter(adapter);

		ImageView homeBtn = (ImageView) findViewById(R.id.imageView_home_button);
		homeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
