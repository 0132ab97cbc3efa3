package com.ex.reportingapp.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/*
 * Menu of text items shown over the activity; a tap on an item closes it
 * and reports the item's key to the listener
 */
public class CustomMenu {

	public interface OnMenuItemSelectedListener {
		public void MenuItemSelectedEvent(Integer selection);
	}

	private static AlertDialog menu = null;

	public static void show(Activity a, HashMap<Integer, String> items, final OnMenuItemSelectedListener listener) {
		hide();
		// items are listed in the order of their keys
		TreeMap<Integer, String> sorted = new TreeMap<Integer, String>(items);
		final ArrayList<Integer> keys = new ArrayList<Integer>(sorted.keySet());
		CharSequence[] titles = sorted.values().toArray(new CharSequence[0]);

		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				hide();
				listener.MenuItemSelectedEvent(keys.get(which));
			}
		});
		menu = builder.create();
		menu.show();
	}

	public static void hide() {
		if (menu != null) {
			menu.dismiss();
			menu = null;
		}
	}
}
