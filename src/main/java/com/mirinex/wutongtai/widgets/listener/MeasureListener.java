package com.mirinex.wutongtai.widgets.listener;

/**
 * Hooks around a host view's onMeasure.
 */
public interface MeasureListener
{
	void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

	void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
