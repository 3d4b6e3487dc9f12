/*
 * Holds one export's values, fixed at construction. The export event args extend this class and
 * copy each value through these getters, so a value added here must also be passed on in the args'
 * copying constructor.
 */
package kd.hrmp.hies.multientry.core.init;

import kd.bos.form.IFormView;

/**
 * The context of one entry export, built by the caller.
 */
public class EntryExportContext {
    private final String extParams;
    private final String entityId;
    private final String entryKey;
    private final IFormView formView;
    private final String tplType;

    public EntryExportContext(String extParams, String entityId, String entryKey, IFormView formView, String tplType) {
        this.extParams = extParams;
        this.entityId = entityId;
        this.entryKey = entryKey;
        this.formView = formView;
        this.tplType = tplType;
    }

    public String getExtParams() {
        return extParams;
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

    public String getTplType() {
        return tplType;
    }
}
