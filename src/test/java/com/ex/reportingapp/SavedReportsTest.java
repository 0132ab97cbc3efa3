/*
 * Robolectric tests for the saved-reports screen. twoReports builds and saves two drafts through
 * the report menu; the tests then open the saved list from home and drive each row's quick actions
 * and the CSV export. Results are checked on the screen, in storage(), in the intents that were
 * started, and through read-only queries on the app's SQLite file. Report ids follow save order:
 * Tower gets id 1 and Bridge id 2, while the list shows Bridge above Tower.
 */
package com.ex.reportingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ex.reportingapp.screens.HomeActivity;
import com.ex.reportingapp.screens.KeyInformationActivity;
import com.ex.reportingapp.screens.ReportMenuActivity;
import com.ex.reportingapp.screens.SavedReportsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SavedReportsTest extends AppTest {

	/**
	 * Set by twoReports and used afterwards to open the saved list, so each test must call
	 * twoReports first.
	 */
	private HomeActivity home;

	private static void save(ReportMenuActivity menu) {
		// Submitting from the menu brings up a choice, and option 1 is the one that saves the
		// draft as a report.
		menu.findViewById(R.id.FrameLayou_submit).performClick();
		choose(1);
	}

	/* Tower on 5 March (saved first, id 1), then Bridge on 3 March (id 2) */
	private void twoReports(boolean whole) throws Exception {
		// With whole set, every section is filled through fillDraft. Otherwise only the project,
		// the date and the 0–5 temperature box are set, which is enough for the CSV rows.
		home = launch();
		twoProjects();
		ReportMenuActivity menu = open(home, tagged(home, 3), ReportMenuActivity.class);
		// Each pair holds the project's index in the chooser and the day of the month.
		int[][] drafts = { { 1, 5 }, { 0, 3 } };
		for (int[] d : drafts) {
			if (whole) {
				fillDraft(menu, d[0], d[1]);
			} else {
				KeyInformationActivity key = open(menu, tagged(menu, 7), KeyInformationActivity.class);
				click(row(key, R.id.listView_key_information, 1), R.id.TextView_key_info_project);
				choose(d[0]);
				click(row(key, R.id.listView_key_information, 1), R.id.TextView_key_info_date_btn);
				pickDate(2026, 2, d[1]);
				((CheckBox) row(key, R.id.listView_key_information, 2).findViewById(R.id.CheckBox_temp_0_5)).setChecked(true);
				key.findViewById(R.id.ImageView_back_button).performClick();
				returnTo(menu, key);
			}
			save(menu);
		}
	}

	/* Taps the row and then the quick action: 0 Edit, 1 View, 2 Send, 3 Delete */
	private static void quickAction(SavedReportsActivity saved, int position, int action) {
		// The action number is a child position inside the latest popup's content view, so
		// reordering the popup's children changes what each number does.
		ListView list = (ListView) saved.findViewById(R.id.listView_saved_reports);
		View r = row(saved, R.id.listView_saved_reports, position);
		list.performItemClick(r, position, position);
		ViewGroup actions = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		actions.getChildAt(action).performClick();
		idle();
	}

	private static String project(SavedReportsActivity saved, int position) {
		return ((TextView) row(saved, R.id.listView_saved_reports, position).findViewById(R.id.TextView_saved_01)).getText().toString();
	}

	/**
	 * Opens the database file read-only and counts the rows in one table for one reportId, so the
	 * check sees what reached the disk rather than the in-memory lists.
	 */
	private static int savedRows(String table, int reportId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("db5.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		int n = (int) android.database.DatabaseUtils.queryNumEntries(db, table, "reportId=?", new String[] { "" + reportId });
		db.close();
		return n;
	}

	@Test
	public void savedReportsAreListedViewedSentDeletedAndEdited() throws Exception {
		twoReports(true);
		SavedReportsActivity saved = open(home, tagged(home, 4), SavedReportsActivity.class);
		// Row 0 is not a report. Unsent reports are shown in white.
		assertEquals("Bridge", project(saved, 1));
		assertEquals("Tower", project(saved, 2));
		assertEquals(Color.WHITE, ((TextView) row(saved, R.id.listView_saved_reports, 2).findViewById(R.id.TextView_saved_01)).getCurrentTextColor());
		assertReads(saved, Color.WHITE);
		assertApart(row(saved, R.id.listView_saved_reports, 2), R.id.TextView_saved_01, R.id.TextView_saved_02,
				R.id.TextView_saved_03, R.id.TextView_saved_04, R.id.TextView_saved_05);

		// View opens an existing PDF file with the pdf MIME type.
		quickAction(saved, 2, 1);
		Intent view = shadowOf(saved).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertTrue(new File(view.getData().getPath()).exists());

		quickAction(saved, 2, 2);
		// Send wraps the mail in a chooser under EXTRA_INTENT. The address comes from the report's
		// project and the attachment is an existing file; afterwards the row turns green.
		Intent mail = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("tower@site.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
		assertEquals(Color.GREEN, ((TextView) row(saved, R.id.listView_saved_reports, 2).findViewById(R.id.TextView_saved_01)).getCurrentTextColor());
		assertReads(saved, Color.GREEN);

		// delete Bridge (id 2): its saved rows go, Tower's (id 1) stay
		quickAction(saved, 1, 3);
		choose(0);
		// mReports keeps 2 entries after one of the two reports is deleted, and reports are read
		// from index 1 on.
		assertEquals(2, storage().mReports.size());
		assertEquals("Tower", project(saved, 1));
		assertEquals(0, savedRows("saveKeyInfo", 2));
		assertEquals(0, savedRows("saveCompanies", 2));
		assertEquals(1, savedRows("saveKeyInfo", 1));

		freshStart();
		home = launch();
		// The sent flag reloads as 1 after a restart.
		assertEquals(1, storage().mReports.get(1).getReportSend());
		saved = open(home, tagged(home, 4), SavedReportsActivity.class);
		quickAction(saved, 1, 0);
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming Edit loads the report back into the draft, then removes it from the list and
		// its saveKeyInfo rows. It finishes with result code 11, which makes home start the report
		// menu.
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Tower", storage().mKeyInfo.getProject());
		assertEquals("5-Mar-26", storage().mKeyInfo.getDate());
		assertEquals("Bolt & Co", storage().mCompany.get(2).getName());
		assertEquals(4, storage().mCompany.get(2).getTotalPersannal());
		assertTrue(storage().mCompany.get(2).hasPersons());
		assertEquals("Formwork", storage().mActivity.get(2).getName());
		assertEquals("Steel Ltd", storage().mMaterial.get(1).getSupplerName());
		assertEquals("Crane breakdown", storage().mVisitors.get(0).getHinderance());
		assertEquals("Sam Client", storage().mVisitors.get(2).getName());
		assertEquals("North side", storage().mPhotos.get(0).getLabel());
		assertNotNull(storage().mPhotos.get(0).getIcon());
		assertEquals(1, storage().mReports.size());
		assertEquals(0, savedRows("saveKeyInfo", 1));
		assertEquals(11, shadowOf(saved).getResultCode());
		assertTrue(saved.isFinishing());
		returnTo(home, saved);
		started(home, ReportMenuActivity.class);
	}

	@Test
	public void csvExportHoldsEverySavedReport() throws Exception {
		twoReports(false);
		SavedReportsActivity saved = open(home, tagged(home, 4), SavedReportsActivity.class);
		saved.findViewById(R.id.imageView_csv_button).performClick();
		idle();

		// The file name carries the current date in yyyyMMdd form and is rebuilt here the same
		// way.
		File csv = new File(Environment.getExternalStorageDirectory(),
				"reportingapp/data/Reports_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".csv");
		List<String> lines = new ArrayList<String>();
		// Read as ISO-8859-1 so that the degree sign in the temperature label matches.
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(csv), "ISO-8859-1"));
		for (String l = in.readLine(); l != null; l = in.readLine()) {
			lines.add(l);
		}
		in.close();
		// One header line, then one line for each saved report, in list order.
		assertEquals(3, lines.size());
		StringBuilder names = new StringBuilder();
		// The header lists resources 1 to 16 by name, each quoted, between the hours column and
		// the hinderance column.
		for (int i = 1; i <= 16; i++) {
			names.append(",\"").append(storage().mResources.get(i).getName()).append('"');
		}
		assertTrue(lines.get(0), lines.get(0).contains("\"hrs worked\"" + names + ",\"Hinderance / progress\""));
		assertEquals(storage().mReports.get(1).getCSV(), lines.get(1));
		assertEquals(storage().mReports.get(2).getCSV(), lines.get(2));
		assertTrue(lines.get(1).contains("\"Bridge\""));
		assertTrue(lines.get(1), lines.get(1).contains("\"0 - 5 \u00b0C\""));

		// The export is mailed through a chooser, with ACTION_SEND attaching the same CSV file.
		Intent mail = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(csv.getPath(), ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}
}
