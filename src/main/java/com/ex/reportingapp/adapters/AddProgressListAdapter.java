/*
 * Builds the rows of a list of progress activities with a header row at position 0 and a footer
 * row last. The header row has no fields and no listeners. Each middle row shows five text fields
 * whose focus listeners write into the pgActivit at that position. The footer's buttons post
 * Const.NEXT_PRESSED or insert a blank pgActivit before the last element of storage.mActivity and
 * post Const.UPDATE_UI, both to AddProgressActivity.hUpdateUI.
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

import com.ex.reportingapp.R;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.data.pgActivit;
import com.ex.reportingapp.screens.AddProgressActivity;
import com.ex.reportingapp.utils.Const;

import java.util.ArrayList;

public class AddProgressListAdapter extends ArrayAdapter<pgActivit> {
	private ArrayList<pgActivit> items = null;
	private Context mContext;
	private Storage storage;

	public AddProgressListAdapter(Activity a, ArrayList<pgActivit> i) {
		super(a, 0, i);
		items = i;
		mContext = a.getBaseContext();
		storage = Storage.getInstance(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;

		// Position 0 is tested first, so element 0 is never shown for editing, and a one-element
		// list shows the header and no footer.
		if (position == 0) {
			v = vi.inflate(R.layout.add_progress_list_row_0, null);
		} else if (position == items.size() - 1) {
			v = vi.inflate(R.layout.add_progress_list_row_last_item, null);
			ImageView next = (ImageView) v.findViewById(R.id.ImageView_add_progress_next);
			next.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AddProgressActivity.hUpdateUI.sendMessage(Message.obtain(AddProgressActivity.hUpdateUI, Const.NEXT_PRESSED));
				}
			});
			ImageView add = (ImageView) v.findViewById(R.id.imageView_add_progress_add);
			add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a header, one activity and the footer (size 3), the new pgActivit goes
					// in at index 2, just before the footer.
					storage.mActivity.add(storage.mActivity.size() - 1, new pgActivit());
					AddProgressActivity.hUpdateUI.sendMessage(Message.obtain(AddProgressActivity.hUpdateUI, Const.UPDATE_UI));
				}
			});
		} else {
			v = vi.inflate(R.layout.add_progress_list_row_item, null);
			// Final so each listener keeps the pgActivit of this row.
			final pgActivit p = items.get(position);
			setField(v, R.id.editText_progress_location, p.getLocation(), 0, p);
			setField(v, R.id.editText_progress_description, p.getName(), 1, p);
			setField(v, R.id.editText_progress_quantity, p.getQuantity(), 2, p);
			setField(v, R.id.editText_progress_units, p.getUnits(), 3, p);
			setField(v, R.id.editText_progress_completed, p.getCompleted(), 4, p);
		}
		return v;
	}

	/**
	 * field picks the setter used on focus loss: 0 location, 1 name (the description field), 2
	 * quantity, 3 units, 4 completed. Any other value stores nothing.
	 */
	private void setField(View row, int id, String text, final int field, final pgActivit p) {
		EditText edit = (EditText) row.findViewById(id);
		edit.setText(text);
		edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String text = ((EditText) v).getText().toString();
					switch (field) {
					case 0:
						p.setLocation(text);
						break;
					case 1:
						p.setName(text);
						break;
					case 2:
						p.setQuantity(text);
						break;
					case 3:
						p.setUnits(text);
						break;
					case 4:
						p.setCompleted(text);
						break;
					}
				}
			}
		});
	}
}
