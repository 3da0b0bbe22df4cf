/*
 * Models one contacts team as a row of tb_contacts_team keyed by uuid, with its group name and
 * owning employee id, plus two flags that live only in memory. All five fields, flags included, go
 * into a Parcel and come back through CREATOR. A team passed between screens therefore keeps its
 * selected and added state, even though the table does not store it.
 */
package com.welmero.ualbum.thrid.model.app.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmero.ualbum.thrid.model.BaseModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One contacts team of an employee. isSelect and isAdd are screen state only, not columns.
 */
@DatabaseTable(tableName = "tb_contacts_team")
public class TeamModel implements BaseModel {

    /**
     * uuid is the primary key, stored as a string column up to 255 wide.
     */
    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    @DatabaseField
    private String group_name;
    @DatabaseField
    private String employee_id;
    /**
     * This field and the next are not annotated, so they are not stored; a team read from the
     * table starts with both flags false.
     */
    private boolean isSelect;
    private boolean isAdd;

    public TeamModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.group_name);
        dest.writeString(this.employee_id);
        // Each flag is written as one byte, 1 for true and 0 for false. The constructor reads the
        // bytes back in this same order after the three strings and treats any nonzero byte as
        // true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
    }

    protected TeamModel(Parcel in) {
        this.uuid = in.readString();
        this.group_name = in.readString();
        this.employee_id = in.readString();
        this.isSelect = in.readByte() != 0;
        this.isAdd = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TeamModel> CREATOR = new Parcelable.Creator<TeamModel>() {
        @Override
        public TeamModel createFromParcel(Parcel source) {
            return new TeamModel(source);
        }

        @Override
        public TeamModel[] newArray(int size) {
            return new TeamModel[size];
        }
    };
}
