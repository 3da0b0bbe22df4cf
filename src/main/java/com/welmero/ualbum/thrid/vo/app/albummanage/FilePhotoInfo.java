/*
 * Parcels only the inherited id, text and path fields. writeToParcel and the protected constructor
 * handle them in the same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.welmero.ualbum.thrid.vo.app.albummanage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local image file picked for upload; parceled as id, text and path.
 */
public class FilePhotoInfo extends FileBeanInfo implements Parcelable {

    public FilePhotoInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, text, path, matching the reads below; strings may be null.
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.path);
    }

    protected FilePhotoInfo(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.path = in.readString();
    }

    public static final Creator<FilePhotoInfo> CREATOR = new Creator<FilePhotoInfo>() {
        @Override
        public FilePhotoInfo createFromParcel(Parcel source) {
            return new FilePhotoInfo(source);
        }

        @Override
        public FilePhotoInfo[] newArray(int size) {
            return new FilePhotoInfo[size];
        }
    };
}
