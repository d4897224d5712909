package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

/**
 * 手动添加的查阅授权: 一个手机号及其授权范围 (status 为 arr_work_review_1 的下标), 列表经 Intent 返回
 */
public class LookApplyItem extends BaseBean {

    public String phone = "";
    public int status;
    public String title = "";
}
