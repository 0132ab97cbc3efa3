/*
 * Shows the shared Storage's material rows in a list, making sure at least two rows exist. Other
 * code drives it through the static hUpdateUI handler: UPDATE_UI refreshes the list and
 * NEXT_PRESSED finishes with NEXT_ITEM_ADD_OTHER_INFO. Home finishes with EXIT_TO_HOME, while back
 * finishes without setting a result.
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
import com.ex.reportingapp.adapters.AddMaterialListAdapter;
import com.ex.reportingapp.data.Material;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.utils.Const;

public class AddMaterialActivity extends Activity{
	
	/**
	 * Static, so outside code can reach whichever instance last ran onCreate; it is null until
	 * then.
	 */
	public static Handler hUpdateUI = null;
	
	private AddMaterialListAdapter adapter = null;
	
	private Storage s = null;

	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_material);
		
		s = Storage.getInstance(getBaseContext());
		
		hUpdateUI = new Handler() {
			
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.UPDATE_UI:
					if(adapter != null)
						adapter.notifyDataSetChanged();
					break;	
				case Const.NEXT_PRESSED:
					setResult(Const.NEXT_ITEM_ADD_OTHER_INFO);
					finish();
					break;
				}
			};
		};
		
		// Tops the list up to two rows: size 0 gets two new entries, size 1 gets one.
		if(s.mMaterial.size() == 0){
			s.mMaterial.add(new Material());
			s.mMaterial.add(new Material());
		}
		if (s.mMaterial.size() == 1){
			s.mMaterial.add(new Material());
		}
		adapter = new AddMaterialListAdapter(this, s.mMaterial);
		
		ListView listView = (ListView) findViewById(R.id.listView_add_material);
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

		ImageView backBtn = (ImageView) findViewById(R.id.ImageView_back_button);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.notifyDataSetChanged();
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		s = Storage.getInstance(getBaseContext());
		
		// drop empty rows between the first and the last entry
		if (s.mMaterial.size()>2){
			// Decrementing i after a removal rechecks the row that shifted into that slot, and the
			// bound is re-read each pass so the last row is never removed. Example: [A, empty,
			// empty, B] removes at i=1 twice and leaves [A, B].
			for (int i = 1; i < s.mMaterial.size() -1; i ++){
				if (s.mMaterial.get(i).isEmpty()){
					s.mMaterial.remove(i);
					i--;
				}
			}
			// The list is refreshed only when it had more than two rows.
			adapter.notifyDataSetChanged();
		}
	}
	
}
