/*
 * Describes one category as an id, a name and an integer sub-category value, each with a plain
 * getter and setter and no validation.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class CategoryResponse implements Serializable 
{
	private int miId;
	private String msName;
	private int miSubCategory;
	
	public CategoryResponse() {
		
	}

	public int getId() {
		return (miId);
	}
	
	public void setId(int Value) {
		miId = Value;
	}
	
	public String getName() {
		return (msName);
	}
	
	public void setName(String Value) {
		msName = Value;
	}

	public int getSubCategory() {
		return (miSubCategory);
	}
	
	public void setSubCategory(int Value) {
		miSubCategory = Value;
	}
}
