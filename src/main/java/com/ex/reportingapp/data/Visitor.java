/*
 * Holds one visitor record as four plain strings, filled through either constructor and then read
 * or replaced through matching getters and setters.
 */
package com.ex.reportingapp.data;

public class Visitor {

	private String Name;
	private String Company;
	private String Time;
	private String Hinderance;
	
	
	/**
	 * Starts every field as an empty string, so a default instance never returns null from its
	 * getters.
	 */
	public Visitor(){
		this.Name = "";
		this.Company = "";
		this.Time = "";
		this.Hinderance = "";
	}
	
	public Visitor(String Name, String Company, String Time, String Hinderance){
		this.Name = Name;
		this.Company = Company;
		this.Time = Time;
		// Only line feeds are removed, so "a\nb" becomes "ab"; a null Hinderance throws
		// NullPointerException here.
		this.Hinderance = Hinderance.replace("\n","");
	}
	
	//Get Methods
	public String getName(){
		return Name;
	}
	
	public String getCompany(){
		return Company;
	}
	
	public String getTime(){
		return Time;
	}	
	
	public String getHinderance(){
		return Hinderance;
	}
	
	//Set Methods
	
	public void setName(String Name){
		this.Name = Name;
	}
	
	public void setCompany(String Company){
		this.Company = Company;
	}
	
	public void setTime(String Time){
		this.Time = Time;
	}
	
	public void setHinderance(String Hinderance){
		this.Hinderance = Hinderance;
	}
	
}
