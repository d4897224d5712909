package com.mirinex.wutongtai.view.flowtag;

/**
 * Told which tag of a FlowTagLayout was picked.
 */
public interface OnTagSelectListener {
    /**
     * @param index the picked tag's adapter position, or -1 when the tap unpicked it
     */
    void onTagSelect(int index);
}
