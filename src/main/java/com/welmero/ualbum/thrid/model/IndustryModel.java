/*
 * Mirrors one industry as a tb_industry row keyed by uuid, together with its name, and can be
 * passed in a Parcel. It has no company_id column, so nothing here ties an industry to a company.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One industry from the server's industry list.
 */
@DatabaseTable(tableName = "tb_industry")
public class IndustryModel implements BaseModel {

    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    /**
     * A nullable text column with no uniqueness rule, so two uuids may carry the same name.
     */
    @DatabaseField
    private String industry_name;

    public IndustryModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes uuid then industry_name; the Parcel constructor reads them in the same order.
        dest.writeString(this.uuid);
        dest.writeString(this.industry_name);
    }

    protected IndustryModel(Parcel in) {
        this.uuid = in.readString();
        this.industry_name = in.readString();
    }

    public static final Parcelable.Creator<IndustryModel> CREATOR = new Parcelable.Creator<IndustryModel>() {
        @Override
        public IndustryModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads the two strings back.
            return new IndustryModel(source);
        }

        @Override
        public IndustryModel[] newArray(int size) {
            return new IndustryModel[size];
        }
    };
}
