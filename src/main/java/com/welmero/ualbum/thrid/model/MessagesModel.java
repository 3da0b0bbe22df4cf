/*
 * Stores one message per uuid in tb_messages, tied to a company through company_id, and parcels
 * all eight string fields. Every field is a plain text column that the schema does not require, so
 * any of them may be null for a given message. Because the type values graphicText, url and text
 * share one table, a reader must check type before deciding which fields to use.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One push message or article: type graphicText, url or text.
 */
@DatabaseTable(tableName = "tb_messages")
public class MessagesModel implements BaseModel {

    @DatabaseField(id = true, dataType = DataType.STRING, width = 255)
    private String uuid;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    /**
     * Free text; nothing here checks it against graphicText, url or text.
     */
    @DatabaseField
    private String type;
    @DatabaseField
    private String url;
    @DatabaseField
    private String cover;
    /**
     * Text rather than a date column, so ordering by it follows string order; its format depends
     * on whoever fills it in.
     */
    @DatabaseField
    private String create_time;
    /**
     * Not a key; many messages can share one company_id.
     */
    @DatabaseField
    private String company_id;

    public MessagesModel() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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
        // Eight strings are written in a fixed order that the Parcel constructor mirrors, so a new
        // field must be added at the same position in both.
        dest.writeString(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.cover);
        dest.writeString(this.create_time);
        dest.writeString(this.company_id);
    }

    /**
     * Reached through CREATOR; it reads the eight strings in write order, ending with company_id.
     */
    protected MessagesModel(Parcel in) {
        this.uuid = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.cover = in.readString();
        this.create_time = in.readString();
        this.company_id = in.readString();
    }

    public static final Parcelable.Creator<MessagesModel> CREATOR = new Parcelable.Creator<MessagesModel>() {
        @Override
        public MessagesModel createFromParcel(Parcel source) {
            return new MessagesModel(source);
        }

        @Override
        public MessagesModel[] newArray(int size) {
            // Allocates a typed array of the requested size with every slot null, for the
            // framework to fill.
            return new MessagesModel[size];
        }
    };
}
