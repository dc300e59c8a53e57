/*
 * Carries one content record and lets it travel in a Bundle as a Parcelable. The Parcel
 * constructor must read the fields in the same order writeToParcel writes them: id, content,
 * subtitle, audio, type. A mismatch puts strings into the wrong fields.
 */
package com.miteren.ramazanvakti.modals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the Content table. type 2 has an audio asset, type 4 is shown as a list.
 */
public class Content implements Parcelable {

    public int id;
    public String content;
    public String subtitle;
    public String audio;
    public int type;

    /**
     * The boxed Integers are unboxed into int fields, so passing null for id or type throws
     * NullPointerException.
     */
    public Content(Integer id, String content, String subtitle, String audio, Integer type) {
        this.id = id;
        this.content = content;
        this.subtitle = subtitle;
        this.audio = audio;
        this.type = type;
    }

    /**
     * Reads back in the write order: id, content, subtitle, audio, type.
     */
    protected Content(Parcel in) {
        id = in.readInt();
        content = in.readString();
        subtitle = in.readString();
        audio = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(subtitle);
        dest.writeString(audio);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
