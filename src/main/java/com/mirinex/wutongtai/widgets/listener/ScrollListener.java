package com.mirinex.wutongtai.widgets.listener;

/**
 * Hooks around a host view's computeScroll.
 */
public interface ScrollListener
{
	void beforeComputeScroll();

	void afterComputeScroll();
}
