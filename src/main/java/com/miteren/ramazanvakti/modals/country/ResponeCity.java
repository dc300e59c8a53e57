/*
 * Wraps the JSON data array of City entries for Gson. getData returns null when the response has
 * no data key.
 */
package com.miteren.ramazanvakti.modals.country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponeCity {

    @SerializedName("data")
    @Expose
    private List<City> data = null;

    public List<City> getData() {
        return data;
    }
}
