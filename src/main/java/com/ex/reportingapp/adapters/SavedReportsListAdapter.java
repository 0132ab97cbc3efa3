/*
 * Lists saved reports read-only: position 0 is a header row, and each later position shows one
 * report's project, day, date, person and plant. Text turns white for reports still marked as not
 * sent and green for all others. The adapter keeps the given list itself rather than a copy, so
 * changes to that list appear on the next redraw.
 */
package com.ex.reportingapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.data.Report;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.utils.Const;

import java.util.ArrayList;

public class SavedReportsListAdapter extends ArrayAdapter<Report> {

	private Context mContext;
	private Activity mActivity;
	private ArrayList<Report> items = null;
	private Storage storage;

	public SavedReportsListAdapter(Activity a, ArrayList<Report> items) {
		super(a, 0, items);
		this.items = items;
		this.mContext = a.getBaseContext();
		this.mActivity = a;
		storage = Storage.getInstance(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;

		// The report at index 0 is never shown because the header takes its place, so displayed
		// reports start at position 1.
		if (position == 0) {
			v = vi.inflate(R.layout.saved_reports_list_row_0, null);

		} else {
			v = vi.inflate(R.layout.saved_reports_list_row_item, null);
			TextView prj = (TextView) v.findViewById(R.id.TextView_saved_01);
			TextView day = (TextView) v.findViewById(R.id.TextView_saved_02);
			TextView date = (TextView) v.findViewById(R.id.TextView_saved_03);
			TextView pers = (TextView) v.findViewById(R.id.TextView_saved_04);
			TextView plant = (TextView) v.findViewById(R.id.TextView_saved_05);

			prj.setText(items.get(position).getProject());
			day.setText(items.get(position).getDay());
			date.setText(items.get(position).getDate());
			pers.setText(items.get(position).getPerson());
			plant.setText(items.get(position).getPlant());

			// Any status other than REPORT_NOT_SEND counts as sent and is shown green.
			if (items.get(position).getReportSend() == Const.REPORT_NOT_SEND) {
				prj.setTextColor(Color.WHITE);
				day.setTextColor(Color.WHITE);
				date.setTextColor(Color.WHITE);
				pers.setTextColor(Color.WHITE);
				plant.setTextColor(Color.WHITE);
			} else {
				prj.setTextColor(Color.GREEN);
				day.setTextColor(Color.GREEN);
				date.setTextColor(Color.GREEN);
				pers.setTextColor(Color.GREEN);
				plant.setTextColor(Color.GREEN);
			}

		}

		return v;
	}

}
