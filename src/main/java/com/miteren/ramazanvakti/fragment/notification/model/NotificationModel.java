/*
 * Holds the settings for one prayer-time alert: an index that picks which header texts are shown,
 * an optional early alert with its minute offset and sound key, and an on-time alert with its own
 * sound key. DefaultApplication stores lists of these as Gson JSON and reads them back, filling
 * the fields through the no-argument constructor and the field names. The three header getters map
 * index 1 and 2 to fixed Turkish labels and every other index to "- ". toString builds a one-line
 * summary that turns each sound key into a title with Utility.getNotificationTitle.
 */
package com.miteren.ramazanvakti.fragment.notification.model;

import com.miteren.ramazanvakti.util.Utility;

public class NotificationModel {

    /**
     * Only 1 and 2 have header texts; any other value makes every header getter return "- ".
     */
    private int index;
    private boolean isActiveBefore;
    /**
     * Minutes before the prayer time for the early alert; toString shows it only while
     * isActiveBefore is true.
     */
    private int beforeMinute;
    /**
     * Sound key for the early alert, shown through Utility.getNotificationTitle rather than as raw
     * text.
     */
    private String beforeSound;
    private boolean isActive;
    private String sound;

    /**
     * Needed so Gson can build an instance before it sets the fields from stored JSON.
     */
    public NotificationModel() {
    }

    public NotificationModel(
            int index, boolean isActiveBefore, int beforeMinute, String beforeSound, boolean isActive,
            String sound) {
        this.index = index;
        this.isActiveBefore = isActiveBefore;
        this.beforeMinute = beforeMinute;
        this.beforeSound = beforeSound;
        this.isActive = isActive;
        this.sound = sound;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isActiveBefore() {
        return isActiveBefore;
    }

    public void setActiveBefore(boolean activeBefore) {
        isActiveBefore = activeBefore;
    }

    public int getBeforeMinute() {
        return beforeMinute;
    }

    public void setBeforeMinute(int beforeMinute) {
        this.beforeMinute = beforeMinute;
    }

    public String getBeforeSound() {
        return beforeSound;
    }

    public void setBeforeSound(String beforeSound) {
        this.beforeSound = beforeSound;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * Example: index 2 gives the second label, and index 0 or 3 falls to the default "- ".
     */
    public String getHeaderText() {
        switch (index) {
            case 1:
                return "Sahur Vakti Ayarları";
            case 2:
                return "İftar Vakti Ayarları";
            default:
                return "- ";
        }
    }

    public String getDetailHeaderText() {
        switch (index) {
            case 1:
                return "Sahur Vaktinde Uyarı";
            case 2:
                return "İftar Vaktinde Uyarı";
            default:
                return "- ";
        }
    }

    public String getDetailBeforeHeaderText() {
        switch (index) {
            case 1:
                return "Sahur Vaktinden Önce Uyarı";
            case 2:
                return "İftar Vaktinden Önce Uyarı";
            default:
                return "- ";
        }
    }

    /**
     * Example: isActiveBefore true with beforeMinute 45 and isActive false gives "Önce: 45 dk
     * önce, " plus the title of beforeSound, then " --- Vaktinde: Kapalı".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Önce: ");
        // An inactive early alert prints only the off text and ignores beforeMinute and
        // beforeSound.
        if (!isActiveBefore) {
            builder.append("Kapalı");
        } else {
            builder.append(beforeMinute);
            builder.append(" dk önce, ");
            builder.append(Utility.getNotificationTitle(this.beforeSound));
        }

        // The " --- " separator is written in both branches, so the on-time part always follows
        // the early part.
        if (!isActive) {
            builder.append(" --- Vaktinde: Kapalı");
        } else {
            builder.append(" --- Vaktinde: ");
            builder.append(Utility.getNotificationTitle(this.sound));
        }

        return builder.toString();
    }

}
