package com.mirinex.wutongtai.widgets.plugin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of a plugin for a host view of type T. A plugin receives the hooks of the listener
 * interfaces (widgets.listener) that it implements.
 */
public abstract class ViewPlugin<T>
{
	/**
	 * Called once from the host's constructor, with the host's XML attributes and default style.
	 */
	public void init(PluginHost<? extends T> host, Context context, AttributeSet attrs, int defStyleAttr)
	{
	}
}
