/*
 * Builds the rows of a list of deliveries whose last item is a footer row, not a delivery. Each
 * delivery row shows three text fields, and each field's focus listener writes its text back into
 * the Material at that row's position. Edits therefore reach the Material only when a field loses
 * focus. The footer's two buttons post messages to AddMaterialActivity's static handler: one asks
 * for the next step, the other inserts a blank Material into storage.mMaterial just before its
 * last element and asks for a redraw.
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
import com.ex.reportingapp.data.Material;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.screens.AddMaterialActivity;
import com.ex.reportingapp.utils.Const;

import java.util.ArrayList;

public class AddMaterialListAdapter extends ArrayAdapter<Material> {
	private ArrayList<Material> items = null;
	private Context mContext;
	private Storage storage;

	public AddMaterialListAdapter(Activity a, ArrayList<Material> i) {
		super(a, 0, i);
		items = i;
		mContext = a.getBaseContext();
		storage = Storage.getInstance(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row and attaches fresh listeners.
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;

		// The last position is tested first, so a list holding one item shows only the footer, not
		// the header row.
		if (position == items.size() - 1) {
			v = vi.inflate(R.layout.add_material_list_row_last_item, null);
			ImageView next = (ImageView) v.findViewById(R.id.ImageView_add_material_next);
			next.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AddMaterialActivity.hUpdateUI.sendMessage(Message.obtain(AddMaterialActivity.hUpdateUI, Const.NEXT_PRESSED));
				}
			});
			ImageView add = (ImageView) v.findViewById(R.id.imageView_add_material_add);
			add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Inserting at size() - 1 keeps the footer last: with two deliveries plus the
					// footer (size 3), the new Material goes in at index 2 and the footer moves to
					// index 3. The list must hold at least one element, or the index is -1.
					storage.mMaterial.add(storage.mMaterial.size() - 1, new Material());
					AddMaterialActivity.hUpdateUI.sendMessage(Message.obtain(AddMaterialActivity.hUpdateUI, Const.UPDATE_UI));
				}
			});
		} else {
			// the first delivery row carries the list header
			if (position == 0) {
				v = vi.inflate(R.layout.add_material_list_row_0, null);
			} else {
				v = vi.inflate(R.layout.add_material_list_row_item, null);
			}
			// Final so the focus listeners keep the Material of this position.
			final Material m = items.get(position);
			setField(v, R.id.editText_material_supplier, m.getSupplerName(), 0, m);
			setField(v, R.id.editText_material_description, m.getDescription(), 1, m);
			setField(v, R.id.editText_material_quantity, m.getQuantity(), 2, m);
		}
		return v;
	}

	/**
	 * Shows text in the field with the given id and writes later edits back through the setter
	 * that field picks: 0 supplier, 1 description, 2 quantity. Any other value stores nothing.
	 */
	private void setField(View row, int id, String text, final int field, final Material m) {
		EditText edit = (EditText) row.findViewById(id);
		edit.setText(text);
		edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String text = ((EditText) v).getText().toString();
					switch (field) {
					case 0:
						m.setSupplerName(text);
						break;
					case 1:
						m.setDescription(text);
						break;
					case 2:
						m.setQuantity(text);
						break;
					}
				}
			}
		});
	}
}
