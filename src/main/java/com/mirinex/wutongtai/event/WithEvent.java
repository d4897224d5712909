/*
 * Wraps one int count, set by its only constructor.
 */
package com.mirinex.wutongtai.event;

public class WithEvent {

  public int count;


  public WithEvent(int count) {
    this.count = count;
  }
}
