/*
 * Shows resource names as an editable list over a cloned copy of the given Personnel list,
 * choosing row layouts by position: a header at 0, section headers at 1 and 9, a pre-last row, and
 * a save footer at the end. Each editable row stores its position in the field's tag and writes
 * the text into the matching Personnel when focus leaves. Save clears focus, copies the working
 * list into storage, saves it and sends EXIT_TO_HOME to the resource screen's handler.
 */
package com.ex.reportingapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.data.Personnel;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.screens.ResourceActivity;
import com.ex.reportingapp.utils.Const;

import java.util.ArrayList;

public class ResourcesListAdapter extends ArrayAdapter<Personnel> {

	private Context mContext;
	private Activity mActivity;
	/**
	 * Working copy edited by the rows; the list passed to ArrayAdapter is left as given and still
	 * sets the row count.
	 */
	private ArrayList<Personnel> items = null;
	private Storage storage = null;

	public ResourcesListAdapter(Activity a, ArrayList<Personnel> items) {
		super(a, 0, items);
		this.items = cloneList(items);
		this.mContext = a.getBaseContext();
		this.mActivity = a;
		storage = Storage.getInstance(mActivity);
	}

	/**
	 * New list of clone() results in the same order, so positions line up with the source.
	 */
	public static ArrayList<Personnel> cloneList(ArrayList<Personnel> mResources) {
		ArrayList<Personnel> clone = new ArrayList<Personnel>(mResources.size());
		for (Personnel item : mResources)
			clone.add((Personnel) item.clone());
		return clone;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;

		// The checks run in order: with 12 items, position 10 takes the pre-last layout and
		// position 11 the save footer.
		if (position == 0) {
			v = vi.inflate(R.layout.resources_list_row_0, null);

		} else if (position == items.size() - 2) {

			v = vi.inflate(R.layout.resources_list_row_prelast, null);
			EditText resorce = (EditText) v.findViewById(R.id.editText_resource);
			resorce.setHint(items.get(position).getHint());
			resorce.setText(items.get(position).getName());

			setListener(resorce, position);

		} else if (position == items.size() - 1) {
			v = vi.inflate(R.layout.resources_list_row_last, null);
			ImageView save = (ImageView) v.findViewById(R.id.imageView_resource_save);
			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// move focus away so the field being edited commits its text
					mActivity.getWindow().getDecorView().clearFocus();
					// The header and footer entries are copied too, so the stored list keeps the
					// same length and positions.
					storage.mResources = cloneList(items);
					storage.saveResource();

					ResourceActivity.hUpdateUI.sendMessage(Message.obtain(ResourceActivity.hUpdateUI, Const.EXIT_TO_HOME));

				}
			});
		} else {
			v = vi.inflate(R.layout.resources_list_row_item, null);

			// Positions 9 and 1 replace the plain row with a header variant that still holds an
			// edit field, labelled from string resources.
			if (position == 9) {
				v = vi.inflate(R.layout.resources_list_row_item_header, null);
				TextView label = (TextView) v.findViewById(R.id.textView_label);
				label.setText(mContext.getResources().getString(R.string.plant_equpment));
			}
			if (position == 1) {
				v = vi.inflate(R.layout.resources_list_row_item_header, null);
				TextView label = (TextView) v.findViewById(R.id.textView_label);
				label.setText(mContext.getResources().getString(R.string.personal));
			}

			EditText resorce = (EditText) v.findViewById(R.id.editText_resource);
			resorce.setHint(items.get(position).getHint());
			resorce.setText(items.get(position).getName());
			setListener(resorce, position);
		}

		return v;
	}

	private void setListener(EditText resorce, final int position) {

		// the row index is kept in the tag to find the item on focus loss
		resorce.setTag(position);
		resorce.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Reads the index back from the tag; the name is written only on loss of focus, so
				// a field that never had focus leaves its item unchanged.
				int pos = (Integer) v.getTag();
				String name = ((EditText) v).getText().toString();
				if (!hasFocus) {
					items.get(pos).setName(name);
				}
			}
		});
	}

}
