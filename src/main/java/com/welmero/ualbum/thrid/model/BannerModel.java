/*
 * Stores one home banner picture as a row of tb_banner and passes it between screens as a
 * Parcelable, with the same three text fields in both forms.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One banner picture of a company's home page.
 */
@DatabaseTable(tableName = "tb_banner")
public class BannerModel implements BaseModel {

    /**
     * uuid is the primary key of tb_banner, a text column of up to 255 characters.
     */
    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    @DatabaseField
    private String photo_url;
    @DatabaseField
    private String company_id;

    /**
     * No-argument constructor that ORMLite uses when it reads rows back.
     */
    public BannerModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order uuid, photo_url, company_id must match the read order in the Parcel
        // constructor, or the values come back in the wrong fields.
        dest.writeString(this.uuid);
        dest.writeString(this.photo_url);
        dest.writeString(this.company_id);
    }

    protected BannerModel(Parcel in) {
        this.uuid = in.readString();
        this.photo_url = in.readString();
        this.company_id = in.readString();
    }

    /**
     * CREATOR rebuilds a BannerModel from a parcel through the protected constructor.
     */
    public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel source) {
            return new BannerModel(source);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };
}
