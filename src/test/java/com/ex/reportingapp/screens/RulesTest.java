/*
 * Checks rules that the screens apply: the order the saved-reports comparator gives, the dropping
 * of empty list rows on the way back from the progress and material screens, and Company totals
 * that skip hours that are not numbers.
 */
package com.ex.reportingapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ex.reportingapp.AppTest;
import com.ex.reportingapp.R;
import com.ex.reportingapp.data.Company;
import com.ex.reportingapp.data.Report;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class RulesTest extends AppTest {

	/**
	 * Builds a Report for the project with the given date text and a Calendar set to that day of
	 * March 2026 (month 2, counted from 0); the other text fields are empty.
	 */
	private static Report report(String project, String date, int day) {
		Calendar c = Calendar.getInstance();
		c.set(2026, 2, day);
		return new Report(0, 0, project, "", date, "", "", "", "", "", "", c);
	}

	@Test
	public void savedReportsSortByDateAfterTheHeaderAndUndatedLast() {
		Calendar zero = Calendar.getInstance();
		zero.setTimeInMillis(0);
		ArrayList<Report> list = new ArrayList<Report>();
		list.add(report("undated", "", 1));
		list.add(report("fifth", "5-Mar-26", 5));
		// A Report built from a Calendar at epoch 0 is the header, which isStatic reports.
		list.add(new Report(zero));
		list.add(report("third", "3-Mar-26", 3));
		// From this mixed order the sort puts the header first, then dated reports by day (3
		// before 5), and the report with empty date text last, even though its Calendar day 1 is
		// the earliest.
		Collections.sort(list, new SavedReportsActivity.ReportComparator());
		assertTrue(list.get(0).isStatic());
		assertEquals("third", list.get(1).getProject());
		assertEquals("fifth", list.get(2).getProject());
		assertEquals("undated", list.get(3).getProject());
	}

	@Test
	public void emptyRowsAreDroppedOnTheReturnToTheMenu() {
		HomeActivity home = launch();
		ReportMenuActivity menu = open(home, tagged(home, 3), ReportMenuActivity.class);
		AddProgressActivity progress = open(menu, tagged(menu, 9), AddProgressActivity.class);
		// Row 2 is added and given 50; on return the list holds 3 entries with the filled one at
		// index 1, and flag 2 turns true.
		click(row(progress, R.id.listView_add_progress, 2), R.id.imageView_add_progress_add);
		type(row(progress, R.id.listView_add_progress, 2), R.id.editText_progress_completed, "50");
		progress.findViewById(R.id.ImageView_back_button).performClick();
		returnTo(menu, progress);
		assertEquals(3, storage().mActivity.size());
		assertEquals("50", storage().mActivity.get(1).getCompleted());
		assertTrue(storage().mReportMenuFlags[2]);

		// an untouched delivery list keeps its first row and its footer and leaves the icon empty
		AddMaterialActivity materials = open(menu, tagged(menu, 10), AddMaterialActivity.class);
		// The added row is never typed into, so it counts as empty and is dropped on return.
		click(row(materials, R.id.listView_add_material, 1), R.id.imageView_add_material_add);
		materials.findViewById(R.id.ImageView_back_button).performClick();
		returnTo(menu, materials);
		assertEquals(2, storage().mMaterial.size());
		assertFalse(storage().mReportMenuFlags[3]);
	}

	@Test
	public void totalsSkipHoursThatAreNoNumber() {
		Company c = new Company(launch());
		c.getPresonList().get(0).setHours("3");
		c.getPresonList().get(1).setHours("three");
		c.getPlantList().get(7).setHours("4");
		// Person hours 3 and three total 3 because the non-numeric value is skipped; plant row 7's
		// 4 gives a plant total of 4.
		assertEquals(3, c.getTotalPersannal());
		assertEquals(4, c.getTotalPlant());
	}
}
