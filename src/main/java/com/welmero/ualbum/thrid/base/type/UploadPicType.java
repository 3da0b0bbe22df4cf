package com.welmero.ualbum.thrid.base.type;

/**
 * How an uploaded picture is stored; its type is sent as the upload's type (and as pid for a new gallery).
 */
public enum UploadPicType {
    BATCH_UPLOAD_PICTURES("1"),
    CREATE_PHOTO_GALLERY("0"),
    PHOTO_GALLERY_UPLOAD_PHOTOS("1");

    private final String type;

    UploadPicType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
