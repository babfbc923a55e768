/*
 * Describes one entry in a saved list. It holds its own id, the id of the book it points to,
 * title, author, two logo sizes, category name and level, both ISBN forms and a StGID string. Each
 * accessor pair stores and returns its field unchanged, with no checks between fields.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class MyListDetailsResponse implements Serializable 
{
	/**
	 * There are two separate ids: miId belongs to this entry and miBookId to the book it refers
	 * to, and the setters keep them independent.
	 */
	private int miId;
	private int miBookId;
	private String msTitle;
	private String msAuthor;
	private String msLogo;
	private String msLogoLarge;
	private String msCategoryName;
	/**
	 * Held as a string, not a number, so it is never compared or ordered here.
	 */
	private String msCategoryLevel;
	private String msISBN10;
	private String msISBN13;
	private String msStGID;
	
	
	
	public MyListDetailsResponse() {
		
	}

	public int getId() {
		return (miId);
	}
	
	public void setId(int Value) {
		miId = Value;
	}	
	
	public int getBookId() {
		return (miBookId);
	}
	
	public void setBookId(int Value) {
		miBookId = Value;
	}	
	
	public String getTitle() {
		return (msTitle);
	}
	
	public void setTitle(String Value) {
		msTitle = Value;
	}	

	public String getAuthor() {
		return (msAuthor);
	}
	
	public void setAuthor(String Value) {
		msAuthor = Value;
	}	
	
	public String getLogo() {
		return (msLogo);
	}
	
	public void setLogo(String Value) {
		msLogo = Value;
	}	

	public String getLogoLarge() {
		return (msLogoLarge);
	}
	
	public void setLogoLarge(String Value) {
		msLogoLarge = Value;
	}	

	public String getCategoryName() {
		return (msCategoryName);
	}
	
	public void setCategoryName(String Value) {
		msCategoryName = Value;
	}
	
	public String getCategoryLevel() {
		return (msCategoryLevel);
	}
	
	public void setCategoryLevel(String Value) {
		msCategoryLevel = Value;
	}

	public String getISBN10() {
		return (msISBN10);
	}
	
	public void setISBN10(String Value) {
		msISBN10 = Value;
	}

	public String getISBN13() {
		return (msISBN13);
	}
	
	public void setISBN13(String Value) {
		msISBN13 = Value;
	}	
	
	public void setStGID(String stgid){
		msStGID=stgid;
	}
	
	public String getStGID(){
		return msStGID;
	}
}
