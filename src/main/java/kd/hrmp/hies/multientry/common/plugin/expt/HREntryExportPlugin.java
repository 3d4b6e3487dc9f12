package kd.hrmp.hies.multientry.common.plugin.expt;

/**
 * Implemented by a user plugin of an entry export.
 */
public interface HREntryExportPlugin {
    default void afterLoadUserPlugin(AfterLoadUserPluginEventArgs args) {
    }
}
