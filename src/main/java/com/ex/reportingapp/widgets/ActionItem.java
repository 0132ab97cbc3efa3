/*
 * Holds one popup entry: the id passed back when it is tapped, and the title and icon QuickAction
 * shows.
 */
package com.ex.reportingapp.widgets;

import android.graphics.drawable.Drawable;

/*
 * Item of the QuickAction popup
 */
public class ActionItem {

	private int actionId;
	private String title;
	private Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
