/*
 * An immutable catalogue entry that crosses activity boundaries as a Parcelable. SplashActivity
 * puts a list of them into an intent, and the receiving screen rebuilds them through CREATOR.
 * writeToParcel and the Parcel constructor must handle the fields in one identical order, ending
 * with the nested DescriptionModel list. Changing either side alone misreads every field after the
 * change.
 */
package com.teltavel.minecraft.girlfriend.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One catalogue entry; the type is "addon", "map" or "mod" and the logo a drawable id.
 */
public class AddonDataModel implements Parcelable {

    private final int id;
    private final String name;
    private final String type;
    private final int logo;
    private final String url_tp;
    private final String url_bp;
    private final String main_file;
    /**
     * The guide steps shown for this entry; the list object is kept as passed, not copied.
     */
    private final ArrayList<DescriptionModel> des_list;

    public AddonDataModel(int id, String name, String type, int logo, String url_tp, String url_bp,
                          String main_file, ArrayList<DescriptionModel> des_list) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.logo = logo;
        this.url_tp = url_tp;
        this.url_bp = url_bp;
        this.main_file = main_file;
        this.des_list = des_list;
    }

    /**
     * Reads in writeToParcel's order; createTypedArrayList pairs with writeTypedList and rebuilds
     * each step through DescriptionModel's CREATOR.
     */
    protected AddonDataModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
        logo = in.readInt();
        url_tp = in.readString();
        url_bp = in.readString();
        main_file = in.readString();
        des_list = in.createTypedArrayList(DescriptionModel.CREATOR);
    }

    public int getAddonId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getLogo() {
        return logo;
    }

    public String getUrl_B_P() {
        return url_bp;
    }

    public String getMain_file() {
        return main_file;
    }

    public ArrayList<DescriptionModel> getDes_List() {
        return des_list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(logo);
        dest.writeString(url_tp);
        dest.writeString(url_bp);
        dest.writeString(main_file);
        dest.writeTypedList(des_list);
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    /**
     * Used by Parcel and by getParcelableArrayListExtra to rebuild entries; newArray only sizes a
     * typed array.
     */
    public static final Creator<AddonDataModel> CREATOR = new Creator<AddonDataModel>() {
        @Override
        public AddonDataModel createFromParcel(Parcel in) {
            return new AddonDataModel(in);
        }

        @Override
        public AddonDataModel[] newArray(int size) {
            return new AddonDataModel[size];
        }
    };
}
