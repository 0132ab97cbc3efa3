/*
 * Keeps the app's in-memory Storage singleton and a bundled SQLite file in step. On construction
 * it opens the database, copying it from the app assets when the file cannot be opened, and fills
 * Storage from the working tables. Each save method wipes one working table and rewrites it from
 * the matching Storage collection. The add methods archive the current report into the parallel
 * "save" tables under a reportId. loadReport pulls that archive back into Storage and then deletes
 * it, so a saved report is moved rather than copied.
 */
package com.ex.reportingapp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Log;
import com.ex.reportingapp.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Callers share one Storage instance with the rest of the app. Every read and write here goes
 * through its public fields, so the order of load and save calls decides what the UI sees.
 */
public class dbHelper {
	/**
	 * Set once in loadDb. Every later method assumes it is open.
	 */
	private SQLiteDatabase db = null;
	/**
	 * File name used both for the database path under the app's databases directory and for the
	 * asset copied there on first run.
	 */
	private static final String DB_NAME = "db5.sqlite";
	/**
	 * Working tables hold the current editing state. Each is fully rewritten by its save method
	 * and read back in full by loadDb.
	 */
	private static final String TABLE_SETTINGS = "SETTINGS";
	private static final String TABLE_PROJECTS = "PROJECTS";
	private static final String TABLE_RESOURCES = "RESOURCES";
	private static final String TABLE_REPORTS = "REPORTS";
	private static final String TABLE_KEYINFO = "KeyInfo";
	private static final String TABLE_COMPANIES = "Companies";
	private static final String TABLE_PERSON_PLANT = "PersonPlan";
	private static final String TABLE_ACTIVITIS = "pgActivit";
	private static final String TABLE_MATERIALS = "Materials";
	private static final String TABLE_VISITORS = "visitors";
	private static final String TABLE_MPHOTOS = "mPhotos";

	/**
	 * Archive tables keep the same row shapes as the working tables plus a reportId column.
	 * addReport fills them, loadReport reads them, and removeReport deletes them, all keyed by
	 * that id.
	 */
	private static final String SAVE_TABLE_KEYINFO = "saveKeyInfo";
	private static final String SAVE_TABLE_COMPANIES = "saveCompanies";
	private static final String SAVE_TABLE_PERSON_PLANT = "savePersonPlan";
	private static final String SAVE_TABLE_ACTIVITIS = "savepgActivit";
	private static final String SAVE_TABLE_MATERIALS = "saveMaterials";
	private static final String SAVE_TABLE_VISITORS = "savevisitors";
	private static final String SAVE_TABLE_MPHOTOS = "savemPhotos";
	
	/**
	 * Obtained from Storage.getInstance with the given context, so it is the same object other
	 * code reads and edits.
	 */
	private Storage storage = null;

	/**
	 * Loading runs eagerly, so creating the helper replaces most Storage collections with database
	 * content.
	 */
	public dbHelper(Context context) {
		storage = Storage.getInstance(context);
		// Any failure is printed and not rethrown, so construction always returns. db stays null
		// only if every attempt to open failed.
		try {
			loadDb(context);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the database, then reads each working table in a fixed order into Storage. Each table
	 * has its own try/finally, so one unreadable table is logged and skipped while the rest still
	 * load. The cursor is always closed in the finally block.
	 */
	private void loadDb(Context context) throws IOException, Exception {
		Log.d("Databases", "Loading from DB");
		// Resolves the absolute path Android uses for a database with this name. The path is also
		// the copy target below.
		String myPath = context.getDatabasePath(DB_NAME).getPath();

		try {
			// Opening read-write without a create flag fails when the file does not exist yet.
			// That failure is what triggers the asset copy in the catch block.
			db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLException e) {
			// The databases directory may not exist on a fresh install. FileOutputStream cannot
			// create missing parent folders, so it is made first.
			File folder = new File(myPath).getParentFile();
			if (!folder.exists()) {
				folder.mkdirs();
			}

			Log.d("Databases", e.getMessage());
			Log.d("Databases",
					"Trying to copy DB from assets");
			// The asset must carry the same name as the database file.
			InputStream myInput = context.getAssets().open(DB_NAME);
			OutputStream myOutput = new FileOutputStream(myPath);
			byte[] buffer = new byte[1024];
			int length;

			Log.d("Databases", "Start copy DB ");

			// Copies in 1024-byte chunks. InputStream.read returns -1 at end of stream, which ends
			// the loop.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			Log.d("Databases", "Finsh copy DB ");
			myOutput.flush();
			myOutput.close();
			myInput.close();

			// Second attempt after the copy. If this one throws, the exception leaves loadDb and
			// is caught by the constructor.
			db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		}

		// Reached only when one of the two opens returned, so the later queries can use db
		// directly.
		if (db == null) {
			throw new Exception();
		}
		Log.d("Databases", "Fetching data from DB");
		Cursor cur = null;
		try {
			// Settings
			cur = db.query(TABLE_SETTINGS, null, null, null, null, null, null);

			// SETTINGS is expected to hold one row. With several, each row overwrites the same
			// settings object, so the last one wins.
			while (cur.moveToNext()) {
				String cn = cur.getString(0);
				String add = cur.getString(1);
				String city = cur.getString(2);
				String zip = cur.getString(3);
				String phone = cur.getString(4);
				String fax = cur.getString(5);
				String icon = cur.getString(6);
				String name = cur.getString(7);
				String pos = cur.getString(8);
				String cels = cur.getString(9);
				String metric = cur.getString(10);

				storage.mSettings.setCompanyName(cn);
				storage.mSettings.setCompanyAdress(add);
				storage.mSettings.setTown(city);
				storage.mSettings.setZipCode(zip);
				storage.mSettings.setPhone(phone);
				storage.mSettings.setFax(fax);
				// The column holds the logo name that saveSettings writes, and the bitmap is
				// rebuilt from it here.
				storage.mSettings.setCompanyLogo(Utils.getBitmap(icon));
				storage.mSettings.setNameSurname(name);
				storage.mSettings.setPosition(pos);
				// Flags are stored as the text of a Java boolean, for example "true" or "false".
				// contains("true") turns "true" back into true and anything else into false.
				storage.mSettings.setCelsius(cels.contains("true"));
				storage.mSettings.setMetric(metric.contains("true"));

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;

		// Projects
		storage.mProjects.clear();
		try {
			cur = db.query(TABLE_PROJECTS, null, null, null, null, null, null);
			while (cur.moveToNext()) {
				String p = cur.getString(0);
				String cit = cur.getString(1);
				String no = cur.getString(2);
				String mail = cur.getString(3);

				storage.mProjects.add(new Project(p, cit, no, mail));

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;

		// Resources
		try {
			cur = db
					.query(TABLE_RESOURCES, null, null, null, null, null, null);
			// Resources are not cleared or created here. Each row only renames the existing entry
			// at the same position, so mResources must already hold at least as many entries as
			// the table has rows.
			int index = 0;
			while (cur.moveToNext()) {
				String n = cur.getString(0);

				// Row n sets the name of mResources entry n. For example, three rows rename
				// entries 0, 1 and 2 and leave any further entries unchanged.
				storage.mResources.get(index).setName(n);
				index++;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;

		// Reports
		storage.mReports.clear();
		try {
			cur = db.query(TABLE_REPORTS, null, null, null, null, null, null);
			while (cur.moveToNext()) {
				String name = cur.getString(0);
				String day = cur.getString(1);
				String data = cur.getString(2);
				String person = cur.getString(3);
				String plant = cur.getString(4);
				String pdfPath = cur.getString(5);
				String nameToSend = cur.getString(6);
				String mail = cur.getString(7);
				String csv = cur.getString(8);
				int id = cur.getInt(9);
				int reportSend = cur.getInt(10);
				// Column 11 holds epoch milliseconds as text, with "-1" meaning no calendar, as
				// written by saveCurrentReport. For example, "1000" yields a Calendar set to 1000
				// ms and "-1" leaves calendar null.
				long dataLong = Long.parseLong(cur.getString(11));
				Calendar calendar = null;
				if (dataLong != -1) {
					calendar = Calendar.getInstance();
					calendar.setTimeInMillis(dataLong);
				}

				storage.mReports.add(new Report(id, reportSend, name, day,
						data, person, plant, pdfPath, nameToSend, mail, csv,
						calendar));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;

		// KeyInformation
		storage.mKeyInfo.clear();
		try {
			cur = db.query(TABLE_KEYINFO, null, null, null, null, null, null);
			while (cur.moveToNext()) {

				String project = cur.getString(0);
				String no = cur.getString(1);
				String data = cur.getString(2);
				String day = cur.getString(3);
				int weather = cur.getInt(4);
				int temp = cur.getInt(5);
				int wind = cur.getInt(6);
				int humidity = cur.getInt(7);
				String town = cur.getString(8);
				String pNo = cur.getString(9);
				String pName = cur.getString(10);
				String mail = cur.getString(11);
				String dataLong = cur.getString(12);
				String reportNo = cur.getString(13);
				long dataLongL = Long.parseLong(dataLong);
				Calendar calendar = null;
				if (dataLongL != -1) {
					calendar = Calendar.getInstance();
					calendar.setTimeInMillis(dataLongL);
				}
				// The constructor takes only part of the columns. The rest are applied through
				// setters right after.
				KeyInformation key = new KeyInformation(project, no, data,
						weather, temp, wind, humidity, calendar);
				key.setDay(day);
				key.setTown(town);
				key.setProjectNo(pNo);
				key.setProjectName(pName);
				key.setMail(mail);
				key.setReportNo(reportNo);
				storage.mKeyInfo = key;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;

		// Company Person Plant

		storage.mCompany.clear();
		// Company ids in this table are the list positions that saveCompanies assigns. They link
		// each company to its PersonPlan rows.
		try {
			cur = db
					.query(TABLE_COMPANIES, null, null, null, null, null, null);

			while (cur.moveToNext()) {
				int id = cur.getInt(0);
				String name = cur.getString(1);
				String hours = cur.getString(2);
				String isPerson = cur.getString(3);
				String isPlant = cur.getString(4);
				Boolean isP = false;
				Boolean isPl = false;
				// Accepts both "1" and any text containing "true". saveCompanies writes the
				// boolean text, so "true" gives true and "false" gives false.
				if (isPerson.contains("1") || isPerson.contains("true")) {
					isP = true;
				}
				if (isPlant.contains("1") || isPlant.contains("true")) {
					isPl = true;
				}
				// Starts with empty person and plant lists. They are filled in the second pass
				// below once all companies are known.
				Company comp = new Company(name, hours,
						new ArrayList<Personnel>(),
						new ArrayList<Personnel>(), id);
				comp.setPersons(isP);
				comp.setPlants(isPl);
				storage.mCompany.add(comp);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		// Second pass: one PersonPlan query per loaded company. With no companies loaded, no
		// PersonPlan rows are read.
		for (int i = 0; i < storage.mCompany.size(); i++) {
			Cursor cur1 = null;
			try {
				String query = storage.mCompany.get(i).getId() + "";
				// Matches rows whose id column equals the company's id text. For example, the
				// company with id 2 collects rows stored with id 2.
				cur1 = db.query(TABLE_PERSON_PLANT, null, "id like '" + query
						+ "'", null, null, null, null);
				while (cur1.moveToNext()) {
					int id = cur1.getInt(0);
					String name = cur1.getString(1);
					String hint = cur1.getString(2);
					String hours = cur1.getString(3);
					int isPlant = cur1.getInt(4);
					// isPlant 0 marks a person row and any other value a plant row, matching the 0
					// and 1 that saveCompanies writes.
					if (isPlant == 0) {
						storage.mCompany
								.get(i)
								.getPresonList()
								.add(new Personnel(name, hours, hint));
					} else {
						storage.mCompany
								.get(i)
								.getPlantList()
								.add(new Personnel(name, hours, hint));
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				if (cur1 != null) {
					cur1.close();
				}
			}
		}
		cur = null;

		// pgActivit
		storage.mActivity.clear();
		try {
			cur = db.query(TABLE_ACTIVITIS, null, null, null, null, null, null);
			while (cur.moveToNext()) {
				String name = cur.getString(0);
				String location = cur.getString(1);
				String quantity = cur.getString(2);
				String units = cur.getString(3);
				String comp = cur.getString(4);

				storage.mActivity.add(new pgActivit(name, location, quantity,
						units, comp));

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;

		// Materials
		storage.mMaterial.clear();
		try {
			cur = db
					.query(TABLE_MATERIALS, null, null, null, null, null, null);
			while (cur.moveToNext()) {
				String supName = cur.getString(0);
				String des = cur.getString(1);
				String qu = cur.getString(2);
				storage.mMaterial.add(new Material(supName, des, qu));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;

		// Visitors
		storage.mVisitors.clear();
		try {
			cur = db.query(TABLE_VISITORS, null, null, null, null, null, null);
			while (cur.moveToNext()) {

				String name = cur.getString(0);
				String comp = cur.getString(1);
				String time = cur.getString(2);
				String hinder = cur.getString(3);
				storage.mVisitors.add(new Visitor(name, comp, time, hinder));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;
		// Add images
		storage.mPhotos.clear();
		try {
			cur = db.query(TABLE_MPHOTOS, null, null, null, null, null, null);
			while (cur.moveToNext()) {
				String label = cur.getString(0);
				String pathSd = cur.getString(1);

				mPhoto mPhotoE = new mPhoto(label, pathSd, null);
				// The bitmap is loaded only for a non-empty path. Rows with an empty path keep the
				// null icon.
				if (!pathSd.isEmpty()) {
					mPhotoE.setIcon(Utils.getBitmap(pathSd));
				}
				storage.mPhotos.add(mPhotoE);

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		Log.d("Databases", "Fineshed loading from DB");
	}

	/**
	 * The existing row is deleted before the single new row is inserted, so SETTINGS holds at most
	 * one row after a successful call. The delete is outside the try, so an error there leaves the
	 * method before any insert.
	 */
	public void saveSettings() {
		Log.d("Database", "Save settings");
		db.execSQL("delete from SETTINGS;");
		try {
			ContentValues values = new ContentValues();

			String company = storage.mSettings.getCompanyName();
			String address = storage.mSettings.getCompanyAdress();
			String city = storage.mSettings.getTown();
			String zip = storage.mSettings.getZipCode();
			String phone = storage.mSettings.getPhone();
			String fax = storage.mSettings.getFax();
			// Writes the logo bitmap under the fixed name, and the row stores only that name.
			// loadDb passes the stored name back to Utils.getBitmap.
			Utils.saveBitmap(storage.mSettings.getCompanyLogo(), Const.COMPANY_LOGO_NAME);
			String logo = Const.COMPANY_LOGO_NAME;
			String name = storage.mSettings.getNameSurname();
			String position = storage.mSettings.getPosition();
			String cel = storage.mSettings.isCelsius() + "";
			String metric = storage.mSettings.isMetric() + "";

			values.put("company", company);
			values.put("address", address);
			values.put("city", city);
			values.put("zip", zip);
			values.put("phone", phone);
			values.put("fax", fax);
			values.put("logo", logo);
			values.put("name", name);
			values.put("title", position);
			values.put("celsius", cel);
			values.put("metric", metric);
			// SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails, and that
			// value is what gets logged.
			long result = db.insert(TABLE_SETTINGS, null, values);
			Log.d("Settings Updated result", result + "");
		} catch (SQLiteConstraintException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Replaces the PROJECTS table with the current project list, one row per project in list
	 * order.
	 */
	public void saveProjects() {
		Log.d("Database", "Save projects");
		// With a null list the table is left untouched. With an empty list the table is emptied.
		if (storage.mProjects == null) {
			Log.d("Database",
					"Save projects - nothing to save");
			return;

		}

		try {
			db.execSQL("delete from PROJECTS;");
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		// Each insert has its own try, so a constraint failure on one project skips only that row.
		for (int i = 0; i < storage.mProjects.size(); i++) {
			try {

				ContentValues values = new ContentValues();

				String name = storage.mProjects.get(i).getName();
				String city = storage.mProjects.get(i).getCity();
				String number = storage.mProjects.get(i).getProjectNo();
				String mail = storage.mProjects.get(i).getEmail();

				values.put("name", name);
				values.put("city", city);
				values.put("number", number);
				values.put("mail", mail);
				db.insert(TABLE_PROJECTS, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Writes only names. loadDb later maps them back by position onto existing resource entries.
	 */
	public void saveResource() {
		Log.d("Database", "Save resource");

		try {
			db.execSQL("delete from RESOURCES;");
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < storage.mResources.size(); i++) {
			try {
				ContentValues values = new ContentValues();

				String name = storage.mResources.get(i).getName();

				values.put("name", name);
				db.insert(TABLE_RESOURCES, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Writes the whole mReports list, not just one report, replacing all REPORTS rows. The
	 * reportId column stored here is the key that updateReport matches.
	 */
	public void saveCurrentReport() {
		Log.d("Database", "Save reports");
		try {
			db.execSQL("delete from REPORTS;");
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < storage.mReports.size(); i++) {
			try {
				ContentValues values = new ContentValues();
				String name = storage.mReports.get(i).getProject();
				String day = storage.mReports.get(i).getDay();
				String data = storage.mReports.get(i).getDate();
				String person = storage.mReports.get(i).getPerson();
				String plant = storage.mReports.get(i).getPlant();
				String pdfPath = storage.mReports.get(i).getPdfPath();
				String nameToSend = storage.mReports.get(i).getNameToSend();
				String mail = storage.mReports.get(i).getMail();
				String csv = storage.mReports.get(i).getCSV();
				int id = storage.mReports.get(i).getReportId();
				int reportSend = storage.mReports.get(i).getReportSend();

				values.put("name", name);
				values.put("day", day);
				values.put("date", data);
				values.put("person", person);
				values.put("plant", plant);
				values.put("pdfPath", pdfPath);
				values.put("nameToSend", nameToSend);
				values.put("mail", mail);
				values.put("csv", csv);
				values.put("reportId", id);
				values.put("reportSend", reportSend);

				// A missing calendar is stored as "-1", and loadDb reads that back as a null
				// calendar. Otherwise the epoch milliseconds are stored as text.
				if (storage.mReports.get(i).getDateCalendar() != null) {
					values.put("datac", storage.mReports.get(i)
							.getDateCalendar().getTimeInMillis() + "");
				} else {
					values.put("datac", "-1");
				}

				db.insert(TABLE_REPORTS, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Keeps a single KeyInfo row holding the current key information. loadDb reads column 12 as
	 * the timestamp and column 13 as the report number.
	 */
	public void saveKeyInfo() {
		Log.d("Database", "Save KeyInformation");
		try {
			db.execSQL("delete from KeyInfo;");
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}

		try {
			ContentValues values = new ContentValues();
			String proj = storage.mKeyInfo.getProject();
			String no = storage.mKeyInfo.getNo();
			String date = storage.mKeyInfo.getDate();
			String day = storage.mKeyInfo.getDay();
			int weather = storage.mKeyInfo.getWeather();
			int temp = storage.mKeyInfo.getTemp();
			int wind = storage.mKeyInfo.getWind();
			int humidity = storage.mKeyInfo.getHumidity();
			String town = storage.mKeyInfo.getTown();
			String pNo = storage.mKeyInfo.getProjectNo();
			String pName = storage.mKeyInfo.getProjectName();
			String mailToSend = storage.mKeyInfo.getMail();
			String reportNo = storage.mKeyInfo.getReportNo();

			values.put("project", proj);
			values.put("no", no);
			values.put("date", date);
			values.put("day", day);
			values.put("weather", weather);
			values.put("temp", temp);
			values.put("wind", wind);
			values.put("humidity", humidity);
			values.put("Town", town);
			values.put("ProjectNo", pNo);
			values.put("projectName", pName);
			values.put("mailToSend", mailToSend);
			values.put("reportNo", reportNo);

			// Same "-1" convention as the reports table. loadDb parses the text with
			// Long.parseLong, so the column must always hold a number.
			if (storage.mKeyInfo.getDataCalendar() != null) {
				values.put("datac",
						storage.mKeyInfo.getDataCalendar().getTimeInMillis()
								+ "");
			} else {
				values.put("datac", "-1");
			}
			db.insert(TABLE_KEYINFO, null, values);
		} catch (SQLiteConstraintException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rewrites Companies and PersonPlan together. PersonPlan rows point at company ids, so both
	 * tables are cleared before either is refilled.
	 */
	public void saveCompanies() {
		Log.d("Database", "Save companies");
		try {
			db.execSQL("delete from Companies;");
			db.execSQL("delete from PersonPlan;");
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < storage.mCompany.size(); i++) {
			// Renumbers each company to its list index before writing. This mutates the in-memory
			// objects too, and keeps ids unique and aligned with the PersonPlan rows written next.
			storage.mCompany.get(i).setId(i);
			try {
				ContentValues values = new ContentValues();
				int id = storage.mCompany.get(i).getId();
				String name = storage.mCompany.get(i).getName();
				String hoursWorked = storage.mCompany.get(i).getHoursWorked();
				// Stores the boolean as "true" or "false" text, which loadDb reads back with
				// contains.
				String isPerson = "" + storage.mCompany.get(i).hasPersons();
				String isPlant = "" + storage.mCompany.get(i).hasPlants();

				values.put("id", id);
				values.put("name", name);
				values.put("hoursWorked", hoursWorked);
				values.put("isPreson", isPerson);
				values.put("isPlant", isPlant);

				db.insert(TABLE_COMPANIES, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}
			// Plant entries are written with isPlant 1 and person entries with isPlant 0, both
			// under the company's new id. For example, company 1 with two plants and one person
			// adds three PersonPlan rows with id 1.
			for (int j = 0; j < storage.mCompany.get(i).getPlantList().size(); j++) {
				try {
					ContentValues values = new ContentValues();
					int id = storage.mCompany.get(i).getId();
					String name = storage.mCompany.get(i).getPlantList().get(j)
							.getName();
					String hint = storage.mCompany.get(i).getPlantList().get(j)
							.getHint();
					String hours = storage.mCompany.get(i).getPlantList().get(j)
							.getHours();
					int isPlant = 1;
					values.put("id", id);
					values.put("name", name);
					values.put("hint", hint);
					values.put("hours", hours);
					values.put("isPlant", isPlant);

					db.insert(TABLE_PERSON_PLANT, null, values);
				} catch (SQLiteConstraintException ex) {
					ex.printStackTrace();
				}

			}
			for (int j = 0; j < storage.mCompany.get(i).getPresonList().size(); j++) {
				try {
					ContentValues values = new ContentValues();
					int id = storage.mCompany.get(i).getId();
					String name = storage.mCompany.get(i).getPresonList()
							.get(j).getName();
					String hint = storage.mCompany.get(i).getPresonList()
							.get(j).getHint();
					String hours = storage.mCompany.get(i).getPresonList()
							.get(j).getHours();
					int isPlant = 0;
					values.put("id", id);
					values.put("name", name);
					values.put("hint", hint);
					values.put("hours", hours);
					values.put("isPlant", isPlant);

					db.insert(TABLE_PERSON_PLANT, null, values);
				} catch (SQLiteConstraintException ex) {
					ex.printStackTrace();
				}

			}

		}

	}

	/**
	 * Rows are written in list order. loadDb re-reads them in the table's default order.
	 */
	public void saveActivity() {
		Log.d("Database", "Save Activity");

		try {
			db.execSQL("delete from pgActivit;");
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < storage.mActivity.size(); i++) {
			try {
				ContentValues values = new ContentValues();

				String name = storage.mActivity.get(i).getName();
				String location = storage.mActivity.get(i).getLocation();
				String quantity = storage.mActivity.get(i).getQuantity();
				String units = storage.mActivity.get(i).getUnits();
				String completed = storage.mActivity.get(i).getCompleted();

				values.put("name", name);
				values.put("location", location);
				values.put("quantity", quantity);
				values.put("units", units);
				values.put("completed", completed);

				db.insert(TABLE_ACTIVITIS, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Column names here must match the table schema exactly, including "SupplerName".
	 */
	public void saveMaterials() {
		Log.d("Database", "Save Material");

		try {
			db.execSQL("delete from Materials;");
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < storage.mMaterial.size(); i++) {
			try {
				ContentValues values = new ContentValues();

				String supName = storage.mMaterial.get(i).getSupplerName();
				String descr = storage.mMaterial.get(i).getDescription();
				String quantity = storage.mMaterial.get(i).getQuantity();

				values.put("SupplerName", supName);
				values.put("Description", descr);
				values.put("Quantity", quantity);

				db.insert(TABLE_MATERIALS, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Clears the visitors table and inserts one row per visitor. An empty list leaves the table
	 * empty.
	 */
	public void saveVisitors() {
		Log.d("Database", "Save Visitors");

		try {
			db.execSQL("delete from visitors;");
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}

		for (int i = 0; i < storage.mVisitors.size(); i++) {
			try {
				ContentValues values = new ContentValues();

				String name = storage.mVisitors.get(i).getName();
				String comp = storage.mVisitors.get(i).getCompany();
				String time = storage.mVisitors.get(i).getTime();
				String hinderance = storage.mVisitors.get(i).getHinderance();

				values.put("Name", name);
				values.put("Company", comp);
				values.put("Time", time);
				values.put("Hinderance", hinderance);

				db.insert(TABLE_VISITORS, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Only label and path are stored. The bitmap is rebuilt from the path when loadDb runs.
	 */
	public void savePhotos() {
		Log.d("Database", "Save Photos");
		try {
			db.execSQL("delete from mPhotos;");
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < storage.mPhotos.size(); i++) {
			try {
				ContentValues values = new ContentValues();
				String label = storage.mPhotos.get(i).getLabel();
				String pathSd = storage.mPhotos.get(i).getPathSd();

				values.put("label", label);
				values.put("pathSd", pathSd);

				db.insert(TABLE_MPHOTOS, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Archives the current report from Storage into the save tables under reportId. KeyInfo and
	 * companies go first, then activities, materials, visitors and photos. Nothing is removed
	 * first, so calling it twice with one id duplicates the rows.
	 */
	public void addReport(int reportId) {
		// KeyInfo
		addKeyInfo(reportId);

		// Companies
		addCompany(reportId);

		// Activity
		addActivity(reportId);

		// Materal
		addMaterial(reportId);

		// Visitors
		addVisitors(reportId);

		// add Photos
		addPhotos(reportId);

	}

	/**
	 * Changes only the reportSend column of REPORTS rows whose reportId matches. Other columns and
	 * the save tables are untouched.
	 */
	public void updateReport(int reportId, int reportWasSend) {
		Log.d("Database", "Update reports");

		try {
			ContentValues values = new ContentValues();
			values.put("reportSend", reportWasSend);
			// The id is passed as a bound argument, so SQLite compares the text form of the number
			// with the stored reportId.
			db.update(TABLE_REPORTS, values, "reportId=?", new String[] { ""
					+ reportId });
		} catch (SQLiteConstraintException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Deletes every archived row for this reportId from all seven save tables. The working tables
	 * and the REPORTS row are left as they are.
	 */
	public void removeReport(int reportId) {
		Log.d("Database remove report", "reportId=" + reportId);
		try {
			db.delete(SAVE_TABLE_KEYINFO, "reportId=?", new String[] { ""
					+ reportId });
			db.delete(SAVE_TABLE_COMPANIES, "reportId=?", new String[] { ""
					+ reportId });
			db.delete(SAVE_TABLE_PERSON_PLANT, "reportId=?", new String[] { ""
					+ reportId });
			db.delete(SAVE_TABLE_ACTIVITIS, "reportId=?", new String[] { ""
					+ reportId });
			db.delete(SAVE_TABLE_MATERIALS, "reportId=?", new String[] { ""
					+ reportId });
			db.delete(SAVE_TABLE_VISITORS, "reportId=?", new String[] { ""
					+ reportId });
			db.delete(SAVE_TABLE_MPHOTOS, "reportId=?", new String[] { ""
					+ reportId });
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Restores an archived report into Storage, replacing the current key info, companies,
	 * activities, materials, visitors and photos. Settings, projects, resources and the report
	 * list stay as they are.
	 */
	public void loadReport(int reportId) {
		Log.d("Database load report", "reportId=" + reportId);
		Cursor cur = null;
		// Clears the current object before the query. If no row matches, that cleared object
		// remains in Storage.
		storage.mKeyInfo.clear();
		try {
			cur = db.query(SAVE_TABLE_KEYINFO, null, "reportId=?",
					new String[] { reportId + "" }, null, null, null);
			while (cur.moveToNext()) {

				String project = cur.getString(0);
				String no = cur.getString(1);
				String data = cur.getString(2);
				String day = cur.getString(3);
				int weather = cur.getInt(4);
				int temp = cur.getInt(5);
				int wind = cur.getInt(6);
				int humidity = cur.getInt(7);
				String town = cur.getString(8);
				String pNo = cur.getString(9);
				String pName = cur.getString(10);
				String mail = cur.getString(11);
				// Columns are read by position. In the saved key info table the timestamp is read
				// from index 13 and the report number from index 14.
				String dataLong = cur.getString(13);
				String reportNo = cur.getString(14);
				long dataLongL = Long.parseLong(dataLong);
				Calendar calendar = null;
				if (dataLongL != -1) {
					calendar = Calendar.getInstance();
					calendar.setTimeInMillis(dataLongL);
				}
				KeyInformation key = new KeyInformation(project, no, data,
						weather, temp, wind, humidity, calendar);
				key.setDay(day);
				key.setTown(town);
				key.setProjectNo(pNo);
				key.setProjectName(pName);
				key.setMail(mail);
				key.setReportNo(reportNo);
				storage.mKeyInfo = key;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;

		// Company Person Plant

		storage.mCompany.clear();
		try {
			cur = db
					.query(SAVE_TABLE_COMPANIES, null, "reportId=?",
							new String[] { reportId + "" }, null, null, null);

			while (cur.moveToNext()) {
				int id = cur.getInt(0);
				String name = cur.getString(1);
				String hours = cur.getString(2);
				String isPerson = cur.getString(3);
				String isPlant = cur.getString(4);
				Boolean isP = false;
				Boolean isPl = false;
				if (isPerson.contains("1") || isPerson.contains("true")) {
					isP = true;
				}
				if (isPlant.contains("1") || isPlant.contains("true")) {
					isPl = true;
				}
				Company comp = new Company(name, hours,
						new ArrayList<Personnel>(),
						new ArrayList<Personnel>(), id);
				comp.setPersons(isP);
				comp.setPlants(isPl);
				storage.mCompany.add(comp);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		// For each restored company, fetches the PersonPlan rows that match both this report and
		// the company id. Companies of other reports that share the same index id are excluded.
		for (int i = 0; i < storage.mCompany.size(); i++) {
			Cursor cur1 = null;
			try {
				String query = storage.mCompany.get(i).getId() + "";
				cur1 = db
						.query(SAVE_TABLE_PERSON_PLANT, null,
								" reportId=? and id=?", new String[] {
										reportId + "", query + "" }, null,
								null, null);
				while (cur1.moveToNext()) {
					int id = cur1.getInt(0);
					String name = cur1.getString(1);
					String hint = cur1.getString(2);
					String hours = cur1.getString(3);
					int isPlant = cur1.getInt(4);
					if (isPlant == 0) {
						storage.mCompany
								.get(i)
								.getPresonList()
								.add(new Personnel(name, hours, hint));
					} else {
						storage.mCompany
								.get(i)
								.getPlantList()
								.add(new Personnel(name, hours, hint));
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				if (cur1 != null) {
					cur1.close();
				}
			}
		}
		cur = null;

		// pgActivit
		storage.mActivity.clear();
		try {
			cur = db.query(SAVE_TABLE_ACTIVITIS, null, "reportId=?",
					new String[] { reportId + "" }, null, null, null);
			while (cur.moveToNext()) {
				String name = cur.getString(0);
				String location = cur.getString(1);
				String quantity = cur.getString(2);
				String units = cur.getString(3);
				String comp = cur.getString(4);

				storage.mActivity.add(new pgActivit(name, location, quantity,
						units, comp));

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;

		// Materials
		storage.mMaterial.clear();
		try {
			cur = db.query(SAVE_TABLE_MATERIALS, null, "reportId=?",
					new String[] { reportId + "" }, null, null, null);
			while (cur.moveToNext()) {
				String supName = cur.getString(0);
				String des = cur.getString(1);
				String qu = cur.getString(2);
				storage.mMaterial.add(new Material(supName, des, qu));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;

		// Visitors
		storage.mVisitors.clear();
		try {
			cur = db.query(SAVE_TABLE_VISITORS, null, "reportId=?",
					new String[] { reportId + "" }, null, null, null);
			while (cur.moveToNext()) {

				String name = cur.getString(0);
				String comp = cur.getString(1);
				String time = cur.getString(2);
				String hinder = cur.getString(3);
				storage.mVisitors.add(new Visitor(name, comp, time, hinder));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur = null;
		// Add images
		storage.mPhotos.clear();
		// Restores photos with the label, path and a null icon. Unlike loadDb, no bitmap is loaded
		// here.
		try {
			cur = db.query(SAVE_TABLE_MPHOTOS, null, "reportId=?",
					new String[] { reportId + "" }, null, null, null);
			while (cur.moveToNext()) {
				String label = cur.getString(0);
				String pathSd = cur.getString(1);

				storage.mPhotos.add(new mPhoto(label, pathSd, null));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		// Runs only after every table has been read into Storage. The archive is deleted even if
		// some reads failed, so the report now lives only in memory until it is saved again.
		removeReport(reportId);

	}

	/**
	 * Appends one archived key info row tagged with reportId. Unlike saveKeyInfo, it deletes
	 * nothing beforehand.
	 */
	public void addKeyInfo(int reportId) {
		Log.d("Database add report", "add KeyInformation; reportId="
				+ reportId);
		try {
			ContentValues values = new ContentValues();
			String proj = storage.mKeyInfo.getProject();
			String no = storage.mKeyInfo.getNo();
			String date = storage.mKeyInfo.getDate();
			String day = storage.mKeyInfo.getDay();
			int weather = storage.mKeyInfo.getWeather();
			int temp = storage.mKeyInfo.getTemp();
			int wind = storage.mKeyInfo.getWind();
			int humidity = storage.mKeyInfo.getHumidity();
			String town = storage.mKeyInfo.getTown();
			String pNo = storage.mKeyInfo.getProjectNo();
			String pName = storage.mKeyInfo.getProjectName();
			String mailToSend = storage.mKeyInfo.getMail();
			String reportNo = storage.mKeyInfo.getReportNo();

			values.put("project", proj);
			values.put("no", no);
			values.put("date", date);
			values.put("day", day);
			values.put("weather", weather);
			values.put("temp", temp);
			values.put("wind", wind);
			values.put("humidity", humidity);
			values.put("Town", town);
			values.put("ProjectNo", pNo);
			values.put("projectName", pName);
			values.put("mailToSend", mailToSend);
			values.put("reportId", reportId);
			values.put("reportNo", reportNo);
			// A null calendar is stored as "-1", the sentinel that loadReport turns back into a
			// null calendar.
			if (storage.mKeyInfo.getDataCalendar() != null) {
				values.put("datac",
						storage.mKeyInfo.getDataCalendar().getTimeInMillis()
								+ "");
			} else {
				values.put("datac", "-1");
			}

			db.insert(SAVE_TABLE_KEYINFO, null, values);
		} catch (SQLiteConstraintException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Archives every company and its person and plant lists under reportId. It uses the same row
	 * layout as saveCompanies plus the reportId column.
	 */
	public void addCompany(int reportId) {
		Log.d("Database add report", "add  Companies; reportId="
				+ reportId);
		for (int i = 0; i < storage.mCompany.size(); i++) {
			// Renumbers companies to their list index, as saveCompanies does. The id written to
			// each PersonPlan row then matches its company within this report.
			storage.mCompany.get(i).setId(i);
			try {
				ContentValues values = new ContentValues();
				int id = storage.mCompany.get(i).getId();
				String name = storage.mCompany.get(i).getName();
				String hoursWorked = storage.mCompany.get(i).getHoursWorked();
				String isPerson = "" + storage.mCompany.get(i).hasPersons();
				String isPlant = "" + storage.mCompany.get(i).hasPlants();

				values.put("id", id);
				values.put("name", name);
				values.put("hoursWorked", hoursWorked);
				values.put("isPreson", isPerson);
				values.put("isPlant", isPlant);
				values.put("reportId", reportId);

				db.insert(SAVE_TABLE_COMPANIES, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}
			// Plants are tagged isPlant 1 and persons isPlant 0. loadReport splits them on exactly
			// that value.
			for (int j = 0; j < storage.mCompany.get(i).getPlantList().size(); j++) {
				try {
					ContentValues values = new ContentValues();
					int id = storage.mCompany.get(i).getId();
					String name = storage.mCompany.get(i).getPlantList().get(j)
							.getName();
					String hint = storage.mCompany.get(i).getPlantList().get(j)
							.getHint();
					String hours = storage.mCompany.get(i).getPlantList().get(j)
							.getHours();
					int isPlant = 1;
					values.put("id", id);
					values.put("name", name);
					values.put("hint", hint);
					values.put("hours", hours);
					values.put("isPlant", isPlant);
					values.put("reportId", reportId);

					db.insert(SAVE_TABLE_PERSON_PLANT, null, values);
				} catch (SQLiteConstraintException ex) {
					ex.printStackTrace();
				}

			}
			for (int j = 0; j < storage.mCompany.get(i).getPresonList().size(); j++) {
				try {
					ContentValues values = new ContentValues();
					int id = storage.mCompany.get(i).getId();
					String name = storage.mCompany.get(i).getPresonList()
							.get(j).getName();
					String hint = storage.mCompany.get(i).getPresonList()
							.get(j).getHint();
					String hours = storage.mCompany.get(i).getPresonList()
							.get(j).getHours();
					int isPlant = 0;
					values.put("id", id);
					values.put("name", name);
					values.put("hint", hint);
					values.put("hours", hours);
					values.put("isPlant", isPlant);
					values.put("reportId", reportId);

					db.insert(SAVE_TABLE_PERSON_PLANT, null, values);
				} catch (SQLiteConstraintException ex) {
					ex.printStackTrace();
				}

			}

		}

	}

	/**
	 * One row per activity, each tagged with reportId. A constraint failure skips only the
	 * affected row.
	 */
	private void addActivity(int reportId) {
		Log.d("Database add report", "Add Activity; reportId=" + reportId);
		for (int i = 0; i < storage.mActivity.size(); i++) {
			try {
				ContentValues values = new ContentValues();

				String name = storage.mActivity.get(i).getName();
				String location = storage.mActivity.get(i).getLocation();
				String quantity = storage.mActivity.get(i).getQuantity();
				String units = storage.mActivity.get(i).getUnits();
				String completed = storage.mActivity.get(i).getCompleted();

				values.put("name", name);
				values.put("location", location);
				values.put("quantity", quantity);
				values.put("units", units);
				values.put("completed", completed);
				values.put("reportId", reportId);

				db.insert(SAVE_TABLE_ACTIVITIS, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Uses the same column names as saveMaterials plus reportId, so loadReport can read materials
	 * by position as loadDb does.
	 */
	private void addMaterial(int reportId) {
		Log.d("Database add report", "Add Material; reportId=" + reportId);
		for (int i = 0; i < storage.mMaterial.size(); i++) {
			try {
				ContentValues values = new ContentValues();

				String supName = storage.mMaterial.get(i).getSupplerName();
				String descr = storage.mMaterial.get(i).getDescription();
				String quantity = storage.mMaterial.get(i).getQuantity();

				values.put("SupplerName", supName);
				values.put("Description", descr);
				values.put("Quantity", quantity);
				values.put("reportId", reportId);

				db.insert(SAVE_TABLE_MATERIALS, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Each visitor row is tagged with reportId so removeReport and loadReport can select it.
	 */
	private void addVisitors(int reportId) {
		Log.d("Database add report", "Add Visitors; reportId=" + reportId);

		for (int i = 0; i < storage.mVisitors.size(); i++) {
			try {
				ContentValues values = new ContentValues();

				String name = storage.mVisitors.get(i).getName();
				String comp = storage.mVisitors.get(i).getCompany();
				String time = storage.mVisitors.get(i).getTime();
				String hinderance = storage.mVisitors.get(i).getHinderance();

				values.put("Name", name);
				values.put("Company", comp);
				values.put("Time", time);
				values.put("Hinderance", hinderance);
				values.put("reportId", reportId);

				db.insert(SAVE_TABLE_VISITORS, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Stores label and path per photo under reportId. The bitmap is not stored, so restoring a
	 * photo depends on its path.
	 */
	private void addPhotos(int reportId) {
		Log.d("Database add report", "Add Photos; reportId=" + reportId);
		for (int i = 0; i < storage.mPhotos.size(); i++) {
			try {
				ContentValues values = new ContentValues();
				String label = storage.mPhotos.get(i).getLabel();
				String pathSd = storage.mPhotos.get(i).getPathSd();

				values.put("label", label);
				values.put("pathSd", pathSd);
				values.put("reportId", reportId);
				Log.d("Database add report", "Add Photo with id =" + reportId);

				db.insert(SAVE_TABLE_MPHOTOS, null, values);
			} catch (SQLiteConstraintException ex) {
				ex.printStackTrace();
			}
		}

	}

}
