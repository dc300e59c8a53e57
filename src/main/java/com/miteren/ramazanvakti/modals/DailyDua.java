/*
 * Holds one daily dua as plain strings with getters and setters and no checks. MenuFragment shows
 * its content and meaning under its title.
 */
package com.miteren.ramazanvakti.modals;

public class DailyDua {

    private String title;
    private String content;
    private String meaning;
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
