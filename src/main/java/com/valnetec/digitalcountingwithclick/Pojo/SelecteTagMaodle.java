/*
 * Tag row with an id, a selection marker, a name and an action code that can be passed between
 * Android components as a Parcel. writeToParcel writes id, selected, Tag_name and Action in that
 * order, and the Parcel constructor reads them back in the same order; CREATOR is how the platform
 * reaches that constructor.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SelecteTagMaodle implements Parcelable {

    /**
     * Parcelable requires this static field. newArray only allocates, so each slot of the returned
     * array is null.
     */
    public static final Creator<SelecteTagMaodle> CREATOR = new Creator<SelecteTagMaodle>() {
        public SelecteTagMaodle createFromParcel(Parcel parcel) {
            return new SelecteTagMaodle(parcel);
        }

        public SelecteTagMaodle[] newArray(int i) {
            return new SelecteTagMaodle[i];
        }
    };
    private int Action;
    private String Tag_name;
    private int id;
    private int selected;

    public SelecteTagMaodle(int id, int selected, String tag_name, int action) {
        this.id = id;
        this.selected = selected;
        this.Tag_name = tag_name;
        this.Action = action;
    }

    public SelecteTagMaodle() {
    }


    /**
     * Must read the fields in exactly the order writeToParcel writes them; a mismatch would put
     * ints into the wrong fields or misread the string.
     */
    protected SelecteTagMaodle(Parcel in) {
        id = in.readInt();
        selected = in.readInt();
        Tag_name = in.readString();
        Action = in.readInt();

    }


    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setTag_name(String tag_name) {
        Tag_name = tag_name;
    }

    public void setAction(int action) {
        Action = action;
    }

    public int getId() {
        return id;
    }

    public int getSelected() {
        return selected;
    }

    public String getTag_name() {
        return Tag_name;
    }

    public int getAction() {
        return Action;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. A new field has to be added both here and in the Parcel
     * constructor, at the same position.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.selected);
        parcel.writeString(this.Tag_name);
        parcel.writeInt(this.Action);
    }
}
