package com.ex.reportingapp.widgets;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/*
 * Date picker dialog which lets the user pick a date between min and max only
 */
public class LimitedRangeDatePickerDialog extends DatePickerDialog {

	public LimitedRangeDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, Calendar minDate, Calendar maxDate) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		getDatePicker().setMinDate(minDate.getTimeInMillis());
		getDatePicker().setMaxDate(maxDate.getTimeInMillis());
	}
}
