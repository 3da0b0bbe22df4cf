/*
 * Pairs a uuid key with a name in tb_demo and can be parcelled, using the same ORMLite and Parcel
 * pattern as the other models with the fewest fields.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Sample row with a uuid and a name.
 */
@DatabaseTable(tableName = "tb_demo")
public class DemoModel implements BaseModel {

    /**
     * Unlike a generated id, this key is supplied by whoever builds the object; it is stored as
     * text of up to 255 characters.
     */
    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    @DatabaseField
    private String name;

    public DemoModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes uuid then name, which the Parcel constructor reads back in that order.
        dest.writeString(this.uuid);
        dest.writeString(this.name);
    }

    protected DemoModel(Parcel in) {
        this.uuid = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<DemoModel> CREATOR = new Parcelable.Creator<DemoModel>() {
        @Override
        public DemoModel createFromParcel(Parcel source) {
            return new DemoModel(source);
        }

        @Override
        public DemoModel[] newArray(int size) {
            return new DemoModel[size];
        }
    };
}
