/*
 * Holder for one wx_users row, set only by its constructor, with package-private fields and no
 * getters.
 */
package com.mivador.infrapp.models;

public class WechatUser {
    int id;
    String name;
    String wxCode;

    public WechatUser(int id, String name, String wxCode) {
        this.id = id;
        this.name = name;
        this.wxCode = wxCode;
    }
}
