package com.ex.reportingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.screens.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/*
 * Drives the app as a user does: the launcher, clicks, typed text and results handed back by other apps.
 * The app's AsyncTasks run inline, their results are delivered by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void inlineTasks() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		freshStart();
	}

	@After
	public void settle() {
		idle();
		running.clear();
	}

	/* A new start of the app: the Storage singleton forgets everything it loaded */
	protected static void freshStart() throws Exception {
		Field f = Storage.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	protected static Storage storage() {
		return Storage.getInstance(null);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static final Map<Activity, ActivityController<?>> running = new HashMap<Activity, ActivityController<?>>();

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		running.put(c.get(), c);
		return c.get();
	}

	protected static HomeActivity launch() {
		return start(HomeActivity.class, null);
	}

	/* The child has finished: its result goes back to the parent, which comes to the front again */
	protected static void returnTo(Activity parent, Activity child) {
		ActivityController<?> c = running.get(parent);
		c.pause();
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		c.resume();
		idle();
	}

	/* Clicks the view and starts the activity that the click asked for */
	protected static <T extends Activity> T open(Activity from, View clicked, Class<T> expected) {
		clicked.performClick();
		return started(from, expected);
	}

	/* Starts the activity that the last action asked for */
	protected static <T extends Activity> T started(Activity from, Class<T> expected) {
		idle();
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", started);
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return start(expected, started);
	}

	protected static View tagged(Activity a, int tag) {
		return a.getWindow().getDecorView().findViewWithTag(String.valueOf(tag));
	}

	/* The row at position, as the list shows it now */
	protected static View row(Activity a, int listId, int position) {
		idle();
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	/* Types text into the field and moves the focus away, as the adapters read it */
	protected static void type(View row, int id, String text) {
		EditText e = (EditText) row.findViewById(id);
		e.setText(text);
		e.getOnFocusChangeListener().onFocusChange(e, false);
	}

	protected static void click(View row, int id) {
		row.findViewById(id).performClick();
		idle();
	}

	/* Picks an item of the latest single-choice or item dialog (Yes = 0, No = 1, ...) */
	protected static void choose(int item) {
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(item);
		idle();
	}

	/* An image file as an album app would hand it back */
	protected static Intent imagePicked(int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = new File(Environment.getExternalStorageDirectory(), "picked" + color + ".png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return new Intent().setData(Uri.fromFile(f));
	}
}
