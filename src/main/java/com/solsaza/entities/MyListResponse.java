/*
 * Describes one list by id, name and date text, with a flag recording whether it exists, as set by
 * the producer.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class MyListResponse implements Serializable
{
	private int miId;
	private String msName;
	private String msDate;
	/**
	 * Defaults to false until setIsExists is called, as for any boolean field.
	 */
	private boolean mbIsExists;
	
	public MyListResponse() {
		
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

	public String getDate() {
		return (msDate);
	}
	
	public void setDate(String Value) {
		msDate = Value;
	}		
	
	public boolean isExists() {
		return (mbIsExists);
	}
	
	public void setIsExists(boolean Value) {
		mbIsExists = Value;
	}	
}
