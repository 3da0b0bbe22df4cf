/*
 * Persists one news item per uuid in tb_news and can be passed in a Parcel with all seven strings.
 * Company news, hot and system items share this one table. The type column tells them apart, and
 * company_id links an item to a company. Any field other than uuid may be null, since none is
 * marked as required.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One news item (company news, hot or system, by type) with its cover, summary and page.
 */
@DatabaseTable(tableName = "tb_news")
public class NewsModel implements BaseModel {

    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    @DatabaseField
    private String title;
    /**
     * Holds the summary text as a plain nullable column.
     */
    @DatabaseField
    private String remark;
    @DatabaseField
    private String cover;
    @DatabaseField
    private String url;
    /**
     * Free text; nothing in this class checks its value against the three kinds.
     */
    @DatabaseField
    private String type;
    @DatabaseField
    private String company_id;

    public NewsModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order uuid, title, remark, cover, url, type, company_id, and the Parcel
        // constructor reads the same sequence.
        dest.writeString(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.remark);
        dest.writeString(this.cover);
        dest.writeString(this.url);
        dest.writeString(this.type);
        dest.writeString(this.company_id);
    }

    /**
     * Reading out of order would swap values silently, since every field here is a string.
     */
    protected NewsModel(Parcel in) {
        this.uuid = in.readString();
        this.title = in.readString();
        this.remark = in.readString();
        this.cover = in.readString();
        this.url = in.readString();
        this.type = in.readString();
        this.company_id = in.readString();
    }

    public static final Parcelable.Creator<NewsModel> CREATOR = new Parcelable.Creator<NewsModel>() {
        @Override
        public NewsModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads the seven strings back.
            return new NewsModel(source);
        }

        @Override
        public NewsModel[] newArray(int size) {
            return new NewsModel[size];
        }
    };
}
