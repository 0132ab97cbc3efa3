package com.ex.reportingapp.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ex.reportingapp.R;
import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Log;

import java.util.Calendar;

/**
 * Key details of the current report. Weather, temperature, wind and humidity are held as Const
 * codes and turned into display text only by the get...String methods.
 */
public class KeyInformation implements Cloneable {
	
	private String project = "";
	private String no      = "";
	private String date    = "";
	private String day     = "";
	
	// Weather codes: 40 clear, 41 rain, 42 fair, 43 shower, 44 cloudy, 45 snow
	// By default preset to Clear
	private int weather = 0;
	
	// Temperature codes 30 - 35, from low to high,
	// shown in Celsius or Fahrenheit depending on settings
	// By default preset to LOW
	private int temp = 0;

	// Wind codes: 10 still, 11 light, 12 strong, 13 gale
	// By default preset to Still
	private int wind = 0;
	
	// Humidity codes: 20 dry, 21 low, 22 medium, 23 high
	// By default preset to Dry
	private int humidity = 0;
	
	private Calendar dataCalendar = null;
	
	// Current report number
	private String reportNo = "";
	private String Town = "";
	private String ProjectNo = "";
	private String projectName = "";
	// email to use for send report
	private String mailToSend = ""; 
	// Last report number computed by getNewReportNumber
	int savedNo = 0; 
	
	/**
	 * Presets the four condition codes from Const. The other constructor takes them from its
	 * arguments instead.
	 */
	public KeyInformation() {
		this.weather  = Const.WEATHER_CLEAR;// Clear
		this.temp     = Const.TEMP_32F;// Low
		this.wind     = Const.WIND_STILL;// Still
		this.humidity = Const.HUMIDITY_DRY;// Dry
	}
	
	/**
	 * Day, town, project number, project name, mail and report number stay empty here. The
	 * Calendar is stored by reference, not copied.
	 */
	public KeyInformation(String project, String no, 
							String date, int weather,
							int temp, int wind, int humidity,
							Calendar c) {
		this.project = project;
		this.no = no;
		this.date = date;
		this.weather = weather;
		this.temp = temp;
		this.wind = wind;
	    this.humidity = humidity;
	    dataCalendar = c;
	}
	
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		Log.d("setDate", date);
		this.date = date;
	}

	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	
	public int getWeather() {
		return weather;
	}
	
	public void setWeather(int weather) {
		this.weather = weather;
	}
	
	public int getTemp() {
		return temp;
	}
	
	public void setTemp(int temp) {
		this.temp = temp;
	}
	
	public int getWind() {
		return wind;
	}
	
	public void setWind(int wind) {
		this.wind = wind;
	}
	
	public int getHumidity() {
		return humidity;
	}
	
	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}
	
    /**
     * Object.clone makes a shallow copy, so the clone shares the same Calendar. Because this class
     * implements Cloneable, the catch branch is not reached here; if it were, the caller would get
     * this same instance back.
     */
    public Object clone() {
      Object o = this;
      try {
        o = super.clone();
      } catch(CloneNotSupportedException e) {
        System.out.println("Cloning not allowed.");     
      }
      return o;
    }
	
    /*
     * Clear Key Information
     */
	public void clear() {
    	// We will clear all data in Key Information
    	setDate("");
    	// This method sets the four codes to 0 rather than the constructor presets. It leaves
    	// town, project number, project name, mail, calendar and savedNo unchanged.
    	setDay("");
    	setHumidity(0);
    	setNo("");
    	setProject("");
    	setTemp(0);
    	setWeather(0);
    	setWind(0);
    	setReportNo("");
	}

	public String getProjectNo() {
		return ProjectNo;
	}

	public void setProjectNo(String projectNo) {
		ProjectNo = projectNo;
	}

	public void setTown(String town) {
		Town = town;
	}
	
	public String getTown() {
		return Town;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	/**
	 * Get String value for weather
	 * @param c - context used to read string resources
	 */
	public String getWeatherString(Context c) {
		String str = "";
		// Any code with no matching case yields an empty string. The same holds for the
		// temperature, wind and humidity getters.
		switch (getWeather()) {
    		case Const.WEATHER_CLEAR:
    			str = c.getResources().getString(R.string.clear);
    			break;
    		case Const.WEATHER_RAIN:
    			str = c.getResources().getString(R.string.rain);
    			break;
    		case Const.WEATHER_FAIR:
    			str = c.getResources().getString(R.string.fair);
    			break;
    		case Const.WEATHER_SHOWER:
    			str = c.getResources().getString(R.string.shower);
    			break;
    		case Const.WEATHER_CLOUDY:
    			str = c.getResources().getString(R.string.cloudy);
    			break;
    		case Const.WEATHER_SNOW:
    			str = c.getResources().getString(R.string.snow);
    			break;
		}
		return str;
	}
	
	/**
	 * Get String value for Temperature
	 * @param c - context used to read settings and string resources
	 */
	public String getTempString(Context c) {
		String str = "";
		// The unit setting is read from the Storage singleton, so Storage must already exist with
		// a context. The same temperature code maps to either a Celsius or a Fahrenheit label.
		if (Storage.getInstance(c).mSettings.isCelsius()) {
			switch (getTemp()) {
				case Const.TEMP_32F:
					str = c.getResources().getString(R.string.low_0);
				break;
				case Const.TEMP_32_41F:
					str = c.getResources().getString(R.string.temp_0_5);
				break;
				case Const.TEMP_41_50F:
					str = c.getResources().getString(R.string.temp_5_10);
				break;
				case Const.TEMP_50_68F:
					str = c.getResources().getString(R.string.temp_10_20);
				break;
				case Const.TEMP_68_86F:
					str = c.getResources().getString(R.string.temp_20_30);
				break;
				case Const.TEMP_86F:
					str = c.getResources().getString(R.string.temp_30);
				break;
			}			
		} else {
			switch (getTemp()) {
				case Const.TEMP_32F:
					str = c.getResources().getString(R.string.low_0_f);
				break;
				case Const.TEMP_32_41F:
					str = c.getResources().getString(R.string.temp_0_5_f);
				break;
				case Const.TEMP_41_50F:
					str = c.getResources().getString(R.string.temp_5_10_f);
				break;
				case Const.TEMP_50_68F:
					str = c.getResources().getString(R.string.temp_10_20_f);
				break;
				case Const.TEMP_68_86F:
					str = c.getResources().getString(R.string.temp_20_30_f);
				break;
				case Const.TEMP_86F:
					str = c.getResources().getString(R.string.temp_30_f);
				break;
			}							
		}

		return str;
	}
	
	/**
	 * Get String value for wind
	 */
	public String getWindString(Context c) {
		String str = "";
		switch (getWind()) {
			case Const.WIND_STILL:
				str = c.getResources().getString(R.string.still);
				break;
			case Const.WIND_LIGHT:
				str = c.getResources().getString(R.string.light);
				break;
			case Const.WIND_STRONG:
				str = c.getResources().getString(R.string.strong);
				break;
			case Const.WIND_GALE:
				str = c.getResources().getString(R.string.gale);
				break;
		}
		return str;
		
	}
	
	/**
	 * Get String value for Humidity
	 * @param c - context used to read string resources
	 */
	
	public String getHumidityString(Context c) {
		String str = "";
		switch (getHumidity()) {
			case Const.HUMIDITY_DRY:
				str = c.getResources().getString(R.string.dry);
				break;
			case Const.HUMIDITY_LOW:
				str = c.getResources().getString(R.string.low);
				break;
			case Const.HUMIDITY_MEDIUM:
				str = c.getResources().getString(R.string.medium);
				break;
			case Const.HUMIDITY_HIGH:
				str = c.getResources().getString(R.string.high);
				break;
		}
		
		return str;
	}
	
	public String getMail() {
		return mailToSend;
	}

	public void setMail(String mail) {
		this.mailToSend = mail;
	}
	
	public void setDateCaledar(Calendar c) {
		dataCalendar = c;
	}
	
	public Calendar getDataCalendar() {
		return dataCalendar;
	}
	
	public String getReportNo() {
		return reportNo;
	}

	public void setReportNo(String reportNo) {
		this.reportNo = reportNo;
	}
	
	public int getNewReportNumber() {
		// Returns the last saved number for key project + no, plus one, without storing it;
		// saveNewReportNumber does the storing. Example: project "P", no "7", stored 4 gives key
		// "P7" and returns 5; with nothing stored it returns 1. Returns 0 when either part is
		// empty.
		if ((!project.isEmpty()) && (!no.isEmpty())) {
			String str = project + no;
			// getInstance(null) works only after Storage was first created with a real context;
			// otherwise the Storage constructor fails on the null context.
			savedNo = Storage.getInstance(null).sPref.getInt(str, 0);
			savedNo = savedNo + 1;
			return savedNo; // return new Report No (!)
		}
		return 0;
	}
	
	/*
	 * Save new report number in shared prefs
	 */
	public void saveNewReportNumber() {		
		// Save number under the key of project and no
		String str = project + no;
		Log.d("New report Number", ""+ reportNo);
		SharedPreferences.Editor _prefsEditor = Storage.getInstance(null).sPref.edit();
		// reportNo must hold a plain integer string. An empty value, as left by clear(), makes
		// parseInt throw NumberFormatException before anything is written.
		int intNom = Integer.parseInt(reportNo);
		_prefsEditor.putInt(str,intNom);
		// commit writes synchronously, so the next getNewReportNumber call already sees this
		// value.
		_prefsEditor.commit();
	}
	
}
