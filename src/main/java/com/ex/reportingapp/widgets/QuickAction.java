package com.ex.reportingapp.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/*
 * Popup with the icons of its action items, shown at an anchor view.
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
		mTrack.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		setContentView(mTrack);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action) {
		final int pos = mTrack.getChildCount();
		ImageView icon = new ImageView(mTrack.getContext());
		icon.setImageDrawable(action.getIcon());
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
			}
		});
		mTrack.addView(icon);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
