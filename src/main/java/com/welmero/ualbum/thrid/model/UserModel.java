/*
 * Holds one enterprise profile, keyed by uuid, as a row of the ORMLite table tb_user and as a
 * Parcelable payload. The nineteen annotated public fields are both persisted and parceled.
 * writeToParcel and the protected Parcel constructor move them in one shared order, and CREATOR
 * links that constructor to Android's unparceling. The userInfoList field stays outside both paths
 * and lives only on the instance where it was set.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "tb_user")
public class UserModel implements BaseModel {

    /**
     * Returns the list as held; it is null until setUserInfoList is called, and also null on an
     * instance rebuilt from a Parcel or loaded by ORMLite.
     */
    public List<UserInfoModel> getUserInfoList() {
        return userInfoList;
    }

    /**
     * Stores the given reference as is; the list is neither written to the table nor to a Parcel.
     */
    public void setUserInfoList(List<UserInfoModel> userInfoList) {
        this.userInfoList = userInfoList;
    }
    /**
     * 用户Id
     */
    @DatabaseField(id = true)
    public String uuid;
    /**
     * 企业英文简称
     */
    @DatabaseField
    public String enterpriseenglish;
    /**
     * 电话
     */
    @DatabaseField
    public String phone;
    /**
     * 传真
     */
    @DatabaseField
    public String fax;
    /**
     * 企业描述
     */
    @DatabaseField
    public String enterpriseinfo;
    /**
     * 企业官网
     */
    @DatabaseField
    public String website;
    /**
     * 企业英文简称(缩写)
     */
    @DatabaseField
    public String shortenglish;
    /**
     * logo
     */
    @DatabaseField
    public String logourl;
    /**
     * 联系人（英文）
     */
    @DatabaseField
    public String englishlinkman;
    /**
     * email
     */
    @DatabaseField
    public String email;
    /**
     * 地址
     */
    @DatabaseField
    public String address;
    /**
     * 简称
     */
    @DatabaseField
    public String shortname;

    /**
     * 经度
     */

    @DatabaseField
    public float longitude;
    /**
     * 纬度
     */
    @DatabaseField
    public float latitude;
    /**
     * 企业名称
     */
    @DatabaseField
    public String enterprisename;
    /**
     * 手机
     */
    @DatabaseField
    public String telephone;
    /**
     * 行业ID
     */
    @DatabaseField
    public String industryId;
    /**
     * 联系人(中文）
     */
    @DatabaseField
    public String linkman;
    /**
     * 企业图标（封面）
     */
    @DatabaseField
    public String companycover;

    /**
     * Has no DatabaseField annotation, so ORMLite ignores it, and writeToParcel skips it as well.
     */
    private List<UserInfoModel> userInfoList;

    /**
     * The persisted fields are public as well as exposed through these accessors, so callers may
     * assign them directly; both routes change the same value.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEnterpriseenglish() {
        return enterpriseenglish;
    }

    public void setEnterpriseenglish(String enterpriseenglish) {
        this.enterpriseenglish = enterpriseenglish;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEnterpriseinfo() {
        return enterpriseinfo;
    }

    public void setEnterpriseinfo(String enterpriseinfo) {
        this.enterpriseinfo = enterpriseinfo;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getShortenglish() {
        return shortenglish;
    }

    public void setShortenglish(String shortenglish) {
        this.shortenglish = shortenglish;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getEnglishlinkman() {
        return englishlinkman;
    }

    public void setEnglishlinkman(String englishlinkman) {
        this.englishlinkman = englishlinkman;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    /**
     * Longitude and latitude are the only non-string fields; they default to 0.0 when never set,
     * which looks the same as a real zero coordinate.
     */
    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public String getEnterprisename() {
        return enterprisename;
    }

    public void setEnterprisename(String enterprisename) {
        this.enterprisename = enterprisename;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getCompanycover() {
        return companycover;
    }

    public void setCompanycover(String companycover) {
        this.companycover = companycover;
    }

    /**
     * Static accessor that returns the same CREATOR instance declared below.
     */
    public static Parcelable.Creator<UserModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Needed by ORMLite to create an instance before filling its fields; until then every field is
     * null or 0.
     */
    public UserModel() {
    }

    /**
     * createFromParcel passes the Parcel to the protected constructor; newArray returns an array
     * of nulls of the given size.
     */
    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.enterpriseenglish);
        dest.writeString(this.phone);
        dest.writeString(this.fax);
        dest.writeString(this.enterpriseinfo);
        dest.writeString(this.website);
        dest.writeString(this.shortenglish);
        dest.writeString(this.logourl);
        dest.writeString(this.englishlinkman);
        dest.writeString(this.email);
        dest.writeString(this.address);
        dest.writeString(this.shortname);
        dest.writeFloat(this.longitude);
        dest.writeFloat(this.latitude);
        dest.writeString(this.enterprisename);
        dest.writeString(this.telephone);
        dest.writeString(this.industryId);
        dest.writeString(this.linkman);
        dest.writeString(this.companycover);
    }

    /**
     * Mirrors writeToParcel read for read; reading a string where a float was written, or the
     * reverse, would misalign every field after it.
     */
    protected UserModel(Parcel in) {
        this.uuid = in.readString();
        this.enterpriseenglish = in.readString();
        this.phone = in.readString();
        this.fax = in.readString();
        this.enterpriseinfo = in.readString();
        this.website = in.readString();
        this.shortenglish = in.readString();
        this.logourl = in.readString();
        this.englishlinkman = in.readString();
        this.email = in.readString();
        this.address = in.readString();
        this.shortname = in.readString();
        this.longitude = in.readFloat();
        this.latitude = in.readFloat();
        this.enterprisename = in.readString();
        this.telephone = in.readString();
        this.industryId = in.readString();
        this.linkman = in.readString();
        this.companycover = in.readString();
    }
}
