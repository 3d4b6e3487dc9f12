/*
 * Fires a named event on import plugins by handing straight on to the shared reflective event
 * engine.
 */
package kd.hrmp.hies.multientry.common.plugin.impt;

import java.util.List;

import kd.hrmp.hies.multientry.common.plugin.PluginEventEngine;

public class HREntryImpPluginEngine {
    public static void fireImptPluginEvent(List<HREntryImportPlugin> plugins, String eventName, Object args) {
        PluginEventEngine.fire(plugins, eventName, args);
    }
}
