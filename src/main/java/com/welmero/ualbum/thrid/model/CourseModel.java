/*
 * Stores one tutorial row in tb_course through ORMLite and flattens the same three strings into a
 * Parcel so it can be passed between components. Rows are keyed by uuid, while title and url are
 * plain nullable text columns.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One recorded tutorial: a title and the page it opens.
 */
@DatabaseTable(tableName = "tb_course")
public class CourseModel implements BaseModel {

    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    @DatabaseField
    private String title;
    @DatabaseField
    private String url;

    /**
     * Required by ORMLite, which creates an empty object and then sets the fields when loading a
     * row.
     */
    public CourseModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order uuid, title, url must match the reads in the Parcel constructor below,
        // or the values land in the wrong fields.
        dest.writeString(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    protected CourseModel(Parcel in) {
        this.uuid = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<CourseModel> CREATOR = new Parcelable.Creator<CourseModel>() {
        @Override
        public CourseModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the three strings in write
            // order.
            return new CourseModel(source);
        }

        @Override
        public CourseModel[] newArray(int size) {
            return new CourseModel[size];
        }
    };
}
