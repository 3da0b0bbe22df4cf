/*
 * Tracks paging state for a list load: page number, first and last page flags, totals, page size,
 * plus flags for a load in progress and for a refresh. A new instance starts on page 1 with
 * firstPage true, lastPage false and both totals at 1. resetPage returns to that start without
 * touching pageSize, isLoadingData or isRefresh. increasePage advances one page at a time. Every
 * field, the two loading flags included, goes to and from a Parcel in one fixed order.
 */
package com.welmero.ualbum.thrid.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class Page<T> implements Parcelable {
    /**
     * 最后一页
     */
    private boolean lastPage = false;
    /** 当前页码 */
    private int pageNumber = 1;
    /**
     * 第一页
     */
    private boolean firstPage = true;
    /** 总行数 */
    private int totalRow = 1;
    /** 总页数 */
    private int totalPage = 1;
    /** 每页记录数 */
    public static final String DEFAULT_PAGE_SIZE = "10";
    /**
     * 是否正在加载中
     */
    private boolean isLoadingData = false;
    /**
     * 是否为刷新状态
     */
    private boolean isRefresh = true;

    public Page() {
    }

    /**
     * Pre-increment, so the new number is returned: from page 1 a call returns 2.
     */
    public int increasePage() {
        return ++pageNumber;
    }

    public void resetPage() {
        this.pageNumber = 1;
        this.totalPage = 1;
        this.totalRow = 1;
        this.firstPage = true;
        this.lastPage = false;
    }

    public boolean isLoadingData() {
        return isLoadingData;
    }

    public void setLoadingData(boolean loadingData) {
        isLoadingData = loadingData;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Starts at 0, unlike the other counts, and neither the constructor nor resetPage sets it; it
     * holds only what setPageSize or a Parcel gives it.
     */
    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go as one byte each, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.lastPage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pageNumber);
        dest.writeByte(this.firstPage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalRow);
        dest.writeInt(this.totalPage);
        dest.writeByte(this.isLoadingData ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRefresh ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pageSize);
    }

    /**
     * Reads in exactly the write order: lastPage, pageNumber, firstPage, totalRow, totalPage,
     * isLoadingData, isRefresh, pageSize.
     */
    protected Page(Parcel in) {
        this.lastPage = in.readByte() != 0;
        this.pageNumber = in.readInt();
        this.firstPage = in.readByte() != 0;
        this.totalRow = in.readInt();
        this.totalPage = in.readInt();
        this.isLoadingData = in.readByte() != 0;
        this.isRefresh = in.readByte() != 0;
        this.pageSize = in.readInt();
    }

    /**
     * CREATOR uses the raw Page type, so a restored Page has no type argument; no field depends on
     * T.
     */
    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel source) {
            return new Page(source);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
