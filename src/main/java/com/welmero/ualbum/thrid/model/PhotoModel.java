/*
 * Holds one photo record, persisted by ORMLite in table tb_photo under a string uuid key and
 * passable as a Parcelable. Every field is a column except isSelect, yet isSelect is still
 * parcelled, so a selection survives passing the object between components but not a database
 * reload. hasUpdate and hasDownload are stored as columns and parcelled too. writeToParcel and the
 * Parcel constructor keep one fixed order of values, and both must change together.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_photo")
public class PhotoModel implements BaseModel  {

    /**
     * Primary key of tb_photo, a string column up to 255 wide; it is public, so callers may set it
     * directly as well as through setUuid.
     */
    @DatabaseField(id = true,dataType = DataType.STRING,width = 255)
    public String uuid;
    @DatabaseField
    private String photo_name;
    /**
     * Stored as one text column, not as a list, whatever it holds.
     */
    @DatabaseField
    private String atlasPicList;
    @DatabaseField
    private String small_photo_url;
    @DatabaseField
    private int photo_index;
    @DatabaseField
    private String pid;
    @DatabaseField
    private String type;
    @DatabaseField
    private String content;
    @DatabaseField
    private String photo_size;
    @DatabaseField
    private String dire_id;
    @DatabaseField
    private String photo_name_eng;
    @DatabaseField
    private String small_photo_size;
    @DatabaseField
    private String photo_url;
    @DatabaseField
    private int flag_id;
    @DatabaseField
    private int flag_order_id;
    /**
     * Not a column, so loading from the database leaves it false; unlike CatalogModel's selection
     * flag, it is written to the Parcel.
     */
    public boolean isSelect;//是否被选择
    /**
     * The -1 start value holds only until a row is loaded or a Parcel is read, since both
     * overwrite it with the stored value.
     */
    @DatabaseField
    public int hasUpdate = -1; // 更新状态，默认 -1

    /**
     * Stored as a boolean column, so download state persists across database reloads.
     */
    @DatabaseField
    public boolean hasDownload; //是否下载

    public int getHasUpdate(){
        return  this.hasUpdate;
    }

    public void setHasUpdate(int hasUpdate){
        this.hasUpdate = hasUpdate;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }



    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPhoto_name() {
        return photo_name;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public String getAtlasPicList() {
        return atlasPicList;
    }

    public void setAtlasPicList(String atlasPicList) {
        this.atlasPicList = atlasPicList;
    }

    public String getSmall_photo_url() {
        return small_photo_url;
    }

    public void setSmall_photo_url(String small_photo_url) {
        this.small_photo_url = small_photo_url;
    }

    public int getPhoto_index() {
        return photo_index;
    }

    public void setPhoto_index(int photo_index) {
        this.photo_index = photo_index;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto_size() {
        return photo_size;
    }

    public void setPhoto_size(String photo_size) {
        this.photo_size = photo_size;
    }

    public String getDire_id() {
        return dire_id;
    }

    public void setDire_id(String dire_id) {
        this.dire_id = dire_id;
    }

    public String getPhoto_name_eng() {
        return photo_name_eng;
    }

    public void setPhoto_name_eng(String photo_name_eng) {
        this.photo_name_eng = photo_name_eng;
    }

    public String getSmall_photo_size() {
        return small_photo_size;
    }

    public void setSmall_photo_size(String small_photo_size) {
        this.small_photo_size = small_photo_size;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public int getFlag_id() {
        return flag_id;
    }

    public void setFlag_id(int flag_id) {
        this.flag_id = flag_id;
    }

    public int getFlag_order_id() {
        return flag_order_id;
    }

    public void setFlag_order_id(int flag_order_id) {
        this.flag_order_id = flag_order_id;
    }



    public PhotoModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        // Booleans go into the Parcel as one byte, 1 or 0, and are read back as true for any
        // nonzero byte.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        // Write order: uuid, the three status fields, then the descriptive fields; the constructor
        // must read in this exact sequence.
        dest.writeInt(this.hasUpdate);
        dest.writeByte(this.hasDownload ? (byte) 1 : (byte) 0);
        dest.writeString(this.photo_name);
        dest.writeString(this.atlasPicList);
        dest.writeString(this.small_photo_url);
        dest.writeInt(this.photo_index);
        dest.writeString(this.pid);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.photo_size);
        dest.writeString(this.dire_id);
        dest.writeString(this.photo_name_eng);
        dest.writeString(this.small_photo_size);
        dest.writeString(this.photo_url);
        dest.writeInt(this.flag_id);
        dest.writeInt(this.flag_order_id);
    }

    /**
     * Used only through CREATOR; reads mirror writeToParcel one for one, so adding a field means
     * inserting it at the same position in both.
     */
    protected PhotoModel(Parcel in) {
        this.uuid = in.readString();
        this.isSelect = in.readByte() != 0;
        this.hasUpdate = in.readInt();
        this.hasDownload = in.readByte() != 0;
        this.photo_name = in.readString();
        this.atlasPicList = in.readString();
        this.small_photo_url = in.readString();
        this.photo_index = in.readInt();
        this.pid = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.photo_size = in.readString();
        this.dire_id = in.readString();
        this.photo_name_eng = in.readString();
        this.small_photo_size = in.readString();
        this.photo_url = in.readString();
        this.flag_id = in.readInt();
        this.flag_order_id = in.readInt();
    }

    /**
     * The Android Parcel framework finds this static field by name to rebuild PhotoModel objects
     * and arrays.
     */
    public static final Parcelable.Creator<PhotoModel> CREATOR = new Parcelable.Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel source) {
            return new PhotoModel(source);
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };
}
