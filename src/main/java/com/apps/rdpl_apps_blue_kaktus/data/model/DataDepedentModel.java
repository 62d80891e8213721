/*
 * Carries one key/value pair that Gson fills from "Key" and "Value" and that can travel between
 * Android components as a Parcelable.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One key/value choice of an indent-type dependent drop-down (IndentTypeDependent.data). The
 * fields are public because Kotlin reads Key directly, and the getters serve key/value reads.
 */
public class DataDepedentModel implements Parcelable {
    @SerializedName("Key")
    public String Key;
    @SerializedName("Value")
    public String Value;

    public DataDepedentModel(String key, String value) {
        this.Key = key;
        this.Value = value;
    }

    /**
     * Reads Key then Value, the same order writeToParcel writes them; swapping either side would
     * mix up the two fields.
     */
    protected DataDepedentModel(Parcel in) {
        Key = in.readString();
        Value = in.readString();
    }

    public String getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Key);
        dest.writeString(Value);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a Parcel; newArray
     * only sizes an empty array.
     */
    public static final Creator<DataDepedentModel> CREATOR = new Creator<DataDepedentModel>() {
        @Override
        public DataDepedentModel createFromParcel(Parcel in) {
            return new DataDepedentModel(in);
        }

        @Override
        public DataDepedentModel[] newArray(int size) {
            return new DataDepedentModel[size];
        }
    };
}
