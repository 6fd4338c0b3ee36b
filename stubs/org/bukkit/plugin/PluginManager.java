// Stand-in of the Paper server's API (see README).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /** Registers each @EventHandler method of the listener, kept in the order of their priorities. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods())
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1)
                handlers.add(Map.entry(listener, m));
        handlers.sort(Comparator.comparing(h -> h.getValue().getAnnotation(EventHandler.class).priority()));
    }

    /** Calls each handler whose parameter type fits the event, but not one that ignores it once cancelled. */
    public void callEvent(Object event) {
        for (Map.Entry<Listener, Method> h : handlers) {
            if (!h.getValue().getParameterTypes()[0].isInstance(event)) continue;
            if (event instanceof Cancellable c && c.isCancelled() && h.getValue().getAnnotation(EventHandler.class).ignoreCancelled()) continue;
            // Rethrows a handler's exception; Bukkit logs it and goes on to the next handler.
            try { h.getValue().invoke(h.getKey(), event); }
            catch (InvocationTargetException e) { throw new IllegalStateException(e.getCause()); }
            catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
    }
}
