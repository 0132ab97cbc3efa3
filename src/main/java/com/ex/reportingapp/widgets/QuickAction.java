/*
 * Each added ActionItem becomes a TextView, with the icon above the title, inside one LinearLayout
 * that is the popup's content. The window wraps its content and is focusable and touchable outside
 * it.
 */
package com.ex.reportingapp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/*
 * Popup with the icons and titles of its action items, shown at an anchor view.
 * A tap on an icon closes it and reports the item to the listener.
 */
public class QuickAction extends PopupWindow {

	public interface OnActionItemClickListener {
		public void onItemClick(QuickAction source, int pos, int actionId);
	}

	private LinearLayout mTrack;
	private OnActionItemClickListener mListener;

	public QuickAction(Context context, int orientation) {
		super(context);
		mTrack = new LinearLayout(context);
		// 0 lays the items out in a row; any other value stacks them vertically.
		mTrack.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		setContentView(mTrack);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action) {
		// Captured before addView, so items get positions 0, 1, 2 in the order they are added.
		final int pos = mTrack.getChildCount();
		TextView item = new TextView(mTrack.getContext());
		item.setCompoundDrawablesWithIntrinsicBounds(null, action.getIcon(), null, null);
		item.setText(action.getTitle());
		item.setTextColor(Color.WHITE);
		item.setGravity(Gravity.CENTER);
		// Padding is in pixels.
		item.setPadding(16, 8, 16, 8);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the listener runs; with no listener set, a tap only
				// closes it.
				dismiss();
				if (mListener != null) {
					mListener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
			}
		});
		mTrack.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the popup as a drop-down from anchor.
	 */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
