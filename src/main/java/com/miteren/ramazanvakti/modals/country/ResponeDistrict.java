/*
 * Wraps the JSON data array of District entries for Gson. getData returns null when the response
 * has no data key.
 */
package com.miteren.ramazanvakti.modals.country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponeDistrict {

    @SerializedName("data")
    @Expose
    private List<District> data = null;

    public List<District> getData() {
        return data;
    }
}
