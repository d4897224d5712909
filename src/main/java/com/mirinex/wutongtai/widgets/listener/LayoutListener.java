package com.mirinex.wutongtai.widgets.listener;

/**
 * Hooks around a host view's onLayout.
 */
public interface LayoutListener
{
	void beforeOnLayout(boolean changed, int left, int top, int right, int bottom);

	void afterOnLayout(boolean changed, int left, int top, int right, int bottom);
}
