package com.welmero.ualbum.thrid.base.type;

/**
 * What a share dialog shares; it decides which model the dialog was given.
 */
public enum ShareType {
    Company,
    Employee,
    Catalog,
    Pic,
    Url
}
