package com.welmero.ualbum.thrid.base.type;

/**
 * Whether the picture management screen shows its photos or edits them.
 */
public enum ManagerPhotoStatus {
    SHOW,
    EDIT
}
