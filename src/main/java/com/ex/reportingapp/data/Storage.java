/*
 * Keeps one process-wide Storage holding the app's in-memory state: settings, the current report's
 * key information, and lists of projects, resources, companies, activities, materials, visitors,
 * photos and reports. Its save, edit and delete methods each create the dbHelper on first use and
 * then hand the work to it. KeyInformation reaches the shared preferences opened here through
 * Storage.getInstance(null) to read and write report counters keyed by project plus number.
 */
package com.ex.reportingapp.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.ex.reportingapp.R;
import com.ex.reportingapp.utils.Const;

import java.util.ArrayList;

public class Storage {
	
	private static Storage instance = null;
	
	private Context mContext = null;
	
	public Settings mSettings = new Settings();
	
	public KeyInformation mKeyInfo = new KeyInformation();
	
	public ArrayList<Bitmap> bitmapImages = new ArrayList<Bitmap>(); 
		
	public ArrayList<Project> mProjects = new ArrayList<Project>();
	/*Resources. They are initialized from the resources_category string array*/
	public ArrayList<Personnel> mResources = new ArrayList<Personnel>();
	
	public ArrayList<Company> mCompany = new ArrayList<Company>();
	
	public ArrayList<pgActivit> mActivity = new ArrayList<pgActivit>();
	
    public ArrayList<Material> mMaterial = new ArrayList<Material>();
    
	public ArrayList<Visitor> mVisitors = new ArrayList<Visitor>();
	
	public ArrayList<mPhoto> mPhotos = new ArrayList<mPhoto>();
	
	public ArrayList<Report> mReports = new ArrayList<Report>();
	
	public ArrayList<CsvReport>  mCsvReports = new ArrayList<CsvReport>();
    
    public Boolean[] mReportMenuFlags = {false, false, false, false, false, false};
    
    public Bitmap bmHolder = null;
	
	public dbHelper db = null;
	
	/**
	 * The preferences file is named after the simple name of the KeyInformation class rather than
	 * this one.
	 */
	String APP_SHARED_PREFS = KeyInformation.class
		       .getSimpleName();
	public SharedPreferences sPref;
	
    private Storage(Context context) {
    	// Set sPref
    	sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.
                MODE_PRIVATE);
        // mContext must be assigned before initResources runs, because that method reads the
        // string array through it.
        mContext = context;
    	initResources();
    	// bitmapImages starts with two null entries rather than empty, so code that reads indexes
    	// 0 and 1 finds a slot.
    	bitmapImages.add(null);// empty slot
    	bitmapImages.add(null);// empty slot
    }
    
    public void initDb() {
    	if (db == null) {
    		db = new dbHelper(mContext);
    	}
    }
    
    /**
     * Only the first call's context is used; later calls return the same instance and ignore the
     * argument, which is why other code can pass null. The first call needs a non-null Context,
     * because the constructor calls getSharedPreferences on it.
     */
    public static Storage getInstance(Context context) {
    	if (instance == null) instance = new Storage(context);
    	return instance;
    }
    
    public Context getContext() {
    	return mContext;
    }
    
    private void initResources() {
    	/*Initialize Array list with array values*/
    	String[] category_array;
	    category_array = mContext.getResources().getStringArray(R.array.resources_category);
	    for(int i = 0; i < category_array.length; i++) {
	    	// Each category string is passed as both the first and third Personnel argument, with
	    	// an empty second argument.
	    	mResources.add(new Personnel(category_array[i], "", category_array[i]));
	    }
    }
    
    // Menu flag ids 7 - 12 map to indexes 0 - 5
    public void setReportMenuFlag(int flagId, boolean val) {
    	// Ids outside KEY_INFORMATION to UPLOAD_PHOTOS are silently ignored. The index is flagId
    	// minus KEY_INFORMATION; for example, with KEY_INFORMATION at 7, id 9 sets
    	// mReportMenuFlags[2].
    	if ((flagId >= Const.KEY_INFORMATION) && (flagId <= Const.UPLOAD_PHOTOS)) {
    		mReportMenuFlags[flagId - Const.KEY_INFORMATION] = val;    		
    	}
    }
    
    public void setReportMenuFalse() {
    	for (int i = Const.KEY_INFORMATION; 
    			 i <= Const.UPLOAD_PHOTOS; i++) {
    		mReportMenuFlags[i - Const.KEY_INFORMATION] = false;    		    		
    	}
    }
    
    /*
     * Will clear data 
     * Key Information
     * Company
     * Activity
     * Material
     * Photo
     * Visitors
     */
    public void deleteCurrentReport() {
    	// Only the current report's pieces are reset; mProjects, mResources, mReports, mCsvReports
    	// and bitmapImages keep their contents.
    	mKeyInfo.clear();
    	mCompany.clear();
    	mActivity.clear();
    	mMaterial.clear();
    	mVisitors.clear();
    	// Release photo bitmaps before clearing the list
    	for (mPhoto p : mPhotos) {
    		// Recycled icons can no longer be drawn, so no view may still be showing these photos
    		// after this call.
    		if (p.getIcon() != null) {    			
    			p.getIcon().recycle();
    		}
    	}
    	mPhotos.clear();    	
    }

	public void saveSettings() {
		if (db == null) {
			initDb();
		}
		db.saveSettings();
		
	}
	
	public void saveProjects() {
		if (db == null) {
			initDb();
		}
		db.saveProjects();
	}
	
	public void saveResource() {
		if (db == null) {
			initDb();
		}
		db.saveResource();
	}

	public void saveReports(int reportId) {
		if (db == null) {
			initDb();
		}
	    // The current report is saved through db.saveCurrentReport before addReport runs.
	    // deleteReports and EditReport follow the same order before calling removeReport and
	    // loadReport.
	    db.saveCurrentReport();
		db.addReport(reportId);
		
	}
	
	public void deleteReports(int reportId) {
		if (db == null) {
			initDb();
		}
	    db.saveCurrentReport();
		db.removeReport(reportId);
	}
	
	public void EditReport(int reportId) {
		if (db == null) {
			initDb();
		}
	    db.saveCurrentReport();		
		db.loadReport(reportId);
	}

	public void saveKeyInfo() {
		if (db == null) {
			initDb();
		}
		db.saveKeyInfo();
	}

	public void saveCompany() {
		if (db == null) {
			initDb();
		}
		db.saveCompanies();
	}

	public void saveActivity() {
		if (db == null) {
			initDb();
		}
		db.saveActivity();
	}

	public void saveMaterial() {
		if (db == null) {
			initDb();
		}
		db.saveMaterials();
	}

	public void saveVisitors() {
		if (db == null) {
			initDb();
		}
		db.saveVisitors();
	}
	
	public void savePhotos() {
		if (db == null) {
			initDb();
		}
		db.savePhotos();
	}

	/**
     * Update saved Report
	 * @param reportId
	 * @param reportWasSend
	 */
	public void UpdateReport(int reportId, int reportWasSend) {
		if (db == null) {
			initDb();
		}
		// reportWasSend is an int flag passed unchanged to dbHelper.updateReport along with the
		// id.
		db.updateReport(reportId, reportWasSend);
	}
}
