/*
 * Builds the rows of a list whose element 0 holds the hinderance text, whose middle elements are
 * visitors, and whose last element is a footer row. The hinderance, name and company fields write
 * their text into the Visitor at that position when they lose focus. A visitor's time is not typed
 * in. Tapping it sends the row's position on AddOtherActivity.hIndex and asks hUpdateUI for the
 * time dialog, and setDate stores a time string on the Visitor at a given index. The footer's
 * buttons ask for the next step or insert a blank Visitor before the last element of
 * storage.mVisitors.
 */
package com.ex.reportingapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.data.Visitor;
import com.ex.reportingapp.screens.AddOtherActivity;
import com.ex.reportingapp.utils.Const;

import java.util.ArrayList;

public class AddOtherListAdapter extends ArrayAdapter<Visitor> {
	private ArrayList<Visitor> items = null;
	private Context mContext;
	private Storage storage;

	public AddOtherListAdapter(Activity a, ArrayList<Visitor> i) {
		super(a, 0, i);
		items = i;
		mContext = a.getBaseContext();
		storage = Storage.getInstance(mContext);
	}

	/**
	 * Stores the time on the Visitor at index; index must lie within items.
	 */
	public void setDate(int index, String time) {
		items.get(index).setTime(time);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;
		// Fetched before the branches, so every position, the footer included, must exist in
		// items.
		final Visitor visitor = items.get(position);

		// Position 0 is tested before the last position, so a one-element list shows the
		// hinderance row and no footer.
		if (position == 0) {
			// item 0 holds the hinderance text
			v = vi.inflate(R.layout.add_other_list_row_0, null);
			setField(v, R.id.editText_hinderance, visitor.getHinderance(), 0, visitor);
		} else if (position == items.size() - 1) {
			v = vi.inflate(R.layout.add_other_list_row_last_item, null);
			ImageView next = (ImageView) v.findViewById(R.id.ImageView_add_other_next);
			next.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AddOtherActivity.hUpdateUI.sendMessage(Message.obtain(AddOtherActivity.hUpdateUI, Const.NEXT_PRESSED));
				}
			});
			ImageView add = (ImageView) v.findViewById(R.id.imageView_add_other_add);
			add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Inserts before the last element: with the hinderance, one visitor and the
					// footer (size 3), the new Visitor goes in at index 2.
					storage.mVisitors.add(storage.mVisitors.size() - 1, new Visitor());
					AddOtherActivity.hUpdateUI.sendMessage(Message.obtain(AddOtherActivity.hUpdateUI, Const.UPDATE_UI));
				}
			});
		} else {
			v = vi.inflate(R.layout.add_other_list_row_item, null);
			setField(v, R.id.editText_visitor_name, visitor.getName(), 1, visitor);
			setField(v, R.id.editText_visitor_company, visitor.getCompany(), 2, visitor);
			TextView time = (TextView) v.findViewById(R.id.TextView_visitor_time);
			time.setText(visitor.getTime());
			time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position goes to hIndex first, then Const.TIME_DIALOG_ID goes to
					// hUpdateUI, so the index is posted before the dialog request.
					AddOtherActivity.hIndex.sendMessage(Message.obtain(AddOtherActivity.hIndex, position));
					AddOtherActivity.hUpdateUI.sendMessage(Message.obtain(AddOtherActivity.hUpdateUI, Const.TIME_DIALOG_ID));
				}
			});
		}
		return v;
	}

	/**
	 * field picks the setter used on focus loss: 0 hinderance, 1 name, 2 company. Any other value
	 * stores nothing.
	 */
	private void setField(View row, int id, String text, final int field, final Visitor visitor) {
		EditText edit = (EditText) row.findViewById(id);
		edit.setText(text);
		edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String text = ((EditText) v).getText().toString();
					switch (field) {
					case 0:
						visitor.setHinderance(text);
						break;
					case 1:
						visitor.setName(text);
						break;
					case 2:
						visitor.setCompany(text);
						break;
					}
				}
			}
		});
	}
}
