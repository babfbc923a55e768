/*
 * Summarises one catalogue book: an integer id and text fields for logo, name, category, author,
 * both ISBN forms and an ebook preview, each kept and returned unchanged by its accessor pair.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class CatalogResponse implements Serializable
{
	private int miId;
	private String msLogo;
	private String msName;
	private String msCategory;
	private String msAuthor;
	/**
	 * The two ISBN forms are separate strings with no check that they match or have the right
	 * length, so either may be null while the other is set.
	 */
	private String msISBN10;
	private String msISBN13;
	private String msEbookPreview;
	
	public CatalogResponse() {
		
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

	public String getEbookPreview() {
		return (msEbookPreview);
	}
	
	public void setEbookPreview(String Value) {
		msEbookPreview = Value;
	}	
}
