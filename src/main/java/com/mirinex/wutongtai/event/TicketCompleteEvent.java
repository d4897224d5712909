/*
 * Carries a single isComplete flag, set once by the constructor.
 */
package com.mirinex.wutongtai.event;

/**
 * 个人信息完成
 */

public class TicketCompleteEvent {

    public boolean isComplete;

    public TicketCompleteEvent(boolean isComplete) {
        this.isComplete = isComplete;
    }
}
