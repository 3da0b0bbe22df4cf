/*
 * Records, per company, the id of the employee currently shown, as a two-column ORMLite row that
 * can also travel in a Parcel. Because company_id is the primary key, a second row for the same
 * company cannot exist beside the first. Storing another employee for that company therefore maps
 * to the same row instead of adding one.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The employee whose card a company currently shows; one row per company id.
 */
@DatabaseTable(tableName = "tb_current_location_employee")
public class CurrentLocationEmployeeModel implements BaseModel {

    /**
     * Key column, text of up to 255 characters. employee_id below is not a key, so one employee id
     * may appear under several companies.
     */
    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String company_id;
    @DatabaseField
    private String employee_id;

    public CurrentLocationEmployeeModel() {
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // company_id goes first and employee_id second; the Parcel constructor relies on this
        // order.
        dest.writeString(this.company_id);
        dest.writeString(this.employee_id);
    }

    protected CurrentLocationEmployeeModel(Parcel in) {
        this.company_id = in.readString();
        this.employee_id = in.readString();
    }

    public static final Parcelable.Creator<CurrentLocationEmployeeModel> CREATOR = new Parcelable.Creator<CurrentLocationEmployeeModel>() {
        @Override
        public CurrentLocationEmployeeModel createFromParcel(Parcel source) {
            return new CurrentLocationEmployeeModel(source);
        }

        @Override
        public CurrentLocationEmployeeModel[] newArray(int size) {
            return new CurrentLocationEmployeeModel[size];
        }
    };
}
