/*
 * Stores contact entries in tb_user_info, where many rows can share one owner id, and parcels them
 * so they can travel inside EmployeeModel's list. Unlike the other models, the key is an int that
 * the database generates on create, so no server value identifies a row.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One contact entry (key phone, email, address ...) of a company or employee; company_id holds the owner's uuid.
 */
@DatabaseTable(tableName = "tb_user_info")
public class UserInfoModel implements BaseModel {

    /**
     * Left at 0 on a new object. ORMLite writes the database-assigned value into this field when
     * the row is created, so two new entries always become separate rows.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String company_id;
    @DatabaseField
    private String key;
    @DatabaseField
    private String value;
    /**
     * An int column whose meaning is not defined in this class; a new object holds 0.
     */
    @DatabaseField
    private int type;
    /**
     * Kept as text, so sorting it as strings puts "10" before "2".
     */
    @DatabaseField
    private String order;
    /**
     * For an address, "longitude:latitude"; for wechat_mp, the QR logo.
     */
    @DatabaseField
    private String extra;

    public UserInfoModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is parcelled too, so an entry read from the database keeps its key across
        // components. The int, string, int pattern must be read back in exactly this order.
        dest.writeInt(this.id);
        dest.writeString(this.company_id);
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeInt(this.type);
        dest.writeString(this.order);
        dest.writeString(this.extra);
    }

    protected UserInfoModel(Parcel in) {
        // Mirrors the write sequence: an int, three strings, an int, then two strings.
        this.id = in.readInt();
        this.company_id = in.readString();
        this.key = in.readString();
        this.value = in.readString();
        this.type = in.readInt();
        this.order = in.readString();
        this.extra = in.readString();
    }

    public static final Parcelable.Creator<UserInfoModel> CREATOR = new Parcelable.Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel source) {
            return new UserInfoModel(source);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };
}
