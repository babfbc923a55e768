/*
 * Holds one title search result: an integer id and text fields for logo, name, category, author,
 * both ISBN forms, an ebook preview and a result-by value, each with a getter and setter.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class TitleSearchResponse implements Serializable {

    private int miId;
    private String msLogo;
    private String msName;
    private String msCategory;
    private String msAuthor;
    /**
     * Both ISBN forms are kept as strings with no format check, so any leading zeros stay as
     * given.
     */
    private String msISBN10;
    private String msISBN13;
    private String msEbookPreview;
    /**
     * Unlike the fields above, this one is public and can be set directly without going through
     * setResultBy.
     */
    public String msResultBy;

    public int getId() {
        return this.miId;
    }

    public void setId(int liId) {
        this.miId = liId;
    }

    public String getLogo() {
        return this.msLogo;
    }

    public void setLogo(String loLogo) {
        this.msLogo = loLogo;
    }

    public String getName() {
        return this.msName;
    }

    public void setName(String loName) {
        this.msName = loName;
    }

    public String getCategory() {
        return this.msCategory;
    }

    public void setCategory(String loCategory) {
        this.msCategory = loCategory;
    }

    public String getAuthor() {
        return this.msAuthor;
    }

    public void setAuthor(String loAuthor) {
        this.msAuthor = loAuthor;
    }

    public String getISBN10() {
        return this.msISBN10;
    }

    public void setISBN10(String loISBN10) {
        this.msISBN10 = loISBN10;
    }

    public String getISBN13() {
        return this.msISBN13;
    }

    public void setISBN13(String foISBN13) {
        this.msISBN13 = foISBN13;
    }

    public String getEbookPreview() {
        return this.msEbookPreview;
    }

    public void setEbookPreview(String loEbookPreview) {
        this.msEbookPreview = loEbookPreview;
    }

    public void setResultBy(String foResultBy) {
        this.msResultBy = foResultBy;
    }
    public String getResultBy() {
        return this.msResultBy;
    }


}
