/*
 * Holds one publisher entry, a name and an integer id, with a getter and setter for each.
 */
package com.solsaza.entities;

import java.io.Serializable;

public class PublisherResponse implements Serializable {

    private String msName;
    private int miId;

    public String getName() {
        return this.msName;
    }

    public void setName(String loName) {
        this.msName = loName;
    }

    public int getId() {
        return this.miId;
    }

    public void setId(int liId) {
        this.miId = liId;
    }
}
