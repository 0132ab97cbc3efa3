package com.ex.reportingapp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.data.Project;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.screens.KeyInformationActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class KeyInfoListAdapter extends ArrayAdapter<Integer>{

	private Context mContext;
	private Activity mActivity;
	private Storage storage = null;

	public KeyInfoListAdapter(Activity activity, int textViewResourceId,	ArrayList<Integer> positions) {
		super(activity, textViewResourceId, positions);
		mContext = activity.getBaseContext();
		mActivity =  activity;
		storage =  Storage.getInstance(mActivity);
	}

	public void setDate(Calendar pCal){
		String date = pCal.get(Calendar.DAY_OF_MONTH) + "-" 
				  + pCal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) 
				  + "-" + pCal.get(Calendar.YEAR)%2000;
		String day = "" + pCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US);
		storage.mKeyInfo.setDate(date);
		storage.mKeyInfo.setDay(day);
		storage.mKeyInfo.setDateCaledar(pCal);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;


		if (position == 0) {
			v = vi.inflate(R.layout.key_info_list_row_0, null);
		}

		if (position == 1) {
			v = vi.inflate(R.layout.key_info_list_row_1, null);
			TextView prjBut = (TextView) v.findViewById(R.id.TextView_key_info_project);
			prjBut.setText(storage.mKeyInfo.getProject());
			setProjectListener(prjBut,position);
			TextView noBut = (TextView) v.findViewById(R.id.TextView_key_info_no);
			noBut.setText(storage.mKeyInfo.getReportNo());
			TextView dateBut = (TextView) v.findViewById(R.id.TextView_key_info_date_btn);
			dateBut.setText(storage.mKeyInfo.getDate());
			setDateListener(dateBut,position);
			TextView day = (TextView) v.findViewById(R.id.TextView_key_info_day);
			day.setText(storage.mKeyInfo.getDay());

			CheckBox check0 = (CheckBox) v.findViewById(R.id.CheckBox_clear);
			CheckBox check1 = (CheckBox) v.findViewById(R.id.CheckBox_rain);
			CheckBox check2 = (CheckBox) v.findViewById(R.id.CheckBox_Fair);
			CheckBox check3 = (CheckBox) v.findViewById(R.id.CheckBox_shower);
			CheckBox check4 = (CheckBox) v.findViewById(R.id.CheckBox_cloudy);
			CheckBox check5 = (CheckBox) v.findViewById(R.id.CheckBox_snow);
			
			// tags double as the stored weather values
			check0.setTag(Integer.valueOf(40));
			check1.setTag(Integer.valueOf(41));
			check2.setTag(Integer.valueOf(42));
			check3.setTag(Integer.valueOf(43));
			check4.setTag(Integer.valueOf(44));
			check5.setTag(Integer.valueOf(45));

			setCheckboxListaer(check0, v);
			setCheckboxListaer(check1, v);
			setCheckboxListaer(check2, v);
			setCheckboxListaer(check3, v);
			setCheckboxListaer(check4, v);
			setCheckboxListaer(check5, v);

			check0.setChecked(false);
			check1.setChecked(false);
			check2.setChecked(false);
			check3.setChecked(false);
			check4.setChecked(false);
			check5.setChecked(false);

			int id = storage.mKeyInfo.getWeather();
			switch (id){
			case 40:
				check0.setChecked(true);
				break;
			case 41:
				check1.setChecked(true);
				break;
			case 42:
				check2.setChecked(true);
				break;
			case 43:
				check3.setChecked(true);
				break;
			case 44:
				check4.setChecked(true);
				break;
			case 45:
				check5.setChecked(true);
				break;
			}
		}

		if (position == 2) {
			v = vi.inflate(R.layout.key_info_list_row_2, null);

			CheckBox check0 = (CheckBox) v.findViewById(R.id.CheckBox_temp_0);
			CheckBox check1 = (CheckBox) v.findViewById(R.id.CheckBox_temp_0_5);
			CheckBox check2 = (CheckBox) v.findViewById(R.id.CheckBox_temp_5_10);
			CheckBox check3 = (CheckBox) v.findViewById(R.id.CheckBox_temp_10_20);
			CheckBox check4 = (CheckBox) v.findViewById(R.id.CheckBox_temp_20_30);
			CheckBox check5 = (CheckBox) v.findViewById(R.id.CheckBox_temp_30);

			CheckBox check10 = (CheckBox) v.findViewById(R.id.CheckBox_wind_still);
			CheckBox check11 = (CheckBox) v.findViewById(R.id.CheckBox_wind_light);
			CheckBox check12 = (CheckBox) v.findViewById(R.id.CheckBox_wind_strong);
			CheckBox check13 = (CheckBox) v.findViewById(R.id.CheckBox_wind_gale);

			CheckBox check20 = (CheckBox) v.findViewById(R.id.CheckBox_hum_dry);
			CheckBox check21 = (CheckBox) v.findViewById(R.id.CheckBox_hum_low);
			CheckBox check22 = (CheckBox) v.findViewById(R.id.CheckBox_hum_Medium);
			CheckBox check23 = (CheckBox) v.findViewById(R.id.CheckBox_hum_high);

			// tags double as the stored temperature, wind and humidity values
			check0.setTag(Integer.valueOf(30));
			check1.setTag(Integer.valueOf(31));
			check2.setTag(Integer.valueOf(32));
			check3.setTag(Integer.valueOf(33));
			check4.setTag(Integer.valueOf(34));
			check5.setTag(Integer.valueOf(35));
			
			if(storage.mSettings.isCelsius()){
				check0.setText(R.string.low_0);
				check1.setText(R.string.temp_0_5);
				check2.setText(R.string.temp_5_10);
				check3.setText(R.string.temp_10_20);
				check4.setText(R.string.temp_20_30);
				check5.setText(R.string.temp_30);	
			}else{
				check0.setText(R.string.low_0_f);
				check1.setText(R.string.temp_0_5_f);
				check2.setText(R.string.temp_5_10_f);
				check3.setText(R.string.temp_10_20_f);
				check4.setText(R.string.temp_20_30_f);
				check5.setText(R.string.temp_30_f);				
			}
			
			check10.setTag(Integer.valueOf(10));
			check11.setTag(Integer.valueOf(11));
			check12.setTag(Integer.valueOf(12));
			check13.setTag(Integer.valueOf(13));

			check20.setTag(Integer.valueOf(20));
			check21.setTag(Integer.valueOf(21));
			check22.setTag(Integer.valueOf(22));
			check23.setTag(Integer.valueOf(23));

			setCheckboxListaerTemp(check0, v);
			setCheckboxListaerTemp(check1, v);
			setCheckboxListaerTemp(check2, v);
			setCheckboxListaerTemp(check3, v);
			setCheckboxListaerTemp(check4, v);
			setCheckboxListaerTemp(check5, v);

			setCheckboxListaerWind(check10, v);
			setCheckboxListaerWind(check11, v);
			setCheckboxListaerWind(check12, v);
			setCheckboxListaerWind(check13, v);

			setCheckboxListaerHum(check20, v);
			setCheckboxListaerHum(check21, v);
			setCheckboxListaerHum(check22, v);
			setCheckboxListaerHum(check23, v);

			check0.setChecked(false);
			check1.setChecked(false);
			check2.setChecked(false);
			check3.setChecked(false);
			check4.setChecked(false);
			check5.setChecked(false);
			check10.setChecked(false);
			check11.setChecked(false);
			check12.setChecked(false);
			check13.setChecked(false);
			check20.setChecked(false);
			check21.setChecked(false);
			check22.setChecked(false);
			check23.setChecked(false);

			int id = storage.mKeyInfo.getTemp();
			switch (id){
			case 30:
				check0.setChecked(true);
				break;
			case 31:
				check1.setChecked(true);
				break;
			case 32:
				check2.setChecked(true);
				break;
			case 33:
				check3.setChecked(true);
				break;
			case 34:
				check4.setChecked(true);
				break;
			case 35:
				check5.setChecked(true);
				break;
			}

			switch (storage.mKeyInfo.getWind()){
			case 10:
				check10.setChecked(true);
				break;
			case 11:
				check11.setChecked(true);
				break;
			case 12:
				check12.setChecked(true);	
				break;
			case 13:
				check13.setChecked(true);	
				break;
			}

			switch (storage.mKeyInfo.getHumidity()){
			case 20:
				check20.setChecked(true);	
				break;
			case 21:
				check21.setChecked(true);
				break;
			case 22:
				check22.setChecked(true);
				break;
			case 23:
				check23.setChecked(true);	
				break;
			}
		}

		if (position == 3) {
			v = vi.inflate(R.layout.key_info_list_row_3, null);
			ImageView next = (ImageView) v.findViewById(R.id.ImageView_button_next);

			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KeyInformationActivity.hUpdateUI.sendMessage(Message.obtain(KeyInformationActivity.hUpdateUI,
							1));
				}
			});

		}
		return v;
	}
	
	private void setCheckboxListaerTemp(CheckBox check,final View v) {

		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					CheckBox check0 = (CheckBox) v.findViewById(R.id.CheckBox_temp_0);
					CheckBox check1 = (CheckBox) v.findViewById(R.id.CheckBox_temp_0_5);
					CheckBox check2 = (CheckBox) v.findViewById(R.id.CheckBox_temp_5_10);
					CheckBox check3 = (CheckBox) v.findViewById(R.id.CheckBox_temp_10_20);
					CheckBox check4 = (CheckBox) v.findViewById(R.id.CheckBox_temp_20_30);
					CheckBox check5 = (CheckBox) v.findViewById(R.id.CheckBox_temp_30);

					check0.setChecked(false);
					check1.setChecked(false);
					check2.setChecked(false);
					check3.setChecked(false);
					check4.setChecked(false);
					check5.setChecked(false);

					int id = (Integer) buttonView.getTag();
					switch (id){
					case 30:
						check0.setChecked(true);
						storage.mKeyInfo.setTemp(30);
						break;
					case 31:
						check1.setChecked(true);
						storage.mKeyInfo.setTemp(31);
						break;
					case 32:
						check2.setChecked(true);
						storage.mKeyInfo.setTemp(32);
						break;
					case 33:
						check3.setChecked(true);
						storage.mKeyInfo.setTemp(33);
						break;
					case 34:
						check4.setChecked(true);
						storage.mKeyInfo.setTemp(34);
						break;
					case 35:
						check5.setChecked(true);
						storage.mKeyInfo.setTemp(35);
						break;
					}
				}
			}
		});

	}

	private void setCheckboxListaer(CheckBox check,final View v) {

		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(isChecked){
					CheckBox check0 = (CheckBox) v.findViewWithTag(40);
					CheckBox check1 = (CheckBox) v.findViewWithTag(41);
					CheckBox check2 = (CheckBox) v.findViewWithTag(42);
					CheckBox check3 = (CheckBox) v.findViewWithTag(43);
					CheckBox check4 = (CheckBox) v.findViewWithTag(44);
					CheckBox check5 = (CheckBox) v.findViewWithTag(45);

					check0.setChecked(false);
					check1.setChecked(false);
					check2.setChecked(false);
					check3.setChecked(false);
					check4.setChecked(false);
					check5.setChecked(false);

					int id = (Integer) buttonView.getTag();
					switch (id){
					case 40:
						check0.setChecked(true);
						storage.mKeyInfo.setWeather(40);
						break;
					case 41:
						check1.setChecked(true);
						storage.mKeyInfo.setWeather(41);
						break;
					case 42:
						check2.setChecked(true);
						storage.mKeyInfo.setWeather(42);
						break;
					case 43:
						check3.setChecked(true);
						storage.mKeyInfo.setWeather(43);
						break;
					case 44:
						check4.setChecked(true);
						storage.mKeyInfo.setWeather(44);
						break;
					case 45:
						check5.setChecked(true);
						storage.mKeyInfo.setWeather(45);
						break;
					}
				}
			}
		});
	}

	private void setCheckboxListaerWind(CheckBox check,final View v) {

		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					CheckBox check10 = (CheckBox) v.findViewById(R.id.CheckBox_wind_still);
					CheckBox check11 = (CheckBox) v.findViewById(R.id.CheckBox_wind_light);
					CheckBox check12 = (CheckBox) v.findViewById(R.id.CheckBox_wind_strong);
					CheckBox check13 = (CheckBox) v.findViewById(R.id.CheckBox_wind_gale);

					check10.setChecked(false);
					check11.setChecked(false);
					check12.setChecked(false);
					check13.setChecked(false);

					int id = (Integer) buttonView.getTag();
					switch (id){
					case 10:
						check10.setChecked(true);
						storage.mKeyInfo.setWind(10);
						break;
					case 11:
						check11.setChecked(true);
						storage.mKeyInfo.setWind(11);
						break;
					case 12:
						check12.setChecked(true);
						storage.mKeyInfo.setWind(12);
						break;	
					case 13:
						check13.setChecked(true);
						storage.mKeyInfo.setWind(13);
						break;
					}
				}
			}
		});

	}

	private void setCheckboxListaerHum(CheckBox check,final View v) {

		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					CheckBox check20 = (CheckBox) v.findViewById(R.id.CheckBox_hum_dry);
					CheckBox check21 = (CheckBox) v.findViewById(R.id.CheckBox_hum_low);
					CheckBox check22 = (CheckBox) v.findViewById(R.id.CheckBox_hum_Medium);
					CheckBox check23 = (CheckBox) v.findViewById(R.id.CheckBox_hum_high);

					check20.setChecked(false);
					check21.setChecked(false);
					check22.setChecked(false);
					check23.setChecked(false);

					int id = (Integer) buttonView.getTag();
					switch (id){
					case 20:
						check20.setChecked(true);
						storage.mKeyInfo.setHumidity(20);
						break;
					case 21:
						check21.setChecked(true);
						storage.mKeyInfo.setHumidity(21);
						break;
					case 22:
						check22.setChecked(true);
						storage.mKeyInfo.setHumidity(22);
						break;
					case 23:
						check23.setChecked(true);
						storage.mKeyInfo.setHumidity(23);
						break;
					}
				}
			}
		});

	}

	private void setDateListener(TextView dateBut, int position) {

		dateBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyInformationActivity.hUpdateUI.sendMessage(Message.obtain(KeyInformationActivity.hUpdateUI,
						8));	
			}
		});
	}

	private void setProjectListener(TextView prjBut, int position) {

		prjBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new  AlertDialog.Builder(mActivity);
                builder.setTitle("Please select project");
                CharSequence[] choiceList = new CharSequence[storage.mProjects.size() -1];
                int selected = 0;
                for (int i = 0; i < storage.mProjects.size() -1; i++) {
                	Project item =  storage.mProjects.get(i);
                	choiceList[i] = item.getName();
                }
                builder.setSingleChoiceItems(choiceList, selected,
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        
                        Project item =  storage.mProjects.get(which);
     					Log.d("Name = ", item.getName());
     					storage.mKeyInfo.setProject(item.getName());
     					storage.mKeyInfo.setProjectName(item.getName());
     					storage.mKeyInfo.setProjectNo(item.getProjectNo());
     					storage.mKeyInfo.setMail(item.getEmail());
     					storage.mKeyInfo.setNo(item.getProjectNo());
     					storage.mKeyInfo.setTown(item.getCity());
     					int no = storage.mKeyInfo.getNewReportNumber();
     					storage.mKeyInfo.setReportNo(no +"");
     					
     					KeyInformationActivity.hUpdateUI.sendMessage(Message.obtain(KeyInformationActivity.hUpdateUI,
                				0));	
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
				
								
			}
		});
	}
	
}
