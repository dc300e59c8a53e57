/*
 * Wraps a prayer-time response: a data array of PrayTime entries and a msg string.
 * NotificationManager compares msg with Success to decide whether to send its request again.
 */
package com.miteren.ramazanvakti.modals.country;

import com.miteren.ramazanvakti.modals.PrayTime;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponePrayTime {

    @SerializedName("data")
    @Expose
    private List<PrayTime> data = null;

    @SerializedName("msg")
    private String msg="";


    public List<PrayTime> getData() {
        return data;
    }


    public String getMsg(){
        return msg;
    }
}
