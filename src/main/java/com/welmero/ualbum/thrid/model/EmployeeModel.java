/*
 * Describes an employee stored in tb_employee, plus two values that live only in memory: a token
 * and a parsed list of contact entries. ORMLite persists the ten annotated fields, while
 * writeToParcel sends all twelve. An employee passed between components therefore keeps its token
 * and list, but a fresh database read leaves both null. The list is parcelled with UserInfoModel's
 * own CREATOR, so its layout depends on that class's Parcel order.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * One employee of a company. user_infos is the raw "infos" JSON; userInfoList and token are not columns.
 */
@DatabaseTable(tableName = "tb_employee")
public class EmployeeModel implements BaseModel {

    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    @DatabaseField
    private String company_id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String name_eng;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String position;
    @DatabaseField
    private String bus_exc_code;
    /**
     * An int column; a new object holds 0 until setType is called.
     */
    @DatabaseField
    private int type;
    @DatabaseField
    private String wechatId;
    /**
     * Raw text; nothing in this class parses it into userInfoList, so the two can disagree until a
     * caller sets both.
     */
    @DatabaseField
    private String user_infos;
    private String token;
    /**
     * Not a column either, so an object read from the database holds null here until
     * setUserInfoList is called.
     */
    private List<UserInfoModel> userInfoList;

    public EmployeeModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_eng() {
        return name_eng;
    }

    public void setName_eng(String name_eng) {
        this.name_eng = name_eng;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getBus_exc_code() {
        return bus_exc_code;
    }

    public void setBus_exc_code(String bus_exc_code) {
        this.bus_exc_code = bus_exc_code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getUser_infos() {
        return user_infos;
    }

    public void setUser_infos(String user_infos) {
        this.user_infos = user_infos;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<UserInfoModel> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<UserInfoModel> userInfoList) {
        this.userInfoList = userInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.company_id);
        dest.writeString(this.name);
        dest.writeString(this.name_eng);
        dest.writeString(this.avatar);
        dest.writeString(this.position);
        dest.writeString(this.bus_exc_code);
        // type goes out as an int between the strings; the reader must call readInt at the same
        // point or every later field shifts.
        dest.writeInt(this.type);
        dest.writeString(this.wechatId);
        dest.writeString(this.user_infos);
        dest.writeString(this.token);
        // writeTypedList writes the size and then each entry through UserInfoModel.writeToParcel.
        // A null list is written as a marker that reads back as null.
        dest.writeTypedList(this.userInfoList);
    }

    protected EmployeeModel(Parcel in) {
        this.uuid = in.readString();
        this.company_id = in.readString();
        this.name = in.readString();
        this.name_eng = in.readString();
        this.avatar = in.readString();
        this.position = in.readString();
        this.bus_exc_code = in.readString();
        this.type = in.readInt();
        this.wechatId = in.readString();
        this.user_infos = in.readString();
        this.token = in.readString();
        // Builds a new ArrayList by running UserInfoModel.CREATOR for each written entry; the
        // result is null if a null list was written.
        this.userInfoList = in.createTypedArrayList(UserInfoModel.CREATOR);
    }

    public static final Parcelable.Creator<EmployeeModel> CREATOR = new Parcelable.Creator<EmployeeModel>() {
        @Override
        public EmployeeModel createFromParcel(Parcel source) {
            return new EmployeeModel(source);
        }

        @Override
        public EmployeeModel[] newArray(int size) {
            return new EmployeeModel[size];
        }
    };
}
