/*
 * Collects a report's key information in a four-row list. The adapter's rows talk back through the
 * static handler, asking for a refresh, for the date picker, or for "next". "Next" returns a code
 * that makes the report menu open the resource screen. A picked date goes to the adapter, which
 * then redraws.
 */
package com.ex.reportingapp.screens;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.adapters.KeyInfoListAdapter;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.widgets.LimitedRangeDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class KeyInformationActivity extends Activity {

	/**
	 * Public and static so code outside the activity can post to it; each onCreate replaces it
	 * with a handler bound to the newest instance.
	 */
	public static Handler hUpdateUI = null;

	private KeyInfoListAdapter adapter = null;
	private int mlastRequst = -10;
	private Storage s = null;
	private ArrayList<Integer> list = new ArrayList<Integer>();
	private ListView listView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.key_information);
		s = Storage.getInstance(getBaseContext());

		hUpdateUI = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.UPDATE_UI:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					break;
				case Const.NEXT_PRESSED:
					// ReportMenuActivity reads this code in onActivityResult and opens
					// AddResourceActivity straight away.
					setResult(Const.NEXT_ITEM_ADD_RESOURCE);
					finish();
					break;
				case Const.SHOW_DATE_DIALOG:
					showDialog(Const.DATE_DIALOG_ID);
					break;
				}
			}
		};

		// The values 0 to 3 are row positions handed to the adapter, not report data.
		list.add(0);
		list.add(1);
		list.add(2);
		list.add(3);
		adapter = new KeyInfoListAdapter(this, 0, list);
		listView = (ListView) findViewById(R.id.listView_key_information);
		listView.setAdapter(adapter);

		ImageView homeBtn = (ImageView) findViewById(R.id.imageView_home_button);
		homeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.notifyDataSetChanged();
				// The report menu also finishes on this code, so both screens close together.
				setResult(Const.EXIT_TO_HOME);
				finish();
			}
		});
		
		ImageView backBtn = (ImageView) findViewById(R.id.ImageView_back_button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.notifyDataSetChanged();
				// No result is set, so the caller receives the default canceled code and opens
				// nothing further.
				finish();
			}
		});		

	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			Calendar c = Calendar.getInstance();
			// Calendar months and the picker's monthOfYear are both zero-based, so they pass
			// through unchanged; the time of day stays at the current time.
			c.set(year, monthOfYear, dayOfMonth);

			adapter.setDate(c);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case Const.DATE_DIALOG_ID:
			// The picker opens on today, and today is also the upper limit; the lower limit is 1
			// January 1900, since month 0 is January. Any other id returns null.
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);

			Calendar cMin = Calendar.getInstance();
			cMin.set(1900, 0, 1);
			dialog = new LimitedRangeDatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay, cMin, c);
			break;
		}
		return dialog;
	}

}
