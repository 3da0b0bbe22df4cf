/*
 * Holds one customer-service contact both as an ORMLite row in tb_customer and as a Parcelable
 * value. Each row has its own uuid key and links to a company through company_id, so one company
 * can have many contacts. Within a contact, name is the label and value the number.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One customer-service contact of a company: type company_phone, sell_phone, sell_qq or online_qq, a label and the number.
 */
@DatabaseTable(tableName = "tb_customer")
public class CustomerModel implements BaseModel {

    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    @DatabaseField
    private String name;
    /**
     * Kept as text, so leading zeros and symbols such as '+' survive unchanged.
     */
    @DatabaseField
    private String value;
    /**
     * Free text; nothing here checks it against the four kinds listed above.
     */
    @DatabaseField
    private String type;
    @DatabaseField
    private String company_id;

    public CustomerModel() {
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings are written in a fixed order, and the Parcel constructor reads them back in
        // the same order, so both lists must change together.
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.type);
        dest.writeString(this.company_id);
    }

    /**
     * Used only by CREATOR. If one write were dropped, each later read would take the next field's
     * value.
     */
    protected CustomerModel(Parcel in) {
        this.uuid = in.readString();
        this.name = in.readString();
        this.value = in.readString();
        this.type = in.readString();
        this.company_id = in.readString();
    }

    public static final Parcelable.Creator<CustomerModel> CREATOR = new Parcelable.Creator<CustomerModel>() {
        @Override
        public CustomerModel createFromParcel(Parcel source) {
            return new CustomerModel(source);
        }

        @Override
        public CustomerModel[] newArray(int size) {
            return new CustomerModel[size];
        }
    };
}
