/*
 * Holds one catalog entry, persisted by ORMLite in table tb_catalog under a string uuid key and
 * passable between Android components as a Parcelable. Only the annotated fields are columns;
 * isSelected, photoList and catalogList live only in memory. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel has no field names
 * and values are matched by position alone. Child catalogs are parcelled recursively with this
 * class's own CREATOR, so one parcelled entry can carry a whole subtree of catalogs and photos.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "tb_catalog")
public class CatalogModel implements BaseModel {

    @DatabaseField
    private String dire_name;
    @DatabaseField
    private int pic_num;
    @DatabaseField
    private String logo;
    @DatabaseField
    private String dire_name_eng;
    @DatabaseField
    private String type;
    /**
     * Primary key of tb_catalog, stored as a string column up to 255 wide, so two entries with the
     * same uuid map to the same row.
     */
    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    @DatabaseField
    private int dire_index;
    @DatabaseField
    private String company_id;
    @DatabaseField
    private String pid;
    @DatabaseField
    private String ac_psw;
    @DatabaseField
    private String remark;
    /**
     * Kept as text rather than a number; per the inline note "0" means do not save and "1" means
     * save, and the column default when the table is created is "0".
     */
    @DatabaseField(defaultValue = "0")
    private String is_save_password;//0 不保存  1:保存


    /**
     * Plain int column; per the inline note 0 means no update and 1 means an update exists.
     */
    @DatabaseField
    private int hasUpdate; // 是否有更新   0 无更新   1 有更新


    /**
     * Neither a column nor written to the Parcel, so it is false on any object loaded from the
     * database or rebuilt from a Parcel.
     */
    private boolean isSelected = false;//是否选择

    public int getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(int hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public String getIs_save_password() {
        return is_save_password;
    }

    public void setIs_save_password(String is_save_password) {
        this.is_save_password = is_save_password;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAc_psw() {
        return ac_psw;
    }

    public void setAc_psw(String ac_psw) {
        this.ac_psw = ac_psw;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    /**
     * Not annotated, so neither list is stored in tb_catalog; they are only filled by setters and
     * carried through Parcels.
     */
    private List<PhotoModel> photoList;
    private List<CatalogModel> catalogList;

    public List<PhotoModel> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<PhotoModel> photoList) {
        this.photoList = photoList;
    }

    public List<CatalogModel> getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(List<CatalogModel> catalogList) {
        this.catalogList = catalogList;
    }

    public String getDire_name() {
        return dire_name;
    }

    public void setDire_name(String dire_name) {
        this.dire_name = dire_name;
    }

    public int getPic_num() {
        return pic_num;
    }

    public void setPic_num(int pic_num) {
        this.pic_num = pic_num;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDire_name_eng() {
        return dire_name_eng;
    }

    public void setDire_name_eng(String dire_name_eng) {
        this.dire_name_eng = dire_name_eng;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getDire_index() {
        return dire_index;
    }

    public void setDire_index(int dire_index) {
        this.dire_index = dire_index;
    }

    public CatalogModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the Parcel format; the constructor below reads in exactly this sequence,
        // so a new field must be added at the same position in both.
        dest.writeString(this.dire_name);
        dest.writeInt(this.pic_num);
        dest.writeString(this.logo);
        dest.writeString(this.dire_name_eng);
        dest.writeString(this.type);
        dest.writeString(this.uuid);
        dest.writeInt(this.dire_index);
        dest.writeString(this.company_id);
        dest.writeString(this.pid);
        dest.writeString(this.ac_psw);
        dest.writeString(this.remark);
        dest.writeString(this.is_save_password);
        dest.writeInt(this.hasUpdate);
        // writeTypedList accepts a null list, and createTypedArrayList then gives back null rather
        // than an empty list.
        dest.writeTypedList(this.photoList);
        dest.writeTypedList(this.catalogList);
    }

    /**
     * Used only through CREATOR; each read must mirror the matching write in writeToParcel or
     * every later field shifts.
     */
    protected CatalogModel(Parcel in) {
        this.dire_name = in.readString();
        this.pic_num = in.readInt();
        this.logo = in.readString();
        this.dire_name_eng = in.readString();
        this.type = in.readString();
        this.uuid = in.readString();
        this.dire_index = in.readInt();
        this.company_id = in.readString();
        this.pid = in.readString();
        this.ac_psw = in.readString();
        this.remark = in.readString();
        this.is_save_password = in.readString();
        this.hasUpdate = in.readInt();
        this.photoList = in.createTypedArrayList(PhotoModel.CREATOR);
        // Reuses this class's own CREATOR, so nested catalogs are rebuilt to whatever depth was
        // written.
        this.catalogList = in.createTypedArrayList(CREATOR);
    }

    /**
     * The Android Parcel framework finds this static field by name to rebuild CatalogModel objects
     * and arrays.
     */
    public static final Parcelable.Creator<CatalogModel> CREATOR = new Parcelable.Creator<CatalogModel>() {
        @Override
        public CatalogModel createFromParcel(Parcel source) {
            return new CatalogModel(source);
        }

        @Override
        public CatalogModel[] newArray(int size) {
            return new CatalogModel[size];
        }
    };
}
