package com.solsaza.entities;

import java.io.Serializable;

public class CategoryNestedResponse implements Serializable 
{
	public int miId;
	public String moCategoryName;
	public int miSubCategory;
	
	/**
	 * This is the only constructor, so every instance needs all three values. Arguments run id,
	 * sub category, name.
	 */
	public CategoryNestedResponse(int Id,int SubCategory, String CategoryName) {
		miId = Id;
		miSubCategory = SubCategory;
		moCategoryName = CategoryName;
	}

	public int getId() {
		return (miId);
	}
	
	public void setId(int Value) {
		miId = Value;
	}
	
	public void setMoCategoryName(String categoryName){
		moCategoryName=categoryName;
	}
	
	public String getMoCategoryName()
	{
		return moCategoryName;
	}
	
	/**
	 * Writes the same field as setId.
	 */
	public void setMiId(int id){
		miId=id;
	}
	
	
	
	public void setMiSubCategory(int subCategory) {
		miSubCategory=subCategory;
	}
	
	public int getMiSubCategory() {
		return miSubCategory;
	}
}
