/*
 * Carries one category record and lets it travel in a Bundle as a Parcelable. The Parcel
 * constructor must read the fields in the same order writeToParcel writes them: id, title, sub,
 * type. Changing one side without the other mixes up the fields.
 */
package com.miteren.ramazanvakti.modals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the Category table; sub is the id of the parent category, 0 at the top level.
 */
public class Category implements Parcelable {

    public int id;
    public String title;
    public int sub;
    public String type;

    /**
     * The boxed Integers are unboxed into int fields, so passing null for id or sub throws
     * NullPointerException.
     */
    public Category(Integer id, String title, Integer sub, String type) {
        this.id = id;
        this.title = title;
        this.sub = sub;
        this.type = type;
    }

    /**
     * Reads back in the write order: id, title, sub, type.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        title = in.readString();
        sub = in.readInt();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(sub);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
