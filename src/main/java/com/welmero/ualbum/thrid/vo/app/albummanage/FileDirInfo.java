/*
 * Adds name and length to the inherited id, text and path fields; length starts at 0.
 */
package com.welmero.ualbum.thrid.vo.app.albummanage;

public class FileDirInfo extends FileBeanInfo {
    // 文件(夹)名
    public String name;
    // 文件夹中文件个数
    public int length;
}
