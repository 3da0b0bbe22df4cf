package com.welmero.ualbum.thrid.base.type;

/**
 * What a WeChat sign-in is for: adding the first company, an employee login, or binding WeChat to
 * the logged-in employee.
 */
public enum WeixinLoginOperateType {
    NONE,
    FIRST_LOGIN,
    EMPLOYEE_LOGIN,
    BIND_EMPLOYEE_BY_WEIXIN
}
