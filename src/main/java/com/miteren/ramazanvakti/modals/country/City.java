/*
 * Holds one city parsed by Gson, whose JSON keys ID, SehirDID and Name fill the fields, and passes
 * it between screens as a Parcelable. There is no no-argument constructor, so Gson creates parsed
 * instances without running a constructor. The Parcel constructor reads in the order writeToParcel
 * writes: id, sehirID, name.
 */
package com.miteren.ramazanvakti.modals.country;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City implements Parcelable {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("SehirDID")
    @Expose
    private int sehirID;
    @SerializedName("Name")
    @Expose
    private String name;

    /**
     * Must mirror writeToParcel field by field.
     */
    protected City(Parcel in) {
        id = in.readInt();
        sehirID = in.readInt();
        name = in.readString();
    }

    public int getSehirID() {
        return sehirID;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(sehirID);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
