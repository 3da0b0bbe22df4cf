/*
 * Holds one system configuration entry, a name, type, value and remark, persisted by ORMLite in
 * table tb_system_config under a string uuid key. It is also a Parcelable whose five string fields
 * are written and read in one matching order.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_system_config")
public class SystemConfigModel implements BaseModel {

    @DatabaseField
    private String vartype;
    @DatabaseField
    private String remark;
    /**
     * Primary key of tb_system_config, a string column up to 255 wide.
     */
    @DatabaseField(dataType = DataType.STRING,width = 255,id = true)
    private String uuid;
    @DatabaseField
    private String varname;
    @DatabaseField
    private String varconf;

    public String getVartype() {
        return vartype;
    }

    public void setVartype(String vartype) {
        this.vartype = vartype;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVarname() {
        return varname;
    }

    public void setVarname(String varname) {
        this.varname = varname;
    }

    public String getVarconf() {
        return varconf;
    }

    public void setVarconf(String varconf) {
        this.varconf = varconf;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings are written in this order, and the Parcel constructor must read them
        // back in the same order.
        dest.writeString(this.vartype);
        dest.writeString(this.remark);
        dest.writeString(this.uuid);
        dest.writeString(this.varname);
        dest.writeString(this.varconf);
    }

    public SystemConfigModel() {
    }

    /**
     * Used only through CREATOR; the read order mirrors writeToParcel, since Parcel values carry
     * no names.
     */
    protected SystemConfigModel(Parcel in) {
        this.vartype = in.readString();
        this.remark = in.readString();
        this.uuid = in.readString();
        this.varname = in.readString();
        this.varconf = in.readString();
    }

    /**
     * The Android Parcel framework finds this static field by name to rebuild SystemConfigModel
     * objects and arrays.
     */
    public static final Parcelable.Creator<SystemConfigModel> CREATOR = new Parcelable.Creator<SystemConfigModel>() {
        @Override
        public SystemConfigModel createFromParcel(Parcel source) {
            return new SystemConfigModel(source);
        }

        @Override
        public SystemConfigModel[] newArray(int size) {
            return new SystemConfigModel[size];
        }
    };
}
