/*
 * Pairs a numeric response code with a list of PublisherResponse entries. The list starts empty,
 * and its getter returns the live list.
 */
package com.solsaza.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class PublisherListResponse implements Serializable {

    private int miResponseCode;
    ArrayList<PublisherResponse> moPublisherArrayResponse = new ArrayList<>();

    public ArrayList<PublisherResponse> getPublisherList() {
        return this.moPublisherArrayResponse;
    }

    public void setPublisherList(ArrayList<PublisherResponse> loPublisherArrayResponse) {
        // Adds to the entries already held rather than replacing them.
        this.moPublisherArrayResponse.addAll(loPublisherArrayResponse);
    }

    public int getResponseCode() {
        return this.miResponseCode;
    }

    public void setResponseCode(int liResponseCode) {
        this.miResponseCode = liResponseCode;
    }
}
