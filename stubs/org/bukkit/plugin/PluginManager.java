// Stand-in of the Paper server's API (see README).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /** Registers each @EventHandler method of the listener. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods())
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1)
                handlers.add(Map.entry(listener, m));
    }

    /** Calls each handler whose parameter type fits the event. */
    public void callEvent(Object event) {
        for (Map.Entry<Listener, Method> h : handlers) {
            if (!h.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try { h.getValue().invoke(h.getKey(), event); }
            catch (InvocationTargetException e) { throw new IllegalStateException(e.getCause()); }
            catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
    }
}
