/*
 * Holds one show entry: two integer ids, a name, a show name and a year, each with a plain getter
 * and setter.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class ShowResponse implements Serializable {

    private int miId;
    private int miShowId;
    private String msName;
    private String msShowName;
    /**
     * The year is kept as text, so no numeric check or conversion happens here.
     */
    private String msYear;

    public int getId() {
        return this.miId;
    }

    public void setId(int liId) {
        this.miId = liId;
    }

    public int getShowId() {
        return this.miShowId;
    }

    public void setShowId(int liShowId) {
        this.miShowId = liShowId;
    }

    public String getName() {
        return this.msName;
    }

    public void setName(String loName) {
        this.msName = loName;
    }

    public String getShowName() {
        return this.msShowName;
    }

    public void setShowName(String loShowName) {
        this.msShowName = loShowName;
    }

    public String getYear() {
        return this.msYear;
    }

    public void setYear(String loYear) {
        this.msYear = loYear;
    }
}
