/*
 * Summarises one book fair for list display: an integer id and text fields for logo, name,
 * address, deadline, and start and end dates, each stored and returned unchanged by its accessor
 * pair.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class BookFairResponse implements Serializable 
{
	private int miId;
	private String msLogo;
	private String msName;
	private String msAddress;
	/**
	 * Dates are plain strings, so their format is whatever the producer supplies, and nothing here
	 * compares or orders them.
	 */
	private String msDeadLine;
	private String msStartDate;
	private String msEndDate;
	
	public BookFairResponse() {
		
	}

	public int getId() {
		return (miId);
	}
	
	public void setId(int Value) {
		miId = Value;
	}
	
	public String getName() {
		return (msName);
	}
	
	public void setName(String Value) {
		msName = Value;
	}	

	public String getAddress() {
		return (msAddress);
	}
	
	public void setAddress(String Value) {
		msAddress = Value;
	}
	
	public String getDeadLine() {
		return (msDeadLine);
	}
	
	public void setDeadLine(String Value) {
		msDeadLine = Value;
	}	
	
	public String getLogo() {
		return (msLogo);
	}
	
	public void setLogo(String Value) {
		msLogo = Value;
	}
	
	public String getStartDate() {
		return (msStartDate);
	}
	
	public void setStartDate(String Value) {
		msStartDate = Value;
	}
	
	public String getEndDate() {
		return (msEndDate);
	}
	
	public void setEndDate(String Value) {
		msEndDate = Value;
	}				
}
