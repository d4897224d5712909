package com.mirinex.wutongtai.widgets.listener;

import android.graphics.Canvas;

/**
 * Hooks around a host view's draw, onDraw and dispatchDraw.
 */
public interface DrawListener
{
	void beforeDraw(Canvas canvas);

	void afterDraw(Canvas canvas);

	void beforeOnDraw(Canvas canvas);

	void afterOnDraw(Canvas canvas);

	void beforeDispatchDraw(Canvas canvas);

	void afterDispatchDraw(Canvas canvas);
}
