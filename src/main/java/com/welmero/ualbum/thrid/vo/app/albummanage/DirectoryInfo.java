/*
 * Models a first-level directory and its second-level entries for an expandable list.
 * DirectoryInfo extends AbstractExpandableDataProvider.GroupData, and the nested TwoLevelListModel
 * extends ChildData. Both carry the same set of directory fields plus list state: an id reported
 * by getGroupId or getChildId, a pinned flag behind setPinned and isPinned, and a showType. A
 * group keeps its children in twoLevelList and hands out child ids from the mNextChildId counter
 * through generateNewChildId. Both classes are Parcelable, and the group writes and reads its
 * children through the child class.
 */
package com.welmero.ualbum.thrid.vo.app.albummanage;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmero.ualbum.thrid.adapter.app.provider.AbstractExpandableDataProvider;

import java.util.List;

/** 目录信息 */
public class DirectoryInfo extends AbstractExpandableDataProvider.GroupData implements Parcelable {
    private String dire_name;
    private String dire_name_eng;
    private String logo;
    private String type;
    private int dire_index;
    /**
     * Defaults to 0 until setShowType or a Parcel changes it; getShowType returns it for the base
     * class's accessor.
     */
    private int showType = 0;

    private int is_open;
    private String pid;
    private String remark;
    private String uuid;
    private String ac_psw;
    private int pic_num;
    /**
     * Null on a new instance until setTwoLevelList is called; restored from a Parcel as a list
     * built through TwoLevelListModel.CREATOR.
     */
    private List<TwoLevelListModel> twoLevelList;

    /**
     * Reads in the order writeToParcel writes, not the order the fields are declared: is_open
     * first, then the strings and ints, the child list and showType, and finally mId, mPinned and
     * mNextChildId.
     */
    protected DirectoryInfo(Parcel in) {
        is_open = in.readInt();
        dire_name_eng = in.readString();
        pid = in.readString();
        remark = in.readString();
        type = in.readString();
        uuid = in.readString();
        ac_psw = in.readString();
        dire_name = in.readString();
        pic_num = in.readInt();
        logo = in.readString();
        dire_index = in.readInt();
        // Each child is rebuilt through TwoLevelListModel.CREATOR, so the child class's own write
        // and read order must agree as well.
        twoLevelList = in.createTypedArrayList(TwoLevelListModel.CREATOR);
        showType = in.readInt();
        mId = in.readLong();
        // Any non-zero byte means pinned, matching the 1 or 0 byte that writeToParcel stores.
        mPinned = in.readByte() != 0;
        // Restoring the counter lets generateNewChildId continue from its previous value instead
        // of restarting at 0.
        mNextChildId = in.readLong();
    }

    /**
     * Returns the same mId that getGroupId reports.
     */
    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    /**
     * ismPinned and setmPinned read and write the same mPinned as isPinned and setPinned.
     */
    public boolean ismPinned() {
        return mPinned;
    }

    public void setmPinned(boolean mPinned) {
        this.mPinned = mPinned;
    }

    /**
     * Reading or setting the counter directly changes the next id that generateNewChildId returns.
     */
    public long getmNextChildId() {
        return mNextChildId;
    }

    public void setmNextChildId(long mNextChildId) {
        this.mNextChildId = mNextChildId;
    }

    @Override
    public String getText() {
        return dire_name;
    }

    @Override
    public void setPinned(boolean pinnedToSwipeLeft) {
        mPinned = pinnedToSwipeLeft;
    }

    @Override
    public boolean isPinned() {
        return mPinned;
    }

    @Override
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getDire_name_eng() {
        return dire_name_eng;
    }

    public void setDire_name_eng(String dire_name_eng) {
        this.dire_name_eng = dire_name_eng;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getAc_psw() {
        return ac_psw;
    }

    public void setAc_psw(String ac_psw) {
        this.ac_psw = ac_psw;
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

    public int getDire_index() {
        return dire_index;
    }

    public void setDire_index(int dire_index) {
        this.dire_index = dire_index;
    }

    /**
     * Post-increment counter: it returns the current value and then advances it, so a new group
     * hands out 0, 1, 2 in turn. It never looks at twoLevelList, so ids given to children by other
     * means are not counted.
     */
    public long generateNewChildId() {
        final long id = mNextChildId;
        mNextChildId += 1;
        return id;
    }

    public List<TwoLevelListModel> getTwoLevelList() {
        return twoLevelList;
    }

    public void setTwoLevelList(List<TwoLevelListModel> twoLevelList) {
        this.twoLevelList = twoLevelList;
    }

    /** 一级目录ID */
    private long mId;
    /** 是否置顶 */
    private boolean mPinned;
    /** 二级目录ID */
    private long mNextChildId = 0;

    /**
     * Leaves mId, mNextChildId and showType at 0, mPinned false and twoLevelList null.
     */
    public DirectoryInfo() {

    }

    /**
     * Always false: a directory is never treated as a section header.
     */
    @Override
    public boolean isSectionHeader() {
        return false;
    }

    /**
     * Returns mId, so two groups left at the default both report 0 unless setmId or a Parcel gives
     * them distinct ids.
     */
    @Override
    public long getGroupId() {
        return mId;
    }

    /** 二级目录信息 */
    public static class TwoLevelListModel extends AbstractExpandableDataProvider.ChildData implements Parcelable {

        /**
         * Sets only the child id; every other field keeps its default (strings null, ints 0,
         * mPinned false).
         */
        public TwoLevelListModel(long id) {
            mId = id;
        }

        private String ac_psw;
        private int is_open;
        private String dire_name;
        private int pic_num;
        private String logo;
        private String dire_name_eng;
        private String pid;
        private String remark;
        private String type;
        private String uuid;
        private int dire_index;
        /** 二级目录ID */
        private long mId;
        /** 是否置顶 */
        private boolean mPinned;
        /**
         * Defaults to 0 until setShowType or a Parcel changes it.
         */
        private int showType = 0;

        /**
         * Reads in this class's own write order, which differs from DirectoryInfo's: ac_psw,
         * is_open, then the other strings and ints, then mId, showType and last the pinned byte.
         */
        protected TwoLevelListModel(Parcel in) {
            ac_psw = in.readString();
            is_open = in.readInt();
            dire_name = in.readString();
            pic_num = in.readInt();
            logo = in.readString();
            dire_name_eng = in.readString();
            pid = in.readString();
            remark = in.readString();
            type = in.readString();
            uuid = in.readString();
            dire_index = in.readInt();
            mId = in.readLong();
            showType = in.readInt();
            mPinned = in.readByte() != 0;
        }

        /**
         * Leaves mId at 0 and every string null; used where no id is known yet.
         */
        public TwoLevelListModel() {

        }

        /**
         * getmId, setmId, setChildId and getChildId all read or write the single mId field.
         */
        public long getmId() {
            return mId;
        }

        public void setmId(long mId) {
            this.mId = mId;
        }

        /**
         * ismPinned and setmPinned act on the same mPinned as isPinned and setPinned.
         */
        public boolean ismPinned() {
            return mPinned;
        }

        public void setmPinned(boolean mPinned) {
            this.mPinned = mPinned;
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

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public void setChildId(long id) {
            mId = id;
        }

        @Override
        public long getChildId() {
            return mId;
        }

        @Override
        public String getText() {
            return dire_name;
        }

        @Override
        public void setPinned(boolean pinnedToSwipeLeft) {
            mPinned = pinnedToSwipeLeft;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        @Override
        public int getShowType() {
            return showType;
    }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Defines the order that the Parcel constructor above reads back; mPinned goes last as a 1
         * or 0 byte.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ac_psw);
            dest.writeInt(this.is_open);
            dest.writeString(this.dire_name);
            dest.writeInt(this.pic_num);
            dest.writeString(this.logo);
            dest.writeString(this.dire_name_eng);
            dest.writeString(this.pid);
            dest.writeString(this.remark);
            dest.writeString(this.type);
            dest.writeString(this.uuid);
            dest.writeInt(this.dire_index);
            dest.writeLong(this.mId);
            dest.writeInt(this.showType);
            dest.writeByte(this.mPinned ? (byte) 1 : (byte) 0);
        }

        /**
         * DirectoryInfo uses this when it rebuilds twoLevelList, and it is also used when a child
         * is parcelled alone.
         */
        public static final Creator<TwoLevelListModel> CREATOR = new Creator<TwoLevelListModel>() {
            @Override
            public TwoLevelListModel createFromParcel(Parcel source) {
                return new TwoLevelListModel(source);
            }

            @Override
            public TwoLevelListModel[] newArray(int size) {
                return new TwoLevelListModel[size];
            }
        };
    }

    /**
     * 0 means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and ints come first, then the children, then showType and the group's id, pinned
     * byte and child-id counter; the Parcel constructor reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.is_open);
        dest.writeString(this.dire_name_eng);
        dest.writeString(this.pid);
        dest.writeString(this.remark);
        dest.writeString(this.type);
        dest.writeString(this.uuid);
        dest.writeString(this.ac_psw);
        dest.writeString(this.dire_name);
        dest.writeInt(this.pic_num);
        dest.writeString(this.logo);
        dest.writeInt(this.dire_index);
        // Writes each child through its own writeToParcel; a null list is written as a marker that
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.twoLevelList);
        dest.writeInt(this.showType);
        dest.writeLong(this.mId);
        dest.writeByte(this.mPinned ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mNextChildId);
    }

    /**
     * Calls the protected Parcel constructor, which is the only way a DirectoryInfo is rebuilt
     * from a Parcel.
     */
    public static final Parcelable.Creator<DirectoryInfo> CREATOR = new Parcelable.Creator<DirectoryInfo>() {
        @Override
        public DirectoryInfo createFromParcel(Parcel source) {
            return new DirectoryInfo(source);
        }

        @Override
        public DirectoryInfo[] newArray(int size) {
            return new DirectoryInfo[size];
        }
    };
}
