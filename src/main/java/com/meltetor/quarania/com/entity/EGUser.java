package com.meltetor.quarania.com.entity;

/**
 * 登录返回的用户(Gson解析;代码未读取其字段)
 */
public class EGUser {
}
