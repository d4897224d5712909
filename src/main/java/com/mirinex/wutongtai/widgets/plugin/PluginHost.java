package com.mirinex.wutongtai.widgets.plugin;

/**
 * A host of plugins written for views of type T.
 */
public interface PluginHost<T>
{
}
