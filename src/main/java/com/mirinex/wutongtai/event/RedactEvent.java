/*
 * Carries a count, a user id and a logo URL string, stored unchanged from the three constructor
 * arguments.
 */
package com.mirinex.wutongtai.event;

/**
 * 修改海报
 */

public class RedactEvent {

    public int count;

    public String userId;

    public String logoUrl;

    public RedactEvent(int count, String userId,String logoUrl) {
        this.count = count;
        this.userId = userId;
        this.logoUrl=logoUrl;
    }

}
