package com.mirinex.wutongtai.widgets.plugin;

/**
 * Marks a view that forwards its lifecycle callbacks to plugins.
 */
public interface PluginHostView
{
}
