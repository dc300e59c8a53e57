/*
 * Holds one choice for how many minutes before a prayer time a reminder fires, pairing the number
 * value with its display text. Both are set once, in the constructor.
 */
package com.miteren.ramazanvakti.fragment.notification.model;

/**
 * A before-alert choice: value minutes, shown as text.
 */
public class NotificationTime {

    private final int value;
    private final String text;

    public NotificationTime(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
