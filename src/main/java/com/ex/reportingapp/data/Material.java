/*
 * Holds one material line of a report, with the supplier name, description and quantity all kept
 * as strings that start out empty.
 */
package com.ex.reportingapp.data;

public class Material {

	private String SupplerName = "";
	private String Description = "";
	private String Quantity = "";
	
	public Material() {
		
	}
	
	public Material(String SupplerName, String Description, String Quantity) {
		this.SupplerName = SupplerName;
		this.Description = Description;
		this.Quantity = Quantity;		
	}

	public String getSupplerName() {
		return SupplerName;
	}

	public String getDescription() {
		return Description;
	}

	public String getQuantity() {
		return Quantity;
	}

	public void setSupplerName(String supplerName) {
		SupplerName = supplerName;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
	
	/**
	 * True only when all three fields are empty, so a single filled field makes the row count as
	 * non-empty.
	 */
	public boolean isEmpty() {
		return (SupplerName.isEmpty() && Description.isEmpty() && 
				Quantity.isEmpty());
	}
	
}
