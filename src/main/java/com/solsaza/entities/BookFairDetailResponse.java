/*
 * Carries the detail view of one book fair as a serializable bean of text fields, plus an integer
 * response code. The fields run from name and logo through dates and shipping details to two
 * promotion URL and text pairs and a share link. Each setter stores its argument unchanged and
 * each getter returns it, so no field depends on another and the dates stay as unparsed strings.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class BookFairDetailResponse implements Serializable
{
	private String msName;
	private String msLogo;
	private String msAddress;
	private String msStartDate;
	private String msEndDate;
	private String msDeadLine;
	private String msAbout;
	private String msShippingName;
	private String msShippingAddress;
	/**
	 * The promotion slots come in numbered pairs, URL 1 with text 1 and URL 2 with text 2. Nothing
	 * in the class ties a URL to its text, so callers must set both halves of a pair.
	 */
	private String msPromoteUrl1;
	private String msPromoteUrl2;
	private String msPromoteText1;
	private String msPromoteText2;
	private String msShareLink;
	private int miResponseCode;
	
	public BookFairDetailResponse() {
		
	}

	public String getName() {
		return (msName);
	}
	
	public void setName(String Value) {
		msName = Value;
	}	

	public String getLogo() {
		return (msLogo);
	}
	
	public void setLogo(String Value) {
		msLogo = Value;
	}
	
	public String getAddress() {
		return (msAddress);
	}
	
	public void setAddress(String Value) {
		msAddress = Value;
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
	
	public String getDeadLine() {
		return (msDeadLine);
	}
	
	public void setDeadLine(String Value) {
		msDeadLine = Value;
	}	
	
	public String getAbout() {
		return (msAbout);
	}
	
	public void setAbout(String Value) {
		msAbout = Value;
	}
	
	public String getShippingName() {
		return (msShippingName);
	}
	
	public void setShippingName(String Value) {
		msShippingName = Value;
	}
	
	public String getShippingAddress() {
		return (msShippingAddress);
	}
	
	public void setShippingAddress(String Value) {
		msShippingAddress = Value;
	}	
	
	public String getPromoteUrl1() {
		return (msPromoteUrl1);
	}
	
	public void setPromoteUrl1(String Value) {
		msPromoteUrl1 = Value;
	}
	
	public String getPromoteUrl2() {
		return (msPromoteUrl2);
	}
	
	public void setPromoteUrl2(String Value) {
		msPromoteUrl2 = Value;
	}
	
	public String getPromoteText1() {
		return (msPromoteText1);
	}
	
	public void setPromoteText1(String Value) {
		msPromoteText1 = Value;
	}
	
	public String getPromoteText2() {
		return (msPromoteText2);
	}
	
	public void setPromoteText2(String Value) {
		msPromoteText2 = Value;
	}	
	
	public String getShareLink() {
		return (msShareLink);
	}
	
	public void setShareLink(String Value) {
		msShareLink = Value;
	}

	/**
	 * Holds whatever integer the producer stores; it is 0 if never set, as for any int field.
	 */
	public int getResponseCode() {
		return (miResponseCode);
	}
	
	public void setResponseCode(int Value) {
		miResponseCode = Value;
	}
}
