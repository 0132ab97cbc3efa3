/*
 * Lists the shared Storage's progress activities, topped up to at least three rows. The static
 * hUpdateUI handler lets outside code refresh the list with UPDATE_UI or finish with
 * NEXT_ITEM_ADD_MATERIALS on NEXT_PRESSED; home finishes with EXIT_TO_HOME and back finishes with
 * no result.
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
import com.ex.reportingapp.adapters.AddProgressListAdapter;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.data.pgActivit;
import com.ex.reportingapp.utils.Const;

public class AddProgressActivity extends Activity{

	/**
	 * Static and replaced on each onCreate, so messages reach the most recently created screen;
	 * null before the first one.
	 */
	public static Handler hUpdateUI = null;
	
	private AddProgressListAdapter adapter = null;
	
	private Storage s = null;
	
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_progress);
		
		s = Storage.getInstance(getBaseContext());
		
		hUpdateUI = new Handler() {
			
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.UPDATE_UI:
					if(adapter != null)
						adapter.notifyDataSetChanged();
					break;	
				case Const.NEXT_PRESSED:
					setResult(Const.NEXT_ITEM_ADD_MATERIALS);
					finish();
					break;
				}
			};
		};
		
		// Each check raises the size to three, so sizes 0, 1 and 2 all end at three and no later
		// check fires.
		if(s.mActivity.size() == 0){
			s.mActivity.add(new pgActivit());
			s.mActivity.add(new pgActivit());
			s.mActivity.add(new pgActivit());
		}
		if (s.mActivity.size() == 1){
			s.mActivity.add(new pgActivit());
			s.mActivity.add(new pgActivit());
		}
		
		if (s.mActivity.size() == 2){
			s.mActivity.add(new pgActivit());
		}
		
		adapter = new AddProgressListAdapter(this, s.mActivity);
		
		ListView listView = (ListView) findViewById(R.id.listView_add_progress);
		listView.setAdapter(adapter);
		
		ImageView homeBtn = (ImageView) findViewById(R.id.imageView_home_button);
		homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.notifyDataSetChanged();
				setResult(Const.EXIT_TO_HOME);
				finish();
			}
		});

		// Finishing without setResult leaves the caller the default result.
		ImageView backBtn = (ImageView) findViewById(R.id.ImageView_back_button);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.notifyDataSetChanged();
				finish();
			}
		});
	}
	
}
