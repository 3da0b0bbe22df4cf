/*
 * Stores cached statistics text in tb_statistics_data and carries the same key and value through a
 * Parcel. writeToParcel and the Parcel constructor must both keep key first and value second.
 */
package com.welmero.ualbum.thrid.model.app.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmero.ualbum.thrid.model.BaseModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cached statistics answer: the JSON text under its key, one row per key.
 */
@DatabaseTable(tableName = "tb_statistics_data")
public class StatisticsDataModel implements BaseModel {

    /**
     * key is the primary key, so a row is found by its key; the column holds strings up to 255
     * wide.
     */
    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String key;
    /**
     * No width or type is set here, so this column takes ORMLite's default for a String field.
     */
    @DatabaseField
    private String value;

    public StatisticsDataModel() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    protected StatisticsDataModel(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<StatisticsDataModel> CREATOR = new Parcelable.Creator<StatisticsDataModel>() {
        @Override
        public StatisticsDataModel createFromParcel(Parcel source) {
            return new StatisticsDataModel(source);
        }

        @Override
        public StatisticsDataModel[] newArray(int size) {
            return new StatisticsDataModel[size];
        }
    };
}
