/*
 * Holds one WeChat user's openid, nickname and avatar url as a row of tb_weixin_user keyed by
 * openid. It also flattens the same three strings into a Parcel so the model can pass between
 * Android components, and the Parcel constructor rebuilds it through CREATOR.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A WeChat user's profile: openid, nickname and avatar url.
 */
@DatabaseTable(tableName = "tb_weixin_user")
public class WeixinUserModel implements BaseModel {

    /**
     * openid is the primary key, stored as a string column up to 255 wide, so two models with the
     * same openid map to one row.
     */
    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String openid;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String headimgurl;

    /**
     * ORMLite builds the objects it reads from the table through this no-argument constructor.
     */
    public WeixinUserModel() {
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads openid, nickname and headimgurl in exactly this order, so
        // the writes and the reads must change together.
        dest.writeString(this.openid);
        dest.writeString(this.nickname);
        dest.writeString(this.headimgurl);
    }

    protected WeixinUserModel(Parcel in) {
        this.openid = in.readString();
        this.nickname = in.readString();
        this.headimgurl = in.readString();
    }

    public static final Parcelable.Creator<WeixinUserModel> CREATOR = new Parcelable.Creator<WeixinUserModel>() {
        @Override
        public WeixinUserModel createFromParcel(Parcel source) {
            return new WeixinUserModel(source);
        }

        @Override
        public WeixinUserModel[] newArray(int size) {
            return new WeixinUserModel[size];
        }
    };
}
