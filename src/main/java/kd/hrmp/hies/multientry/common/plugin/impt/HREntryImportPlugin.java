package kd.hrmp.hies.multientry.common.plugin.impt;

/**
 * Implemented by a user plugin of an entry import.
 */
public interface HREntryImportPlugin {
    default void afterLoadUserPlugin(AfterLoadUserPluginEventArgs args) {
    }
}
