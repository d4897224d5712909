/*
 * Lazily stores EventBus.getDefault() in a public static field and returns it from both getters,
 * so callers share the library's process-wide default bus.
 */
package com.mirinex.wutongtai.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusHolder {
    public static EventBus eventBus;

    public static EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        return eventBus;
    }

    public static EventBus getInstance() {
        return getEventBus();
    }
}
