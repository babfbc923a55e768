/*
 * Reports an outcome as a success flag, a message and an integer response code in a serializable
 * object.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class MyListActivityResponse implements Serializable
{
	/**
	 * The flag and message are public, so they can be read or set without the accessors.
	 */
	public boolean mbIsSuccess;
	public String msMessage;
	private int miResponseCode;
	
	public MyListActivityResponse() {
		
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
