/*
 * Edits the shared project list held in Storage. The list is padded so at least two rows show.
 * Incomplete projects are pruned when the user leaves through home or back.
 */
package com.ex.reportingapp.screens;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.adapters.ProjectsListAdapter;
import com.ex.reportingapp.data.Project;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.utils.Const;

public class ProjectsActivity extends Activity {

	public static Handler hUpdateUI = null;
	private ProjectsListAdapter adapter = null;
	private Storage s = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projects);

		hUpdateUI = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.UPDATE_UI:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					break;
				// Closing on this message skips removeEmptyProjects, unlike the home and back
				// buttons.
				case Const.EXIT_TO_HOME:
					finish();
					break;
				}
			}
		};

		s = Storage.getInstance(getBaseContext());
		// Pads to at least two entries: an empty list gets two blank projects and a one-item list
		// gets one more. Two or more entries are left alone.
		if (s.mProjects.size() == 0) {
			s.mProjects.add(new Project());
			s.mProjects.add(new Project());
		}
		if (s.mProjects.size() == 1) {
			s.mProjects.add(new Project());
		}
		adapter = new ProjectsListAdapter(this, s.mProjects);

		final ListView listView = (ListView) findViewById(R.id.listView_projects);
		listView.setAdapter(adapter);
		
		ImageView homeBtn = (ImageView) findViewById(R.id.imageView_home_button);
		homeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeEmptyProjects();
				finish();
			}
		});

	}
	
	@Override
	public void onBackPressed() {
		removeEmptyProjects();
		super.onBackPressed();
	}
	
	/**
	 * Drops any project missing a name, email or city. The loop stops before the last index, so
	 * the final entry is never checked and stays even when blank. After a removal, i-- revisits
	 * the index because later items shift down. Example: [A, blank, blank] removes index 1 and
	 * ends as [A, blank].
	 */
	private void removeEmptyProjects(){
		for(int i = 0; i < s.mProjects.size()-1; i++){
			Project item = s.mProjects.get(i);
			if(item.getName().isEmpty() || item.getEmail().isEmpty() || item.getCity().isEmpty()){
				s.mProjects.remove(i);
				i--;
			}
		}
		
	}

}
