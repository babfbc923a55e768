/*
 * Holds the full record for one book as a serializable bean. It covers bibliographic fields,
 * publisher contact fields, a list of website strings and a list of BuyResponse entries, plus
 * status fields: an existence flag, a success flag, a message and a response code. Every value is
 * set and read through plain accessors with no validation or conversion, so prices and years stay
 * as text. Both lists start empty, but they are filled differently: setWebsite swaps in the
 * caller's list, while setBuyList appends to the list the object already holds.
 */
package com.solsaza.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class BookDetailResponse implements Serializable
{
	private int miId;
	private String msLogo;
	private String msName;
	private String msCategory;
	private String msAuthor;
	private String msIllustrator;
	private String msISBN13;
	private String msISBN10;
	private String msPrice;
	private String msPublicationYear;
	private String msTitle;
	private String msBoothNumber;
	private String msEbookPreview;
	private String msPublisherName;
	private String msPublisherAddress;
	private String msPhone;
	private String msFax;
	private String msEmail;
	private String msPubMatchUrl;
	private String msShareLink;
	/**
	 * Starts as an empty list, so getWebsite returns a non-null list until setWebsite is passed
	 * null.
	 */
	private ArrayList<String> moWebsite = new ArrayList<String>();
	/**
	 * Created once with the object; setBuyList adds into this same list instead of replacing it,
	 * so a list read earlier through getBuyList sees later additions.
	 */
	private ArrayList<BuyResponse> moBuyArrayResponse = new ArrayList<BuyResponse>();
	/**
	 * These three fields are public as well as reachable through accessors, so code may change
	 * them directly without passing through the setters.
	 */
	public boolean mbIsBookExists;
	public boolean mbIsSuccess;
	public String msMessage;
	private int miResponseCode;
	
	public BookDetailResponse() {
		
	}
	
	public String getShareLink() {
		return (msShareLink);
	}
	
	public void setShareLink(String Value) {
		msShareLink = Value;
	}	
	
	public boolean isBookExists() {
		return (mbIsBookExists);
	}
	
	public void setIsBookExists(boolean Value) {
		mbIsBookExists = Value;
	}	
	
	public int getId() {
		return (miId);
	}
	
	public void setId(int Value) {
		miId = Value;
	}	
	
	public String getLogo() {
		return (msLogo);
	}
	
	public void setLogo(String Value) {
		msLogo = Value;
	}	
	
	public String getName() {
		return (msName);
	}
	
	public void setName(String Value) {
		msName = Value;
	}	
	
	public String getCategory() {
		return (msCategory);
	}
	
	public void setCategory(String Value) {
		msCategory = Value;
	}
	
	public String getAuthor() {
		return (msAuthor);
	}
	
	public void setAuthor(String Value) {
		msAuthor = Value;
	}	
	
	public String getIllustrator() {
		return (msIllustrator);
	}
	
	public void setIllustrator(String Value) {
		msIllustrator = Value;
	}	
	
	public String getISBN13() {
		return (msISBN13);
	}
	
	public void setISBN13(String Value) {
		msISBN13 = Value;
	}	
	
	public String getISBN10() {
		return (msISBN10);
	}
	
	public void setISBN10(String Value) {
		msISBN10 = Value;
	}
	
	public String getPrice() {
		return (msPrice);
	}
	
	public void setPrice(String Value) {
		msPrice = Value;
	}
	
	public String getPublicationYear() {
		return (msPublicationYear);
	}
	
	public void setPublicationYear(String Value) {
		msPublicationYear = Value;
	}
	
	public String getTitle() {
		return (msTitle);
	}
	
	public void setTitle(String Value) {
		msTitle = Value;
	}
	
	public String getBoothNumber() {
		return (msBoothNumber);
	}
	
	public void setBoothNumber(String Value) {
		msBoothNumber = Value;
	}
	
	public String getEbookPreview() {
		return (msEbookPreview);
	}
	
	public void setEbookPreview(String Value) {
		msEbookPreview = Value;
	}
	
	public String getPublisherName() {
		return (msPublisherName);
	}
	
	public void setPublisherName(String Value) {
		msPublisherName = Value;
	}
	
	public String getPublisherAddress() {
		return (msPublisherAddress);
	}
	
	public void setPublisherAddress(String Value) {
		msPublisherAddress = Value;
	}

	public String getPhone() {
		return (msPhone);
	}
	
	public void setPhone(String Value) {
		msPhone = Value;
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
	
	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * object.
	 */
	public ArrayList<String> getWebsite() {
		return (moWebsite);
	}
	
	/**
	 * Replaces the reference outright, so the object then shares the caller's list.
	 */
	public void setWebsite(ArrayList<String> Value) {
		moWebsite = Value;
	}	
	
	public String getPubMatchUrl() {
		return (msPubMatchUrl);
	}
	
	public void setPubMatchUrl(String Value) {
		msPubMatchUrl = Value;
	}
	
	public ArrayList<BuyResponse> getBuyList() {
		return (moBuyArrayResponse);
	}
	
	/**
	 * Appends instead of replacing: calling it with lists of 2 and then 3 entries leaves 5
	 * entries. Passing null makes addAll throw NullPointerException.
	 */
	public void setBuyList(ArrayList<BuyResponse> Value) {
		moBuyArrayResponse.addAll(Value); 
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
