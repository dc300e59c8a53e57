package com.miteren.ramazanvakti.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * One day of prayer times: the date as dd.MM.yyyy and each time as HH:mm.
 */
public class PrayTime {

    @SerializedName("Tarih")
    @Expose
    private String tarih;
    @SerializedName("Imsak")
    @Expose
    private String imsak;
    @SerializedName("Gunes")
    @Expose
    private String gunes;
    @SerializedName("Ogle")
    @Expose
    private String ogle;
    @SerializedName("Ikindi")
    @Expose
    private String ikindi;
    @SerializedName("Aksam")
    @Expose
    private String aksam;
    @SerializedName("Yatsi")
    @Expose
    private String yatsi;

    public String getTarih() {
        return tarih;
    }

    public String getImsak() {
        return imsak;
    }

    public String getGunes() {
        return gunes;
    }

    public String getOgle() {
        return ogle;
    }

    public String getIkindi() {
        return ikindi;
    }

    public String getAksam() {
        return aksam;
    }

    public String getYatsi() {
        return yatsi;
    }

    /**
     * Sahur (imsak) and iftar (akşam) of this day, in the order of the notification models.
     */
    public List<Date> allTimes() throws ParseException {
        return Arrays.asList(toDate(imsak), toDate(aksam));
    }

    /**
     * The names of allTimes, position by position.
     */
    public List<String> allNames() {
        return Arrays.asList("Sahur", "İftar");
    }

    private Date toDate(String time) throws ParseException {
        return DefaultApplication.getDateFormatter().parseString("dd.MM.yyyy HH:mm", tarih + " " + time);
    }
}
