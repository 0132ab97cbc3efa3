/*
 * Lists the shared Storage's companies, topped up to at least three rows, each new Company built
 * with this activity. The static hUpdateUI handler lets outside code refresh the list with
 * UPDATE_UI or finish with NEXT_ITEM_ADD_PROGRESS on NEXT_PRESSED; home finishes with EXIT_TO_HOME
 * and back finishes with no result.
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
import com.ex.reportingapp.adapters.AddResourceListAdapter;
import com.ex.reportingapp.data.Company;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.utils.Const;

public class AddResourceActivity extends Activity{
	
	/**
	 * Static and replaced on each onCreate, so messages reach the most recently created screen;
	 * null before the first one.
	 */
	public static Handler hUpdateUI = null;
	
	private AddResourceListAdapter adapter = null;
	
	private Storage s = null;

	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_resources);
		
		s = Storage.getInstance(getBaseContext());
		
		hUpdateUI = new Handler() {
			
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.UPDATE_UI:
					if(adapter != null)
						adapter.notifyDataSetChanged();
					break;	
				case Const.NEXT_PRESSED:
					setResult(Const.NEXT_ITEM_ADD_PROGRESS);
					finish();
					break;
				}
			};
		};
		// Sizes 0, 1 and 2 each end at three rows, because each check leaves three and the later
		// checks then fail.
		if(s.mCompany.size() == 0){
			s.mCompany.add(new Company(this));
			s.mCompany.add(new Company(this));
			s.mCompany.add(new Company(this));
		}
		if (s.mCompany.size() == 1){
			s.mCompany.add(new Company(this));
			s.mCompany.add(new Company(this));
		}
		
		if (s.mCompany.size() == 2){
			s.mCompany.add(new Company(this));
		}
		adapter = new AddResourceListAdapter(this, s.mCompany);
		
		ListView listView = (ListView) findViewById(R.id.listView_add_resources);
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
