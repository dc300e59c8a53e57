/*
 * Holds a title and an image resource id as a plain public pair.
 */
package com.miteren.ramazanvakti.modals;

public class MenuItem {

   public String title;
   public Integer imageID;

    public MenuItem(String title, Integer imageID) {
        this.title = title;
        this.imageID = imageID;
    }
}
