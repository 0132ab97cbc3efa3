/*
 * Robolectric tests that drive the new-report flow. Each test opens the report menu from the home
 * screen, reaches a section screen through one of the menu's tagged views, types into list rows by
 * position, and then checks both the widgets and the draft held in storage(). Sections are entered
 * in a fixed order: after a section returns, the next one is picked up with started(), so returnTo
 * must come first. Persistence is checked by calling freshStart() and launch() again and reading
 * the draft back. Most tests share this sequence of helper calls from AppTest.
 */
package com.ex.reportingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.reportingapp.screens.AddMaterialActivity;
import com.ex.reportingapp.screens.AddOtherActivity;
import com.ex.reportingapp.screens.AddProgressActivity;
import com.ex.reportingapp.screens.AddResourceActivity;
import com.ex.reportingapp.screens.HomeActivity;
import com.ex.reportingapp.screens.KeyInformationActivity;
import com.ex.reportingapp.screens.ReportMenuActivity;
import com.ex.reportingapp.screens.UploadPhotosActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;

public class NewReportTest extends AppTest {

	/**
	 * Every test that uses this starts from a newly launched home screen, where the view tagged 3
	 * opens the report menu.
	 */
	private ReportMenuActivity menu() {
		HomeActivity home = launch();
		return open(home, tagged(home, 3), ReportMenuActivity.class);
	}

	/**
	 * Compares icons by the drawable resource they were created from, read through the Robolectric
	 * shadow, so the filled and unfilled menu states are told apart by resource id rather than by
	 * pixels.
	 */
	private static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Fills every section in order through its Next button. Before key information is returned,
	 * the submit frame is invisible and only the key icon shows its unfilled drawable.
	 */
	@Test
	public void menuFillsSectionsInTurnAndKeepsTheDraft() throws Exception {
		ReportMenuActivity menu = menu();
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.FrameLayou_submit).getVisibility());
		assertEquals(R.drawable.key_information, icon(menu, R.id.ImageView_key));

		KeyInformationActivity key = open(menu, tagged(menu, 7), KeyInformationActivity.class);
		// Row 1 of the key information list holds the date button and row 3 the Next button.
		// pickDate takes a zero-based month as Calendar does, so 2 is later read back as Mar.
		click(row(key, R.id.listView_key_information, 1), R.id.TextView_key_info_date_btn);
		pickDate(2026, 2, 5);
		click(row(key, R.id.listView_key_information, 3), R.id.ImageView_button_next);
		// Result code 2 is what the menu answers by starting the resources screen, so started()
		// below can only find it after returnTo.
		assertEquals(2, shadowOf(key).getResultCode());
		returnTo(menu, key);
		AddResourceActivity resources = started(menu, AddResourceActivity.class);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.FrameLayou_submit).getVisibility());
		assertEquals(R.drawable.key_information_filed, icon(menu, R.id.ImageView_key));
		assertEquals(R.drawable.add_resources, icon(menu, R.id.ImageView_add_reso));

		// The first company row is list row 1 and ends up as mCompany.get(1). Resources and
		// progress put their first entry at row 1, while materials, other info and photos start at
		// row 0.
		type(row(resources, R.id.listView_add_resources, 1), R.id.editText_main_contractor, "Ace Ltd");
		click(row(resources, R.id.listView_add_resources, 2), R.id.ImageView_add_resource_next);
		returnTo(menu, resources);
		AddProgressActivity progress = started(menu, AddProgressActivity.class);
		type(row(progress, R.id.listView_add_progress, 1), R.id.editText_progress_location, "Deck");
		click(row(progress, R.id.listView_add_progress, 2), R.id.ImageView_add_progress_next);
		returnTo(menu, progress);
		AddMaterialActivity materials = started(menu, AddMaterialActivity.class);
		type(row(materials, R.id.listView_add_material, 0), R.id.editText_material_supplier, "Concrete Co");
		click(row(materials, R.id.listView_add_material, 1), R.id.ImageView_add_material_next);
		returnTo(menu, materials);
		AddOtherActivity other = started(menu, AddOtherActivity.class);
		type(row(other, R.id.listView_add_other, 0), R.id.editText_hinderance, "Rain stopped work");
		click(row(other, R.id.listView_add_other, 2), R.id.ImageView_add_other_next);
		returnTo(menu, other);
		UploadPhotosActivity photos = started(menu, UploadPhotosActivity.class);
		type(row(photos, R.id.listView_add_photos, 0), R.id.editText_photo_label, "North side");
		// The photos screen is left through its home button rather than a Next button. Its result
		// code 1 makes the menu finish, which the isFinishing check confirms.
		photos.findViewById(R.id.imageView_home_button).performClick();
		assertEquals(1, shadowOf(photos).getResultCode());
		returnTo(menu, photos);
		assertTrue(menu.isFinishing());
		// filled and ids are parallel arrays: entry i of filled is the drawable the menu icon
		// ids[i] must show once its section has been visited.
		int[] filled = { R.drawable.key_information_filed, R.drawable.add_resources_field, R.drawable.add_progress_field,
				R.drawable.add_materials_field, R.drawable.add_other_info_field, R.drawable.upload_photos_field };
		int[] ids = { R.id.ImageView_key, R.id.ImageView_add_reso, R.id.ImageView_add_prog, R.id.ImageView_add_material,
				R.id.ImageView_add_other_info, R.id.ImageView_upload_photos };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(filled[i], icon(menu, ids[i]));
		}

		// the draft was saved on the return to the menu and comes back after a new start
		freshStart();
		launch();
		// Each value is read from the index it was typed into: companies and activities from 1,
		// materials, the hinderance and photos from 0.
		assertEquals("5-Mar-26", storage().mKeyInfo.getDate());
		assertEquals("Ace Ltd", storage().mCompany.get(1).getName());
		assertEquals("Deck", storage().mActivity.get(1).getLocation());
		assertEquals("Concrete Co", storage().mMaterial.get(0).getSupplerName());
		assertEquals("Rain stopped work", storage().mVisitors.get(0).getHinderance());
		assertEquals("North side", storage().mPhotos.get(0).getLabel());
	}

	/**
	 * On the menu, the view tagged 13 finishes the screen even when no section has been filled.
	 */
	@Test
	public void menuHomeButtonGoesBack() {
		ReportMenuActivity menu = menu();
		tagged(menu, 13).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void keyInformationTakesProjectDateAndWeather() {
		ReportMenuActivity menu = menu();
		// The projects are added after the menu is open but before key information is opened, so
		// the project chooser lists both. Choice 1 is the second project; its town, number and
		// mail are copied into mKeyInfo, and the report number starts at "1".
		twoProjects();
		KeyInformationActivity key = open(menu, tagged(menu, 7), KeyInformationActivity.class);

		click(row(key, R.id.listView_key_information, 1), R.id.TextView_key_info_project);
		choose(1);
		assertEquals("Tower", storage().mKeyInfo.getProject());
		assertEquals("York", storage().mKeyInfo.getTown());
		assertEquals("P-2", storage().mKeyInfo.getProjectNo());
		assertEquals("tower@site.example", storage().mKeyInfo.getMail());
		assertEquals("1", storage().mKeyInfo.getReportNo());

		click(row(key, R.id.listView_key_information, 1), R.id.TextView_key_info_date_btn);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker's lower bound falls in year 1900 and its upper bound is no later than now, so
		// future dates cannot be picked.
		Calendar min = Calendar.getInstance();
		min.setTimeInMillis(d.getDatePicker().getMinDate());
		assertEquals(1900, min.get(Calendar.YEAR));
		assertTrue(d.getDatePicker().getMaxDate() <= System.currentTimeMillis());
		pickDate(2026, 2, 5);
		View info = row(key, R.id.listView_key_information, 1);
		assertEquals("Tower", ((TextView) info.findViewById(R.id.TextView_key_info_project)).getText().toString());
		assertEquals("5-Mar-26", ((TextView) info.findViewById(R.id.TextView_key_info_date_btn)).getText().toString());
		assertEquals("Thursday", ((TextView) info.findViewById(R.id.TextView_key_info_day)).getText().toString());
		assertApart(info, R.id.TextView_key_info_project, R.id.TextView_key_info_no);
		assertApart(info, R.id.TextView_key_info_date_btn, R.id.TextView_key_info_day);
		assertReads(key, ((TextView) info.findViewById(R.id.TextView_key_info_project)).getCurrentTextColor());

		((CheckBox) info.findViewById(R.id.CheckBox_rain)).setChecked(true);
		// Ticking rain leaves clear unticked, so the weather boxes act as one choice. Each weather
		// group is stored as a single integer that is read straight back from mKeyInfo.
		assertFalse(((CheckBox) info.findViewById(R.id.CheckBox_clear)).isChecked());
		assertEquals(41, storage().mKeyInfo.getWeather());
		View weather = row(key, R.id.listView_key_information, 2);
		((CheckBox) weather.findViewById(R.id.CheckBox_temp_10_20)).setChecked(true);
		((CheckBox) weather.findViewById(R.id.CheckBox_wind_gale)).setChecked(true);
		((CheckBox) weather.findViewById(R.id.CheckBox_hum_high)).setChecked(true);
		// Ticking one box per group leaves the other boxes of that group, such as temp 0 and wind
		// still, unticked.
		assertFalse(((CheckBox) weather.findViewById(R.id.CheckBox_temp_0)).isChecked());
		assertFalse(((CheckBox) weather.findViewById(R.id.CheckBox_wind_still)).isChecked());
		assertEquals(33, storage().mKeyInfo.getTemp());
		assertEquals(13, storage().mKeyInfo.getWind());
		assertEquals(23, storage().mKeyInfo.getHumidity());
		// getTempString turns the stored temperature code back into its label through the Context;
		// with no settings saved, it gives the °C wording.
		assertEquals("10 - 20 °C", storage().mKeyInfo.getTempString(key));
	}

	@Test
	public void resourcesTakeCompaniesWithTheirHours() throws Exception {
		ReportMenuActivity menu = menu();
		AddResourceActivity add = open(menu, tagged(menu, 8), AddResourceActivity.class);
		View company = row(add, R.id.listView_add_resources, 1);
		type(company, R.id.editText_main_contractor, "Ace Ltd");
		type(company, R.id.editText_add_resorces_hours, "8");
		// The hours rows only appear after showDetails is tapped. Children 0 and 2 take personnel
		// hours and child 1 takes plant hours, so the totals are 3 + 4 = 7 personnel and 2 plant;
		// the company's own 8 hours count toward neither.
		click(company, R.id.FrameLayout_showDetails);
		ViewGroup details = (ViewGroup) row(add, R.id.listView_add_resources, 1).findViewById(R.id.LinearLayout_details);
		type(details.getChildAt(0), R.id.EditText_perssonal_hours, "3");
		type(details.getChildAt(2), R.id.EditText_perssonal_hours, "4");
		type(details.getChildAt(1), R.id.editText_plant_hours, "2");
		assertEquals(7, storage().mCompany.get(1).getTotalPersannal());
		assertEquals(2, storage().mCompany.get(1).getTotalPlant());
		assertTrue(storage().mCompany.get(1).hasPersons());

		// Adding a company grows the list from 3 to 4 entries. Deleting row 1 and confirming with
		// choice 0 shrinks it back to 3, and the second company moves up to index 1.
		click(row(add, R.id.listView_add_resources, 2), R.id.imageView_add_resource_add_company);
		assertEquals(4, storage().mCompany.size());
		type(row(add, R.id.listView_add_resources, 2), R.id.editText_main_contractor, "Bolt & Co");
		click(row(add, R.id.listView_add_resources, 1), R.id.imageView_button_delete);
		choose(0);
		assertEquals(3, storage().mCompany.size());
		assertEquals("Bolt & Co", storage().mCompany.get(1).getName());

		// a company with personnel hours alone is still kept after a new start
		click(row(add, R.id.listView_add_resources, 2), R.id.imageView_add_resource_add_company);
		click(row(add, R.id.listView_add_resources, 2), R.id.FrameLayout_showDetails);
		details = (ViewGroup) row(add, R.id.listView_add_resources, 2).findViewById(R.id.LinearLayout_details);
		type(details.getChildAt(0), R.id.EditText_perssonal_hours, "5");
		// Runs two full rounds of back, restart and reopen, so the company with only personnel
		// hours must survive being loaded and then saved again, not just the first save; its total
		// is still 5 afterwards.
		for (int start = 0; start < 2; start++) {
			add.findViewById(R.id.ImageView_back_button).performClick();
			returnTo(menu, add);
			freshStart();
			menu = menu();
			add = open(menu, tagged(menu, 8), AddResourceActivity.class);
		}
		assertEquals(5, storage().mCompany.get(2).getTotalPersannal());
	}

	@Test
	public void progressTakesActivities() {
		ReportMenuActivity menu = menu();
		AddProgressActivity add = open(menu, tagged(menu, 9), AddProgressActivity.class);
		View r = row(add, R.id.listView_add_progress, 1);
		type(r, R.id.editText_progress_location, "Deck");
		type(r, R.id.editText_progress_description, "Pour slab");
		type(r, R.id.editText_progress_quantity, "12");
		type(r, R.id.editText_progress_units, "m3");
		type(r, R.id.editText_progress_completed, "40");
		// The add button sits in the row after the last activity. Adding gives 4 entries, and the
		// new list row 2 maps to mActivity.get(2). Quantity and percent are kept as the typed
		// strings.
		click(row(add, R.id.listView_add_progress, 2), R.id.imageView_add_progress_add);
		assertEquals(4, storage().mActivity.size());
		type(row(add, R.id.listView_add_progress, 2), R.id.editText_progress_location, "Pier 2");
		assertEquals("Pour slab", storage().mActivity.get(1).getName());
		assertEquals("12", storage().mActivity.get(1).getQuantity());
		assertEquals("m3", storage().mActivity.get(1).getUnits());
		assertEquals("40", storage().mActivity.get(1).getCompleted());
		assertEquals("Pier 2", storage().mActivity.get(2).getLocation());
	}

	@Test
	public void materialsTakeDeliveries() {
		ReportMenuActivity menu = menu();
		AddMaterialActivity add = open(menu, tagged(menu, 10), AddMaterialActivity.class);
		View r = row(add, R.id.listView_add_material, 0);
		type(r, R.id.editText_material_supplier, "Concrete Co");
		type(r, R.id.editText_material_description, "C30 mix");
		type(r, R.id.editText_material_quantity, "6");
		click(row(add, R.id.listView_add_material, 1), R.id.imageView_add_material_add);
		// After one add there are 3 entries, and the new list row 1 maps to mMaterial.get(1).
		assertEquals(3, storage().mMaterial.size());
		type(row(add, R.id.listView_add_material, 1), R.id.editText_material_supplier, "Steel Ltd");
		assertEquals("C30 mix", storage().mMaterial.get(0).getDescription());
		assertEquals("6", storage().mMaterial.get(0).getQuantity());
		assertEquals("Steel Ltd", storage().mMaterial.get(1).getSupplerName());

		// an empty row between two deliveries is dropped when the screen comes back
		click(row(add, R.id.listView_add_material, 2), R.id.imageView_add_material_add);
		click(row(add, R.id.listView_add_material, 3), R.id.imageView_add_material_add);
		type(row(add, R.id.listView_add_material, 3), R.id.editText_material_supplier, "Sand Co");
		pauseAndResume(add);
		assertEquals(4, storage().mMaterial.size());
		assertEquals("Sand Co", ((TextView) row(add, R.id.listView_add_material, 2).findViewById(R.id.editText_material_supplier)).getText().toString());
	}

	@Test
	public void otherInfoTakesHinderanceAndVisitors() {
		ReportMenuActivity menu = menu();
		AddOtherActivity add = open(menu, tagged(menu, 11), AddOtherActivity.class);
		// The hinderance row is stored on mVisitors.get(0), next to the visitors, and the first
		// visitor row is list row 1.
		type(row(add, R.id.listView_add_other, 0), R.id.editText_hinderance, "Crane breakdown");
		View r = row(add, R.id.listView_add_other, 1);
		type(r, R.id.editText_visitor_name, "Jo Inspector");
		type(r, R.id.editText_visitor_company, "Council");
		click(r, R.id.TextView_visitor_time);
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Setting 14:05 and confirming with the positive button shows the time in 12-hour form,
		// "2:05 PM".
		d.updateTime(14, 5);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2:05 PM", ((TextView) row(add, R.id.listView_add_other, 1).findViewById(R.id.TextView_visitor_time)).getText().toString());
		click(row(add, R.id.listView_add_other, 2), R.id.imageView_add_other_add);
		assertEquals(4, storage().mVisitors.size());
		assertEquals("Crane breakdown", storage().mVisitors.get(0).getHinderance());
		assertEquals("Jo Inspector", storage().mVisitors.get(1).getName());
		assertEquals("Council", storage().mVisitors.get(1).getCompany());
		assertEquals("2:05 PM", storage().mVisitors.get(1).getTime());
		click(row(add, R.id.listView_add_other, 2), R.id.TextView_visitor_time);
		// under Robolectric the reused picker may keep its old hour when given noon: noon goes straight to the dialog's listener
		d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		((TimePickerDialog.OnTimeSetListener) ReflectionHelpers.getField(d, "mTimeSetListener")).onTimeSet(null, 12, 30);
		idle();
		// The visitor added at row 2 gets the noon case of the 12-hour format: 12:30 reads as
		// "12:30 PM", not 0:30.
		assertEquals("12:30 PM", storage().mVisitors.get(2).getTime());
	}

	@Test
	public void photosArePickedLabelledAndKept() throws Exception {
		ReportMenuActivity menu = menu();
		UploadPhotosActivity photos = open(menu, tagged(menu, 12), UploadPhotosActivity.class);
		// Tapping the photo offers a choice in which option 1 is the album, sent as
		// ACTION_GET_CONTENT; receiveResult hands back the image built by imagePicked.
		click(row(photos, R.id.listView_add_photos, 0), R.id.imageView_photo);
		choose(1);
		Intent album = shadowOf(photos).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		shadowOf(photos).receiveResult(album, Activity.RESULT_OK, imagePicked(Color.BLUE));
		assertTrue(((ImageView) row(photos, R.id.listView_add_photos, 0).findViewById(R.id.imageView_photo)).getDrawable() instanceof BitmapDrawable);
		type(row(photos, R.id.listView_add_photos, 0), R.id.editText_photo_label, "North side");
		// The picked image is written to a file under reportingapp/data, and that file's path is
		// kept on the photo entry.
		File saved = new File(storage().mPhotos.get(0).getPathSd());
		assertTrue(saved.exists());
		assertTrue(saved.getPath().contains("/reportingapp/data/"));
		click(row(photos, R.id.listView_add_photos, 1), R.id.imageView_add_photo_add);
		assertEquals(3, storage().mPhotos.size());

		// Leaving through Next from row 2 saves the draft, so after a restart the label and the
		// icon are both loaded back.
		click(row(photos, R.id.listView_add_photos, 2), R.id.ImageView_add_photo_next);
		returnTo(menu, photos);
		freshStart();
		launch();
		assertEquals("North side", storage().mPhotos.get(0).getLabel());
		assertNotNull(storage().mPhotos.get(0).getIcon());
	}
}
