/*
 * Checks start-up: launching the home screen leaves a db5.sqlite database file, a project saved
 * through storage is read back after freshStart and a second launch, and each of the home screen's
 * five tagged entries opens its own screen.
 */
package com.ex.reportingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ex.reportingapp.data.Project;
import com.ex.reportingapp.screens.HomeActivity;
import com.ex.reportingapp.screens.ProjectsActivity;
import com.ex.reportingapp.screens.ReportMenuActivity;
import com.ex.reportingapp.screens.ResourceActivity;
import com.ex.reportingapp.screens.SavedReportsActivity;
import com.ex.reportingapp.screens.SettingsActivity;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void startCopiesTheDatabaseAndLoadsIt() throws Exception {
		HomeActivity home = launch();
		assertTrue(home.getDatabasePath("db5.sqlite").exists());
		storage().mProjects.add(new Project("Bridge", "Leeds", "P-7", "site@bridge.example"));
		storage().saveProjects();

		// The checks after the relaunch only pass if saveProjects wrote the name and email where
		// the next launch reads them.
		freshStart();
		launch();
		assertEquals("Bridge", storage().mProjects.get(0).getName());
		assertEquals("site@bridge.example", storage().mProjects.get(0).getEmail());
	}

	@Test
	public void homeEntriesOpenTheirScreens() {
		HomeActivity home = launch();
		// Tags 0 to 4 map in order to settings, projects, resources, report menu and saved
		// reports.
		open(home, tagged(home, 0), SettingsActivity.class);
		open(home, tagged(home, 1), ProjectsActivity.class);
		open(home, tagged(home, 2), ResourceActivity.class);
		open(home, tagged(home, 3), ReportMenuActivity.class);
		open(home, tagged(home, 4), SavedReportsActivity.class);
	}
}
