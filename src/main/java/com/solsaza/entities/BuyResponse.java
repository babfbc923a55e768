/*
 * Describes one purchase option for a book as a logo, a name and a URL, all text;
 * BookDetailResponse keeps a list of these.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class BuyResponse implements Serializable 
{
	private String msLogo;
	private String msName;
	private String msUrl;
	
	public BuyResponse() {
		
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

	public String getUrl() {
		return (msUrl);
	}
	
	public void setUrl(String Value) {
		msUrl = Value;
	}	
}
