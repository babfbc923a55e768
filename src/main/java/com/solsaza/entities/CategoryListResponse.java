/*
 * Wraps a list of CategoryResponse entries with an integer response code in a serializable object.
 */
package com.solsaza.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryListResponse implements Serializable 
{
	private int miResponseCode;
	
	ArrayList<CategoryResponse> moCategoryArrayResponse = new ArrayList<CategoryResponse>();
	
	public CategoryListResponse() {
		
	}
	
	public ArrayList<CategoryResponse> getCategoryList() {
		return (moCategoryArrayResponse);
	}
	
	/**
	 * Appends to the held list instead of replacing it; each call adds its entries after those
	 * already there.
	 */
	public void setCategoryList(ArrayList<CategoryResponse> Value) {
		moCategoryArrayResponse.addAll(Value); 
	}		
	
	public int getResponseCode() {
		return (miResponseCode);
	}
	
	public void setResponseCode(int Value) {
		miResponseCode = Value;
	}
}
