/*
 * Models one company's entry in a report: a name, hours worked, an id, a detail flag, and two
 * lists of Personnel for persons and plants, each with its own has-flag. Building from a Context
 * pulls template rows from the shared Storage instance's mResources and keeps private copies of
 * them. The full constructor stores the given lists as passed. The two total methods add up the
 * hours strings of each list as integers.
 */
package com.ex.reportingapp.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public class Company {
	
	private String name = "";
	private String hoursWorked = "";
	
	/**
	 * Person rows; the list setters replace this with a copy made by cloneList, but the full
	 * constructor and the getter share the caller's list object.
	 */
	private ArrayList<Personnel> presonList = new ArrayList<Personnel>();
	private ArrayList<Personnel> plantList = new ArrayList<Personnel>();
	private boolean isDetail = false;
	
	private int id = 0;
	
	private Context c = null;
	
	// False - no person (default)
	// True - has person
	private boolean isPreson = false;
	
	// False - no plants (default)
	// True - has plants
	private boolean isPlant = false;
	
    /**
     * The Context is kept so the Storage instance can be fetched, and both lists are filled right
     * away.
     */
    public Company(Context c) {
    	this.c = c;
    	addResourcesForCompany();
    }
    
    public Company(String name, String hoursWorked, 
    		ArrayList<Personnel> presonList, ArrayList<Personnel> plantList, int id) {
    	this.name = name;
		this.hoursWorked = hoursWorked;
		this.presonList = presonList;
		this.plantList = plantList;
		this.id = id;    	
    	
    }

	public String getName() {
		return name;
	}

	public String getHoursWorked() {
		return hoursWorked;
	}

	public ArrayList<Personnel> getPresonList() {
		return presonList;
	}

	public ArrayList<Personnel> getPlantList() {
		return plantList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHoursWorked(String hoursWorked) {
		this.hoursWorked = hoursWorked;
	}

	public void setPresonList(ArrayList<Personnel> presonList) {
		// clone list - create a deep copy (!)
		this.presonList = cloneList(presonList);
	}

	public void setPlantList(ArrayList<Personnel> plantList) {
		// clone list - create a deep copy (!)
		this.plantList = cloneList(plantList);
	}

	public boolean isDetail() {
		return isDetail;
	}

	public void setDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}
	
    private void addResourcesForCompany() {   	
    	// mResources needs at least 17 entries, or subList throws IndexOutOfBoundsException; index
    	// 0 goes into neither list.
    	Storage s = Storage.getInstance(c);
    	
    	ArrayList<Personnel> plantList = new ArrayList<Personnel>();
    	ArrayList<Personnel> presonList = new ArrayList<Personnel>();
    	
    	// plants - are taken from 9 to 16 place in mResources ArrayList
    	plantList.addAll(Company.cloneList(s.mResources).subList(9, 17));
    	// person - are taken from 1 to 8 place in mResources ArrayList 
    	presonList.addAll(Company.cloneList(s.mResources).subList(1, 9));
    	
    	// addAll copies the elements out of the temporary clone's subList view, and each setter
    	// then runs cloneList once more before storing the list.
    	this.setPlantList(plantList);
    	this.setPresonList(presonList);
    }
    
    /*
     * Create a deep copy of arrayList
     */
    public static ArrayList<Personnel> cloneList(ArrayList<Personnel> list) {
		// The copy is sized to the source and keeps its order, and each element is replaced by its
		// own clone() result; a null list throws on size().
		ArrayList<Personnel> clone = new ArrayList<Personnel>(list.size());
		for (Personnel item : list) {
			clone.add((Personnel) item.clone());
		}
		 
		return clone;
    }
 
	public boolean hasPlants() {
		return isPlant;
	}

	public boolean hasPersons() {
		return isPreson;
	}
	
	public void setPlants(boolean val) {
		this.isPlant = val;
	}
	
	public void setPersons(boolean val) {
		this.isPreson = val;
	}

	/*
	 * Get total personnel
	 */
	public int getTotalPersannal() {
		// An empty hours string counts as 0, and a non-number is logged and also counts as 0, so
		// hours "8", "" and "4h" give a total of 8.
		int total = 0;
		Iterator<Personnel> it = presonList.iterator();
		while (it.hasNext()) {
			int num = 0;
			Personnel pers = it.next();
			try {
				if (!pers.getHours().isEmpty()) {
					num = Integer.parseInt(pers.getHours());
				}					
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}		
			total += num;
		}		
		return total;
	}

	/*
	 * Get total plant
	 */
	public int getTotalPlant() {
		// Uses the same rules as getTotalPersannal over the plant list, so plant hours "3" and "5"
		// give 8.
		int total = 0;
		Iterator<Personnel> it = plantList.iterator();
		while (it.hasNext()) {
			int num = 0;
			Personnel pers = it.next();
			try {
				if (!pers.getHours().isEmpty()) {
					num = Integer.parseInt(pers.getHours());
				}					
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}		
			total += num;
		}	
		return total;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
