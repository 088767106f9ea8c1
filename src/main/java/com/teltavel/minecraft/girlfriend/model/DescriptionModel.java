/*
 * A Parcelable pair of guide text and drawable name, carried inside AddonDataModel's typed list;
 * AddonDetailsAdapter shows the text and looks up the name as a drawable.
 */
package com.teltavel.minecraft.girlfriend.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One guide row of an addon: its text and the name of its drawable.
 */
public class DescriptionModel implements Parcelable {

    private final String desc;
    private final String desc_img;

    public DescriptionModel(String desc, String desc_img) {
        this.desc = desc;
        this.desc_img = desc_img;
    }

    /**
     * Reads the two strings in the order writeToParcel writes them; swapping either side would
     * exchange the text and the image name.
     */
    protected DescriptionModel(Parcel in) {
        desc = in.readString();
        desc_img = in.readString();
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc_img() {
        return desc_img;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(desc_img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * AddonDataModel's createTypedArrayList needs this to rebuild each step.
     */
    public static final Creator<DescriptionModel> CREATOR = new Creator<DescriptionModel>() {
        @Override
        public DescriptionModel createFromParcel(Parcel in) {
            return new DescriptionModel(in);
        }

        @Override
        public DescriptionModel[] newArray(int size) {
            return new DescriptionModel[size];
        }
    };
}
