/*
 * Holds one company profile, persisted by ORMLite in table tb_company under a string uuid key and
 * passable as a Parcelable. Most fields are text columns for names, logos, share texts and theme;
 * is_open is the only int column. userInfoModelList and primaryDireList are not columns and exist
 * only in memory and in Parcels; primaryDireList holds CatalogModel entries, so parcelling a
 * company also carries their nested catalogs and photos. The Parcel order differs from the
 * declaration order, and writeToParcel and the Parcel constructor must keep exactly the same
 * sequence of reads and writes.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "tb_company")
public class CompanyModel implements BaseModel {

    /**
     * Primary key of tb_company, a string column up to 255 wide.
     */
    @DatabaseField(dataType = DataType.STRING,width = 255, id = true)
    private String uuid;
    @DatabaseField
    private String co_head_logo;//公司首略图
    @DatabaseField
    private String industry_name;//行业
    @DatabaseField
    private String co_short_name;//公司简称
    @DatabaseField
    private String link_man;
    @DatabaseField
    private String expire_time;
    @DatabaseField
    private String link_man_eng;
    @DatabaseField
    private String co_cover;//公司封面
    @DatabaseField
    private String co_name_eng;//公司英文名
    @DatabaseField
    private String co_short_name_eng;//公司英文简称
    @DatabaseField
    private String co_logo;//公司logo
    @DatabaseField
    private String co_name;//公司名
    @DatabaseField
    private String co_info;
    @DatabaseField
    private String position; //公司职位
    @DatabaseField
    private String bus_exc_code;//名片模板
    @DatabaseField
    private String wechat_mp;//公众号
    @DatabaseField
    private String wechat_mp_logo;//公众号二维码
    @DatabaseField
    private String ac_psw;//相册密码
    /**
     * Stored and parcelled as an int; nothing here restricts its range.
     */
    @DatabaseField
    private int is_open;
    @DatabaseField
    private String share_desc; //分享描述
    @DatabaseField
    private String share_title; //分享标题
    @DatabaseField
    private String web_theme;
    @DatabaseField
    private String share_logo;
    @DatabaseField
    private String co_about_us;
    @DatabaseField
    private String contact_banner;
    /**
     * Same text convention as the save-password flag in CatalogModel: per the inline note "0"
     * means do not save and "1" means save, with "0" as the column default when the table is
     * created.
     */
    @DatabaseField(defaultValue = "0")
    private String isSaveP;//0 不保存  1:保存


    public String getCo_head_logo() {
        return co_head_logo;
    }

    public void setCo_head_logo(String co_head_logo) {
        this.co_head_logo = co_head_logo;
    }

    public String getIsSaveP() {
        return isSaveP;
    }

    public void setIsSaveP(String isSaveP) {
        this.isSaveP = isSaveP;
    }

    public String getCo_about_us() {
        return co_about_us;
    }

    public void setCo_about_us(String co_about_us) {
        this.co_about_us = co_about_us;
    }

    public String getContact_banner() {
        return contact_banner;
    }

    public void setContact_banner(String contact_banner) {
        this.contact_banner = contact_banner;
    }

    /**
     * Not a column; it exists only in memory and in Parcels, rebuilt there through
     * UserInfoModel.CREATOR.
     */
    private List<UserInfoModel> userInfoModelList;
    public List<UserInfoModel> getUserInfoModelList() {
        return userInfoModelList;
    }

    public void setUserInfoModelList(List<UserInfoModel> userInfoModelList) {
        this.userInfoModelList = userInfoModelList;
    }

    public String getWeb_theme() {
        return web_theme;
    }

    public void setWeb_theme(String web_theme) {
        this.web_theme = web_theme;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getAc_psw() {
        return ac_psw;
    }

    public void setAc_psw(String ac_psw) {
        this.ac_psw = ac_psw;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getBus_exc_code() {
        return bus_exc_code;
    }

    public void setBus_exc_code(String bus_exc_code) {
        this.bus_exc_code = bus_exc_code;
    }

    public String getWechat_mp() {
        return wechat_mp;
    }

    public void setWechat_mp(String wechat_mp) {
        this.wechat_mp = wechat_mp;
    }

    public String getWechat_mp_logo() {
        return wechat_mp_logo;
    }

    public void setWechat_mp_logo(String wechat_mp_logo) {
        this.wechat_mp_logo = wechat_mp_logo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public String getCo_short_name() {
        return co_short_name;
    }

    public void setCo_short_name(String co_short_name) {
        this.co_short_name = co_short_name;
    }

    public String getLink_man() {
        return link_man;
    }

    public void setLink_man(String link_man) {
        this.link_man = link_man;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getLink_man_eng() {
        return link_man_eng;
    }

    public void setLink_man_eng(String link_man_eng) {
        this.link_man_eng = link_man_eng;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCo_cover() {
        return co_cover;
    }

    public void setCo_cover(String co_cover) {
        this.co_cover = co_cover;
    }

    public String getCo_name_eng() {
        return co_name_eng;
    }

    public void setCo_name_eng(String co_name_eng) {
        this.co_name_eng = co_name_eng;
    }

    public String getCo_short_name_eng() {
        return co_short_name_eng;
    }

    public void setCo_short_name_eng(String co_short_name_eng) {
        this.co_short_name_eng = co_short_name_eng;
    }

    public String getCo_logo() {
        return co_logo;
    }

    public void setCo_logo(String co_logo) {
        this.co_logo = co_logo;
    }

    public String getCo_name() {
        return co_name;
    }

    public void setCo_name(String co_name) {
        this.co_name = co_name;
    }

    public String getCo_info() {
        return co_info;
    }

    public void setCo_info(String co_info) {
        this.co_info = co_info;
    }

    /**
     * Not a column; each CatalogModel here may hold its own catalogList and photoList, so this is
     * the root of an in-memory tree.
     */
    private List<CatalogModel> primaryDireList;

    public List<CatalogModel> getPrimaryDireList() {
        return primaryDireList;
    }

    public void setPrimaryDireList(List<CatalogModel> primaryDireList) {
        this.primaryDireList = primaryDireList;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }

    public String getUser_infos() {
        return user_infos;
    }

    public void setUser_infos(String user_infos) {
        this.user_infos = user_infos;
    }

    /**
     * A persisted text column, separate from the in-memory userInfoModelList; nothing in this
     * class converts one into the other.
     */
    @DatabaseField
    private String user_infos;


    public CompanyModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the Parcel format: 25 strings with is_open as the one int among them,
        // then a typed list, a string and a second typed list. The constructor below must read
        // them back in the same order.
        dest.writeString(this.industry_name);
        dest.writeString(this.co_short_name);
        dest.writeString(this.link_man);
        dest.writeString(this.expire_time);
        dest.writeString(this.link_man_eng);
        dest.writeString(this.uuid);
        dest.writeString(this.co_cover);
        dest.writeString(this.co_name_eng);
        dest.writeString(this.co_short_name_eng);
        dest.writeString(this.co_logo);
        dest.writeString(this.co_name);
        dest.writeString(this.co_info);
        dest.writeString(this.co_head_logo);
        dest.writeString(this.position);
        dest.writeString(this.bus_exc_code);
        dest.writeString(this.wechat_mp);
        dest.writeString(this.wechat_mp_logo);
        dest.writeString(this.ac_psw);
        dest.writeInt(this.is_open);
        dest.writeString(this.share_desc);
        dest.writeString(this.share_title);
        dest.writeString(this.web_theme);
        dest.writeString(this.share_logo);
        dest.writeString(this.co_about_us);
        dest.writeString(this.contact_banner);
        dest.writeString(this.isSaveP);
        // A null list is written as a marker and read back as null, not as an empty list.
        dest.writeTypedList(this.userInfoModelList);
        dest.writeString(this.user_infos);
        dest.writeTypedList(this.primaryDireList);
    }

    /**
     * Used only through CREATOR; reading in any other order than writeToParcel's would assign
     * values to the wrong fields.
     */
    protected CompanyModel(Parcel in) {
        this.industry_name = in.readString();
        this.co_short_name = in.readString();
        this.link_man = in.readString();
        this.expire_time = in.readString();
        this.link_man_eng = in.readString();
        this.uuid = in.readString();
        this.co_cover = in.readString();
        this.co_name_eng = in.readString();
        this.co_short_name_eng = in.readString();
        this.co_logo = in.readString();
        this.co_name = in.readString();
        this.co_info = in.readString();
        this.co_head_logo = in.readString();
        this.position = in.readString();
        this.bus_exc_code = in.readString();
        this.wechat_mp = in.readString();
        this.wechat_mp_logo = in.readString();
        this.ac_psw = in.readString();
        this.is_open = in.readInt();
        this.share_desc = in.readString();
        this.share_title = in.readString();
        this.web_theme = in.readString();
        this.share_logo = in.readString();
        this.co_about_us = in.readString();
        this.contact_banner = in.readString();
        this.isSaveP = in.readString();
        // user_infos sits between the two lists here exactly as in writeToParcel; swapping these
        // reads would misparse the rest of the Parcel.
        this.userInfoModelList = in.createTypedArrayList(UserInfoModel.CREATOR);
        this.user_infos = in.readString();
        // Each nested CatalogModel rebuilds its own child lists recursively.
        this.primaryDireList = in.createTypedArrayList(CatalogModel.CREATOR);
    }

    /**
     * The Android Parcel framework finds this static field by name to rebuild CompanyModel objects
     * and arrays.
     */
    public static final Parcelable.Creator<CompanyModel> CREATOR = new Parcelable.Creator<CompanyModel>() {
        @Override
        public CompanyModel createFromParcel(Parcel source) {
            return new CompanyModel(source);
        }

        @Override
        public CompanyModel[] newArray(int size) {
            return new CompanyModel[size];
        }
    };
}
