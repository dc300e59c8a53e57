package com.miteren.ramazanvakti.fragment.notification.model;

/**
 * A reminder sound: its title and fileUrl, the name of a res/raw sound ("sound" is the phone's
 * default notification sound).
 */
public class NotificationSound {

    private final String title;
    private final String fileUrl;

    public NotificationSound(String title, String fileUrl) {
        this.title = title;
        this.fileUrl = fileUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
