/*
 * Holds one activity row: name, location, quantity, units and completion, all stored as plain text
 * with no parsing or checks, so numbers stay strings.
 */
package com.ex.reportingapp.data;

public class pgActivit {

	private String name = "";
	private String location = "";
	private String quantity = "";
	private String units = "";
	/**
	 * Text form, not a boolean; stored exactly as passed.
	 */
	private String completed = "";

	public pgActivit() {
	}

	/**
	 * Arguments follow field order; as all five are strings, a swapped argument still compiles and
	 * is stored silently.
	 */
	public pgActivit(String name, String location, String quantity, String units, String completed) {
		this.name = name;
		this.location = location;
		this.quantity = quantity;
		this.units = units;
		this.completed = completed;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getCompleted() {
		return completed;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}
}
