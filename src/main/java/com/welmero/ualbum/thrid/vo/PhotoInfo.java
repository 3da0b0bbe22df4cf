package com.welmero.ualbum.thrid.vo;

import com.welmero.ualbum.thrid.model.PhotoModel;

/**
 * One picture download task: the photo and whether its small or its large picture is wanted.
 */
public class PhotoInfo {
    private boolean isSmallPic;
    private PhotoModel photo;

    public boolean isSmallPic() {
        return isSmallPic;
    }

    public void setIsSmallPic(boolean isSmallPic) {
        this.isSmallPic = isSmallPic;
    }

    public PhotoModel getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoModel photo) {
        this.photo = photo;
    }

    @Override
    public String toString() {
        return photo == null ? "null" : (isSmallPic ? photo.getSmall_photo_url() : photo.getPhoto_url());
    }
}
