/*
 * Holds an album's base details as eight fields behind getters and setters: company_id,
 * co_name_eng, pic_num, expire_time, max_num, co_name, co_cover and ac_psw. writeToParcel writes
 * the fields in that order, and the Parcel constructor reads them back in the same order. CREATOR
 * calls that constructor to rebuild instances. A new field must be added at the same position in
 * both methods, or every later field is read into the wrong slot.
 */
package com.welmero.ualbum.thrid.vo.app.albummanage;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumBaseInfo implements Parcelable {
    private String company_id;
    private String co_name_eng;
    /**
     * The only int field; it is 0 until set and is parcelled with writeInt and readInt, while
     * every other field uses the string calls.
     */
    private int pic_num;
    private String expire_time;
    /**
     * Stored as a String, unlike pic_num, so any numeric comparison between the two needs parsing
     * first.
     */
    private String max_num;
    private String co_name;
    private String co_cover;
    private String ac_psw;

    public String getAc_psw() {
        return ac_psw;
    }

    public void setAc_psw(String ac_psw) {
        this.ac_psw = ac_psw;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCo_name_eng() {
        return co_name_eng;
    }

    public void setCo_name_eng(String co_name_eng) {
        this.co_name_eng = co_name_eng;
    }

    public int getPic_num() {
        return pic_num;
    }

    public void setPic_num(int pic_num) {
        this.pic_num = pic_num;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getMax_num() {
        return max_num;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public String getCo_name() {
        return co_name;
    }

    public void setCo_name(String co_name) {
        this.co_name = co_name;
    }

    public String getCo_cover() {
        return co_cover;
    }

    public void setCo_cover(String co_cover) {
        this.co_cover = co_cover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.company_id);
        dest.writeString(this.co_name_eng);
        dest.writeInt(this.pic_num);
        dest.writeString(this.expire_time);
        dest.writeString(this.max_num);
        dest.writeString(this.co_name);
        dest.writeString(this.co_cover);
        dest.writeString(this.ac_psw);
    }

    /**
     * Leaves every string null and pic_num at 0, so the instance is filled through the setters.
     */
    public AlbumBaseInfo() {
    }

    /**
     * Order must match writeToParcel exactly; reading pic_num one step early would shift it and
     * every string after it.
     */
    protected AlbumBaseInfo(Parcel in) {
        this.company_id = in.readString();
        this.co_name_eng = in.readString();
        this.pic_num = in.readInt();
        this.expire_time = in.readString();
        this.max_num = in.readString();
        this.co_name = in.readString();
        this.co_cover = in.readString();
        this.ac_psw = in.readString();
    }

    public static final Creator<AlbumBaseInfo> CREATOR = new Creator<AlbumBaseInfo>() {
        @Override
        public AlbumBaseInfo createFromParcel(Parcel source) {
            return new AlbumBaseInfo(source);
        }

        @Override
        public AlbumBaseInfo[] newArray(int size) {
            return new AlbumBaseInfo[size];
        }
    };
}
