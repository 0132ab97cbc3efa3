/*
 * Drives the report menu's submit choices end to end. draft() launches home, adds two projects,
 * opens the report menu from home entry 3 and fills a draft; submit(action) clicks the submit
 * frame and picks an entry from the dialog it opens. Each test then checks the PDF written under
 * reportingapp/pdf on external storage (read back with pdfText), the Report and CSV kept in
 * storage, whether the draft was kept or cleared, and the view or email intents. The last test
 * builds its own small draft and sets menu itself instead of calling draft().
 */
package com.ex.reportingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ex.reportingapp.data.Report;
import com.ex.reportingapp.screens.HomeActivity;
import com.ex.reportingapp.screens.KeyInformationActivity;
import com.ex.reportingapp.screens.ReportMenuActivity;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class SubmitTest extends AppTest {

	/**
	 * Set by draft() or by the last test; submit() clicks on it, so it must be set before any
	 * submit call.
	 */
	private ReportMenuActivity menu;

	private void draft() throws Exception {
		HomeActivity home = launch();
		twoProjects();
		// Home entry 3 is the report menu, as StartTest's home test also checks.
		menu = open(home, tagged(home, 3), ReportMenuActivity.class);
		fillDraft(menu, 1, 5);
	}

	/* The submit button's menu: 0 Delete, 1 Save, 2 View, 3 Email, 4 Cancel */
	private void submit(int action) {
		// Clicking the submit frame opens a choice dialog, and choose then picks the entry at the
		// action's position in it.
		menu.findViewById(R.id.FrameLayou_submit).performClick();
		choose(action);
	}

	/**
	 * Joins the text of every page with a newline after each; PdfReader counts pages from 1, so
	 * the loop runs from 1 to getNumberOfPages inclusive.
	 */
	static String pdfText(String path) throws Exception {
		PdfReader reader = new PdfReader(path);
		PdfTextExtractor text = new PdfTextExtractor(reader);
		StringBuilder all = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			all.append(text.getTextFromPage(page)).append('\n');
		}
		return all.toString();
	}

	@Test
	public void saveMakesThePdfAndTheSavedReport() throws Exception {
		draft();
		// The quotes in this name let the CSV check below see them escaped by doubling, as Acme
		// ""North"" inside the field's own quotes.
		storage().mSettings.setCompanyName("Acme \"North\"");
		submit(1);
		assertEquals(menu.getString(R.string.saved_worrning),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// listFiles returns null if the folder was never made, so a missing PDF folder fails this
		// test with an exception, not a count.
		File[] pdfs = new File(Environment.getExternalStorageDirectory(), "reportingapp/pdf").listFiles();
		assertEquals(1, pdfs.length);
		String text = pdfText(pdfs[0].getPath());
		for (String s : new String[] { "Tower", "York", "5-Mar-26", "Thursday", "Rain", "Ace Ltd", "Bolt & Co", "Pour slab",
				"Pier 2", "Concrete Co", "Steel Ltd", "Jo Inspector", "Sam Client", "Crane breakdown", "North side" }) {
			assertTrue(s + " not in the PDF", text.contains(s));
		}

		// One save takes the list from 0 to 2 entries, and the new report sits at index 1.
		assertEquals(2, storage().mReports.size());
		Report r = storage().mReports.get(1);
		assertEquals(pdfs[0].getPath(), new File(r.getPdfPath()).getPath());
		assertEquals("Thursday", r.getDay());
		assertEquals("5-Mar-26", r.getDate());
		assertEquals("7", r.getPerson());
		assertEquals("7", r.getPlant());
		assertEquals(0, r.getReportSend());
		assertTrue(r.getCSV(), r.getCSV().contains("\"Tower\",\"P-2\",\"York\",\"Acme \"\"North\"\"\","));
		// The row ends with a comma after its last quoted field, so the expected tail keeps that
		// comma.
		assertTrue(r.getCSV(), r.getCSV().endsWith(
				"\"2\",\"14\",\"3\",\"4\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"2\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"5\",\"Crane breakdown\",\"2\",\"2\","));

		// the draft is cleared and the next report of the project gets the next number
		assertEquals("", storage().mKeyInfo.getProject());
		assertEquals(0, storage().mCompany.size());
		assertEquals(0, storage().mPhotos.size());
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.FrameLayou_submit).getVisibility());
		KeyInformationActivity key = open(menu, tagged(menu, 7), KeyInformationActivity.class);
		// Row 1 of the key information list holds the project field; choice 1 picks Tower again,
		// while choice 0 gives Bridge, as the last test shows.
		click(row(key, R.id.listView_key_information, 1), R.id.TextView_key_info_project);
		choose(1);
		assertEquals("2", storage().mKeyInfo.getReportNo());

		// After the restart the saved report comes back with the same project and exact CSV.
		freshStart();
		launch();
		assertEquals(2, storage().mReports.size());
		assertEquals("Tower", storage().mReports.get(1).getProject());
		assertEquals(r.getCSV(), storage().mReports.get(1).getCSV());
	}

	@Test
	public void aPdfThatCannotBeWrittenSavesNothing() throws Exception {
		draft();
		// a file stands where the PDF folder goes
		new File(Environment.getExternalStorageDirectory(), "reportingapp/pdf").createNewFile();
		// With the folder path blocked the PDF write fails, and save must then show
		// not_saved_worrning, store no report and keep the Tower draft.
		submit(1);
		assertEquals(menu.getString(R.string.not_saved_worrning),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, storage().mReports.size());
		assertEquals("Tower", storage().mKeyInfo.getProject());
	}

	/**
	 * View writes a PDF and starts ACTION_VIEW with the application/pdf type; the file behind the
	 * intent's data path is read back.
	 */
	@Test
	public void viewOpensThePdfAndKeepsTheDraft() throws Exception {
		draft();
		submit(2);
		Intent view = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertTrue(pdfText(view.getData().getPath()).contains("Tower"));
		assertEquals("Tower", storage().mKeyInfo.getProject());
		// Unlike save and email, viewing stores no report.
		assertEquals(0, storage().mReports.size());
	}

	@Test
	public void emailSendsThePdfToTheProjectAndSavesItAsSent() throws Exception {
		draft();
		submit(3);
		// Email wraps an ACTION_SEND intent in a chooser; the recipient is the project's address,
		// and the attached stream is the PDF.
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("tower@site.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		Uri pdf = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(pdfText(pdf.getPath()).contains("Crane breakdown"));
		// The stored report has a send flag of 1, where a plain save leaves 0, and the draft is
		// cleared as on save.
		assertEquals(1, storage().mReports.get(1).getReportSend());
		assertEquals("", storage().mKeyInfo.getProject());
	}

	@Test
	public void deleteClearsTheDraftAndCancelKeepsIt() throws Exception {
		draft();
		// Entry 4 cancels, keeping the draft and the visible submit frame; entry 0 then deletes
		// the draft.
		submit(4);
		assertEquals("Tower", storage().mKeyInfo.getProject());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.FrameLayou_submit).getVisibility());
		submit(0);
		assertEquals("", storage().mKeyInfo.getProject());
		assertEquals(0, storage().mCompany.size());
		assertEquals(0, storage().mVisitors.size());
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.FrameLayou_submit).getVisibility());
		// Every report menu flag must be false again after the delete.
		for (Boolean filled : storage().mReportMenuFlags) {
			assertEquals(false, filled);
		}
	}

	@Test
	public void aDraftWithOnlyAProjectAndDateStillGivesAPdf() throws Exception {
		HomeActivity home = launch();
		// The menu is opened here before twoProjects runs, and only a project and a date are set.
		menu = open(home, tagged(home, 3), ReportMenuActivity.class);
		twoProjects();
		KeyInformationActivity key = open(menu, tagged(menu, 7), KeyInformationActivity.class);
		click(row(key, R.id.listView_key_information, 1), R.id.TextView_key_info_project);
		choose(0);
		click(row(key, R.id.listView_key_information, 1), R.id.TextView_key_info_date_btn);
		// Months count from 0 as in Calendar, so 2026, 2, 9 must show as 9-Mar-26 in the PDF.
		pickDate(2026, 2, 9);
		key.findViewById(R.id.ImageView_back_button).performClick();
		returnTo(menu, key);
		submit(1);
		String text = pdfText(storage().mReports.get(1).getPdfPath());
		assertTrue(text.contains("Bridge"));
		assertTrue(text.contains("9-Mar-26"));
		// Empty sections print None, and the CSV tail reads 0, empty, 0, 0 where the full draft's
		// reads 5, Crane breakdown, 2, 2.
		assertTrue(text.contains("None"));
		assertTrue(storage().mReports.get(1).getCSV().endsWith("\"0\",\"\",\"0\",\"0\","));
	}
}
