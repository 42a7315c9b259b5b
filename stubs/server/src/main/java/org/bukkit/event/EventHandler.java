package org.bukkit.event;

/** Stands in for the server API's mark of a listener method that takes an event. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventHandler {
    /**
     * Lacks the real ignoreCancelled element.
     */
    EventPriority priority() default EventPriority.NORMAL;
}
