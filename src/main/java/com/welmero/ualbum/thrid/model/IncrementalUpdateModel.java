/*
 * Keeps one checkpoint per company in tb_incremental_update: the company id as key and the last
 * applied version time as text. It can also travel in a Parcel, with the two strings in write
 * order.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The version time (epoch seconds as text) up to which a company's incremental updates were applied.
 */
@DatabaseTable(tableName = "tb_incremental_update")
public class IncrementalUpdateModel implements BaseModel {

    /**
     * As the key, each company has at most one checkpoint row.
     */
    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String company_id;
    /**
     * Stored as text, not a number, so comparing two values as strings orders them correctly only
     * when both have the same digit count: for example, "999" sorts after "1000".
     */
    @DatabaseField
    private String time;

    public IncrementalUpdateModel() {
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads company_id and then time, matching this order.
        dest.writeString(this.company_id);
        dest.writeString(this.time);
    }

    protected IncrementalUpdateModel(Parcel in) {
        this.company_id = in.readString();
        this.time = in.readString();
    }

    public static final Parcelable.Creator<IncrementalUpdateModel> CREATOR = new Parcelable.Creator<IncrementalUpdateModel>() {
        @Override
        public IncrementalUpdateModel createFromParcel(Parcel source) {
            return new IncrementalUpdateModel(source);
        }

        @Override
        public IncrementalUpdateModel[] newArray(int size) {
            return new IncrementalUpdateModel[size];
        }
    };
}
