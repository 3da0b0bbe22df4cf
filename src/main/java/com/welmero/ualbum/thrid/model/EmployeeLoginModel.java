/*
 * Keeps one login record per company: which employee is signed in, the token of that login and a
 * login flag. The record is stored in tb_employee_login and is also parcelable. With company_id as
 * the key, a login by a different employee of the same company maps to that company's single row.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The logged-in employee of a company and the token of that login; one row per company id.
 */
@DatabaseTable(tableName = "tb_employee_login")
public class EmployeeLoginModel implements BaseModel {

    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String company_id;
    @DatabaseField
    private String employee_id;
    @DatabaseField
    private String token;
    /**
     * Stored as a boolean column; a new object holds false until setIs_login is called.
     */
    @DatabaseField
    private boolean is_login;

    public EmployeeLoginModel() {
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * ORMLite reads the annotated field directly rather than through this accessor, so the
     * accessor's name has no effect on storage.
     */
    public boolean is_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.company_id);
        dest.writeString(this.employee_id);
        dest.writeString(this.token);
        // The flag goes out as one byte: 1 for true, 0 for false.
        dest.writeByte(this.is_login ? (byte) 1 : (byte) 0);
    }

    protected EmployeeLoginModel(Parcel in) {
        this.company_id = in.readString();
        this.employee_id = in.readString();
        this.token = in.readString();
        // Any nonzero byte reads as true, so the 1 or 0 written above gives back the original
        // flag.
        this.is_login = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EmployeeLoginModel> CREATOR = new Parcelable.Creator<EmployeeLoginModel>() {
        @Override
        public EmployeeLoginModel createFromParcel(Parcel source) {
            return new EmployeeLoginModel(source);
        }

        @Override
        public EmployeeLoginModel[] newArray(int size) {
            return new EmployeeLoginModel[size];
        }
    };
}
