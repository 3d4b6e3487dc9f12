package kd.hrmp.hies.multientry.business;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;

public class DefaultEntryImportPluginService {
    /**
     * The entity's default import plugin class paths, the comma list in the system property
     * "hies.defaultplugins.import.&lt;entityId&gt;"; empty when it is unset.
     */
    public static List<String> getDefaultPlugins(String entityId, DynamicObject templateData) {
        String plugins = System.getProperty("hies.defaultplugins.import." + entityId);
        return StringUtils.isEmpty(plugins) ? new ArrayList<>(0) : Arrays.asList(plugins.split(","));
    }
}
