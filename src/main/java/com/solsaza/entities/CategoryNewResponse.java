/*
 * Couples an id and a sub-category number with a CategoryResponse object, all supplied to the
 * constructor and stored in public fields.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class CategoryNewResponse implements Serializable 
{
	public int miId;
	/**
	 * Holds the reference passed in, not a copy, so later changes to that CategoryResponse show
	 * through here.
	 */
	public CategoryResponse moCategoryResponse;
	public int miSubCategory;
	
	public CategoryNewResponse(int Id,int SubCategory, CategoryResponse CategoryResponse) {
		miId = Id;
		miSubCategory = SubCategory;
		moCategoryResponse = CategoryResponse;
	}

	public int getId() {
		return (miId);
	}
	
	public void setId(int Value) {
		miId = Value;
	}
	
	public void setCategoryResponse(CategoryResponse categoryResponse){
		moCategoryResponse = categoryResponse;
	}
	
	public CategoryResponse getCategoryResponse()
	{
		return moCategoryResponse;
	}

	public int getSubCategory() 
	{
		return (miSubCategory);
	}	
}
