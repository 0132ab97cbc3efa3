/*
 * Lists the shared Storage's visitor rows, at least three, and lets a time be picked for one row.
 * Outside code posts a row index to hIndex and TIME_DIALOG_ID to hUpdateUI; the time dialog then
 * writes its result to the visitor at the last index received. UPDATE_UI refreshes the list,
 * NEXT_PRESSED finishes with NEXT_ITEM_UPLOAD_PHOTOS, home finishes with EXIT_TO_HOME and back
 * finishes with no result.
 */
package com.ex.reportingapp.screens;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.ex.reportingapp.R;
import com.ex.reportingapp.adapters.AddOtherListAdapter;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.data.Visitor;
import com.ex.reportingapp.utils.Const;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddOtherActivity extends Activity{

	public static Handler hUpdateUI = null;
	/**
	 * The message's what field carries a row index here, not a command.
	 */
	public static Handler hIndex = null;
	
	private AddOtherListAdapter adapter = null;
	
	private Storage s = null;
	
	/**
	 * Stays 0 until hIndex delivers a value, so a time chosen before that goes to the first
	 * visitor.
	 */
	private int insertIndex = 0;
	
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(final TimePicker view, final int hourOfDay,
				final int minute) {
			// The numbers are not zero padded, so 9 and 5 give "9:5:00"; parsing with HH:mm:ss and
			// formatting with "h:mm a" turns that into "9:05 AM", and 14:30 into "2:30 PM".
			String timeString = hourOfDay + ":" + minute + ":00";
			
			Date date2 = null; 
			
			DateFormat f2 = new SimpleDateFormat("HH:mm:ss");
		      try {
					date2 = f2.parse(timeString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
		    DateFormat f1 = new SimpleDateFormat("h:mm a");
		    timeString = f1.format(date2);
		    
		    Log.d("Index Id = ", "" + insertIndex);
			
		    // Both the stored visitor and the adapter get the new text before the list is
		    // refreshed.
		    s.mVisitors.get(insertIndex).setTime(timeString);
	      adapter.setDate(insertIndex, timeString);
	      adapter.notifyDataSetChanged();
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_other);
		
		s = Storage.getInstance(getBaseContext());
		
		hUpdateUI = new Handler() {
			
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.UPDATE_UI:
					if(adapter != null)
						adapter.notifyDataSetChanged();
					break;	
				case Const.NEXT_PRESSED:
					setResult(Const.NEXT_ITEM_UPLOAD_PHOTOS);
					finish();
					break;
				case Const.TIME_DIALOG_ID:
					showDialog(Const.TIME_DIALOG_ID);
					break;
				}
			};
		};
		
		hIndex = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				insertIndex = msg.what;
			};
		};
		
		// The three checks run in order and each one raises the size to three, so 0, 1 or 2 rows
		// all end at three and a later check never fires.
		if(s.mVisitors.size() == 0){
			s.mVisitors.add(new Visitor());
			s.mVisitors.add(new Visitor());
			s.mVisitors.add(new Visitor());
		}
		if (s.mVisitors.size() == 1){
			s.mVisitors.add(new Visitor());
			s.mVisitors.add(new Visitor());
		}
		
		if (s.mVisitors.size() == 2){
			s.mVisitors.add(new Visitor());
		}
		adapter = new AddOtherListAdapter(this, s.mVisitors);
		
		ListView listView = (ListView) findViewById(R.id.listView_add_other);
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
	protected Dialog onCreateDialog(int id) {
      // The dialog starts at the current hour and minute in 12-hour mode; showDialog builds it
      // once per id and reuses it, so later openings keep the first start time.
      final Calendar c = Calendar.getInstance();
      int mHour = c.get(Calendar.HOUR_OF_DAY);
      int mMinute = c.get(Calendar.MINUTE);
      

      switch (id) {
		case Const.TIME_DIALOG_ID:
		     return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);
		}
      // Reached for any id other than TIME_DIALOG_ID.
      return null;
	}
	
}
