/*
 * Holds a WeChat access-token answer both as a tb_weixin_token row keyed by openid and as a
 * Parcelable, and gives a readable toString of its four fields. Because openid is the key, one
 * openid has a single row no matter which company_id it carries.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A WeChat OAuth access token answer; errcode is set only on a failed answer.
 */
@DatabaseTable(tableName = "tb_weixin_token")
public class WeixinTokenModel implements BaseModel {

    /**
     * Primary key, stored as text of up to 255 characters.
     */
    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String openid;
    @DatabaseField
    private String access_token;
    /**
     * Kept as text; per the class note, null means the answer did not fail.
     */
    @DatabaseField
    private String errcode;
    /**
     * A plain column, so the same openid cannot be stored under two companies at once.
     */
    @DatabaseField
    private String company_id;

    public WeixinTokenModel() {
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    @Override
    public String toString() {
        // Prints every field, including access_token, exactly as stored; null fields appear as the
        // word null.
        return "WeixinTokenModel{openid=" + openid + ", access_token=" + access_token
                + ", errcode=" + errcode + ", company_id=" + company_id + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four strings in a fixed order, and the Parcel constructor reads them back in the
        // same order.
        dest.writeString(this.openid);
        dest.writeString(this.access_token);
        dest.writeString(this.errcode);
        dest.writeString(this.company_id);
    }

    protected WeixinTokenModel(Parcel in) {
        this.openid = in.readString();
        this.access_token = in.readString();
        this.errcode = in.readString();
        this.company_id = in.readString();
    }

    public static final Parcelable.Creator<WeixinTokenModel> CREATOR = new Parcelable.Creator<WeixinTokenModel>() {
        @Override
        public WeixinTokenModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads openid, access_token, errcode
            // and company_id.
            return new WeixinTokenModel(source);
        }

        @Override
        public WeixinTokenModel[] newArray(int size) {
            return new WeixinTokenModel[size];
        }
    };
}
