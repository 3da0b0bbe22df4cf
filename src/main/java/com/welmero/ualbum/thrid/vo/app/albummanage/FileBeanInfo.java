/*
 * Public-field holder for an id, a text and a path, all strings defaulting to null.
 */
package com.welmero.ualbum.thrid.vo.app.albummanage;

public class FileBeanInfo {
    public String id;
    public String text;
    public String path;
}
