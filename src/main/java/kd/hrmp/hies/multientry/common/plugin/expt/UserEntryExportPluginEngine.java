/*
 * Fires a named event on export plugins by handing straight on to the shared reflective event
 * engine.
 */
package kd.hrmp.hies.multientry.common.plugin.expt;

import java.util.List;

import kd.hrmp.hies.multientry.common.plugin.PluginEventEngine;

public class UserEntryExportPluginEngine {
    public static void fireUserPluginEvent(List<HREntryExportPlugin> plugins, String eventName, Object args) {
        PluginEventEngine.fire(plugins, eventName, args);
    }
}
