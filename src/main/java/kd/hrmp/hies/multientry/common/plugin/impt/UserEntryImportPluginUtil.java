/*
 * Builds the ordered list of import plugins for an entry import. Class paths are merged in a fixed
 * order from global settings, the entity's default plugins, the operation's comma-separated list
 * and the template's JSON list. A path is never instantiated twice. A leading "@" selects a script
 * proxy, and any other path is created by type name. Only HREntryImportPlugin instances are kept.
 * The import engine then fires "afterLoadUserPlugin" on the loaded plugins, with form, model and
 * custom parameters in the event args.
 */
package kd.hrmp.hies.multientry.common.plugin.impt;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.script.ProjectInitializerManager;
import kd.bos.util.CollectionUtils;
import kd.hr.hies.common.util.HIESUtil;
import kd.hrmp.hies.multientry.business.DefaultEntryImportPluginService;
import kd.sdk.kingscript.host.ScriptProxyFactory;

public class UserEntryImportPluginUtil {
    private static final Log logger = LogFactory.getLog(UserEntryImportPluginUtil.class);

    /**
     * The default plugin paths come from the entity id and template row, and the remaining
     * arguments are passed into the event args.
     */
    public static List<HREntryImportPlugin> getHREntryImportPlugin(String opPlugins, String tplPlugins, String extParams, ConcurrentHashMap<String, Object> customParams, String entityId, String entryKey, IFormView formView, IDataModel dataModel, String tplType, DynamicObject templateData) {
        List<String> defaultPlugins = DefaultEntryImportPluginService.getDefaultPlugins(entityId, templateData);
        logger.info("getHREntryImportPlugin_entityId:{} defaultPlugins:{} opPlugins:{} tplPlugins:{}", entityId, defaultPlugins, opPlugins, tplPlugins);
        List<HREntryImportPlugin> userPluginInstances = initEntryPlugin(HIESUtil.getGlobalPlugins(), defaultPlugins, opPlugins, tplPlugins, HREntryImportPlugin.class);
        if (CollectionUtils.isNotEmpty(userPluginInstances)) {
            // The event runs over a separate copy, while args receives the list that this method
            // returns.
            List<HREntryImportPlugin> copyUserPluginInstances = userPluginInstances.stream().collect(Collectors.toList());
            AfterLoadUserPluginEventArgs args = new AfterLoadUserPluginEventArgs(extParams, customParams, entityId, entryKey, formView, dataModel, tplType);
            args.setUserPlugin(userPluginInstances);
            HREntryImpPluginEngine.fireImptPluginEvent(copyUserPluginInstances, "afterLoadUserPlugin", args);
        }

        return userPluginInstances;
    }

    /**
     * Because dedup relies on the shared recorded-path list, a class that appears in several
     * sources keeps the position of its first source. Example: default ["X"], opPlugins "Y,X" and
     * template [{"ClassName":"X","Enabled":true}] give [X, Y].
     */
    private static <T> List<T> initEntryPlugin(String globalPlugins, List<String> defaultPlugins, String opPlugins, String tplPlugins, Class<T> cls) {
        List<T> userPluginInstances = new LinkedList<>();
        List<String> userPluginClassList = new LinkedList<>();
        if (StringUtils.isNotEmpty(globalPlugins)) {
            JSONArray jsonArray = JSONObject.parseArray(globalPlugins);
            jsonArray.stream().map((obj) -> {
                return (JSONObject)obj;
            }).filter((jsonObject) -> {
                // An absent "Enabled" reads as false, so such an entry never loads.
                return jsonObject.getBooleanValue("Enabled");
            }).map((jsonObject) -> {
                return jsonObject.getString("ClassName");
            }).distinct().forEach((classPath) -> {
                setEntryPluginInstance(userPluginInstances, userPluginClassList, classPath, cls);
            });
        }

        if (CollectionUtils.isNotEmpty(defaultPlugins)) {
            defaultPlugins.forEach((classPath) -> {
                setEntryPluginInstance(userPluginInstances, userPluginClassList, classPath, cls);
            });
        }

        if (StringUtils.isNotEmpty(opPlugins)) {
            // Paths are not trimmed; the surrounding isNotEmpty check means a null or empty
            // opPlugins adds nothing.
            Arrays.stream(opPlugins.split(",")).distinct().forEach((classPath) -> {
                setEntryPluginInstance(userPluginInstances, userPluginClassList, classPath, cls);
            });
        }

        if (StringUtils.isNotEmpty(tplPlugins)) {
            JSONArray jsonArray = JSONObject.parseArray(tplPlugins);
            jsonArray.stream().map((obj) -> {
                return (JSONObject)obj;
            }).filter((jsonObject) -> {
                return jsonObject.getBooleanValue("Enabled");
            }).map((jsonObject) -> {
                return jsonObject.getString("ClassName");
            }).distinct().forEach((classPath) -> {
                setEntryPluginInstance(userPluginInstances, userPluginClassList, classPath, cls);
            });
        }

        return userPluginInstances;
    }

    private static <T> void setEntryPluginInstance(List<T> userPluginInstances, List<String> userPluginClassList, String classPath, Class<T> cls) {
        // A null "ClassName" from JSON ends up here and is skipped.
        if (StringUtils.isEmpty(classPath)) {
            return;
        }

        if(userPluginClassList.contains(classPath)) {
            return;
        }
        // The path is marked as seen before the attempt, so a failed or mismatched path is not
        // tried again from another source.
        userPluginClassList.add(classPath);
        try {
            Object instance;
            if (classPath.startsWith("@")) {
                instance = ScriptProxyFactory.createPluginProxy(classPath, (scriptPath) -> {
                    return ProjectInitializerManager.getEngineAutoDebug(scriptPath);
                });
            } else {
                instance = TypesContainer.createInstance(classPath);
            }

            // Objects that are not HREntryImportPlugin are silently discarded.
            if (cls.getSimpleName().equalsIgnoreCase(HREntryImportPlugin.class.getSimpleName()) && instance instanceof HREntryImportPlugin) {
                userPluginInstances.add((T)instance);
            }
        } catch (Throwable ex) {
            logger.error("setPluginInstances {} createInstance error.", classPath, ex);
        }

    }
}
