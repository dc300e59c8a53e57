/*
 * Holds three strings that describe a date, set through the constructor and read through getters.
 * The fields are also public, so callers can change them directly.
 */
package com.miteren.ramazanvakti.modals;

public class SpecialDate {


   public String  dateTurkish;
   public String  dateDesc;
   public String  dateOrginal;


    /**
     * The assignments are in a different order from the parameters, but each value still reaches
     * its own same-named field.
     */
    public SpecialDate(String dateTurkish, String dateDesc, String dateOrginal) {
        this.dateDesc = dateDesc;
        this.dateOrginal = dateOrginal;
        this.dateTurkish = dateTurkish;
    }

    public String getDateTurkish() {
        return dateTurkish;
    }

    public String getDateOrginal() {
        return dateOrginal;
    }

    public String getDateDesc() {

        return dateDesc;
    }
}
