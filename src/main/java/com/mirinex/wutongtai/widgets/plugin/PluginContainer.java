package com.mirinex.wutongtai.widgets.plugin;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ordered plugins of one host view. Iteration runs in container order; get(i) with
 * i = size() - 1 .. 0 walks them in reverse.
 */
public class PluginContainer<T> implements Iterable<ViewPlugin<? super T>>
{
	private final PluginHost<T> host;
	private final List<ViewPlugin<? super T>> plugins = new ArrayList<>();

	public PluginContainer(PluginHost<T> host)
	{
		this.host = host;
	}

	/**
	 * Hands the host's constructor arguments to every plugin.
	 */
	public void init(Context context, AttributeSet attrs, int defStyleAttr)
	{
		for (ViewPlugin<? super T> plugin : plugins)
		{
			plugin.init(host, context, attrs, defStyleAttr);
		}
	}

	public ViewPlugin<? super T> get(int index)
	{
		return plugins.get(index);
	}

	public int size()
	{
		return plugins.size();
	}

	@Override
	public Iterator<ViewPlugin<? super T>> iterator()
	{
		return plugins.iterator();
	}
}
