/*
 * Holds two image references for one gallery item, a thumbnail and a big image, as strings set and
 * read without change.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class GalleryResponse implements Serializable 
{
	private String msThumbImage;
	private String msBigImage;
	
	public GalleryResponse() {
		
	}

	public String getThumbImage() {
		return (msThumbImage);
	}
	
	public void setThumbImage(String Value) {
		msThumbImage = Value;
	}

	public String getBigImage() {
		return (msBigImage);
	}
	
	public void setBigImage(String Value) {
		msBigImage = Value;
	}		
}
