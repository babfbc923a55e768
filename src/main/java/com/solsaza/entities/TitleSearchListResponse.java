/*
 * Holds a batch of TitleSearchResponse results together with a total count, a success flag, a
 * message, a result-by string and a response code, all set and read through plain accessors.
 */
package com.solsaza.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class TitleSearchListResponse implements Serializable {

    /**
     * Starts empty. setTitleSearchList appends to it, so two calls with 10 and 4 entries leave 14.
     */
    ArrayList<TitleSearchResponse> moTitleSearchArrayResponse = new ArrayList<>();
    /**
     * This field and the next three are public, so other code can read or set them directly as
     * well as through the accessors below.
     */
    public boolean mbIsSuccess;
    public String msMessage;
    /**
     * Stored as given and not tied to the size of the held list.
     */
    public int miTotalCount;
    public String msResultBy;
    private int miResponseCode;

    public ArrayList<TitleSearchResponse> getTitleSearchList() {
        return this.moTitleSearchArrayResponse;
    }

    public void setTitleSearchList(ArrayList<TitleSearchResponse> loTitleSearchArrayResponse) {
        this.moTitleSearchArrayResponse.addAll(loTitleSearchArrayResponse);
    }

    public int getTotalCount() {
        return this.miTotalCount;
    }

    public void setTotalCount(int liTotalCount) {
        this.miTotalCount = liTotalCount;
    }

    public boolean isSuccess() {
        return this.mbIsSuccess;
    }

    public void setIsSuccess(boolean lbSuccess) {
        this.mbIsSuccess = lbSuccess;
    }

    public String getMessage() {
        return this.msMessage;
    }

    public void setMessage(String loMessage) {
        this.msMessage = loMessage;
    }

    public int getResponseCode() {
        return this.miResponseCode;
    }

    public void setResponseCode(int liResponseCode) {
        this.miResponseCode = liResponseCode;
    }

    public void setResultBy(String foResultBy) {
        this.msResultBy = foResultBy;
    }

    public String getResultBy() {
        return this.msResultBy;
    }

}
