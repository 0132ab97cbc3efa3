package com.ex.reportingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ex.reportingapp.data.Project;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.screens.AddMaterialActivity;
import com.ex.reportingapp.screens.AddOtherActivity;
import com.ex.reportingapp.screens.AddProgressActivity;
import com.ex.reportingapp.screens.AddResourceActivity;
import com.ex.reportingapp.screens.HomeActivity;
import com.ex.reportingapp.screens.KeyInformationActivity;
import com.ex.reportingapp.screens.ReportMenuActivity;
import com.ex.reportingapp.screens.UploadPhotosActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/*
 * Drives the app as a user does: the launcher, clicks, typed text and results handed back by other apps.
 * The app's AsyncTasks run inline, their results are delivered by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public abstract class AppTest {

	@Before
	public void inlineTasks() throws Exception {
		// AsyncTasks run on the calling thread. Their results still wait on the main looper until
		// idle().
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// Registers MediaStoreStandIn under the MediaStore authority, so content resolver calls
		// for picked images reach it.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		freshStart();
	}

	@After
	public void settle() {
		// Pending messages run before the controllers are dropped.
		idle();
		// The map is static. Clearing it keeps one test from reaching another test's activities.
		running.clear();
	}

	/* A new start of the app: the Storage singleton forgets everything it loaded */
	protected static void freshStart() throws Exception {
		// Reaches the private static field named "instance". Renaming that field breaks every
		// test.
		Field f = Storage.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	protected static Storage storage() {
		return Storage.getInstance(null);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static final Map<Activity, ActivityController<?>> running = new HashMap<Activity, ActivityController<?>>();

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		// Kept so returnTo and pauseAndResume can drive this activity's lifecycle later.
		running.put(c.get(), c);
		return c.get();
	}

	protected static HomeActivity launch() {
		return start(HomeActivity.class, null);
	}

	/* The child has finished: its result goes back to the parent, which comes to the front again */
	protected static void returnTo(Activity parent, Activity child) {
		// The parent must have been started through start(); otherwise there is no controller and
		// this throws.
		ActivityController<?> c = running.get(parent);
		c.pause();
		// The child's own intent identifies the request the parent made, so the parent's
		// onActivityResult gets that request code.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		c.resume();
		idle();
	}

	/* Clicks the view and starts the activity that the click asked for */
	protected static <T extends Activity> T open(Activity from, View clicked, Class<T> expected) {
		clicked.performClick();
		return started(from, expected);
	}

	/* Starts the activity that the last action asked for */
	protected static <T extends Activity> T started(Activity from, Class<T> expected) {
		idle();
		// Each started intent is handed out once, so two calls after one click fail the second
		// time.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", started);
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return start(expected, started);
	}

	protected static void pickDate(int year, int month, int day) {
		idle();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based: pickDate(2026, 2, 5) sets 5 March 2026.
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/* Two projects (and the list's footer item) saved as the Projects screen saves them */
	protected static void twoProjects() {
		storage().mProjects.add(new Project("Bridge", "Leeds", "P-1", "bridge@site.example"));
		storage().mProjects.add(new Project("Tower", "York", "P-2", "tower@site.example"));
		// The empty project is the last item that the list shows as its footer.
		storage().mProjects.add(new Project());
		storage().saveProjects();
	}

	private static void back(ReportMenuActivity menu, Activity section) {
		section.findViewById(R.id.ImageView_back_button).performClick();
		returnTo(menu, section);
	}

	/* A whole draft typed through the six sections: the project, 2026-03-<day>, rain; two companies,
	 * two activities, two deliveries, a hinderance and two visitors, one photo */
	protected static void fillDraft(ReportMenuActivity menu, int project, int day) throws Exception {
		// Tags 7 to 12 are the section buttons of the menu, in the order visited here.
		KeyInformationActivity key = open(menu, tagged(menu, 7), KeyInformationActivity.class);
		click(row(key, R.id.listView_key_information, 1), R.id.TextView_key_info_project);
		choose(project);
		click(row(key, R.id.listView_key_information, 1), R.id.TextView_key_info_date_btn);
		pickDate(2026, 2, day);
		((CheckBox) row(key, R.id.listView_key_information, 1).findViewById(R.id.CheckBox_rain)).setChecked(true);
		back(menu, key);

		AddResourceActivity res = open(menu, tagged(menu, 8), AddResourceActivity.class);
		// Row 2 is the footer. Adding here turns rows 1 and 2 into companies before anything is
		// typed.
		click(row(res, R.id.listView_add_resources, 2), R.id.imageView_add_resource_add_company);
		String[][] companies = { { "Ace Ltd", "8", "0", "3", "0", "2" }, { "Bolt & Co", "6", "1", "4", "7", "5" } };
		for (int i = 0; i < 2; i++) {
			String[] c = companies[i];
			type(row(res, R.id.listView_add_resources, i + 1), R.id.editText_main_contractor, c[0]);
			type(row(res, R.id.listView_add_resources, i + 1), R.id.editText_add_resorces_hours, c[1]);
			click(row(res, R.id.listView_add_resources, i + 1), R.id.FrameLayout_showDetails);
			ViewGroup details = (ViewGroup) row(res, R.id.listView_add_resources, i + 1).findViewById(R.id.LinearLayout_details);
			// c[2] and c[4] pick the child rows of the details, and c[3] and c[5] are their hours.
			// For "Bolt & Co", child 1 gets 4 personnel hours and child 7 gets 5 plant hours.
			type(details.getChildAt(Integer.parseInt(c[2])), R.id.EditText_perssonal_hours, c[3]);
			type(details.getChildAt(Integer.parseInt(c[4])), R.id.editText_plant_hours, c[5]);
		}
		back(menu, res);

		AddProgressActivity prog = open(menu, tagged(menu, 9), AddProgressActivity.class);
		// Before the add, row 1 is the only activity and row 2 the footer. Afterwards, rows 1 and
		// 2 are activities.
		click(row(prog, R.id.listView_add_progress, 2), R.id.imageView_add_progress_add);
		String[][] activities = { { "Deck", "Pour slab", "12", "m3", "40" }, { "Pier 2", "Formwork", "3", "no", "10" } };
		int[] fields = { R.id.editText_progress_location, R.id.editText_progress_description, R.id.editText_progress_quantity,
				R.id.editText_progress_units, R.id.editText_progress_completed };
		for (int i = 0; i < 2; i++) {
			for (int f = 0; f < fields.length; f++) {
				type(row(prog, R.id.listView_add_progress, i + 1), fields[f], activities[i][f]);
			}
		}
		back(menu, prog);

		AddMaterialActivity mat = open(menu, tagged(menu, 10), AddMaterialActivity.class);
		// Delivery 0 is a real item, so the footer is at row 1. After the add, deliveries sit at
		// rows 0 and 1.
		click(row(mat, R.id.listView_add_material, 1), R.id.imageView_add_material_add);
		String[][] deliveries = { { "Concrete Co", "C30 mix", "6" }, { "Steel Ltd", "Rebar", "2" } };
		for (int i = 0; i < 2; i++) {
			type(row(mat, R.id.listView_add_material, i), R.id.editText_material_supplier, deliveries[i][0]);
			type(row(mat, R.id.listView_add_material, i), R.id.editText_material_description, deliveries[i][1]);
			type(row(mat, R.id.listView_add_material, i), R.id.editText_material_quantity, deliveries[i][2]);
		}
		back(menu, mat);

		AddOtherActivity other = open(menu, tagged(menu, 11), AddOtherActivity.class);
		type(row(other, R.id.listView_add_other, 0), R.id.editText_hinderance, "Crane breakdown");
		// The list starts as hinderance, one visitor and footer. The add makes visitors of rows 1
		// and 2.
		click(row(other, R.id.listView_add_other, 2), R.id.imageView_add_other_add);
		type(row(other, R.id.listView_add_other, 1), R.id.editText_visitor_name, "Jo Inspector");
		type(row(other, R.id.listView_add_other, 1), R.id.editText_visitor_company, "Council");
		type(row(other, R.id.listView_add_other, 2), R.id.editText_visitor_name, "Sam Client");
		type(row(other, R.id.listView_add_other, 2), R.id.editText_visitor_company, "Owner");
		back(menu, other);

		UploadPhotosActivity photos = open(menu, tagged(menu, 12), UploadPhotosActivity.class);
		click(row(photos, R.id.listView_add_photos, 0), R.id.imageView_photo);
		// Item 1 of the dialog starts the album pick, which is answered with a green image.
		choose(1);
		Intent album = shadowOf(photos).getNextStartedActivity();
		shadowOf(photos).receiveResult(album, Activity.RESULT_OK, imagePicked(Color.GREEN));
		// The label is typed after the image arrives, because setIcon replaces the item and the
		// row is rebuilt.
		type(row(photos, R.id.listView_add_photos, 0), R.id.editText_photo_label, "North side");
		back(menu, photos);
	}

	protected static View tagged(Activity a, int tag) {
		return a.getWindow().getDecorView().findViewWithTag(String.valueOf(tag));
	}

	/* The row at position, as the list shows it now (the screen is tall enough to show every row) */
	protected static View row(Activity a, int listId, int position) {
		idle();
		ListView list = (ListView) a.findViewById(listId);
		// Measuring and laying out makes the list build rows for the current data. The tall screen
		// qualifier lets every row fit, so none is missing.
		list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// Children are counted from the first visible row, not from position 0.
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position + " is not shown", v);
		return v;
	}

	/* Each view of the row ends before the next one begins */
	protected static void assertApart(View row, int... ids) {
		for (int i = 1; i < ids.length; i++) {
			// Strictly less than, so views that share an edge fail.
			assertTrue("view " + i + " touches the one before it",
					row.findViewById(ids[i - 1]).getRight() < row.findViewById(ids[i]).getLeft());
		}
	}

	/* The text colour stands out from the screen's background by a contrast of at least 4.5 to 1 */
	protected static void assertReads(Activity a, int color) {
		TypedValue bg = new TypedValue();
		a.getTheme().resolveAttribute(android.R.attr.colorBackground, bg, true);
		float text = Color.luminance(color), back = Color.luminance(bg.data);
		// Luminance ratio with 0.05 added to each side. White on black gives 1.05 / 0.05 = 21; 4.5
		// is the least that passes.
		assertTrue("contrast", (Math.max(text, back) + 0.05f) / (Math.min(text, back) + 0.05f) >= 4.5f);
	}

	/* Types text into the field and moves the focus away, as the adapters read it */
	protected static void type(View row, int id, String text) {
		keyIn(row, id, text);
		// Losing focus is what fires the adapters' listeners. Without this, the text stays only in
		// the view.
		row.findViewById(id).clearFocus();
	}

	/* Types text into the field and leaves the focus on it, as when a button is tapped next */
	protected static void keyIn(View row, int id, String text) {
		EditText e = (EditText) row.findViewById(id);
		// The focus comes first, so the later clearFocus is a real focus loss.
		e.requestFocus();
		e.setText(text);
	}

	/* The screen goes to the background and comes back */
	protected static void pauseAndResume(Activity a) {
		running.get(a).pause().resume();
		idle();
	}

	protected static void click(View row, int id) {
		row.findViewById(id).performClick();
		idle();
	}

	/* Picks an item of the latest single-choice or item dialog (Yes = 0, No = 1, ...) */
	protected static void choose(int item) {
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(item);
		idle();
	}

	/* An image file as an album app would hand it back */
	protected static Intent imagePicked(int color) throws Exception {
		// A 40 by 30 image of one colour. The colour is part of the file name, so different picks
		// do not overwrite each other.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = new File(Environment.getExternalStorageDirectory(), "picked" + color + ".png");
		FileOutputStream out = new FileOutputStream(f);
		// PNG is lossless, so the quality of 100 does not change the pixels.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return new Intent().setData(Uri.fromFile(f));
	}
}
