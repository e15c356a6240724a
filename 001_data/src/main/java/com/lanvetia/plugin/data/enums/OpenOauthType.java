/*
 * Account authorization sources as nine constants coded 1 to 9 with display labels, implementing
 * EnumType. valueGet reverse-maps a stored code through a HashMap filled in declaration order when
 * the class initialises, e.g. valueGet(9) returns the last constant and valueGet(0) returns null.
 */
package com.lanvetia.plugin.data.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号授权
 *
 */

public enum OpenOauthType implements EnumType {

    DOUBAN(1,"豆瓣账号授权"),
    QQ(2,"腾讯QQ账号授权"),
    WECHAT(3,"微信账号授权"),
    SINA(4,"新浪微博账号授权"),
    BAIDU(5,"百度账号授权"),
    RENREN(6,"人人网账号授权"),
    GITHUB(7,"github账号授权"),
    OSCHINA(8,"开源中国账号授权"),
    FACEBOOK(9,"FaceBook账号授权");

    private int value;
    private String name;

    OpenOauthType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keyed by int code; if two constants shared a code, the later one would replace the earlier
     * here.
     */
    private static Map<Integer,OpenOauthType> enums = new HashMap<Integer, OpenOauthType>();
    static {
        initEnums();
    }

    private static void initEnums() {
        if(null != values()){
            for(OpenOauthType em: values()){
                enums.put(em.getValue(), em);
            }
        }
    }

    public static OpenOauthType valueGet(int value){
        return enums.get(value);
    }
}
