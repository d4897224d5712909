/*
 * Holds a count and an optional user id; the one-argument constructor leaves userId null.
 */
package com.mirinex.wutongtai.event;

/**
 * 收藏数量
 */

public class SnsCollectEvent {

  public int count;

  public String userId;


  public SnsCollectEvent(int count) {
    this.count = count;
  }

  public SnsCollectEvent(int count, String userId) {
    this.count = count;
    this.userId = userId;
  }


}
