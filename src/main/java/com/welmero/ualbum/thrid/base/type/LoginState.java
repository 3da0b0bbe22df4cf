package com.welmero.ualbum.thrid.base.type;

/**
 * State of the user's login.
 */
public enum LoginState {
    ONLINE,
    EXPIRED,
    DISABLE
}
