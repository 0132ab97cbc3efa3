/*
 * Holds one person's name, hours and hint as strings, each starting empty; hint has no setter, so
 * only the three-argument constructor changes it.
 */
package com.ex.reportingapp.data;

public class Personnel implements Cloneable {

	private String name = "";
	private String hours = "";
	private String hint = "";

	public Personnel() {
	}

	public Personnel(String name, String hours, String hint) {
		this.name = name;
		this.hours = hours;
		this.hint = hint;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getHint() {
		return hint;
	}

	public Object clone() {
		Object o = this;
		try {
			// Copies each field; since all are Strings, which are immutable, changing the copy
			// never affects the original.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println("Cloning not allowed.");
		}
		return o;
	}
}
