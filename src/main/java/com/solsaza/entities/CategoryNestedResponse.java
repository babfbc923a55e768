/*
 * Pairs a category id and name with an integer sub-category value, all set at construction and
 * held in public fields that the accessors also reach.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class CategoryNestedResponse implements Serializable 
{
	public int miId;
	public String msCategoryName;
	public int miSubCategory;
	
	public CategoryNestedResponse(int Id,int SubCategory, String CategoryName) {
		miId = Id;
		miSubCategory = SubCategory;
		msCategoryName = CategoryName;
	}

	public int getId() {
		return (miId);
	}
	
	public void setId(int Value) {
		miId = Value;
	}
	
	public void setCategoryName(String categoryName){
		msCategoryName=categoryName;
	}
	
	public String getCategoryName()
	{
		return msCategoryName;
	}
	
	/**
	 * Does the same as setId; both write miId.
	 */
	public void setMiId(int id){
		miId=id;
	}
	
	
	
	public void setSubCategory(int subCategory) {
		miSubCategory=subCategory;
	}
	
	public int getSubCategory() {
		return miSubCategory;
	}
}
