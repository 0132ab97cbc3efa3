/*
 * Static helpers used across the app: reading and writing JPEG images under the app data folder on
 * external storage, keyboard, toast and dialog helpers, display and unit conversion, device
 * identifiers, and intents that open links, PDFs, email and image pickers. getDialog and
 * getDialogIcons offer a camera or album choice and start the picker with a request code derived
 * from the caller's id, so the calling activity's onActivityResult must recognise those codes. No
 * method keeps state, and the constructor ignores its context.
 */
package com.ex.reportingapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ex.reportingapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class Utils {

    public Utils(Context c) {
    }

    public static Bitmap getBitmap(String name) {
        // Builds the same path saveBitmap writes to; BitmapFactory.decodeFile returns null if the
        // file is missing or can't be decoded.
        String path = Utils.getSdPath() + Const.APP_PATH + name + ".jpg";
        Log.d("Load bitmap :", path);
        return BitmapFactory.decodeFile(path);
    }

    public static void saveBitmap(Bitmap b, String name) {
        // A null bitmap or an empty name does nothing; name must not be null.
        if (b != null && !name.isEmpty()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Encoded at JPEG quality 100 fully into memory before the file is opened.
            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String filePath = Environment.getExternalStorageDirectory() + Const.APP_PATH + name + ".jpg";
            String fileDir = Environment.getExternalStorageDirectory() + Const.APP_PATH;
            File f = new File(filePath);
            File dir = new File(fileDir);
            // mkdirs creates every missing level; write errors below are printed and the method
            // returns normally.
            if (!dir.exists()) {
                dir.mkdirs(); // создание дирактории
            }
            try {
                // createNewFile is harmless when the file already exists; the stream then
                // overwrites the old image of the same name.
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void hideSoftKeybord(View v, Context c) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    public static void showSoftKeybord(View v, Context c) {
        InputMethodManager keyboard = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public static boolean isOnLine(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is still connecting also counts as online, so true doesn't promise a
        // usable connection yet.
        if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static int getDisplayHeight(Context c) {
        Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int height = display.getHeight();
        return height;
    }

    public static int getDisplayWidth(Context c) {
        Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int width = display.getWidth();
        return width;
    }

    public static void showMessage(String msg, Context c) {
        Toast toast = Toast.makeText(c, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showMessageLong(String msg, Context c) {
        Toast toast = Toast.makeText(c, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static String getUUID(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null id into the text "null", so hashCode below never sees null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(c.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The Android ID hash fills the high 64 bits, and the device-id and SIM-serial hashes fill
        // the low 64, so the same three values always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    /**
     * Generates a UUID from the current time and device identifiers.
     * 
     * @param c
     *            - context
     */
    public static String getInstallId(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating the current millisecond time makes the device part, and so the UUID,
        // differ on each call, unlike getUUID.
        tmDevice = System.currentTimeMillis() + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(c.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    /*
     * Перевод DIP в пиксели
     */
    public static int dip2pix(Context context, int dip) {
        Resources r = context.getResources();
        // Scales by screen density and truncates; for example, 16 dip at density 2.0 gives 32 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        return px;
    }

    /*
     * Перевод размеров шрифта
     */
    public static float pix2sp(Context context, Float px) {
        // px must not be null, since it is unboxed; 32 px at a scaledDensity of 2.0 gives 16.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (px / scaledDensity);
    }

    public static String URLencode(String s) {
        String out = "";
        try {
            // Form-style encoding, so spaces become '+'; the initial value is returned only if
            // UTF-8 is unsupported.
            out = URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return out;
    }

    public static void openLink(String url, Context c) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        c.startActivity(browserIntent);
    }

    public static File getSDRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public static String getSdPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean isBillingAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Asks for services that answer the billing bind action; one or more matches means a
        // billing provider is installed.
        Intent i = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        List<ResolveInfo> list = packageManager.queryIntentServices(i, 0);
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    private static void getImageFromGallery(final int requstCode, final Activity a) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        a.startActivityForResult(photoPickerIntent, requstCode);
    }

    private static void getImageFromCamera(final int requstCode, final Activity a) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String path = getSdPath();
        // The camera writes the full image to this fixed file instead of returning it in the
        // result intent.
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path + Const.TEMP_CAM_IMG_PATH)));
        a.startActivityForResult(i, requstCode);
    }

    public static void getDialog(final int id, final Activity a) {
        final CharSequence[] choiceList;
        int selected = -1; // does not select anything

        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setTitle("Please chouse source type: ");
        choiceList = new CharSequence[] { "Camera", "Album" };

        builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is the tapped row: 0 for Camera, 1 for Album.
                if (which == 0) {
                    // Camera requests use id + 10 and album ones use id itself; for example, id 1
                    // gives 11 for the camera and 1 for the album.
                    getImageFromCamera((id + 10), a);
                }
                if (which == 1) {
                    getImageFromGallery(id, a);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void getDialogIcons(final int id, final Activity a) {
        final CharSequence[] choiceList;
        int selected = -1; // does not select anything

        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setTitle("Please chouse source type: ");
        choiceList = new CharSequence[] { "Camera", "Album" };

        builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    // Same as getDialog but with a camera offset of 100: id 1 gives 101 for the
                    // camera and 1 for the album.
                    getImageFromCamera((id + 100), a);
                }
                if (which == 1) {
                    getImageFromGallery(id, a);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void getDialogOk(Activity a, String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        // BadTokenException is thrown when the activity's window is no longer valid; the dialog is
        // then dropped and only the stack trace is printed.
        try {
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

    }

    public static void openPdf(String path, Context c) {
        // A null path shows a toast instead of starting a viewer.
        if (path != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            Log.d("PDF view : ", path);
            i.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                c.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(c, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(c, "No resulting pdf ", Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendMail(String pdfPath, Activity c, String mail, boolean isCSV) {
        String text = c.getResources().getString(R.string.mail_text);
        String subj = c.getResources().getString(R.string.mail_subj);
        // CSV mode swaps in the second text and subject strings and the text/csv type; the
        // attachment is pdfPath in either mode.
        if (isCSV) {
            text = c.getResources().getString(R.string.mail_text_2);
            subj = c.getResources().getString(R.string.mail_subj_2);
        }
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType(isCSV ? "text/csv" : "application/pdf");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mail });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subj);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // Logs a file:/ form of the path, while the attachment itself uses Uri.fromFile.
        Log.d("PDF Uri=", "" + Uri.parse("file:/" + pdfPath));
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(pdfPath)));
        c.startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), Const.MAIL_SEND);
    }

    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        // Calendar months are 0-based, so one is added.
        mMonth++;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mHour = c.get(Calendar.HOUR);
        int mMinute = c.get(Calendar.MINUTE);
        int mSecond = c.get(Calendar.SECOND);
        String sMonth= ""+mMonth;
        String sDay =""+mDay;
        // Zero-padding keeps month and day at two digits each; month 3 and day 5 become "03" and
        // "05", giving eight digits with the year.
        if(mMonth<10)
            sMonth="0"+mMonth;
        if(mDay<10)
            sDay="0"+mDay;        
        String result = ""+mYear+sMonth+sDay;
        return result;
    }
}
