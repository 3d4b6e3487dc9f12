package kd.hrmp.hies.multientry.common.plugin;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Fires an event on user plugins: on each plugin in the list's order, its public method of the
 * event's name that takes the args is called.
 */
public class PluginEventEngine {
    public static void fire(List<?> plugins, String eventName, Object args) {
        plugins.forEach((plugin) -> {
            Arrays.stream(plugin.getClass().getMethods()).filter((method) -> {
                return method.getName().equals(eventName) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(args);
            }).findFirst().ifPresent((method) -> {
                invoke(method, plugin, args);
            });
        });
    }

    private static void invoke(Method method, Object plugin, Object args) {
        try {
            method.invoke(plugin, args);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(method.getName() + " failed in " + plugin.getClass().getName(), ex);
        }
    }
}
