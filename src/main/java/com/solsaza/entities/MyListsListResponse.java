/*
 * Holds a collection of MyListResponse entries together with a current-show string, a success
 * flag, a message and a numeric response code, each kept in a field with a plain getter and
 * setter.
 */
package com.solsaza.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class MyListsListResponse implements Serializable {

    /**
     * Starts empty rather than null. getMyListList returns this same list, so changes a caller
     * makes through it show here.
     */
    ArrayList<MyListResponse> moMyListArrayResponse = new ArrayList<>();
    private String msCurrentShow;
    private boolean mbIsSuccess;
    private String msMessage;
    private int miResponseCode;

    public ArrayList<MyListResponse> getMyListList() {
        return this.moMyListArrayResponse;
    }

    /**
     * Appends instead of replacing: two calls with 3 and 2 entries leave 5. A null argument makes
     * ArrayList.addAll throw NullPointerException.
     */
    public void setMyListList(ArrayList<MyListResponse> loMyListArrayResponse) {
        this.moMyListArrayResponse.addAll(loMyListArrayResponse);
    }

    public String getCurrentShow() {
        return this.msCurrentShow;
    }

    public void setCurrentShow(String loCurrentShow) {
        this.msCurrentShow = loCurrentShow;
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
}
