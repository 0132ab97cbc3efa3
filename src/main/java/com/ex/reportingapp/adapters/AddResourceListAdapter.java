/*
 * Builds the rows of the add-resource list from a list of Company objects, choosing the layout by
 * position: the first row is a fixed header, the last row is a footer with "next" and "add
 * company" buttons, and every row in between is an editable company row that is either collapsed
 * or expanded into per-person and per-plant hour fields. Typed values are copied back into the
 * row's Company only when a field loses focus. Adding, deleting and expanding or collapsing change
 * the data first (through the shared Storage instance or the Company itself) and then post a
 * message to the static AddResourceActivity.hUpdateUI handler.
 */
package com.ex.reportingapp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.reportingapp.R;
import com.ex.reportingapp.data.Company;
import com.ex.reportingapp.data.Personnel;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.screens.AddResourceActivity;
import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Utils;

import java.util.ArrayList;

public class AddResourceListAdapter extends ArrayAdapter<Company>{
	/**
	 * Same list handed to ArrayAdapter in the constructor; getView reads each row's Company from
	 * it by position.
	 */
	private ArrayList<Company> items = null;
	private Context mContext;
	/**
	 * Kept for the delete confirmation dialog, which is built on the activity, while inflation and
	 * Storage use the base context.
	 */
	private Activity mActivity;
	private Storage storage;
	
	
	public AddResourceListAdapter(Activity a, ArrayList<Company> i) {
		// Resource id 0 is passed because getView inflates its own layouts and never relies on the
		// adapter's default row.
		super(a,0,i);
		items=i;
		
		mContext = a.getBaseContext();
		mActivity = a;
		
		 storage = Storage.getInstance(mContext);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		
		
		 View v;
		 
		   LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         // Held as a final local so each listener below writes back into this row's Company even
         // after the row is rebuilt.
         final Company c = items.get(position);

		if  (position==0){
			
			v = vi.inflate(R.layout.add_resources_list_row_0, null);
			
		}else if(position == items.size()-1){
			
			v = vi.inflate(R.layout.add_resources_list_row_last_item, null);
			ImageView next = (ImageView)v.findViewById(R.id.ImageView_add_resource_next);
			next.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only this footer button sends NEXT_PRESSED; the other buttons send
					// UPDATE_UI.
					AddResourceActivity.hUpdateUI.sendMessage(Message.obtain(AddResourceActivity.hUpdateUI, Const.NEXT_PRESSED));
					
				}
			});
			
			ImageView addCompany = (ImageView)v.findViewById(R.id.imageView_add_resource_add_company);
			addCompany.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Inserting at size()-1 places the new company just before the final entry:
					// with 4 entries it lands at index 3 and the old last entry moves to index 4.
					storage.mCompany.add(storage.mCompany.size()-1, new Company(mContext));
					AddResourceActivity.hUpdateUI.sendMessage(Message.obtain(AddResourceActivity.hUpdateUI, Const.UPDATE_UI));
				}
			});
			
		}else{
			
			
			// The collapsed layout is inflated first and replaced below when the company is
			// flagged as detailed.
			v = vi.inflate(R.layout.add_resources_list_row_item_normal, null);
			if(items.get(position).isDetail()){

				v = vi.inflate(R.layout.add_resources_list_row_item_detailed, null);

				LinearLayout details = (LinearLayout)v.findViewById(R.id.LinearLayout_details);

                // Loops over the plant list's size; each pass builds one injected row that pairs
                // the person and the plant at the same index i.
                for ( int i=0; i< items.get(position).getPlantList().size(); i++){
                    View container = vi.inflate(R.layout.add_resources_list_row_detailed_inject, null);

                    TextView PersoName = (TextView)container.findViewById(R.id.TextView_personnel_name);
                    PersoName.setText(items.get(position).getPresonList().get(i).getName());

                    TextView PlantName = (TextView)container.findViewById(R.id.textView_plant_name);
                    PlantName.setText(items.get(position).getPlantList().get(i).getName());



                    details.addView(container);

                    EditText perssonal_hours = (EditText)container.findViewById(R.id.EditText_perssonal_hours);
                    perssonal_hours.setText(c.getPresonList().get(i).getHours());
                    // The tag records the person index, so the focus listener can tell which
                    // person this field belongs to.
                    perssonal_hours.setTag(i);

                    perssonal_hours.setOnFocusChangeListener(new OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            // Hours are saved only when focus leaves the field, and
                            // setPersons(true) then flags the company as having person data.
                            if(!hasFocus){
                                int tag = (Integer) v.getTag();
                                String text = ((EditText)v).getText().toString();
                                c.getPresonList().get(tag).setHours(text);
                                c.setPersons(true);
                            }
                        }
                    });

                    perssonal_hours.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            // Hiding and then showing the soft keyboard on each tap forces it open
                            // for the tapped field.
                            Utils.hideSoftKeybord(view, mContext);
                            Utils.showSoftKeybord(view, mContext);
                        }
                    });

                    EditText plant_hours = (EditText)container.findViewById(R.id.editText_plant_hours);
                    // plant tags are offset by 100 to keep them apart from the personnel tags
                    plant_hours.setTag(100+i);

                    plant_hours.setText(c.getPlantList().get(i).getHours());



                    plant_hours.setOnFocusChangeListener(new OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                // Undoes the offset; for example, the plant field in row 2 has tag
                                // 102, and 102 - 100 gives index 2 in the plant list.
                                int tag = (Integer) v.getTag()-100;
                                String text = ((EditText)v).getText().toString();
                                c.getPlantList().get(tag).setHours(text);
                                // Like the personnel field, this marks the company as having plant
                                // data once a value has been committed.
                                c.setPlants(true);
                            }
                        }
                    });

                    plant_hours.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            Utils.hideSoftKeybord(view, mContext);
                            Utils.showSoftKeybord(view, mContext);
                        }
                    });

                }
                FrameLayout clouceDetails = (FrameLayout)v.findViewById(R.id.FrameLayout_close_details);
                clouceDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collapses only this company; the row switches back to the short layout
                        // after the activity handles UPDATE_UI.
                        items.get(position).setDetail(false);
                        AddResourceActivity.hUpdateUI.sendMessage(Message.obtain(AddResourceActivity.hUpdateUI, Const.UPDATE_UI));
                    }
                });
            } else {

				FrameLayout showDetails = (FrameLayout) v.findViewById(R.id.FrameLayout_showDetails);
				showDetails.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Expands this company, so on the next UPDATE_UI this position inflates
						// the detailed layout with its hour fields.
						items.get(position).setDetail(true);
						AddResourceActivity.hUpdateUI.sendMessage(Message.obtain(AddResourceActivity.hUpdateUI, Const.UPDATE_UI));
					}
				});
			}
			
			EditText mainContractor = (EditText)v.findViewById(R.id.editText_main_contractor);

			// Only the first company row (position 1) takes focus, and only while it is collapsed.
			if(!items.get(position).isDetail()&&position==1){
				mainContractor.requestFocus();
			}

			mainContractor.setText(c.getName().toString());

			mainContractor.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					if(!hasFocus ){
						String text = ((EditText)v).getText().toString();
						// The name, like the hours below, is stored only on focus loss, so an edit
						// still in progress when the list is rebuilt is not saved.
						c.setName(text);
					}
				}
			});
			
			mainContractor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {


					Utils.hideSoftKeybord(view, mContext);
					Utils.showSoftKeybord(view, mContext);
				}
			});
			
			EditText hours = (EditText)v.findViewById(R.id.editText_add_resorces_hours);
			hours.setText(c.getHoursWorked());
			
			hours.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					if(!hasFocus ){
						String text = ((EditText)v).getText().toString();
						c.setHoursWorked(text);
					}
				}
			});
			
			ImageView delete = (ImageView)v.findViewById(R.id.imageView_button_delete);
			delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Builder builder = new Builder(mActivity);
					builder.setTitle("Do you really want to delete hours data for company ?");
			        // -1 means neither choice is pre-checked, so the callback fires on the user's
			        // first tap.
			        int selected = -1;
			        final CharSequence[] yesno = {"Yes","No" };
			        builder.setSingleChoiceItems(yesno, selected, new DialogInterface.OnClickListener() {

			                    @Override
						public void onClick(DialogInterface dialog, int which) {
			                    	
			                    	dialog.dismiss();
			                    	// Index 0 is "Yes" in the choices array; picking "No" only
			                    	// closes the dialog.
			                    	if(which==0){
			                    		// Removes by the position captured when this row was
			                    		// built, from the Storage singleton's company list.
			                    		storage.mCompany.remove(position);
			                    		AddResourceActivity.hUpdateUI.sendMessage(Message.obtain(AddResourceActivity.hUpdateUI, Const.UPDATE_UI));
			                    	}
			                    }

			              });
			        final AlertDialog alert = builder.create();
			        alert.show();
				}
			});
			
        }
		
		
		// Always a newly inflated view, so no state carries over from a previously displayed row.
		return v;
	}
	
}
