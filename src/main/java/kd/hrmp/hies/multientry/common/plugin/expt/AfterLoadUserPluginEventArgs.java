/*
 * Event args for the export afterLoadUserPlugin event: the export context's values, plus the
 * plugin list that the loading call sets and that plugins may edit.
 */
package kd.hrmp.hies.multientry.common.plugin.expt;

import java.util.List;

import kd.bos.form.IFormView;
import kd.hrmp.hies.multientry.core.init.EntryExportContext;

/**
 * The export's values, and the very list of loaded plugins that the loading call returns.
 */
public class AfterLoadUserPluginEventArgs extends EntryExportContext {
    private List<HREntryExportPlugin> userPlugin;

    /**
     * Copies each context value through its getter; userPlugin stays null until setUserPlugin is
     * called.
     */
    public AfterLoadUserPluginEventArgs(EntryExportContext context) {
        this(context.getExtParams(), context.getEntityId(), context.getEntryKey(), context.getFormView(), context.getTplType());
    }

    public AfterLoadUserPluginEventArgs(String extParams, String entityId, String entryKey, IFormView formView, String tplType) {
        super(extParams, entityId, entryKey, formView, tplType);
    }

    public List<HREntryExportPlugin> getUserPlugin() {
        return userPlugin;
    }

    public void setUserPlugin(List<HREntryExportPlugin> userPlugin) {
        this.userPlugin = userPlugin;
    }
}
