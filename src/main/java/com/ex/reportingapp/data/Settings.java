/*
 * Holds the company's contact details, the reporting person's name and position, logo and
 * signature bitmaps, and two unit choices. The string fields start empty, the bitmaps null, and
 * both flags true.
 */
package com.ex.reportingapp.data;

import android.graphics.Bitmap;

public class Settings implements Cloneable {

	private String companyName = "";
	private String companyAdress = "";
	private String town = "";
	private String zipCode = "";
	private String phone = "";
	private String fax = "";
	/**
	 * Stays null until a logo is set; the same holds for signature.
	 */
	private Bitmap companyLogo = null;
	private String nameSurname = "";
	private String position = "";
	private Bitmap signature = null;
	// temperature in Celsius (true) or Fahrenheit (false)
	private boolean celsius = true;
	// metric (true) or imperial (false) units
	private boolean metric = true;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAdress() {
		return companyAdress;
	}

	public void setCompanyAdress(String companyAdress) {
		this.companyAdress = companyAdress;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public Bitmap getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(Bitmap companyLogo) {
		this.companyLogo = companyLogo;
	}

	public String getNameSurname() {
		return nameSurname;
	}

	public void setNameSurname(String nameSurname) {
		this.nameSurname = nameSurname;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public Bitmap getSignature() {
		return signature;
	}

	public void setSignature(Bitmap signature) {
		this.signature = signature;
	}

	public boolean isCelsius() {
		return celsius;
	}

	public void setCelsius(boolean celsius) {
		this.celsius = celsius;
	}

	public boolean isMetric() {
		return metric;
	}

	public void setMetric(boolean metric) {
		this.metric = metric;
	}

	/**
	 * super.clone copies each field reference, so a clone shares its Bitmap objects with the
	 * original. The class implements Cloneable, so the catch is not reached; if it were, this
	 * object itself would be returned.
	 */
	public Object clone() {
		Object o = this;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println("Cloning not allowed.");
		}
		return o;
	}
}
