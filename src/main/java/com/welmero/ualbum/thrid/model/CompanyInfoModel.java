/*
 * Maps one row of tb_company_info through ORMLite and carries the same five string fields across
 * an Android Parcel. ORMLite builds instances with the public no-argument constructor and fills
 * the annotated fields. A Parcel round trip runs writeToParcel on the sending side, then CREATOR
 * and the protected Parcel constructor on the receiving side.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One company info class (title, logo and the page it opens) in the home strip.
 */
@DatabaseTable(tableName = "tb_company_info")
public class CompanyInfoModel implements BaseModel {

    /**
     * Primary key, stored as text of at most 255 characters; two objects with the same uuid map to
     * one row.
     */
    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    @DatabaseField
    private String class_name;
    @DatabaseField
    private String class_logo;
    @DatabaseField
    private String url;
    /**
     * company_id is plain text with no foreign-key rule declared, so an entry can name a company
     * that has no stored row.
     */
    @DatabaseField
    private String company_id;

    /**
     * ORMLite needs this no-argument constructor to create objects when it reads rows.
     */
    public CompanyInfoModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_logo() {
        return class_logo;
    }

    public void setClass_logo(String class_logo) {
        this.class_logo = class_logo;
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order, so a new field must go at the same position in both. A null string is written so
        // that it reads back as null.
        dest.writeString(this.uuid);
        dest.writeString(this.class_name);
        dest.writeString(this.class_logo);
        dest.writeString(this.url);
        dest.writeString(this.company_id);
    }

    /**
     * Reached only through CREATOR. It must read exactly what writeToParcel wrote: five strings in
     * order.
     */
    protected CompanyInfoModel(Parcel in) {
        this.uuid = in.readString();
        this.class_name = in.readString();
        this.class_logo = in.readString();
        this.url = in.readString();
        this.company_id = in.readString();
    }

    public static final Parcelable.Creator<CompanyInfoModel> CREATOR = new Parcelable.Creator<CompanyInfoModel>() {
        @Override
        public CompanyInfoModel createFromParcel(Parcel source) {
            return new CompanyInfoModel(source);
        }

        @Override
        public CompanyInfoModel[] newArray(int size) {
            // Lets the framework allocate typed arrays when it reads Parcelable arrays; every slot
            // starts as null.
            return new CompanyInfoModel[size];
        }
    };
}
