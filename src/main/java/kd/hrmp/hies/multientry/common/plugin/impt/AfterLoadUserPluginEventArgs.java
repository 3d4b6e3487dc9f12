/*
 * Event args for the import afterLoadUserPlugin event. Unlike the export args it is not built from
 * a context: it takes each value in its constructor, including the custom parameter map and the
 * data model, and these cannot be replaced afterwards. Only the plugin list is settable.
 */
package kd.hrmp.hies.multientry.common.plugin.impt;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;

/**
 * The import's values, and the very list of loaded plugins that the loading call returns.
 */
public class AfterLoadUserPluginEventArgs {
    private final String extParams;
    /**
     * Holds the caller's map itself, so any change made to it through the args is seen by the
     * caller too.
     */
    private final ConcurrentHashMap<String, Object> customParams;
    private final String entityId;
    private final String entryKey;
    private final IFormView formView;
    private final IDataModel dataModel;
    private final String tplType;
    private List<HREntryImportPlugin> userPlugin;

    /**
     * userPlugin stays null until setUserPlugin is called; the tests expect it to be the very list
     * the loading call returns.
     */
    public AfterLoadUserPluginEventArgs(String extParams, ConcurrentHashMap<String, Object> customParams, String entityId, String entryKey, IFormView formView, IDataModel dataModel, String tplType) {
        this.extParams = extParams;
        this.customParams = customParams;
        this.entityId = entityId;
        this.entryKey = entryKey;
        this.formView = formView;
        this.dataModel = dataModel;
        this.tplType = tplType;
    }

    public String getExtParams() {
        return extParams;
    }

    public ConcurrentHashMap<String, Object> getCustomParams() {
        return customParams;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntryKey() {
        return entryKey;
    }

    public IFormView getFormView() {
        return formView;
    }

    public IDataModel getDataModel() {
        return dataModel;
    }

    public String getTplType() {
        return tplType;
    }

    public List<HREntryImportPlugin> getUserPlugin() {
        return userPlugin;
    }

    public void setUserPlugin(List<HREntryImportPlugin> userPlugin) {
        this.userPlugin = userPlugin;
    }
}
