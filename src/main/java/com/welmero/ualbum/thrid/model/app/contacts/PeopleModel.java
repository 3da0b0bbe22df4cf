/*
 * Holds one contact person as a row of the ORMLite table tb_contacts_people, keyed by uuid, and as
 * a Parcelable. Instances are ordered by short_name through compareTo. The isNumberIndex flag has
 * no database column but is parceled as one byte after the ten string fields. It therefore
 * survives a Parcel round trip, but an instance loaded by ORMLite starts with it false.
 */
package com.welmero.ualbum.thrid.model.app.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmero.ualbum.thrid.model.BaseModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_contacts_people")
public class PeopleModel implements BaseModel,Comparable {
    @DatabaseField
    private String group_id;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String company;
    @DatabaseField
    private String remark;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String position;

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    /**
     * Plain in-memory flag; it reads false on instances loaded by ORMLite because it has no
     * column.
     */
    public boolean isNumberIndex() {
        return isNumberIndex;
    }

    public void setNumberIndex(boolean numberIndex) {
        isNumberIndex = numberIndex;
    }

    /**
     * Primary key of the table, stored as a string column of width 255.
     */
    @DatabaseField(dataType= DataType.STRING,width=255,id=true)
    private String uuid;
    @DatabaseField
    private String infos;
    @DatabaseField
    private String employee_id;
    @DatabaseField
    private String short_name;

    /**
     * Carried through Parcels as a single byte but never stored in the table.
     */
    private boolean isNumberIndex;

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }


    /**
     * No-argument constructor that ORMLite uses to create rows; every field is null or false until
     * set.
     */
    public PeopleModel() {
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor; newArray allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<PeopleModel> CREATOR = new Parcelable.Creator<PeopleModel>() {
        @Override
        public PeopleModel createFromParcel(Parcel source) {
            return new PeopleModel(source);
        }

        @Override
        public PeopleModel[] newArray(int size) {
            return new PeopleModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Case-insensitive comparison of the short names; a name sorts before the longer names it
     * begins, and empty names sort after all others.
     */
    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for an argument of any other type, and a null
        // argument throws NullPointerException when its short name is read.
        PeopleModel p = (PeopleModel) o;
        // If either short name is empty, the empty one sorts last; two empty names compare equal.
        if(StringUtils.isNotEmpty(p.getShort_name())&&StringUtils.isNotEmpty(this.getShort_name())){
            // The loop runs over this name's length. The check below stops at the shorter name, so
            // "ab" and "abc" are told apart by their lengths after the loop.
            int len = this.getShort_name().length();
            // Example with this = "Bob" and p = "alice": at i = 0, l = 'a' from p and r = 'b' from
            // this, l < r, so 1 is returned and "Bob" sorts after "alice".
            for (int i=0;i<len;i++){
                // Indexes past the end of p's name are skipped rather than read, which keeps
                // charAt in bounds when p's name is the shorter one.
                if(p.getShort_name().length()>i){
                    char l =  Character.toLowerCase (p.getShort_name().charAt(i));
                    char r = Character.toLowerCase (this.getShort_name().charAt(i));
                    // Characters are lowered one at a time before comparing, so "Ab" and "ab"
                    // match at every index.
                    if(l!=r){
                        if(l<r){
                            return 1;
                        }else {
                            return -1;
                        }
                    }
                }
            }
            // Reached only when every shared index matched: "ab" against "abc" gives 2 - 3 = -1,
            // and "Ab" against "ab" gives 0.
            return len - p.getShort_name().length();
        }


        // Boolean.compare puts false before true, so an empty name on this with a non-empty name
        // on p gives 1, and the reverse gives -1.
        return Boolean.compare(StringUtils.isEmpty(this.getShort_name()), StringUtils.isEmpty(p.getShort_name()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.group_id);
        dest.writeString(this.nickname);
        dest.writeString(this.company);
        dest.writeString(this.remark);
        dest.writeString(this.avatar);
        dest.writeString(this.position);
        dest.writeString(this.uuid);
        dest.writeString(this.infos);
        dest.writeString(this.employee_id);
        dest.writeString(this.short_name);
        dest.writeByte(this.isNumberIndex ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same sequence as writeToParcel; any nonzero final byte reads back as true.
     */
    protected PeopleModel(Parcel in) {
        this.group_id = in.readString();
        this.nickname = in.readString();
        this.company = in.readString();
        this.remark = in.readString();
        this.avatar = in.readString();
        this.position = in.readString();
        this.uuid = in.readString();
        this.infos = in.readString();
        this.employee_id = in.readString();
        this.short_name = in.readString();
        this.isNumberIndex = in.readByte() != 0;
    }
}
