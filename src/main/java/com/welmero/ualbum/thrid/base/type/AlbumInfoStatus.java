package com.welmero.ualbum.thrid.base.type;

/**
 * Whether the album base info screen shows its values or edits them.
 */
public enum AlbumInfoStatus {
    SHOW,
    EDIT
}
