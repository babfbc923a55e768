/*
 * Wraps a list of BookFairResponse entries with an integer response code in a serializable object.
 */
package com.solsaza.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class BookFairListResponse implements Serializable 
{
	private int miResponseCode;
	
	ArrayList<BookFairResponse> moBookFairArrayResponse = new ArrayList<BookFairResponse>();
	
	public BookFairListResponse() {
		
	}
	
	public ArrayList<BookFairResponse> getBookFairList() {
		return (moBookFairArrayResponse);
	}
	
	/**
	 * Appends the given entries rather than replacing the held list, so repeated calls accumulate;
	 * a null argument throws NullPointerException.
	 */
	public void setBookFairList(ArrayList<BookFairResponse> Value) {
		moBookFairArrayResponse.addAll(Value); 
	}	
	
	public int getResponseCode() {
		return (miResponseCode);
	}
	
	public void setResponseCode(int Value) {
		miResponseCode = Value;
	}
}
