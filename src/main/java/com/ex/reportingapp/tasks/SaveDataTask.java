/*
 * Saves the whole current report in the background: doInBackground calls six Storage save methods
 * in a fixed order and returns true only if none throws. A counter shared by every instance lets
 * one save run at a time, and a task that finds another running returns false without saving.
 * onPostExecute lowers the count on the UI thread and logs the outcome.
 */
package com.ex.reportingapp.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.utils.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class SaveDataTask extends AsyncTask<Integer, Void, Boolean>{
    private static final String TAG = "SaveData task";
    private static final AtomicInteger proccessIdCount = new AtomicInteger(); // number of running save tasks
    private Activity mParent = null;
    private Storage s = null;
    
    public SaveDataTask(Activity a) {
        mParent = a;
        s = Storage.getInstance(mParent);
    }

    
    @Override
    protected Boolean doInBackground(Integer... params) {
        // Incremented even when this task backs off, so the decrement in onPostExecute has a
        // matching increment for busy tasks too.
        int count = proccessIdCount.incrementAndGet();
        Log.d("SAVE CURRENT REPORT","Count = " + count);
        if (count > 1) {
            Log.d("SAVE CURRENT REPORT","BUSY");
            return false;
        }

        try {
            // An exception ends the sequence; for example, a failure in saveMaterial leaves
            // visitors and photos unsaved for this run.
            s.saveKeyInfo();
            s.saveCompany();
            s.saveActivity();
            s.saveMaterial();
            s.saveVisitors();
            s.savePhotos();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean result) {
       
        super.onPostExecute(result);
        proccessIdCount.decrementAndGet();
        
        if (mParent != null) {
            if(result){
                Log.d(TAG, "Data saved ");
            }else{
                Log.d(TAG, "Data NOT saved ");
            } 
        }
    }

}
