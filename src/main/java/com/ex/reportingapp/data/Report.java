/*
 * Holds one saved report: its database id, send status, project, day and date text, person and
 * plant text, PDF path, recipient name and address, a CSV string and a Calendar date. The full
 * constructor fills every field. The Calendar-only constructor leaves the strings empty and both
 * ints at zero, and sets the static flag, which setStatic can change later.
 */
package com.ex.reportingapp.data;

import java.util.Calendar;

public class Report {
	// saved reports

	// ID in DB
	private int  reportId  = 0;
	/**
	 * Send status kept as a plain int; it is 0 unless the full constructor or setReportSend sets
	 * it.
	 */
	private int   reportSend = 0;
	private String project = "";
	private String day = "";
	private String date = "";
	private String person = "";
	private String plant = "";
	private String pdfPath = "";
	private String nameToSend = "";
	private String mail = ""; // email send to
	private String csv = ""; // csv string 
	/**
	 * Null unless given to a constructor or to setDateCalendar; the Calendar object is stored as
	 * given, so later changes to it show through getDateCalendar.
	 */
	private Calendar dateCalendar = null;
	// Set when the report is created with only a Calendar
	private boolean isStatic = false;;
	
	public Report(int reportId, int reportSend, String project, String day, String date, String person,
			String plant, String pdfPath, String nameToSend, 
			String mail, String csv, Calendar dateCalendar) {
		this.project = project;
		this.day = day;
		this.date = date;
		this.person = person;
		this.plant = plant;
		this.pdfPath = pdfPath;
		this.nameToSend = nameToSend;
		this.mail = mail;
		this.csv = csv;
		this.reportId = reportId;
		this.reportSend = reportSend;
		this.dateCalendar = dateCalendar;
	}
	
	/**
	 * Every string stays empty and both ids stay zero, so only the date and the static flag carry
	 * data.
	 */
	public Report(Calendar dateCalendar) {
		this.dateCalendar = dateCalendar;
		isStatic = true;
	}

	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getPerson() {
		return person;
	}
	public void setPerson(String person) {
		this.person = person;
	}
	public String getPlant() {
		return plant;
	}
	public void setPlant(String plant) {
		this.plant = plant;
	}
	public String getPdfPath() {
		return pdfPath;
	}
	public void setPdfPath(String pdfPath) {
		this.pdfPath = pdfPath;
	}

	public String getNameToSend() {
		return nameToSend;
	}

	public void setNameToSend(String nameToSend) {
		this.nameToSend = nameToSend;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

    /*
     * Get csv form of report
     */
	public String getCSV() {
		return csv;
	}

	/*
	 * Set csv form of report
	 */
	public void setCSV(String c) {
		csv = c;
	}

	public int getReportId() {
		return reportId;
	}

	/**
	 * Zero until set; this setter and the full constructor are the only ways the database id is
	 * assigned.
	 */
	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public int getReportSend() {
		return reportSend;
	}

	public void setReportSend(int reportSend) {
		this.reportSend = reportSend;
	}

	public Calendar getDateCalendar() {
		return dateCalendar;
	}

	public void setDateCalendar(Calendar dateCalendar) {
		this.dateCalendar = dateCalendar;
	}

	public boolean isStatic() {
		return isStatic;
	}

	/**
	 * The only way to change the flag after construction; the full constructor leaves it false.
	 */
	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}
	
}
