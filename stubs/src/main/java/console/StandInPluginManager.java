// Stand-in for Bukkit's SimplePluginManager: the enabled plug-ins and their @EventHandler methods.
package console;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInPluginManager implements PluginManager {
    final List<Plugin> enabled = new ArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods count here; Bukkit also registers private declared handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, ignoring priority and ignoreCancelled, which Bukkit
        // honours.
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName());
                    (e.getCause() == null ? e : e.getCause()).printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return enabled.stream().anyMatch(plugin -> plugin.getName().equals(name));
    }

    void unregister(Plugin plugin) {
        enabled.remove(plugin);
        handlers.removeIf(handler -> handler.plugin == plugin);
    }
}
