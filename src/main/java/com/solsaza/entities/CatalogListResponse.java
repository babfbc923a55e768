/*
 * Holds one batch of CatalogResponse entries together with a total count and a response code.
 */
package com.solsaza.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class CatalogListResponse implements Serializable 
{
	private int miResponseCode;
	/**
	 * Public and set apart from the list, so it need not equal the number of entries held;
	 * setCatalogList appends without touching it.
	 */
	public int miTotalCount;
	
	ArrayList<CatalogResponse> moCatalogArrayResponse = new ArrayList<CatalogResponse>();
	
	public CatalogListResponse() {
		
	}
	
	public ArrayList<CatalogResponse> getCatalogList() {
		return (moCatalogArrayResponse);
	}
	
	public void setCatalogList(ArrayList<CatalogResponse> Value) {
		moCatalogArrayResponse.addAll(Value); 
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
