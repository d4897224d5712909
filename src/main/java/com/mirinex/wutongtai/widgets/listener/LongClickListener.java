package com.mirinex.wutongtai.widgets.listener;

/**
 * Hooks around a host view's performLongClick.
 */
public interface LongClickListener
{
	void beforePerformLongClick();

	void afterPerformLongClick();
}
