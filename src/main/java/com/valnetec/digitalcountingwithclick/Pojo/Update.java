/*
 * Four-string update record that Gson fills from the JSON keys version_code, update_type,
 * update_title and update_text, and that can be passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor both handle the fields in declaration order, which
 * keeps the written and read values paired. version_code is a string, so a numeric comparison
 * needs parsing.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Update implements Parcelable {
    @SerializedName("version_code")
    @Expose
    String version_code;
    @SerializedName("update_type")
    @Expose
    String update_type;
    @SerializedName("update_title")
    @Expose
    String update_title;
    @SerializedName("update_text")
    @Expose
    String update_text;

    public Update(String version_code, String update_type, String update_title, String update_text) {
        this.version_code = version_code;
        this.update_type = update_type;
        this.update_title = update_title;
        this.update_text = update_text;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; Parcel's writeString and
     * readString carry null through the round trip.
     */
    protected Update(Parcel in) {
        version_code = in.readString();
        update_type = in.readString();
        update_title = in.readString();
        update_text = in.readString();
    }

    /**
     * Platform entry point for rebuilding an Update from a Parcel; newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel in) {
            return new Update(in);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getUpdate_text() {
        return update_text;
    }

    public void setUpdate_text(String update_text) {
        this.update_text = update_text;
    }

    /**
     * No file descriptors are written, so the content flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(version_code);
        parcel.writeString(update_type);
        parcel.writeString(update_title);
        parcel.writeString(update_text);
    }
}
