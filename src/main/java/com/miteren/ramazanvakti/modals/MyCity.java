/*
 * Stores a named place by three numeric ids plus a menu-open flag, with a getter and setter for
 * each field. NotificationManager reads an instance from key-value storage under SELECTED_CITY and
 * sends its ids to the prayer-time request.
 */
package com.miteren.ramazanvakti.modals;

public class MyCity {

   private String name;
   private int ulkeId;
   private int sehirId;
   private boolean isMenuOpened;

    /**
     * Leaves name null, every id at 0 and the flag false.
     */
    public MyCity() {
    }

    /**
     * Still an instance field even though it is declared after the constructor. The three-argument
     * constructor leaves it at 0.
     */
    private int ilceId;

    public MyCity(String name, int ulkeId, int sehirId, int ilceId) {
        this.name = name;
        this.ulkeId = ulkeId;
        this.sehirId = sehirId;
        this.ilceId = ilceId;
    }

    /**
     * Leaves ilceId at 0, and that 0 is what getIlceId then returns to a prayer-time request.
     */
    public MyCity(String name, int ulkeId, int sehirId) {
        this.name = name;
        this.ulkeId = ulkeId;
        this.sehirId = sehirId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUlkeId() {
        return ulkeId;
    }

    public void setUlkeId(int ulkeId) {
        this.ulkeId = ulkeId;
    }

    public int getSehirId() {
        return sehirId;
    }

    public void setSehirId(int sehirId) {
        this.sehirId = sehirId;
    }

    public int getIlceId() {
        return ilceId;
    }

    public void setIlceId(int ilceId) {
        this.ilceId = ilceId;
    }

    public boolean isMenuOpened() {
        return isMenuOpened;
    }

    public void setMenuOpened(boolean menuOpened) {
        isMenuOpened = menuOpened;
    }
}
