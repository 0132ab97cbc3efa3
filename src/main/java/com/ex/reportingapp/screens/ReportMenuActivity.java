/*
 * Acts as the hub of a report: six icons each open the screen for one section, and an icon shows
 * its filled image when its flag in Storage is set. Every resume saves the report, prunes blank
 * rows from the shared Storage lists, recomputes the flags and redraws the icons. Section screens
 * return result codes that either close this screen as well or chain straight to the next section.
 * A submit control appears only once key information exists, and it opens a custom menu to delete,
 * save, view or email the report.
 */
package com.ex.reportingapp.screens;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.data.Company;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.tasks.GenerateReportTask;
import com.ex.reportingapp.tasks.SaveDataTask;
import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Log;
import com.ex.reportingapp.widgets.CustomMenu;

import java.util.HashMap;

public class ReportMenuActivity extends Activity implements View.OnClickListener {

	public static Handler hUpdateUI = null;

	/**
	 * viewIDs, itemImages and itemImagesFieled are parallel arrays indexed by the flag position in
	 * s.mReportMenuFlags, so their order and length must match those flags.
	 */
	private int viewIDs[] = new int[] { R.id.ImageView_key, R.id.ImageView_add_reso, R.id.ImageView_add_prog,
			R.id.ImageView_add_material, R.id.ImageView_add_other_info, R.id.ImageView_upload_photos };
	private int[] itemImages = new int[] { R.drawable.key_information, R.drawable.add_resources,
			R.drawable.add_progress, R.drawable.add_materials, R.drawable.add_other_info, R.drawable.upload_photos };

	private int[] itemImagesFieled = new int[] { R.drawable.key_information_filed, R.drawable.add_resources_field,
			R.drawable.add_progress_field, R.drawable.add_materials_field, R.drawable.add_other_info_field,
			R.drawable.upload_photos_field };

	private Storage s = null;
	/**
	 * One Intent is reused for every launch; only its target class changes.
	 */
	private Intent intent = null;
	private FrameLayout submit = null;
	private ImageView home = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_report);

		s = Storage.getInstance(getBaseContext());
		intent = new Intent();

		submit = (FrameLayout) findViewById(R.id.FrameLayou_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMenu();
			}
		});

		// UPDATE_UI only redraws the icons from the current flags; it does not rerun the checks.
		hUpdateUI = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.UPDATE_UI:
					Log.d("ReportMenu", "Update UI");
					setMenuItems();
					break;

				}
			}
		};
	}

	@Override
	protected void onResume() {
		// Order matters: the checks prune the lists and set the flags that setMenuItems then
		// draws. checkKeyInformation also decides whether submit is visible.
		super.onResume();
		saveCurrentReport();
		checkKeyInformation();
		checkCompanyData();
		checkActivityData();
		checkMaterialData();
		checkOtherData();
		checkPhotos();
		setMenuItems();
	}

	private void saveCurrentReport() {
		// The database is initialised on demand before the save task starts.
		if (s.db == null) {
			Log.d("db instance", "null");
			s.initDb();
		}
		SaveDataTask task = new SaveDataTask(this);
		task.execute();
	}

	/*------------------------------------------------------------------------------------------
	 * 		setting project information
	 *----------------------------------------------------------------------------------------*/

	private void checkKeyInformation() {
		// Either a project or a date is enough to count key information as filled and show submit.
		if (!s.mKeyInfo.getProject().isEmpty() || !s.mKeyInfo.getDate().isEmpty()) {
			submit.setVisibility(View.VISIBLE);
			s.setReportMenuFlag(Const.KEY_INFORMATION, true);
		} else {
			s.setReportMenuFlag(Const.KEY_INFORMATION, false);
			submit.setVisibility(View.INVISIBLE);
		}
	}

	private void setMenuItems() {

		// Loops over the flag array's length, so that array must not be longer than viewIDs or the
		// image arrays.
		for (int i = 0; i < s.mReportMenuFlags.length; i++) {
			ImageView item = (ImageView) findViewById(viewIDs[i]);
			if (s.mReportMenuFlags[i] == true) {
				item.setImageResource(itemImagesFieled[i]);
			} else {
				item.setImageResource(itemImages[i]);
			}
		}
	}

	/*------------------------------------------------------------------------------------------
	 * 		onClick handling
	 *----------------------------------------------------------------------------------------*/
	@Override
	public void onClick(View v) {
		// The clicked view's tag must be a numeric string holding a Const section code. A
		// non-numeric tag makes Integer.parseInt throw NumberFormatException, and an unmatched
		// number does nothing.
		int tag = Integer.parseInt(v.getTag().toString());
		switch (tag) {
		case Const.KEY_INFORMATION:
			intent.setClass(this, KeyInformationActivity.class);
			startActivityForResult(intent, Const.REQUST_CODE_MAIN);
			break;
		case Const.ADD_RESOURCE:
			intent.setClass(this, AddResourceActivity.class);
			startActivityForResult(intent, Const.REQUST_CODE_MAIN);
			break;
		case Const.ADD_PROGRESS:
			intent.setClass(this, AddProgressActivity.class);
			startActivityForResult(intent, Const.REQUST_CODE_MAIN);
			break;
		case Const.ADD_MATERIALS:
			intent.setClass(this, AddMaterialActivity.class);
			startActivityForResult(intent, Const.REQUST_CODE_MAIN);
			break;
		case Const.ADD_OTHER_INFO:
			intent.setClass(this, AddOtherActivity.class);
			startActivityForResult(intent, Const.REQUST_CODE_MAIN);
			break;
		case Const.UPLOAD_PHOTOS:
			intent.setClass(this, UploadPhotosActivity.class);
			startActivityForResult(intent, Const.REQUST_CODE_MAIN);
			break;
		case Const.HOME_BUTTON:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EXIT_TO_HOME is passed up to this activity's caller and closes this screen. Each
		// NEXT_ITEM_* code opens its section at once under the same request code, so a chain of
		// "next" presses keeps returning here. Any other code, such as canceled, only lets
		// onResume refresh.
		if (requestCode == Const.REQUST_CODE_MAIN) {
			switch (resultCode) {

			case Const.EXIT_TO_HOME:
				// Home button clicked
				setResult(Const.EXIT_TO_HOME);
				finish();
				break;
			case Const.NEXT_ITEM_ADD_RESOURCE:
				// Add resource clicked
				intent.setClass(this, AddResourceActivity.class);
				startActivityForResult(intent, Const.REQUST_CODE_MAIN);
				break;
			case Const.NEXT_ITEM_ADD_PROGRESS:
				// Add progress clicked
				intent.setClass(this, AddProgressActivity.class);
				startActivityForResult(intent, Const.REQUST_CODE_MAIN);
				break;
			case Const.NEXT_ITEM_ADD_MATERIALS:
				// Add material clicked
				intent.setClass(this, AddMaterialActivity.class);
				startActivityForResult(intent, Const.REQUST_CODE_MAIN);
				break;
			case Const.NEXT_ITEM_ADD_OTHER_INFO:
				// Add other clicked
				intent.setClass(this, AddOtherActivity.class);
				startActivityForResult(intent, Const.REQUST_CODE_MAIN);
				break;
			case Const.NEXT_ITEM_UPLOAD_PHOTOS:
				// Upload photos clicked
				intent.setClass(this, UploadPhotosActivity.class);
				startActivityForResult(intent, Const.REQUST_CODE_MAIN);
				break;

			}
		}
	}

	/*------------------------------------------------------------------------------------------
	 * 		setting comapnies
	 *----------------------------------------------------------------------------------------*/

	private void checkCompanyData() {
		// The flag starts false and any kept company sets it. Only indexes 1 to size-2 are
		// inspected, so the first and last entries are never checked, reset or removed. A company
		// with no name, no hours, no plants and no persons is removed, and i-- revisits the
		// shifted slot. Example: size 4 checks index 1; if it is removed the size becomes 3 and
		// the loop stops.
		s.setReportMenuFlag(Const.ADD_RESOURCE, false);
		for (int i = 1; i < s.mCompany.size() - 1; i++) {
			Company com1 = s.mCompany.get(i);
			// Every inspected company has its detail flag cleared, whether it is kept or removed.
			com1.setDetail(false);
			if (!com1.getName().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_RESOURCE, true);
				continue;
			}
			if (!com1.getHoursWorked().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_RESOURCE, true);
				continue;
			}
			if (com1.hasPlants()) {
				s.setReportMenuFlag(Const.ADD_RESOURCE, true);
				continue;
			}
			if (com1.hasPersons()) {
				s.setReportMenuFlag(Const.ADD_RESOURCE, true);
				continue;
			}
			s.mCompany.remove(i);
			i--;
		}
	}

	private void checkActivityData() {
		// Follows the company pattern over indexes 1 to size-2. An activity is kept when any of
		// name, completed, location or quantity is non-empty; otherwise it is removed.
		s.setReportMenuFlag(Const.ADD_PROGRESS, false);
		for (int i = 1; i < s.mActivity.size() - 1; i++) {
			if (!s.mActivity.get(i).getName().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_PROGRESS, true);
				continue;
			}
			if (!s.mActivity.get(i).getCompleted().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_PROGRESS, true);
				continue;
			}
			if (!s.mActivity.get(i).getLocation().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_PROGRESS, true);
				continue;
			}
			if (!s.mActivity.get(i).getQuantity().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_PROGRESS, true);
				continue;
			}
			s.mActivity.remove(i);
			i--;
		}
	}

	private void checkMaterialData() {
		s.setReportMenuFlag(Const.ADD_MATERIALS, false);
		// Starts at index 0, so the first material can set the flag, but the last entry is never
		// inspected.
		for (int i = 0; i < s.mMaterial.size() - 1; i++) {
			if (!s.mMaterial.get(i).getSupplerName().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_MATERIALS, true);
				continue;
			}
			if (!s.mMaterial.get(i).getDescription().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_MATERIALS, true);
				continue;
			}
			if (!s.mMaterial.get(i).getQuantity().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_MATERIALS, true);
				continue;
			}
			// Removal needs both isEmpty() and i > 0, so index 0 is never removed. A row with all
			// three fields blank but isEmpty() false is kept without setting the flag.
			if (s.mMaterial.get(i).isEmpty()) {
				if (i > 0) {
					s.mMaterial.remove(i);
					i--;
				}
			}
		}
	}

	private void checkOtherData() {
		s.setReportMenuFlag(Const.ADD_OTHER_INFO, false);
		// Index 0's hindrance text sets the flag on its own. Visitor rows 1 to size-2 are kept
		// when company, name or time is non-empty; otherwise they are removed.
		if (s.mVisitors.size() > 0) {
			if (!s.mVisitors.get(0).getHinderance().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_OTHER_INFO, true);
			}
		}
		for (int i = 1; i < s.mVisitors.size() - 1; i++) {
			if (!s.mVisitors.get(i).getCompany().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_OTHER_INFO, true);
				continue;
			}
			if (!s.mVisitors.get(i).getName().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_OTHER_INFO, true);
				continue;
			}
			if (!s.mVisitors.get(i).getTime().isEmpty()) {
				s.setReportMenuFlag(Const.ADD_OTHER_INFO, true);
				continue;
			}
			s.mVisitors.remove(i);
			i--;
		}
	}

	private void checkPhotos() {
		s.setReportMenuFlag(Const.UPLOAD_PHOTOS, false);
		// Starts at index 0 and skips the last entry. A photo with a label, an icon or an SD path
		// is kept; otherwise it is removed.
		for (int i = 0; i < s.mPhotos.size() - 1; i++) {
			if (!s.mPhotos.get(i).getLabel().isEmpty()) {
				s.setReportMenuFlag(Const.UPLOAD_PHOTOS, true);
				continue;
			}
			if (s.mPhotos.get(i).getIcon() != null) {
				s.setReportMenuFlag(Const.UPLOAD_PHOTOS, true);
				continue;
			}
			if (!s.mPhotos.get(i).getPathSd().isEmpty()) {
				s.setReportMenuFlag(Const.UPLOAD_PHOTOS, true);
				continue;
			}
			s.mPhotos.remove(i);
			i--;
		}
	}

	/*------------------------------------------------------------------------------------------
	 * 		action bar menu with actions
	 *----------------------------------------------------------------------------------------*/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns false, so no standard options menu appears; the custom menu opens only while
		// submit is shown.
		if (submit.isShown()) {
			showMenu();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Hides the custom menu first so it is not left over the screen after going back.
		CustomMenu.hide();
		super.onBackPressed();
	}

	// ----------------------------------------------
	// Standard android Dialogs
	// ----------------------------------------------
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progress = null;
		switch (id) {
		// Builds a dialog only for PROGRESS_DLG_ID, and it ignores touches outside it. Other ids
		// return null.
		case Const.PROGRESS_DLG_ID:
			progress = new ProgressDialog(this);
			progress.setCanceledOnTouchOutside(false);
			progress.setMessage(getResources().getString(R.string.please_wait));
			break;
		}
		return progress;
	}

	private void showMenu() {

		HashMap<Integer, String> menuItems = new HashMap<Integer, String>();
		// The keys 0 to 4 are the selection values the listener switches on, so moving a label to
		// another key changes which action it runs.
		menuItems.put(0, "Delete report");
		menuItems.put(1, "Save report");
		menuItems.put(2, "View report");
		menuItems.put(3, "Email report");
		menuItems.put(4, "Cancel");

		CustomMenu.show(this, menuItems, new CustomMenu.OnMenuItemSelectedListener() {

			@Override
			public void MenuItemSelectedEvent(Integer selection) {
				
				// A new task is built for every selection, but only choices 1 to 3 execute it.
				GenerateReportTask task = new GenerateReportTask(ReportMenuActivity.this);
				
				switch (selection) {
				case 0:
					// Delete report
					s.deleteCurrentReport();
					s.setReportMenuFalse();
					setMenuItems();
					submit.setVisibility(View.INVISIBLE);
					break;
				case 1:
					// Save report
					task.execute(Const.GENERATE_REPORT);
					submit.setVisibility(View.INVISIBLE);
					s.setReportMenuFalse();
					setMenuItems();
					break;
				case 2:
					// View report
					task.execute(Const.GENERATE_AND_OPEN_REPORT);
					break;
				case 3:
					// Email report
					task.execute(Const.GENERATE_THEN_SEND_REPORT);
					submit.setVisibility(View.INVISIBLE);
					s.setReportMenuFalse();
					setMenuItems();
					break;
				case 4:
					// Cancel
					break;
				}
			}
		});
	}

}
