/*
 * Robolectric tests for the setup screens reached from home: the views tagged 0, 1 and 2 open
 * settings, projects and resources, and 3 opens the report menu. Each test fills a screen and
 * saves it, then calls freshStart and launch to check that storage() loads the saved values. Some
 * tests go on into the report screens to see the saved setup take effect.
 */
package com.ex.reportingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ex.reportingapp.screens.AddResourceActivity;
import com.ex.reportingapp.screens.HomeActivity;
import com.ex.reportingapp.screens.KeyInformationActivity;
import com.ex.reportingapp.screens.ProjectsActivity;
import com.ex.reportingapp.screens.ReportMenuActivity;
import com.ex.reportingapp.screens.ResourceActivity;
import com.ex.reportingapp.screens.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsProjectsResourcesTest extends AppTest {

	@Test
	public void settingsAreSavedAndLoadedAgain() throws Exception {
		HomeActivity home = launch();
		SettingsActivity settings = open(home, tagged(home, 0), SettingsActivity.class);
		// Row 1 holds the company details, row 2 the person and units, and row 3 the save button.
		View company = row(settings, R.id.listView_settings, 1);
		type(company, R.id.editText_company_name, "Acme Build");
		type(company, R.id.editText_company_address, "1 High St");
		type(company, R.id.editText_city, "Leeds");
		type(company, R.id.editText_zip, "LS1");
		type(company, R.id.editText_phone, "0113");
		type(company, R.id.editText_fax, "0114");
		View person = row(settings, R.id.listView_settings, 2);
		type(person, R.id.editText_name, "Ann Smith");
		((RadioButton) person.findViewById(R.id.radio_fahren)).setChecked(true);
		((RadioButton) person.findViewById(R.id.radio_imperial)).setChecked(true);

		// logo from the album
		click(company, R.id.imageUload_Logo);
		// Choice 1 opens the album and choice 0 the camera.
		choose(1);
		Intent album = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		shadowOf(settings).receiveResult(album, Activity.RESULT_OK, imagePicked(Color.RED));
		// signature from the camera, which writes the temp file it was given
		click(person, R.id.ImageView_upload_signature);
		choose(0);
		// The camera intent names its output file in EXTRA_OUTPUT. The test writes a 20x10 JPEG
		// there itself and returns RESULT_OK with no data, so the screen has to read the file it
		// named.
		Intent camera = shadowOf(settings).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		android.net.Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		b.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(new File(out.getPath())));
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);

		ImageView logo = (ImageView) row(settings, R.id.listView_settings, 1).findViewById(R.id.imageUload_Logo);
		assertTrue(logo.getDrawable() instanceof BitmapDrawable);
		ImageView signature = (ImageView) row(settings, R.id.listView_settings, 2).findViewById(R.id.ImageView_upload_signature);
		assertTrue(signature.getDrawable() instanceof BitmapDrawable);
		// the field still being edited when save is tapped is kept too
		View save = row(settings, R.id.listView_settings, 3);
		// keyIn rather than type is used here so the position text is still being edited when save
		// is tapped; the later getPosition check shows it was kept.
		keyIn(row(settings, R.id.listView_settings, 2), R.id.editText_position, "Site manager");
		click(save, R.id.imageView_btn_settings_save);
		assertTrue(settings.isFinishing());
		assertNotNull(storage().mSettings.getSignature());

		freshStart();
		home = launch();
		assertEquals("Acme Build", storage().mSettings.getCompanyName());
		assertEquals("1 High St", storage().mSettings.getCompanyAdress());
		assertEquals("Leeds", storage().mSettings.getTown());
		assertEquals("LS1", storage().mSettings.getZipCode());
		assertEquals("0113", storage().mSettings.getPhone());
		assertEquals("0114", storage().mSettings.getFax());
		assertEquals("Ann Smith", storage().mSettings.getNameSurname());
		assertEquals("Site manager", storage().mSettings.getPosition());
		// Choosing Fahrenheit and imperial is stored as isCelsius and isMetric both false.
		assertFalse(storage().mSettings.isCelsius());
		assertFalse(storage().mSettings.isMetric());
		assertNotNull(storage().mSettings.getCompanyLogo());
		settings = open(home, tagged(home, 0), SettingsActivity.class);
		assertTrue(((ImageView) row(settings, R.id.listView_settings, 1).findViewById(R.id.imageUload_Logo)).getDrawable() instanceof BitmapDrawable);

		// Key information labels its temperature boxes in °F now
		ReportMenuActivity menu = open(home, tagged(home, 3), ReportMenuActivity.class);
		KeyInformationActivity key = open(menu, tagged(menu, 7), KeyInformationActivity.class);
		View temps = row(key, R.id.listView_key_information, 2);
		// With Fahrenheit saved, the lowest and highest temperature boxes use °F bounds.
		assertEquals("Below 32 °F", ((TextView) temps.findViewById(R.id.CheckBox_temp_0)).getText().toString());
		assertEquals("Above 86 °F", ((TextView) temps.findViewById(R.id.CheckBox_temp_30)).getText().toString());
	}

	@Test
	public void projectsAreAddedDeletedAndKept() throws Exception {
		HomeActivity home = launch();
		ProjectsActivity projects = open(home, tagged(home, 1), ProjectsActivity.class);
		fillProject(row(projects, R.id.listView_projects, 0), "Bridge", "Leeds", "P-1", "bridge@site.example");
		// Adding appends a project row at 1, which pushes the save button to row 2.
		click(row(projects, R.id.listView_projects, 1), R.id.imageView_add_project);
		fillProject(row(projects, R.id.listView_projects, 1), "Tower", "York", "P-2", "tower@site.example");
		click(row(projects, R.id.listView_projects, 2), R.id.ImageView_project_save);
		assertTrue(projects.isFinishing());

		freshStart();
		home = launch();
		// Two projects load back as 3 entries, so the list holds one entry beyond the projects.
		assertEquals(3, storage().mProjects.size());
		assertEquals("Bridge", storage().mProjects.get(0).getName());
		assertEquals("York", storage().mProjects.get(1).getCity());
		assertEquals("P-2", storage().mProjects.get(1).getProjectNo());

		projects = open(home, tagged(home, 1), ProjectsActivity.class);
		// Deleting row 0 and confirming with choice 0 moves the save button up to row 1. After a
		// restart the second project sits at index 0 and the list has 2 entries.
		click(row(projects, R.id.listView_projects, 0), R.id.imageView_button_delete);
		choose(0);
		click(row(projects, R.id.listView_projects, 1), R.id.ImageView_project_save);
		freshStart();
		launch();
		assertEquals(2, storage().mProjects.size());
		assertEquals("Tower", storage().mProjects.get(0).getName());
	}

	@Test
	public void aProjectWithoutEmailIsRefused() throws Exception {
		HomeActivity home = launch();
		ProjectsActivity projects = open(home, tagged(home, 1), ProjectsActivity.class);
		// An empty mail keeps the screen open with the project_worning message, and nothing is
		// saved.
		fillProject(row(projects, R.id.listView_projects, 0), "Bridge", "Leeds", "P-1", "");
		click(row(projects, R.id.listView_projects, 1), R.id.ImageView_project_save);
		assertFalse(projects.isFinishing());
		assertEquals(projects.getString(R.string.project_worning),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		freshStart();
		launch();
		assertEquals(0, storage().mProjects.size());
	}

	@Test
	public void renamedResourcesAreKeptAndHeadNewCompanies() throws Exception {
		HomeActivity home = launch();
		ResourceActivity resources = open(home, tagged(home, 2), ResourceActivity.class);
		// 18 entries are loaded. List rows 1 to 16 hold the resource names and row 17 holds the
		// save button.
		assertEquals(18, storage().mResources.size());
		type(row(resources, R.id.listView_resources, 1), R.id.editText_resource, "Site agent");
		View save = row(resources, R.id.listView_resources, 17);
		// The last name is keyed in with keyIn and is still being edited when save is tapped.
		keyIn(row(resources, R.id.listView_resources, 16), R.id.editText_resource, "Telehandler");
		click(save, R.id.imageView_resource_save);
		assertTrue(resources.isFinishing());

		freshStart();
		home = launch();
		assertEquals("Site agent", storage().mResources.get(1).getName());
		assertEquals("Telehandler", storage().mResources.get(16).getName());
		ReportMenuActivity menu = open(home, tagged(home, 3), ReportMenuActivity.class);
		AddResourceActivity add = open(menu, tagged(menu, 8), AddResourceActivity.class);
		// A new company's hours rows are labelled from the renamed resources: child 0 shows
		// resource 1 as personnel and child 7 shows resource 16 as plant.
		click(row(add, R.id.listView_add_resources, 1), R.id.FrameLayout_showDetails);
		View details = row(add, R.id.listView_add_resources, 1).findViewById(R.id.LinearLayout_details);
		View first = ((android.view.ViewGroup) details).getChildAt(0);
		View last = ((android.view.ViewGroup) details).getChildAt(7);
		assertEquals("Site agent", ((TextView) first.findViewById(R.id.TextView_personnel_name)).getText().toString());
		assertEquals("Telehandler", ((TextView) last.findViewById(R.id.textView_plant_name)).getText().toString());
	}

	/**
	 * Types the four project fields into one row; passing an empty mail is how the refusal test
	 * sets up its warning.
	 */
	private static void fillProject(View row, String name, String town, String no, String mail) {
		type(row, R.id.editText_project_name, name);
		type(row, R.id.editText_project_town, town);
		type(row, R.id.editText_project_no, no);
		type(row, R.id.editText_project_email, mail);
	}
}
