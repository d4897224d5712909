package com.mirinex.wutongtai.widgets.listener;

import android.view.MotionEvent;

/**
 * Hooks around a host view's dispatchTouchEvent and onTouchEvent.
 */
public interface TouchListener
{
	void beforeDispatchTouchEvent(MotionEvent event);

	void afterDispatchTouchEvent(MotionEvent event);

	void beforeOnTouchEvent(MotionEvent event);

	void afterOnTouchEvent(MotionEvent event);
}
