/*
 * Shows the home layout, loads stored data on creation, and turns a tapped view's numeric tag into
 * the screen to open. One shared Intent is retargeted for each launch and the tag doubles as the
 * request code, so onActivityResult can tell which screen returned.
 */
package com.ex.reportingapp.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ex.reportingapp.R;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.utils.Const;

/*
 * Home screen: loads the saved data and opens the app's sections
 */
public class HomeActivity extends Activity {

	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Runs on each creation of the screen, including recreation after a configuration change.
		Storage.getInstance(getBaseContext()).initDb();
	}

	public void onClick(View v) {
		// Tags must hold integer text; a missing tag throws NullPointerException and non-numeric
		// text NumberFormatException.
		int tag = Integer.parseInt(v.getTag().toString());
		switch (tag) {
		case Const.SETTINGS:
			intent.setClass(this, SettingsActivity.class);
			break;
		case Const.PROJECTS:
			intent.setClass(this, ProjectsActivity.class);
			break;
		case Const.RESOURCE:
			intent.setClass(this, ResourceActivity.class);
			break;
		case Const.NEW_REPORT:
			intent.setClass(this, ReportMenuActivity.class);
			break;
		case Const.SAVED_REPORT:
			intent.setClass(this, SavedReportsActivity.class);
			break;
		}
		startActivityForResult(intent, tag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a saved report was taken back for editing
		if (requestCode == Const.SAVED_REPORT && resultCode == Const.RUN_NEW_DAILY_REPORT) {
			intent.setClass(this, ReportMenuActivity.class);
			startActivityForResult(intent, Const.NEW_REPORT);
		}
	}
}
