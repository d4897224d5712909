/*
 * Carries three ints, designerId, state and position, copied straight from the constructor into
 * public fields.
 */
package com.mirinex.wutongtai.event;

/**
 * 发现找设计师取关
 */

public class FIndWithEvent {

    public int designerId;

    public int state;

    public int position;


    public FIndWithEvent(int designerId, int state, int position) {
        this.designerId = designerId;
        this.state = state;
        this.position = position;
    }

}
