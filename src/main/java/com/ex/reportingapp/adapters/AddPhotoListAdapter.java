/*
 * Builds the rows of a list of photos whose last item is a footer row. Each photo row shows the
 * photo's icon, if it has one, and an editable label that is written back to its mPhoto when the
 * field loses focus. Tapping the icon sends the row's position on UploadPhotosActivity.hIndex and
 * then asks hUpdateUI for Const.GET_PHOTO. setIcon later puts storage.bmHolder into the photo at a
 * given index. The footer's buttons ask for the next step or insert a blank mPhoto before the last
 * element of storage.mPhotos.
 */
package com.ex.reportingapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.ex.reportingapp.data.mPhoto;
import com.ex.reportingapp.screens.UploadPhotosActivity;
import com.ex.reportingapp.utils.Const;

import java.util.ArrayList;

public class AddPhotoListAdapter extends ArrayAdapter<mPhoto> {
	private ArrayList<mPhoto> items = null;
	private Context mContext;
	private Storage storage;

	public AddPhotoListAdapter(Activity a, ArrayList<mPhoto> i) {
		super(a, 0, i);
		items = i;
		mContext = a.getBaseContext();
		storage = Storage.getInstance(mContext);
	}

	/*
	 * Put the picked image (storage.bmHolder) into the photo at index;
	 * the new mPhoto saves it under the app's data folder
	 */
	public void setIcon(int index) {
		// The element is replaced, not changed: the new mPhoto keeps only the old label. Rows
		// built earlier still hold the old object until getView runs again.
		items.set(index, new mPhoto(items.get(index).getLabel(), "", storage.bmHolder));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;

		// The last position is tested first, so a one-item list shows only the footer.
		if (position == items.size() - 1) {
			v = vi.inflate(R.layout.add_photos_list_row_last_item, null);
			ImageView next = (ImageView) v.findViewById(R.id.ImageView_add_photo_next);
			next.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UploadPhotosActivity.hUpdateUI.sendMessage(Message.obtain(UploadPhotosActivity.hUpdateUI, Const.NEXT_PRESSED));
				}
			});
			ImageView add = (ImageView) v.findViewById(R.id.imageView_add_photo_add);
			add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Inserting at size() - 1 keeps the footer last; the list must not be empty.
					storage.mPhotos.add(storage.mPhotos.size() - 1, new mPhoto());
					UploadPhotosActivity.hUpdateUI.sendMessage(Message.obtain(UploadPhotosActivity.hUpdateUI, Const.UPDATE_UI));
				}
			});
		} else {
			// the first photo row carries the list header
			if (position == 0) {
				v = vi.inflate(R.layout.add_photos_list_row_0, null);
			} else {
				v = vi.inflate(R.layout.add_photos_list_row_item, null);
			}
			final mPhoto p = items.get(position);
			ImageView photo = (ImageView) v.findViewById(R.id.imageView_photo);
			Bitmap b = p.getIcon();
			// With no icon, the image the layout gives is left in place.
			if (b != null) {
				photo.setImageBitmap(b);
			}
			photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is posted before the photo request, so the index is sent ahead
					// of Const.GET_PHOTO.
					UploadPhotosActivity.hIndex.sendMessage(Message.obtain(UploadPhotosActivity.hIndex, position));
					UploadPhotosActivity.hUpdateUI.sendMessage(Message.obtain(UploadPhotosActivity.hUpdateUI, Const.GET_PHOTO));
				}
			});
			EditText label = (EditText) v.findViewById(R.id.editText_photo_label);
			label.setText(p.getLabel());
			label.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Only on focus loss; text still being typed is not yet stored.
					if (!hasFocus) {
						p.setLabel(((EditText) v).getText().toString());
					}
				}
			});
		}
		return v;
	}
}
