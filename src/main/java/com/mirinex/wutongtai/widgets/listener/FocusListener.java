/*
 * Declares paired hooks that a plugin implements to run code on either side of a host view's focus
 * callbacks.
 */
package com.mirinex.wutongtai.widgets.listener;

import android.graphics.Rect;

/**
 * Hooks around a host view's onFocusChanged and onWindowFocusChanged.
 */
public interface FocusListener
{
	/**
	 * Takes the same three arguments as View.onFocusChanged.
	 */
	void beforeOnFocusChanged(boolean isFocused, int direction, Rect previouslyFocusedRect);

	void afterOnFocusChanged(boolean isFocused, int direction, Rect previouslyFocusedRect);

	/**
	 * Takes the same argument as View.onWindowFocusChanged.
	 */
	void beforeOnWindowFocusChanged(boolean hasWindowFocus);

	void afterOnWindowFocusChanged(boolean hasWindowFocus);
}
