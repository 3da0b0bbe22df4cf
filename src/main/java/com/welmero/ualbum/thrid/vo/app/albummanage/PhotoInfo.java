/*
 * A mutable photo record holding names, URLs, sizes, ids, an index and display flags that can be
 * handed between Android components as a Parcelable. writeToParcel writes every field in one fixed
 * sequence, and the Parcel constructor reads them back in that same sequence. The platform
 * rebuilds single instances and arrays through CREATOR. All other access goes through plain
 * getters and setters with no checks.
 */
package com.welmero.ualbum.thrid.vo.app.albummanage;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfo implements Parcelable {
    /**
     * mId, mPinned and showType are written to the parcel ahead of the photo strings, so they
     * belong to the same shared layout as the rest.
     */
    private long mId;
    private boolean mPinned;
    private int showType;

    private String photo_name;
    private String small_photo_url;
    private int photo_index;
    private String pid;
    private String type;
    private String uuid;
    private String content;
    private String photo_size;
    private String dire_id;
    private String photo_name_eng;
    private String small_photo_size;
    private String photo_url;

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public boolean ismPinned() {
        return mPinned;
    }

    public void setmPinned(boolean mPinned) {
        this.mPinned = mPinned;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getPhoto_name() {
        return photo_name;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public String getSmall_photo_url() {
        return small_photo_url;
    }

    public void setSmall_photo_url(String small_photo_url) {
        this.small_photo_url = small_photo_url;
    }

    public int getPhoto_index() {
        return photo_index;
    }

    public void setPhoto_index(int photo_index) {
        this.photo_index = photo_index;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto_size() {
        return photo_size;
    }

    public void setPhoto_size(String photo_size) {
        this.photo_size = photo_size;
    }

    public String getDire_id() {
        return dire_id;
    }

    public void setDire_id(String dire_id) {
        this.dire_id = dire_id;
    }

    public String getPhoto_name_eng() {
        return photo_name_eng;
    }

    public void setPhoto_name_eng(String photo_name_eng) {
        this.photo_name_eng = photo_name_eng;
    }

    public String getSmall_photo_size() {
        return small_photo_size;
    }

    public void setSmall_photo_size(String small_photo_size) {
        this.small_photo_size = small_photo_size;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only primitives and strings and no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values without names, so this order must match the reads in
        // PhotoInfo(Parcel) field for field; a new field must be added at the same position in
        // both, or every later value is read into the wrong field.
        dest.writeLong(this.mId);
        // The boolean travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.mPinned ? (byte) 1 : (byte) 0);
        dest.writeInt(this.showType);
        // writeString accepts null and readString gives null back, so string fields that were
        // never set come back as null after a round trip.
        dest.writeString(this.photo_name);
        dest.writeString(this.small_photo_url);
        dest.writeInt(this.photo_index);
        dest.writeString(this.pid);
        dest.writeString(this.type);
        dest.writeString(this.uuid);
        dest.writeString(this.content);
        dest.writeString(this.photo_size);
        dest.writeString(this.dire_id);
        dest.writeString(this.photo_name_eng);
        dest.writeString(this.small_photo_size);
        dest.writeString(this.photo_url);
    }

    /**
     * Leaves every string null, the ints 0 and mPinned false until the setters are called.
     */
    public PhotoInfo() {
    }

    /**
     * Used by CREATOR to rebuild an instance from a parcel written by writeToParcel, consuming the
     * values in the order they were written.
     */
    protected PhotoInfo(Parcel in) {
        this.mId = in.readLong();
        // Any nonzero byte reads as true, so the value 1 written above restores true.
        this.mPinned = in.readByte() != 0;
        this.showType = in.readInt();
        this.photo_name = in.readString();
        this.small_photo_url = in.readString();
        this.photo_index = in.readInt();
        this.pid = in.readString();
        this.type = in.readString();
        this.uuid = in.readString();
        this.content = in.readString();
        this.photo_size = in.readString();
        this.dire_id = in.readString();
        this.photo_name_eng = in.readString();
        this.small_photo_size = in.readString();
        this.photo_url = in.readString();
    }

    /**
     * The Parcelable mechanism looks up a public static final field named CREATOR, so this field's
     * name and modifiers must stay as they are; newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
