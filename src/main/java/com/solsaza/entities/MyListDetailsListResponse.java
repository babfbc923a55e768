/*
 * Combines a list of MyListDetailsResponse entries with a success flag, a message and a response
 * code, so one object carries both the items and the status that came with them.
 */
package com.solsaza.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class MyListDetailsListResponse implements Serializable
{
	private boolean mbIsSuccess;
	private String msMessage;
	private int miResponseCode;
	
	ArrayList<MyListDetailsResponse> moMyListDetailsArrayResponse = new ArrayList<MyListDetailsResponse>();
	
	public MyListDetailsListResponse() {
		
	}
	
	public ArrayList<MyListDetailsResponse> getMyListDetailsList() {
		return (moMyListDetailsArrayResponse);
	}
	
	/**
	 * Adds the given entries after those already held instead of replacing them; a null argument
	 * makes addAll throw NullPointerException.
	 */
	public void setMyListDetailsList(ArrayList<MyListDetailsResponse> Value) {
		moMyListDetailsArrayResponse.addAll(Value); 
	}	
	
	public boolean isSuccess() {
		return (mbIsSuccess);
	}
	
	public void setIsSuccess(boolean Value) {
		mbIsSuccess = Value;
	}	
	
	public String getMessage() {
		return (msMessage);
	}
	
	public void setMessage(String Value) {
		msMessage = Value;
	}
	
	public int getResponseCode() {
		return (miResponseCode);
	}
	
	public void setResponseCode(int Value) {
		miResponseCode = Value;
	}		
}
