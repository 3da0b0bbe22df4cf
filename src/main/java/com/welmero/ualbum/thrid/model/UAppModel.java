/*
 * Holds one app entry as a row of the ORMLite table tb_uapp and carries the same twelve fields
 * across Android Parcels. ORMLite builds instances through the no-argument constructor and fills
 * the annotated fields, keyed by appid. On the Parcel path, writeToParcel writes the fields and
 * CREATOR rebuilds them through the protected Parcel constructor, which reads them back in the
 * same order.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_uapp")
public class UAppModel implements BaseModel {

    @DatabaseField
    private int app_status;
    @DatabaseField
    private String appname;
    @DatabaseField
    private String appname_eng;
    @DatabaseField
    private int is_login;
    @DatabaseField
    private String logo;
    @DatabaseField
    private String source_mark;
    @DatabaseField
    private String alias;
    /**
     * Primary key of tb_uapp, stored as a string column of width 255, so appid values must be
     * unique within the table.
     */
    @DatabaseField(dataType= DataType.STRING,width=255,id=true)
    private String appid;
    @DatabaseField
    private String description;
    @DatabaseField
    private String downloadurl;
    @DatabaseField
    private int type;
    @DatabaseField
    private String company_id;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public int getApp_status() {
        return app_status;
    }

    public void setApp_status(int app_status) {
        this.app_status = app_status;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppname_eng() {
        return appname_eng;
    }

    public void setAppname_eng(String appname_eng) {
        this.appname_eng = appname_eng;
    }

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSource_mark() {
        return source_mark;
    }

    public void setSource_mark(String source_mark) {
        this.source_mark = source_mark;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * No-argument constructor that ORMLite uses to create rows before setting fields; every field
     * keeps its Java default (0 or null) until set.
     */
    public UAppModel() {
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<UAppModel> CREATOR = new Parcelable.Creator<UAppModel>() {
        @Override
        public UAppModel createFromParcel(Parcel source) {
            return new UAppModel(source);
        }

        @Override
        public UAppModel[] newArray(int size) {
            return new UAppModel[size];
        }
    };


    /**
     * Returns 0 because none of the fields is a file descriptor, so no special-content flag is
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.app_status);
        dest.writeString(this.appname);
        dest.writeString(this.appname_eng);
        dest.writeInt(this.is_login);
        dest.writeString(this.logo);
        dest.writeString(this.source_mark);
        dest.writeString(this.alias);
        dest.writeString(this.appid);
        dest.writeString(this.description);
        dest.writeString(this.downloadurl);
        dest.writeInt(this.type);
        dest.writeString(this.company_id);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; one misplaced read would
     * shift every later value, for example reading a string where an int was written.
     */
    protected UAppModel(Parcel in) {
        this.app_status = in.readInt();
        this.appname = in.readString();
        this.appname_eng = in.readString();
        this.is_login = in.readInt();
        this.logo = in.readString();
        this.source_mark = in.readString();
        this.alias = in.readString();
        this.appid = in.readString();
        this.description = in.readString();
        this.downloadurl = in.readString();
        this.type = in.readInt();
        this.company_id = in.readString();
    }
}
