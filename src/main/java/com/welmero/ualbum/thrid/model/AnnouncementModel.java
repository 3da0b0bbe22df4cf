/*
 * Stores one company notice as a row of the tb_announcement table and lets it travel between
 * screens as a Parcelable; the database columns and the parcel carry the same four text fields.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One notice of a company, shown in the home marquee; a non-empty url opens a web page.
 */
@DatabaseTable(tableName = "tb_announcement")
public class AnnouncementModel implements BaseModel {

    /**
     * uuid is the row's primary key, a text column of up to 255 characters.
     */
    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    @DatabaseField
    private String title;
    @DatabaseField
    private String url;
    @DatabaseField
    private String company_id;

    /**
     * ORMLite builds rows through this no-argument constructor, so it has to stay.
     */
    public AnnouncementModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order uuid, title, url, company_id, and the Parcel constructor
        // reads them back in that same order; a field added to one must be added to the other at
        // the same place.
        dest.writeString(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.company_id);
    }

    protected AnnouncementModel(Parcel in) {
        this.uuid = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.company_id = in.readString();
    }

    public static final Parcelable.Creator<AnnouncementModel> CREATOR = new Parcelable.Creator<AnnouncementModel>() {
        @Override
        public AnnouncementModel createFromParcel(Parcel source) {
            return new AnnouncementModel(source);
        }

        @Override
        public AnnouncementModel[] newArray(int size) {
            return new AnnouncementModel[size];
        }
    };
}
