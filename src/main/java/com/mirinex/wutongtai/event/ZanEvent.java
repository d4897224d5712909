/*
 * Holds a count and optional userId; the count-only constructor leaves userId null.
 */
package com.mirinex.wutongtai.event;

/**
 * 点赞数量
 */

public class ZanEvent {

  public int count;

  public String userId;


  public ZanEvent(int count) {
    this.count = count;
  }

  public ZanEvent(int count, String userId) {
    this.count = count;
    this.userId = userId;
  }


}
