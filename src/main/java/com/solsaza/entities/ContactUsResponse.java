/*
 * Carries one set of contact details (name, address, phone, toll-free number, fax and email) as
 * strings, along with an integer response code. It is a serializable bean whose setters store
 * values unchanged.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class ContactUsResponse implements Serializable 
{
	private String msName;
	private String msAddress;
	/**
	 * Phone, toll-free and fax numbers are strings, so any spacing, prefixes or leading zeros are
	 * kept exactly as supplied.
	 */
	private String msPhoneNo;
	private String msTollFreeNo;
	private String msFax;
	private String msEmail;
	private int miResponseCode;
	
	public ContactUsResponse() {
		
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
	
	public String getPhoneNo() {
		return (msPhoneNo);
	}
	
	public void setPhoneNo(String Value) {
		msPhoneNo = Value;
	}	
	
	public String getTollFreeNo() {
		return (msTollFreeNo);
	}
	
	public void setTollFreeNo(String Value) {
		msTollFreeNo = Value;
	}
	
	public String getFax() {
		return (msFax);
	}
	
	public void setFax(String Value) {
		msFax = Value;
	}
	
	public String getEmail() {
		return (msEmail);
	}
	
	public void setEmail(String Value) {
		msEmail = Value;
	}

	public int getResponseCode() {
		return (miResponseCode);
	}
	
	public void setResponseCode(int Value) {
		miResponseCode = Value;
	}		
}
