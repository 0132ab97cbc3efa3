/*
 * Holds one daily site report as flat text fields and turns it into a single comma-separated line.
 * Callers fill the fields through the setters and then call makeCsvString, which writes all 31
 * fields in a fixed column order, each wrapped in double quotes. The quote helper doubles embedded
 * quotes for the free-text fields it is applied to. Every field is a String, so counts such as
 * deliveries and visitors are also stored and written as text.
 */
package com.ex.reportingapp.data;

public class CsvReport {

	/**
	 * Starts as "0", like NoDeliveries and NoVisitors, so an unset count still writes "0" instead
	 * of an empty column. Every other field defaults to an empty string.
	 */
	private String No = "0";
	private String Project_name     = ""; 
	private String ProjectNo        = ""; 
	private String Town				= ""; 
	private String Contractor       = ""; 
	private String Date             = "";
	private String Weather          = "";
	private String Temp             = "";
	private String Wind             = "";
	private String Humidity         = "";
	private String Contractors      = "";
	private String hrsWorked        = ""; 
    private String PersonnelA       = ""; // Personnel
	private String PersonnelB       = "";
	private String PersonnelC       = "";
	private String PersonnelD       = "";
	private String PersonnelE       = "";
	private String PersonnelF       = "";
	private String PersonnelG       = "";
	private String PersonnelH       = "";
	private String PlantA       = ""; // Plant
	private String PlantB       = "";
	private String PlantC       = "";
	private String PlantD       = "";
	private String PlantE       = "";
	private String PlantF       = "";
	private String PlantG       = "";
	private String PlantH       = "";
	private String HinderanceProgress = "";
	private String NoDeliveries     = "0"; 
	private String NoVisitors       = "0";
	
	public String getNo() {
		return No;
	}
	public void setNo(String no) {
		this.No = no;
	}
	public String getProject_name() {
		return Project_name;
	}
	public void setProject_name(String project_name) {
		Project_name = project_name;
	}
	public String getProjectNo() {
		return ProjectNo;
	}
	public void setProjectNo(String projectNo) {
		ProjectNo = projectNo;
	}
	public String getTown() {
		return Town;
	}
	public void setTown(String town) {
		Town = town;
	}
	public String getContractor() {
		return Contractor;
	}
	public void setContractor(String contractor) {
		Contractor = contractor;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getWeather() {
		return Weather;
	}
	public void setWeather(String weather) {
		Weather = weather;
	}
	public String getTemp() {
		return Temp;
	}
	public void setTemp(String temp) {
		Temp = temp;
	}
	public String getWind() {
		return Wind;
	}
	public void setWind(String wind) {
		Wind = wind;
	}
	public String getHumidity() {
		return Humidity;
	}
	public void setHumidity(String humidity) {
		// Newlines become spaces so that a multi-line humidity value stays on one CSV line. A null
		// argument throws NullPointerException here. No other setter alters its input.
		humidity = humidity.replace('\n', ' ');
		Humidity = humidity;
	}
	public String getContractors() {
		return Contractors;
	}
	public void setContractors(String contractors) {
		Contractors = contractors;
	}
	public String getHrsWorked() {
		return hrsWorked;
	}
	public void setHrsWorked(String hrsWorked) {
		this.hrsWorked = hrsWorked;
	}
	public String getPersonnelA() {
		return PersonnelA;
	}
	public void setPersonnelA(String personnelA) {
		PersonnelA = personnelA;
	}
	public String getPersonnelB() {
		return PersonnelB;
	}
	public void setPersonnelB(String personnelB) {
		PersonnelB = personnelB;
	}
	public String getPersonnelC() {
		return PersonnelC;
	}
	public void setPersonnelC(String personnelC) {
		PersonnelC = personnelC;
	}
	public String getPersonnelD() {
		return PersonnelD;
	}
	public void setPersonnelD(String personnelD) {
		PersonnelD = personnelD;
	}
	public String getPersonnelE() {
		return PersonnelE;
	}
	public void setPersonnelE(String personnelE) {
		PersonnelE = personnelE;
	}
	public String getPersonnelF() {
		return PersonnelF;
	}
	public void setPersonnelF(String personnelF) {
		PersonnelF = personnelF;
	}
	public String getPersonnelG() {
		return PersonnelG;
	}
	public void setPersonnelG(String personnelG) {
		PersonnelG = personnelG;
	}
	public String getPersonnelH() {
		return PersonnelH;
	}
	public void setPersonnelH(String personnelH) {
		PersonnelH = personnelH;
	}
	public String getPlantA() {
		return PlantA;
	}
	public void setPlantA(String plantA) {
		PlantA = plantA;
	}
	public String getPlantB() {
		return PlantB;
	}
	public void setPlantB(String plantB) {
		PlantB = plantB;
	}
	public String getPlantC() {
		return PlantC;
	}
	public void setPlantC(String plantC) {
		PlantC = plantC;
	}
	public String getPlantD() {
		return PlantD;
	}
	public void setPlantD(String plantD) {
		PlantD = plantD;
	}
	public String getPlantE() {
		return PlantE;
	}
	public void setPlantE(String plantE) {
		PlantE = plantE;
	}
	public String getPlantF() {
		return PlantF;
	}
	public void setPlantF(String plantF) {
		PlantF = plantF;
	}
	public String getPlantG() {
		return PlantG;
	}
	public void setPlantG(String plantG) {
		PlantG = plantG;
	}
	public String getPlantH() {
		return PlantH;
	}
	public void setPlantH(String plantH) {
		PlantH = plantH;
	}
	public String getHinderanceProgress() {
		return HinderanceProgress;
	}
	public void setHinderanceProgress(String hinderanceProgress) {
		HinderanceProgress = hinderanceProgress;
	}
	public String getNoDeliveries() {
		return NoDeliveries;
	}
	public void setNoDeliveries(String noDeliveries) {
		NoDeliveries = noDeliveries;
	}
	public String getNoVisitors() {
		return NoVisitors;
	}
	public void setNoVisitors(String noVisitors) {
		NoVisitors = noVisitors;
	}
	
	/*
	 * Make all info in csv format
	 */
	public String makeCsvString() {
		String str = "";
		String cc = "\"";
		  
		// Each step appends an opening quote, the value, a closing quote and a comma. The result
		// therefore ends with a trailing comma and has no line terminator. With every field at its
		// default, the line begins "0","","", and ends "0","0",.
		str = cc + No + "\",";
		// Only Project_name, ProjectNo, Town, Contractor and HinderanceProgress pass through
		// quote. The remaining values are inserted exactly as the setters stored them.
		str += cc + quote(Project_name) + "\",";
		str += cc + quote(ProjectNo) + "\",";
		str += cc + quote(Town) + "\",";
		str += cc + quote(Contractor) + "\",";
		str += cc + Date + "\",";
		str += cc + Weather + "\",";
		str += cc + Temp + "\",";
		str += cc + Wind + "\",";
		str += cc + Humidity + "\",";
		str += cc + Contractors + "\",";
		str += cc + hrsWorked + "\",";
	    
		// The eight personnel columns and then the eight plant columns always appear in A to H
		// order, even when empty. This keeps the column count fixed at 31 for every row.
		str +=  cc + PersonnelA + "\",";
		str +=  cc + PersonnelB + "\",";
		str +=  cc + PersonnelC + "\",";
		str +=  cc + PersonnelD + "\",";
		str +=  cc + PersonnelE + "\",";
		str +=  cc + PersonnelF + "\",";
		str +=  cc + PersonnelG + "\",";
		str +=  cc + PersonnelH + "\",";
		str +=  cc + PlantA + "\",";
		str +=  cc + PlantB + "\",";
		str +=  cc + PlantC + "\",";
		str +=  cc + PlantD + "\",";
		str +=  cc + PlantE + "\",";
		str +=  cc + PlantF + "\",";
		str +=  cc + PlantG + "\",";
		str +=  cc + PlantH + "\",";
		// HinderanceProgress is the last field escaped with quote; the two counts after it are
		// written raw.
		str +=  cc + quote(HinderanceProgress) + "\",";
		str +=  cc + NoDeliveries + "\",";
		str +=  cc + NoVisitors + "\",";

		return str;
	}

	/*
	 * Double the quotes inside a field, as CSV reads them
	 */
	public static String quote(String field) {
		// String.valueOf turns a null field into the text "null" instead of throwing. Each double
		// quote becomes two, so Main "A" St becomes Main ""A"" St and is written as "Main ""A""
		// St", in the line.
		return String.valueOf(field).replace("\"", "\"\"");
	}
	
}
