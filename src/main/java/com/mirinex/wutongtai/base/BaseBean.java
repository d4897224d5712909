/*
 * Serializable base carrying public code, desc and type fields; the two-argument constructor sets
 * code and desc.
 */
package com.mirinex.wutongtai.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
	
	public BaseBean(){}
	public BaseBean(int code,String desc){
		this.code=code;
		this.desc=desc;
	}
	public int code = 0;
	public String desc = "";
	public int type = 0;
}
