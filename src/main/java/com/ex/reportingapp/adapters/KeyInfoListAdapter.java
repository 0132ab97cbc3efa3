/*
 * Backs a four-row list screen that edits the key information of a report, held as mKeyInfo in the
 * shared Storage singleton. Each getView call inflates the layout for its row position, fills it
 * from mKeyInfo and attaches listeners that write the user's choices back. Row 1 carries project,
 * report number, date, day and weather; row 2 carries temperature, wind and humidity; row 3
 * carries a next button. Each checkbox group acts as a single-choice group whose boxes carry their
 * stored int constant as the view tag. Actions that need the screen, such as the date dialog,
 * moving on, or a refresh after a project pick, are posted as message codes to the static
 * KeyInformationActivity.hUpdateUI handler.
 */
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
import com.ex.reportingapp.utils.Const;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The Integer items are never read by getView; the list only decides how many rows exist, and each
 * row is chosen by its position argument.
 */
public class KeyInfoListAdapter extends ArrayAdapter<Integer>{

	/**
	 * Base context of the activity, used only to fetch the layout inflater.
	 */
	private Context mContext;
	/**
	 * The activity itself, used as the owner of the project AlertDialog.
	 */
	private Activity mActivity;
	/**
	 * Shared Storage instance: its mKeyInfo is read by every row and written by every listener,
	 * mProjects feeds the project dialog and mSettings picks the temperature labels.
	 */
	private Storage storage = null;

	/**
	 * With fewer than four items in positions, the higher rows are never requested.
	 */
	public KeyInfoListAdapter(Activity activity, int textViewResourceId,	ArrayList<Integer> positions) {
		super(activity, textViewResourceId, positions);
		mContext = activity.getBaseContext();
		mActivity =  activity;
		storage =  Storage.getInstance(mActivity);
	}

	/**
	 * Builds a day-month-year string and a long weekday name, then stores them together with the
	 * Calendar itself. Locale.US keeps month and weekday names in English on any device. Day and
	 * year are not zero padded, and the year is taken modulo 2000, so a year value of 2025 gives
	 * 25 and 2003 gives 3.
	 */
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
		// Every call inflates a new row and leaves convertView unused, so a row's listeners and
		// checkbox states are rebuilt from storage whenever the list draws it.
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;


		// Positions 0 to 3 each pick one layout; row 0 binds no data, and for any other position v
		// stays null.
		if (position == 0) {
			v = vi.inflate(R.layout.key_info_list_row_0, null);
		}

		// Row 1 shows the current project, report number, date and day as text and turns project
		// and date into click targets.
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
			check0.setTag(Const.WEATHER_CLEAR);
			check1.setTag(Const.WEATHER_RAIN);
			check2.setTag(Const.WEATHER_FAIR);
			check3.setTag(Const.WEATHER_SHOWER);
			check4.setTag(Const.WEATHER_CLOUDY);
			check5.setTag(Const.WEATHER_SNOW);

			// Listeners are attached before the reset and restore below, so those calls pass
			// through them: an uncheck does nothing, and checking the stored box writes the same
			// value back to mKeyInfo.
			setCheckboxListaer(check0, v);
			setCheckboxListaer(check1, v);
			setCheckboxListaer(check2, v);
			setCheckboxListaer(check3, v);
			setCheckboxListaer(check4, v);
			setCheckboxListaer(check5, v);

			// Clearing first means that a stored weather value matching no case leaves the row
			// with no box checked.
			check0.setChecked(false);
			check1.setChecked(false);
			check2.setChecked(false);
			check3.setChecked(false);
			check4.setChecked(false);
			check5.setChecked(false);

			int id = storage.mKeyInfo.getWeather();
			switch (id){
			case Const.WEATHER_CLEAR:
				check0.setChecked(true);
				break;
			case Const.WEATHER_RAIN:
				check1.setChecked(true);
				break;
			case Const.WEATHER_FAIR:
				check2.setChecked(true);
				break;
			case Const.WEATHER_SHOWER:
				check3.setChecked(true);
				break;
			case Const.WEATHER_CLOUDY:
				check4.setChecked(true);
				break;
			case Const.WEATHER_SNOW:
				check5.setChecked(true);
				break;
			}
		}

		// Row 2 holds three independent single-choice groups, each with its own listener method,
		// so checking a box clears only its own group.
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
			check0.setTag(Const.TEMP_32F);
			check1.setTag(Const.TEMP_32_41F);
			check2.setTag(Const.TEMP_41_50F);
			check3.setTag(Const.TEMP_50_68F);
			check4.setTag(Const.TEMP_68_86F);
			check5.setTag(Const.TEMP_86F);
			
			// Only the labels follow the unit setting; the tags, and so the values stored, are the
			// same constants in both units, and switching units leaves a saved choice unchanged.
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
			
			check10.setTag(Const.WIND_STILL);
			check11.setTag(Const.WIND_LIGHT);
			check12.setTag(Const.WIND_STRONG);
			check13.setTag(Const.WIND_GALE);

			check20.setTag(Const.HUMIDITY_DRY);
			check21.setTag(Const.HUMIDITY_LOW);
			check22.setTag(Const.HUMIDITY_MEDIUM);
			check23.setTag(Const.HUMIDITY_HIGH);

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

			// All fourteen boxes are cleared before each group's stored value is restored, so an
			// unknown stored value shows that group empty.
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
			case Const.TEMP_32F:
				check0.setChecked(true);
				break;
			case Const.TEMP_32_41F:
				check1.setChecked(true);
				break;
			case Const.TEMP_41_50F:
				check2.setChecked(true);
				break;
			case Const.TEMP_50_68F:
				check3.setChecked(true);
				break;
			case Const.TEMP_68_86F:
				check4.setChecked(true);
				break;
			case Const.TEMP_86F:
				check5.setChecked(true);
				break;
			}

			switch (storage.mKeyInfo.getWind()){
			case Const.WIND_STILL:
				check10.setChecked(true);
				break;
			case Const.WIND_LIGHT:
				check11.setChecked(true);
				break;
			case Const.WIND_STRONG:
				check12.setChecked(true);	
				break;
			case Const.WIND_GALE:
				check13.setChecked(true);	
				break;
			}

			switch (storage.mKeyInfo.getHumidity()){
			case Const.HUMIDITY_DRY:
				check20.setChecked(true);	
				break;
			case Const.HUMIDITY_LOW:
				check21.setChecked(true);
				break;
			case Const.HUMIDITY_MEDIUM:
				check22.setChecked(true);
				break;
			case Const.HUMIDITY_HIGH:
				check23.setChecked(true);	
				break;
			}
		}

		// Row 3 only forwards the next press; the handler decides what happens next.
		if (position == 3) {
			v = vi.inflate(R.layout.key_info_list_row_3, null);
			ImageView next = (ImageView) v.findViewById(R.id.ImageView_button_next);

			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Message.obtain takes a pooled message whose target is the handler and whose
					// what is NEXT_PRESSED.
					KeyInformationActivity.hUpdateUI.sendMessage(Message.obtain(KeyInformationActivity.hUpdateUI,
							Const.NEXT_PRESSED));
				}
			});

		}
		return v;
	}
	
	/**
	 * Makes the six temperature boxes behave as one single choice and stores the picked band in
	 * mKeyInfo. The group is looked up by id inside the row view v, which is captured per row.
	 */
	private void setCheckboxListaerTemp(CheckBox check,final View v) {

		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a check acts. Unchecks, including the ones this listener makes on the other
				// boxes, are ignored, so tapping the checked box off leaves the stored value as it
				// was.
				if(isChecked){
					CheckBox check0 = (CheckBox) v.findViewById(R.id.CheckBox_temp_0);
					CheckBox check1 = (CheckBox) v.findViewById(R.id.CheckBox_temp_0_5);
					CheckBox check2 = (CheckBox) v.findViewById(R.id.CheckBox_temp_5_10);
					CheckBox check3 = (CheckBox) v.findViewById(R.id.CheckBox_temp_10_20);
					CheckBox check4 = (CheckBox) v.findViewById(R.id.CheckBox_temp_20_30);
					CheckBox check5 = (CheckBox) v.findViewById(R.id.CheckBox_temp_30);

					// Clearing the whole group includes buttonView itself. CompoundButton does not
					// notify its listener again for a change made from inside that listener, so
					// re-checking it in the switch ends the chain.
					check0.setChecked(false);
					check1.setChecked(false);
					check2.setChecked(false);
					check3.setChecked(false);
					check4.setChecked(false);
					check5.setChecked(false);

					// The tag set in getView is an Integer constant, unboxed here to choose which
					// box to re-check and what to store. For example, checking the box tagged
					// TEMP_50_68F clears all six, re-checks check3 and stores TEMP_50_68F.
					int id = (Integer) buttonView.getTag();
					switch (id){
					case Const.TEMP_32F:
						check0.setChecked(true);
						storage.mKeyInfo.setTemp(Const.TEMP_32F);
						break;
					case Const.TEMP_32_41F:
						check1.setChecked(true);
						storage.mKeyInfo.setTemp(Const.TEMP_32_41F);
						break;
					case Const.TEMP_41_50F:
						check2.setChecked(true);
						storage.mKeyInfo.setTemp(Const.TEMP_41_50F);
						break;
					case Const.TEMP_50_68F:
						check3.setChecked(true);
						storage.mKeyInfo.setTemp(Const.TEMP_50_68F);
						break;
					case Const.TEMP_68_86F:
						check4.setChecked(true);
						storage.mKeyInfo.setTemp(Const.TEMP_68_86F);
						break;
					case Const.TEMP_86F:
						check5.setChecked(true);
						storage.mKeyInfo.setTemp(Const.TEMP_86F);
						break;
					}
				}
			}
		});

	}

	/**
	 * Same single-choice logic for weather, but the boxes are found by tag, not by id.
	 * findViewWithTag matches on the tag's equals, which works because the six weather constants
	 * are distinct; the switch below would not compile if two were equal.
	 */
	private void setCheckboxListaer(CheckBox check,final View v) {

		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(isChecked){
					CheckBox check0 = (CheckBox) v.findViewWithTag(Const.WEATHER_CLEAR);
					CheckBox check1 = (CheckBox) v.findViewWithTag(Const.WEATHER_RAIN);
					CheckBox check2 = (CheckBox) v.findViewWithTag(Const.WEATHER_FAIR);
					CheckBox check3 = (CheckBox) v.findViewWithTag(Const.WEATHER_SHOWER);
					CheckBox check4 = (CheckBox) v.findViewWithTag(Const.WEATHER_CLOUDY);
					CheckBox check5 = (CheckBox) v.findViewWithTag(Const.WEATHER_SNOW);

					check0.setChecked(false);
					check1.setChecked(false);
					check2.setChecked(false);
					check3.setChecked(false);
					check4.setChecked(false);
					check5.setChecked(false);

					int id = (Integer) buttonView.getTag();
					switch (id){
					case Const.WEATHER_CLEAR:
						check0.setChecked(true);
						storage.mKeyInfo.setWeather(Const.WEATHER_CLEAR);
						break;
					case Const.WEATHER_RAIN:
						check1.setChecked(true);
						storage.mKeyInfo.setWeather(Const.WEATHER_RAIN);
						break;
					case Const.WEATHER_FAIR:
						check2.setChecked(true);
						storage.mKeyInfo.setWeather(Const.WEATHER_FAIR);
						break;
					case Const.WEATHER_SHOWER:
						check3.setChecked(true);
						storage.mKeyInfo.setWeather(Const.WEATHER_SHOWER);
						break;
					case Const.WEATHER_CLOUDY:
						check4.setChecked(true);
						storage.mKeyInfo.setWeather(Const.WEATHER_CLOUDY);
						break;
					case Const.WEATHER_SNOW:
						check5.setChecked(true);
						storage.mKeyInfo.setWeather(Const.WEATHER_SNOW);
						break;
					}
				}
			}
		});
	}

	/**
	 * Single-choice logic for the four wind boxes, storing the picked constant with setWind; an
	 * uncheck changes nothing.
	 */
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
					case Const.WIND_STILL:
						check10.setChecked(true);
						storage.mKeyInfo.setWind(Const.WIND_STILL);
						break;
					case Const.WIND_LIGHT:
						check11.setChecked(true);
						storage.mKeyInfo.setWind(Const.WIND_LIGHT);
						break;
					case Const.WIND_STRONG:
						check12.setChecked(true);
						storage.mKeyInfo.setWind(Const.WIND_STRONG);
						break;	
					case Const.WIND_GALE:
						check13.setChecked(true);
						storage.mKeyInfo.setWind(Const.WIND_GALE);
						break;
					}
				}
			}
		});

	}

	/**
	 * Single-choice logic for the four humidity boxes, storing the picked constant with
	 * setHumidity; an uncheck changes nothing.
	 */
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
					case Const.HUMIDITY_DRY:
						check20.setChecked(true);
						storage.mKeyInfo.setHumidity(Const.HUMIDITY_DRY);
						break;
					case Const.HUMIDITY_LOW:
						check21.setChecked(true);
						storage.mKeyInfo.setHumidity(Const.HUMIDITY_LOW);
						break;
					case Const.HUMIDITY_MEDIUM:
						check22.setChecked(true);
						storage.mKeyInfo.setHumidity(Const.HUMIDITY_MEDIUM);
						break;
					case Const.HUMIDITY_HIGH:
						check23.setChecked(true);
						storage.mKeyInfo.setHumidity(Const.HUMIDITY_HIGH);
						break;
					}
				}
			}
		});

	}

	/**
	 * position is not used. The click only posts SHOW_DATE_DIALOG; this listener writes no date,
	 * and setDate is the method here that stores one.
	 */
	private void setDateListener(TextView dateBut, int position) {

		dateBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyInformationActivity.hUpdateUI.sendMessage(Message.obtain(KeyInformationActivity.hUpdateUI,
						Const.SHOW_DATE_DIALOG));	
			}
		});
	}

	/**
	 * Opens a single-choice dialog of project names and, on a pick, copies that project's details
	 * into mKeyInfo and asks the screen to refresh.
	 */
	private void setProjectListener(TextView prjBut, int position) {

		prjBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new  AlertDialog.Builder(mActivity);
                builder.setTitle("Please select project");
                // Names are taken from mProjects in list order, leaving out the last entry, so a
                // dialog index which matches the same index in mProjects.
                CharSequence[] choiceList = new CharSequence[storage.mProjects.size() -1];
                // The first entry is preselected, whatever project mKeyInfo already holds.
                int selected = 0;
                for (int i = 0; i < storage.mProjects.size() -1; i++) {
                	Project item =  storage.mProjects.get(i);
                	choiceList[i] = item.getName();
                }
                builder.setSingleChoiceItems(choiceList, selected,
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on the first tap, so one tap both chooses and
                        // confirms.
                        dialog.dismiss();
                        
                        Project item =  storage.mProjects.get(which);
     					Log.d("Name = ", item.getName());
     					// The project name fills both project and projectName, the project number
     					// fills both projectNo and no, and the city goes in as town.
     					storage.mKeyInfo.setProject(item.getName());
     					storage.mKeyInfo.setProjectName(item.getName());
     					storage.mKeyInfo.setProjectNo(item.getProjectNo());
     					storage.mKeyInfo.setMail(item.getEmail());
     					storage.mKeyInfo.setNo(item.getProjectNo());
     					storage.mKeyInfo.setTown(item.getCity());
     					// A new report number is requested on every pick, even when the same
     					// project is picked again, and stored in decimal text form.
     					int no = storage.mKeyInfo.getNewReportNumber();
     					storage.mKeyInfo.setReportNo(no +"");
     					
     					// UPDATE_UI is posted only after every field is set, so the handler sees
     					// the complete new project data; the adapter itself triggers no redraw.
     					KeyInformationActivity.hUpdateUI.sendMessage(Message.obtain(KeyInformationActivity.hUpdateUI,
                				Const.UPDATE_UI));	
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
				
								
			}
		});
	}
	
}
