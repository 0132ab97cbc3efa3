/*
 * Builds a four-row settings form over a clone of the stored Settings: a fixed first row, a
 * company row with logo and contact fields, a personal row with signature, name, position and unit
 * choices, and a save row. Text fields write into the local copy when they lose focus, and radio
 * buttons write on change. Picked images are read from Storage.bitmapImages under the logo and
 * signature ids. Save clears focus so the last edit lands, replaces the stored settings with a
 * clone of the local copy, saves it and sends EXIT_TO_HOME to the settings screen's handler, so
 * nothing reaches storage before save.
 */
package com.ex.reportingapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.ex.reportingapp.R;
import com.ex.reportingapp.data.Settings;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.screens.SettingsActivity;
import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Utils;

import java.util.ArrayList;

public class SettingsListAdapter extends ArrayAdapter<Integer> {

	private Context mContext;
	private Activity mActivity;
	/**
	 * ArrayAdapter uses only its size; getView picks rows by position and never reads the Integer
	 * values.
	 */
	private ArrayList<Integer> items = null;
	private Storage storage = null;

	/**
	 * Replaced in the constructor by a clone of storage.mSettings; all edits go here until save
	 * copies it back.
	 */
	private Settings localSettings = new Settings();

	public SettingsListAdapter(Activity a, int textViewResourceId, ArrayList<Integer> items) {
		super(a, textViewResourceId, items);
		this.items = items;
		this.mContext = a.getBaseContext();
		this.mActivity = a;
		storage = Storage.getInstance(mContext);
		localSettings = (Settings) storage.mSettings.clone();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;

		// The position tests are independent ifs, and only positions 0 to 3 inflate a layout.
		if (position == 0) {
			v = vi.inflate(R.layout.settings_list_row_0, null);
		}
		if (position == 1) {
			v = vi.inflate(R.layout.settings_list_row_1, null);

			ImageView uploadLogo = (ImageView) v.findViewById(R.id.imageUload_Logo);

			// A bitmap in storage under the logo id takes priority and is copied into the local
			// settings; otherwise the local settings' logo, if any, is shown, and the image view
			// keeps its layout default.
			Bitmap b = Storage.getInstance(mContext).bitmapImages.get(Const.UPLOAD_LOGO_ID);
			if (b != null) {
				uploadLogo.setImageBitmap(b);
				localSettings.setCompanyLogo(b);
			} else {
				if (localSettings.getCompanyLogo() != null) {
					uploadLogo.setImageBitmap(localSettings.getCompanyLogo());
				}
			}
			uploadLogo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only passes the logo id and the activity to Utils.getDialog; this row reads
					// bitmapImages under the same id whenever it is built.
					Utils.getDialog(Const.UPLOAD_LOGO_ID, mActivity);
				}
			});
			EditText compName = (EditText) v.findViewById(R.id.editText_company_name);
			compName.setText(localSettings.getCompanyName());
			// Each field copies its text into localSettings only when it loses focus, so an edit
			// that still has focus is lost unless focus moves before save.
			compName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						localSettings.setCompanyName(name);
					}
				}
			});
			EditText compAddress = (EditText) v.findViewById(R.id.editText_company_address);
			compAddress.setText(localSettings.getCompanyAdress());
			compAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						localSettings.setCompanyAdress(name);
					}
				}
			});
			EditText compCity = (EditText) v.findViewById(R.id.editText_city);
			compCity.setText(localSettings.getTown());
			compCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						localSettings.setTown(name);
					}
				}
			});
			EditText compZip = (EditText) v.findViewById(R.id.editText_zip);
			compZip.setText(localSettings.getZipCode());
			compZip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						localSettings.setZipCode(name);
					}
				}
			});
			EditText compPhone = (EditText) v.findViewById(R.id.editText_phone);
			compPhone.setText(localSettings.getPhone());
			compPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						localSettings.setPhone(name);
					}
				}
			});
			EditText compFax = (EditText) v.findViewById(R.id.editText_fax);
			compFax.setText(localSettings.getFax());
			compFax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						localSettings.setFax(name);
					}
				}
			});
		}
		if (position == 2) {
			v = vi.inflate(R.layout.settings_list_row_2, null);

			ImageView uploadSignature = (ImageView) v.findViewById(R.id.ImageView_upload_signature);

			// Same priority as the logo: a stored signature bitmap wins and is copied into the
			// local settings.
			Bitmap b = Storage.getInstance(mContext).bitmapImages.get(Const.UPLOAD_SIGNATURE_ID);
			if (b != null) {
				uploadSignature.setImageBitmap(b);
				localSettings.setSignature(b);
			} else {
				if (localSettings.getSignature() != null) {
					uploadSignature.setImageBitmap(localSettings.getSignature());

				}
			}

			uploadSignature.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Utils.getDialog(Const.UPLOAD_SIGNATURE_ID, mActivity);
				}
			});
			EditText compNameSurname = (EditText) v.findViewById(R.id.editText_name);
			compNameSurname.setText(localSettings.getNameSurname());
			compNameSurname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						localSettings.setNameSurname(name);
					}
				}
			});
			EditText positionCom = (EditText) v.findViewById(R.id.editText_position);
			positionCom.setText(localSettings.getPosition());
			positionCom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						localSettings.setPosition(name);

					}
				}
			});
			RadioButton radioCelsius = (RadioButton) v.findViewById(R.id.radio_celsius);
			RadioButton radioFahr = (RadioButton) v.findViewById(R.id.radio_fahren);
			// The Fahrenheit and imperial buttons are only set as opposites here and have no
			// listeners, so the flags change only through the Celsius and metric listeners.
			radioCelsius.setChecked(localSettings.isCelsius());
			radioFahr.setChecked(!localSettings.isCelsius());

			RadioButton radioMetric = (RadioButton) v.findViewById(R.id.radio_metric);
			RadioButton radioImperial = (RadioButton) v.findViewById(R.id.radio_imperial);
			radioMetric.setChecked(localSettings.isMetric());
			radioImperial.setChecked(!localSettings.isMetric());

			radioCelsius.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Receives false when Celsius is unchecked, so the flag follows that button's
					// state.
					localSettings.setCelsius(isChecked);
				}
			});
			// Same pattern as Celsius: the metric flag follows whether the metric button is
			// checked.
			radioMetric.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					localSettings.setMetric(isChecked);
				}
			});
		}
		if (position == 3) {
			v = vi.inflate(R.layout.settings_list_row_3, null);
			ImageView save = (ImageView) v.findViewById(R.id.imageView_btn_settings_save);
			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// move focus away so the field being edited commits its text
					mActivity.getWindow().getDecorView().clearFocus();
					// Storage receives a clone, so storage and this adapter hold separate Settings
					// objects after save.
					storage.mSettings = (Settings) localSettings.clone();
					storage.saveSettings();
					SettingsActivity.hUpdateUI.sendMessage(Message.obtain(SettingsActivity.hUpdateUI, Const.EXIT_TO_HOME));
				}
			});
		}
		return v;
	}

}
