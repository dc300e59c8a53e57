/*
 * Wraps the JSON data array of Country entries for Gson. getData returns null when the response
 * has no data key.
 */
package com.miteren.ramazanvakti.modals.country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponeCountry {

    @SerializedName("data")
    @Expose
    private List<Country> data = null;

    public List<Country> getData() {
        return data;
    }
}
