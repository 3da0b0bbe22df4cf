/*
 * Holds three strings, expire, company_id and type, behind plain getters and setters, and makes
 * them Parcelable. writeToParcel writes them in that order, and the Parcel constructor reads them
 * back in the same order. CREATOR uses that constructor to rebuild instances, so the two orders
 * must change together. Parcel's writeString and readString carry null, so unset fields come back
 * as null.
 */
package com.welmero.ualbum.thrid.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyExpireInfo implements Parcelable {

    public static final Creator<CompanyExpireInfo> CREATOR = new Creator<CompanyExpireInfo>() {
        @Override
        public CompanyExpireInfo createFromParcel(Parcel source) {
            return new CompanyExpireInfo(source);
        }

        @Override
        public CompanyExpireInfo[] newArray(int size) {
            return new CompanyExpireInfo[size];
        }
    };
    private String expire;
    private String company_id;
    private String type;

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expire);
        dest.writeString(this.company_id);
        dest.writeString(this.type);
    }

    public CompanyExpireInfo() {
    }

    protected CompanyExpireInfo(Parcel in) {
        this.expire = in.readString();
        this.company_id = in.readString();
        this.type = in.readString();
    }

}
