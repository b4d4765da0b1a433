package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditLogoutEvent
 * @Description: 退出登录
 **/
public class XEditLogoutEvent {
}
