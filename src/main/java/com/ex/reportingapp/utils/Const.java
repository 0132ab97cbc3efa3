/*
 * Gathers the app's shared constants: request and result codes, navigation step keys, PDF actions,
 * storage path fragments and coded values for weather fields. Numbers repeat both across groups
 * and within them. For example, SHOW_DATE_DIALOG and ADD_RESOURCE are both 8, and
 * REQUST_CODE_MAIN, UPDATE_UI and SETTINGS are all 0, so a code only has meaning alongside the set
 * its reader expects.
 */
package com.ex.reportingapp.utils;

public class Const {
    
    /* other */
    public static final int SUCCESS = 0;
    public static final int FAIL = -1;
    
    /*-----------------    */
    
    /* other 2*/
    public static final int GENERATE_REPORT = 1;
    public static final int GENERATE_AND_OPEN_REPORT = 2;
    public static final int GENERATE_THEN_SEND_REPORT = 3;
    /*-----------------    */
    
    /* other 3*/
    public static final Integer PDF_SAVE = 1;
    public static final Integer PDF_VIEW = 2;
    public static final Integer PDF_SEND_MAIL = 3;
    /*-----------------    */
    public static final String PDF_DIR = "/reportingapp/pdf/";
    /**
     * Appended to the external storage root: Utils.getBitmap and saveBitmap turn a name such as
     * "logo" into <root>/reportingapp/data/logo.jpg, so the leading and trailing slashes are
     * needed.
     */
    public static final String APP_PATH = "/reportingapp/data/"; 
    
    /**
     * Utils.getImageFromCamera appends this to the storage root as the camera's output file; it
     * has no extension, and each capture replaces it.
     */
    public static final String TEMP_CAM_IMG_PATH = "/tmp_cam_image";
    
    /* Request Codes */
    public static final int REQUST_CODE_MAIN = 0;
    public static final int HOME_BUTTON = 13;
    /**
     * Utils.sendMail starts the mail chooser with this request code, so the calling activity sees
     * 10 in onActivityResult.
     */
    public static final int MAIL_SEND = 10;
    
    public static final int GET_PHOTO = 9;
    public static final int CROP_FROM_CAMERA = 150;
    /*--------------------------------------------------------------------------------*/

    //Login page
    public static final int NEW_REPORT = 3;
    public static final int SAVED_REPORT = 4;
    public static final int FACEBOOK = 5;
    public static final int EMAIL = 6;
        
    /*--------------------------------------------------------------------------------*/
    
    // Home Page for new report
    public static final int PROJECTS = 1;
    public static final int RESOURCE = 2;    
    public static final int KEY_INFORMATION = 7;    
 
    public static final int SHOW_DATE_DIALOG = 8;
        
    public static final int ADD_RESOURCE = 8;
    public static final int ADD_PROGRESS = 9;    
    
    public static final int ADD_MATERIALS = 10;
    public static final int ADD_OTHER_INFO = 11;
    
    public static final int  RUN_NEW_DAILY_REPORT = 11;
    
    public static final int UPDATE_UI = 0;
    
    //Settings page
    public static final int SETTINGS = 0;
    
    //Report page
    public static final int EXIT_TO_HOME = 1;   
    public static final int REPORT_WAS_SEND = 1;
    public static final int REPORT_NOT_SEND = 0;
    
    public static final int UPLOAD_PHOTOS = 12;
    
    public static final int DATE_DIALOG_ID = 777;
    public static final int PROGRESS_DLG_ID = 666;
    public static final int TIME_DIALOG_ID = 888;
    
    // Conts for <UPLOAD LOGO> and <SIGANTURE>
    public static final int UPLOAD_LOGO_ID = 0;
    public static final int UPLOAD_SIGNATURE_ID = 1;
    
    /***************************** New Report Quick Look Keys **********************************/
    
    public static final String COMPANY_LOGO_NAME = "company_logo_name";
    public static final String PHOTO_INDEX = "PHOTO_INDEX";
    /**
     * NEXT_PRESSED and the NEXT_ITEM keys run from 1 to 7 without gaps.
     */
    public static final int NEXT_PRESSED = 1;
    public static final int NEXT_ITEM_ADD_RESOURCE = 2;
    public static final int NEXT_ITEM_ADD_PROGRESS = 3;
    
    public static final int NEXT_ITEM_ADD_MATERIALS = 4;
    public static final int NEXT_ITEM_ADD_OTHER_INFO = 5;
    public static final int NEXT_ITEM_UPLOAD_PHOTOS = 6;    
    public static final int NEXT_ITEM_SUBMIT = 7;    
    
    /*****************************************************************************************************/
    
    /***************************** Temperature VALUE *********************************/
    public static final int TEMP_32F = 30;
    public static final int TEMP_32_41F = 31;
    public static final int TEMP_41_50F = 32;
    public static final int TEMP_50_68F = 33;
    public static final int TEMP_68_86F = 34;
    public static final int TEMP_86F = 35;
    
    /**************************** Wind VALUE(Speed) *********************************/
    public static final int WIND_STILL = 10;
    public static final int WIND_LIGHT = 11;
    public static final int WIND_STRONG = 12;
    public static final int WIND_GALE= 13;
    
    /***************************** Weather conditions VALUE *********************************/
    public static final int WEATHER_CLEAR = 40;  //Ясно
    public static final int WEATHER_RAIN = 41;
    public static final int WEATHER_FAIR = 42;  //Облачно с прояснением 
    public static final int WEATHER_SHOWER = 43;
    public static final int WEATHER_CLOUDY = 44;  //Облачно 
    public static final int WEATHER_SNOW = 45;  //Снег
    
    /***************************** Humidity VALUE *********************************/
    public static final int HUMIDITY_DRY = 20;  // Сухой воздух
    public static final int HUMIDITY_LOW = 21;  // Низкая влажность воздуха 
    public static final int HUMIDITY_MEDIUM = 22;  // Cредняя влажность воздуха
    public static final int HUMIDITY_HIGH = 23;  // Высокая влажность воздуха
    
}
