/*
 * Holds one country parsed by Gson from the JSON keys ID, UlkeDID, Name and HasIlce, and passes it
 * between screens as a Parcelable. There is no no-argument constructor, so Gson builds parsed
 * instances without running one. The Parcel constructor reads in the same order writeToParcel
 * writes: id, ulkeDID, name, hasIlce. Keeping that order on both sides is what keeps the values in
 * the right fields.
 */
package com.miteren.ramazanvakti.modals.country;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("UlkeDID")
    @Expose
    private int ulkeDID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("HasIlce")
    @Expose
    private int hasIlce;

    /**
     * Reads back in the write order: id, ulkeDID, name, hasIlce.
     */
    protected Country(Parcel in) {
        id = in.readInt();
        ulkeDID = in.readInt();
        name = in.readString();
        hasIlce = in.readInt();
    }

    /**
     * The country key that callers use, as opposed to id, which has no getter.
     */
    public int getUlkeDID() {
        return ulkeDID;
    }

    public String getName() {
        return name;
    }

    /**
     * 1 when the country's cities have districts to choose from.
     */
    public int getHasIlce() {
        return hasIlce;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(ulkeDID);
        dest.writeString(name);
        dest.writeInt(hasIlce);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
