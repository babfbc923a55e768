/*
 * Pairs a numeric response code with a list of ShowResponse entries.
 */
package com.solsaza.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowListResponse implements Serializable {

    /**
     * Never null. getShowList hands out this same list, and setShowList appends to it rather than
     * replacing it.
     */
    ArrayList<ShowResponse> moShowArrayResponse = new ArrayList<>();
    private int miResponseCode;

    public ArrayList<ShowResponse> getShowList() {
        return this.moShowArrayResponse;
    }

    public void setShowList(ArrayList<ShowResponse> loShowArrayResponse) {
        this.moShowArrayResponse.addAll(loShowArrayResponse);
    }

    public int getResponseCode() {
        return this.miResponseCode;
    }

    public void setResponseCode(int liResponseCode) {
        this.miResponseCode = liResponseCode;
    }
}
