/*
 * Shows the saved reports held by the shared Storage singleton as a date-sorted list whose first
 * entry is pinned and ignores taps. Tapping any other row stores its position in SelectedRowId and
 * opens a quick-action popup; the edit, view, send and delete actions all read storage.mReports at
 * that stored position. Other code can post Const.UPDATE_UI to the static hUpdateUI handler to
 * redraw the list. The CSV button writes a header row and one line per report to a dated file and
 * hands that file to Utils.sendMail.
 */
package com.ex.reportingapp.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.adapters.SavedReportsListAdapter;
import com.ex.reportingapp.data.CsvReport;
import com.ex.reportingapp.data.Report;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Utils;
import com.ex.reportingapp.widgets.ActionItem;
import com.ex.reportingapp.widgets.QuickAction;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class SavedReportsActivity extends Activity{
	
	/**
	 * Action ids given to each ActionItem and compared in the quick-action listener; only their
	 * distinctness matters, not menu position.
	 */
	private final static int ID_SHOW_REPORT = 1;
	private final static int ID_SEND_REPORT = 2;
	private final static int ID_DELETE_REPORT = 3;
	private final static int ID_EDIT_REPORT = 4;
	
	/**
	 * Static so code outside this activity can post Const.UPDATE_UI to refresh the list; starts
	 * null and is replaced on every onCreate.
	 */
	public static Handler hUpdateUI = null;
	
	private SavedReportsListAdapter adapter = null;
	private Storage storage = null;
	private QuickAction quickAction = null;
	/**
	 * Position in storage.mReports of the last tapped row, set before the popup shows; the action
	 * listener and both dialogs act on it. Stays 0 until a row other than the first is tapped.
	 */
	private int SelectedRowId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_reports);

		// Runs before the list listener is set, so quickAction is never null when a tap calls
		// show.
		initQuickActions();
		
		hUpdateUI = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.UPDATE_UI:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					
					break;
				default:
					break;
				}
			}
		};
		
		storage = Storage.getInstance(getBaseContext());

		// With no reports, a placeholder dated at epoch 0 is added so that index 0 exists for the
		// next line.
		if (storage.mReports.size() == 0){
			Calendar future = Calendar.getInstance();  
			future.setTimeInMillis(0); 
			storage.mReports.add(new Report(future));
		}
		
		// Flags the report at index 0 before sorting; the comparator keeps the date of a static
		// report even when getDate is empty. The placeholder's time 0 sorts before any report
		// dated after 1970, so it stays first.
		storage.mReports.get(0).setStatic(true);
		
		sortReportByDate();
		adapter = new SavedReportsListAdapter(this, storage.mReports);
		ListView listView = (ListView) findViewById(R.id.listView_saved_reports);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> adaptView, View view,
					int position, long arg3) {
				// Row 0 is the pinned entry and opens no menu.
				if (position != 0){ // Not first
					SelectedRowId = position;
					quickAction.show(view);
				}
			}	
		});
		
		ImageView homeBtn = (ImageView) findViewById(R.id.ImageView_home_button);
		homeBtn.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView csv_button = (ImageView) findViewById(R.id.imageView_csv_button);
		csv_button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// The export goes to Reports_<current date>.csv under Const.APP_PATH on the SD
				// path; mkdirs creates that folder on the first export.
				String cvfPath = Utils.getSdPath() + File.separator + Const.APP_PATH + File.separator +
				      	"Reports_"+ Utils.getCurrentDate()+".csv";
				File csvFile = new File(cvfPath);
				csvFile.getParentFile().mkdirs();
				// An export made earlier on the same date is removed, so the new file replaces it.
				if (csvFile.exists()) {
					csvFile.delete();
					csvFile = new File(cvfPath);
				}
				
				DataOutputStream out;
				try {
					out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(csvFile)));
					// Each column name is quoted, and the string ends with an open quote. Each
					// loop step then appends a name, a closing quote, a comma and the next open
					// quote. With five resources, the names at indexes 1 to 3 become columns.
					String header = "\"No\",\"Project name\",\"Project no\",\"Town\",\"Contractor\",\"Date\",\"Weather\",\"Temp\",\"Wind\"," +
							"\"Humidity\",\"Contractors\",\"hrs worked\",\"";
					//dynamic resources
					
					for (int i=1; i<storage.mResources.size()-1;i++){
						header = header + CsvReport.quote(storage.mResources.get(i).getName()) + "\",\"";
					}
					//footer
					header = header + "Hinderance / progress" + "\",\"" + "No Deliveries" + "\",\"" +
							"No Visitors" + "\",\n";
					
					// writeBytes writes one byte per char, using its low eight bits.
					out.writeBytes(header);
					
					// Starts at 1 to leave out the entry at index 0; each report builds its own
					// CSV line.
					for (int i=1; i<storage.mReports.size(); i++) {
						String csv = storage.mReports.get(i).getCSV();
						out.writeBytes(csv + "\n");
					}
					
					// The stream is closed before sendMail so the attached file is complete; the
					// mail is sent with an empty recipient.
					out.close();
					
					Utils.sendMail(cvfPath, SavedReportsActivity.this, "", true);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void sortReportByDate() {
		// Sorts storage.mReports in place, so every later position lookup uses the sorted order.
		Collections.sort(storage.mReports, new ReportComparator());
	}
	
	private void initQuickActions() {
		ActionItem sendItem 		= new ActionItem(ID_SEND_REPORT, "Send", getResources().getDrawable(R.drawable.mail_icon));
		ActionItem showItem 		= new ActionItem(ID_SHOW_REPORT, "View", getResources().getDrawable(R.drawable.loop_icon));
		ActionItem deleteItem 		= new ActionItem(ID_DELETE_REPORT, "Delete", getResources().getDrawable(R.drawable.exit_icon));
		ActionItem editItem			= new ActionItem(ID_EDIT_REPORT, "Edit", getResources().getDrawable(R.drawable.edit_icon));
		
		// Items appear in the order edit, view, send, delete; the listener picks the action by id,
		// not by position.
		quickAction = new QuickAction(this, 0);
		
		quickAction.addActionItem(editItem);
		quickAction.addActionItem(showItem);
		quickAction.addActionItem(sendItem);
		quickAction.addActionItem(deleteItem);
		
		//set listener for action item clicked
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {				
				if(actionId == ID_DELETE_REPORT){
					showDeleteDialog(SelectedRowId);
				} else if (actionId == ID_SEND_REPORT) {
					// Mails the report's PDF to the report's own address, marks it sent in memory
					// and through storage.UpdateReport by report id, then redraws the row.
					Utils.sendMail(storage.mReports.get(SelectedRowId).getPdfPath(), SavedReportsActivity.this, 
							storage.mReports.get(SelectedRowId).getMail(), false);
					storage.mReports.get(SelectedRowId).setReportSend(Const.REPORT_WAS_SEND);
	              	// set report sended flag in db
					storage.UpdateReport(storage.mReports.get(SelectedRowId).getReportId(), Const.REPORT_WAS_SEND);
					adapter.notifyDataSetChanged();
				} else if (actionId == ID_EDIT_REPORT){
					showEditDialog(SelectedRowId);
				} else {
					// Any other id, which here can only be the view item, opens the PDF.
					Utils.openPdf(storage.mReports.get(SelectedRowId).getPdfPath(), SavedReportsActivity.this);
				}
			}
		});
	}
	
	/**
	 * A single-choice list with nothing preselected (-1); picking index 0 ("Yes") deletes the
	 * report, and picking "No" only closes the dialog.
	 */
	protected void showDeleteDialog(final int position) {
		AlertDialog alert;
		AlertDialog.Builder builder = new AlertDialog.Builder(SavedReportsActivity.this);
		builder.setTitle("Are you sure you want to delete this report ?");
		
		int selected=-1;
		CharSequence[] choiceList2 = new CharSequence[] {"Yes", "No"};
		
		builder.setSingleChoiceItems(choiceList2, selected, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) { // yes
					// remove returns the report it took out, so its id can still be passed to
					// storage.deleteReports.
					storage.deleteReports(storage.mReports.remove(position).getReportId());
					adapter.notifyDataSetChanged();
				} 
			}
		});
			
		alert = builder.create();
		alert.show();
	}
	
	protected void showEditDialog(final int position) {
		AlertDialog alert;
		AlertDialog.Builder builder = new AlertDialog.Builder(SavedReportsActivity.this);
		builder.setTitle("Edit this report ?");
		builder.setMessage("Warning! This will replace all unsaved data under New daily report section." +
				" Proceed? ");
		
		// Yes hands the report to storage.EditReport, then finishes with result code
		// Const.RUN_NEW_DAILY_REPORT for the activity that started this one.
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) {
				  	// The id is read before removal because afterwards the position points at a
				  	// different report, or none.
				  	int repotrId = storage.mReports.get(position).getReportId();
					storage.mReports.remove(position);
					storage.EditReport(repotrId);
					adapter.notifyDataSetChanged();
					dialog.dismiss();
					
					setResult(Const.RUN_NEW_DAILY_REPORT);
					finish();
				}
			});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) {
				  dialog.dismiss();
				}
			});
			
		alert = builder.create();
		alert.show();
	}
	
    /**
     * Orders reports by ascending date, with reports that have no calendar last. A non-static
     * report with an empty getDate has its calendar cleared during the compare, so sorting changes
     * the reports themselves. For example, 5 Mar, none, 1 Mar sorts to 1 Mar, 5 Mar, none.
     */
    static class ReportComparator implements Comparator<Report> {
		@Override
		public int compare(Report r1, Report r2) {

			//will clear broken dates
			if (r1.getDate().isEmpty() && r1.isStatic()==false) r1.setDateCalendar(null);
			if (r2.getDate().isEmpty() && r2.isStatic()==false) r2.setDateCalendar(null);

			// Two missing dates compare equal, and a missing date sorts after any present one.
			if (r1.getDateCalendar() == null && r2.getDateCalendar() == null) return 0;
			if (r1.getDateCalendar() == null && r2.getDateCalendar() != null) return 1;
			if (r1.getDateCalendar() != null && r2.getDateCalendar() == null) return -1;
			return r1.getDateCalendar().getTime().compareTo(r2.getDateCalendar().getTime());
		}
	}
}
