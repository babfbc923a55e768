/*
 * Holds one batch of GalleryResponse entries with a total count and a response code.
 */
package com.solsaza.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class GalleryListResponse implements Serializable 
{
	private int miResponseCode;
	/**
	 * Public and separate from the list, so it can differ from the number of entries held. Each
	 * setGalleryList call adds to the list without touching this count.
	 */
	public int miTotalCount;
	
	ArrayList<GalleryResponse> moGalleryArrayResponse = new ArrayList<GalleryResponse>();
	
	public GalleryListResponse() {
		
	}
	
	public ArrayList<GalleryResponse> getGalleryList() {
		return (moGalleryArrayResponse);
	}
	
	public void setGalleryList(ArrayList<GalleryResponse> Value) {
		moGalleryArrayResponse.addAll(Value); 
	}
	
	public int getTotalCount() {
		return (miTotalCount);
	}
	
	public void setTotalCount(int Value) {
		miTotalCount = Value;
	}	
	
	public int getResponseCode() {
		return (miResponseCode);
	}
	
	public void setResponseCode(int Value) {
		miResponseCode = Value;
	}
}
