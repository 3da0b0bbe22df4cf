/*
 * Holds four strings and carries them through a Parcel. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, title, url, remark, picUrl, because the Parcel holds
 * no field names. CREATOR is the hook Android uses to rebuild instances.
 */
package com.welmero.ualbum.thrid.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A web page to show or share: title, url, a short remark and a picture url.
 */
public class UrlInfo implements Parcelable {
    private String title;
    private String url;
    private String remark;
    private String picUrl;

    public UrlInfo() {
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns it again, so unset fields survive the
        // round trip.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.remark);
        dest.writeString(this.picUrl);
    }

    /**
     * The read order mirrors writeToParcel; reordering either one alone would put values into the
     * wrong fields.
     */
    protected UrlInfo(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.remark = in.readString();
        this.picUrl = in.readString();
    }

    public static final Creator<UrlInfo> CREATOR = new Creator<UrlInfo>() {
        @Override
        public UrlInfo createFromParcel(Parcel source) {
            return new UrlInfo(source);
        }

        @Override
        public UrlInfo[] newArray(int size) {
            // Used by Android when unparceling arrays; the slots start as null.
            return new UrlInfo[size];
        }
    };
}
