/*
 * Maps one entry of a district JSON list through Gson. Each field is bound by @SerializedName to a
 * capitalized JSON key and marked with @Expose. Only getters exist, so the values come from
 * deserialization and not from callers.
 */
package com.miteren.ramazanvakti.modals.country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class District {



        /**
         * The key must match the JSON exactly, including case. A missing key leaves the int at 0.
         */
        @SerializedName("ID")
        @Expose
        private int id;
        /**
         * Kept apart from id, and both values are read from the same JSON object.
         */
        @SerializedName("IlceDID")
        @Expose
        private int ilceID;
        @SerializedName("Name")
        @Expose
        private String name;
        @SerializedName("SehirDID")
        @Expose
        private int sehirID;



        public int getId() {
            return id;
        }



        public String getName() {
            return name;
        }


        public int getIlceID(){
        return  ilceID;
        }



        public int getSehirID() {
            return sehirID;
        }



    }
