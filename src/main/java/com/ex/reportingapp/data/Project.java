/*
 * Holds a project's name, city, number and email as strings, each empty until set by the
 * four-argument constructor or a setter.
 */
package com.ex.reportingapp.data;

public class Project implements Cloneable {

	private String name = "";
	private String city = "";
	private String projectNo = "";
	private String email = "";

	public Project() {
	}

	public Project(String name, String city, String projectNo, String email) {
		this.name = name;
		this.city = city;
		this.projectNo = projectNo;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProjectNo() {
		return projectNo;
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Object clone() {
		// Starts as this, so when super.clone throws, the caller receives the same instance
		// instead of a copy and must not treat it as independent.
		Object o = this;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println("Cloning not allowed.");
		}
		return o;
	}
}
