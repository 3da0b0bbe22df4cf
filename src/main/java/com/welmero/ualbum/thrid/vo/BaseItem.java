/*
 * Empty marker interface with no methods; it only tags implementing types.
 */
package com.welmero.ualbum.thrid.vo;

public interface BaseItem {

}
