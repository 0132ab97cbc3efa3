/*
 * Shows an editable list of projects over a cloned copy of the projects held in Storage, and uses
 * the last row as a footer with save and add buttons. Each data row writes a field into its
 * Project when that field loses focus. Its delete button asks for confirmation, then removes that
 * position from both the stored and the shown list. Save checks every data row for a name, email
 * and city, replaces the stored projects with a clone of the edited list, saves them and sends
 * EXIT_TO_HOME to the projects screen's handler; add and delete send UPDATE_UI instead. The two
 * lists must stay index-aligned, because add and delete change both at once.
 */
package com.ex.reportingapp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.data.Project;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.screens.ProjectsActivity;
import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Utils;

import java.util.ArrayList;

public class ProjectsListAdapter extends ArrayAdapter<Project> {

	private Context mContext;
	private Activity mActivity;
	/**
	 * Working copy of the projects that the rows edit; its last entry backs the footer row and is
	 * never shown as a data row.
	 */
	private ArrayList<Project> items = null;
	private Storage storage;

	/**
	 * The items argument goes only to ArrayAdapter; the working list is cloned from
	 * storage.mProjects, so edits stay off the stored list until save.
	 */
	public ProjectsListAdapter(Activity a, ArrayList<Project> items) {
		super(a, 0, items);
		this.mContext = a.getBaseContext();
		this.mActivity = a;
		storage = Storage.getInstance(mContext);
		this.items = cloneList(storage.mProjects);
	}

	/**
	 * Builds a new list, sized to the source, holding clone() of each Project in order; adding or
	 * removing entries on one list leaves the other unchanged.
	 */
	public static ArrayList<Project> cloneList(ArrayList<Project> list) {
		ArrayList<Project> clone = new ArrayList<Project>(list.size());
		for (Project item : list)
			clone.add((Project) item.clone());
		return clone;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call; convertView is not reused.
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;
		final Project p = items.get(position);

		// The last position is always the footer: with 3 projects, position 2 shows save and add
		// while positions 0 and 1 show editable fields.
		if (position == items.size() - 1) {
			v = vi.inflate(R.layout.projects_list_row_last_item, null);
			ImageView save = (ImageView) v.findViewById(R.id.ImageView_project_save);
			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// move focus away so the field being edited commits its text
					v.requestFocus();

					ProjectsListAdapter.this.notifyDataSetChanged();

					boolean isValid = true;
					// Stops before the last entry because that entry backs the footer, and the
					// project number is not checked; one empty name, email or city blocks the
					// whole save.
					for (int i = 0; i < items.size() - 1; i++) {
						Project item = items.get(i);
						if (item.getName().isEmpty() || item.getEmail().isEmpty() || item.getCity().isEmpty()) {
							isValid = false;
							break;
						}
					}
					if (isValid) {
						// Storage gets a fresh list of clones, so later edits in this adapter do
						// not change the list that was saved.
						storage.mProjects = cloneList(items);
						storage.saveProjects();
						ProjectsActivity.hUpdateUI.sendMessage(Message.obtain(ProjectsActivity.hUpdateUI, Const.EXIT_TO_HOME));

					} else {
						// On failure nothing is stored and the screen stays open behind the
						// warning dialog.
						Utils.getDialogOk(mActivity, "", mContext.getResources().getString(R.string.project_worning));
					}
				}
			});
			ImageView addProject = (ImageView) v.findViewById(R.id.imageView_add_project);
			addProject.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// add item to both the stored and the shown list
					storage.mProjects.add(new Project());
					// A separate new Project goes into each list so both keep the same length; the
					// new entry becomes the footer's item, and the previous last entry is drawn as
					// an editable row on the next getView pass.
					items.add(new Project());

					ProjectsActivity.hUpdateUI.sendMessage(Message.obtain(ProjectsActivity.hUpdateUI, Const.UPDATE_UI));
				}
			});

		} else {

			v = vi.inflate(R.layout.projects_list_row_item, null);

			ImageView delete = (ImageView) v.findViewById(R.id.imageView_button_delete);
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the position captured when this row was built, so that index must still
					// match both lists when the dialog is answered.
					showDeleteDialog(position);
				}
			});

			EditText prjName = (EditText) v.findViewById(R.id.editText_project_name);
			prjName.setText(p.getName());
			// Text reaches the Project only on focus loss; typing alone changes nothing until
			// focus moves, which is why save moves focus first.
			prjName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						p.setName(name);
					}
				}
			});
			EditText prjTown = (EditText) v.findViewById(R.id.editText_project_town);
			prjTown.setText(p.getCity());
			prjTown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						p.setCity(name);
					}
				}
			});
			EditText prjNo = (EditText) v.findViewById(R.id.editText_project_no);
			prjNo.setText(p.getProjectNo());
			prjNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						p.setProjectNo(name);
					}
				}
			});
			EditText prjEmail = (EditText) v.findViewById(R.id.editText_project_email);
			prjEmail.setText(p.getEmail());
			prjEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String name = ((EditText) v).getText().toString();
					if (!hasFocus) {
						p.setEmail(name);
					}
				}
			});
			// Returning false leaves every key event to the field's default handling.
			prjEmail.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});

		}

		return v;
	}

	protected void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("Are you sure you want to delete project ?");
		// -1 leaves both choices unchecked, so the first tap decides.
		int selected = -1;
		CharSequence[] choiceList = { "Yes", "No" };
		builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Index 0 is "Yes"; "No" only closes the dialog.
				if (which == 0) {

					// remove item from both the stored and the shown list
					storage.mProjects.remove(position);
					items.remove(position);

					ProjectsActivity.hUpdateUI.sendMessage(Message.obtain(ProjectsActivity.hUpdateUI, Const.UPDATE_UI));
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
