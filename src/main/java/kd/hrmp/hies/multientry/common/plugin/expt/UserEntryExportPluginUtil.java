/*
 * Builds the ordered list of export plugins for an entry export by collecting class paths from
 * four sources: global settings, the entity's defaults, the operation's comma list and the
 * template's JSON list. Each path is created at most once. Paths starting with "@" become script
 * proxies, and other paths are created as Java types. Only objects that implement
 * HREntryExportPlugin are kept. Once the list is built, every loaded plugin is sent an
 * "afterLoadUserPlugin" event before the list is returned.
 */
package kd.hrmp.hies.multientry.common.plugin.expt;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.script.ProjectInitializerManager;
import kd.bos.util.CollectionUtils;
import kd.hr.hies.common.util.HIESUtil;
import kd.hrmp.hies.multientry.business.DefaultEntryExportPluginService;
import kd.hrmp.hies.multientry.core.init.EntryExportContext;
import kd.sdk.kingscript.host.ScriptProxyFactory;

public class UserEntryExportPluginUtil {
    private static final Log logger = LogFactory.getLog(UserEntryExportPluginUtil.class);

    /**
     * Template-driven entry point: the default plugins are looked up from the entity id in the
     * context and the template row, and template plugins are included.
     */
    public static List<HREntryExportPlugin> getHREntryExportPlugin(String opPlugins, String tplPlugins, EntryExportContext entryExportContext, DynamicObject templateData) {
        List<String> defaultPlugins = DefaultEntryExportPluginService.getDefaultPlugins(entryExportContext.getEntityId(), templateData);
        logger.info("getHREntryExportPlugin_entityId:{} defaultPlugins:{} opPlugins:{}", entryExportContext.getEntityId(), defaultPlugins, opPlugins);
        List<HREntryExportPlugin> userPluginInstances = initPlugin(HIESUtil.getGlobalPlugins(), defaultPlugins, opPlugins, tplPlugins, HREntryExportPlugin.class);
        if (CollectionUtils.isNotEmpty(userPluginInstances)) {
            // The engine loops over a separate copy, while args holds the list that is returned,
            // so the loop does not run over the returned list itself.
            List<HREntryExportPlugin> copyUserPluginInstances = userPluginInstances.stream().collect(Collectors.toList());
            AfterLoadUserPluginEventArgs args = new AfterLoadUserPluginEventArgs(entryExportContext);
            args.setUserPlugin(userPluginInstances);
            UserEntryExportPluginEngine.fireUserPluginEvent(copyUserPluginInstances, "afterLoadUserPlugin", args);
        }

        return userPluginInstances;
    }

    /**
     * Form-driven entry point: it passes an empty default list and null template plugins, so only
     * global and operation plugins can load.
     */
    public static List<HREntryExportPlugin> getHREntryExportPlugin(String opPlugins, String extParams, String entityId, String entryKey, IFormView formView, String tplType) {
        List<HREntryExportPlugin> userPluginInstances = initPlugin(HIESUtil.getGlobalPlugins(), new ArrayList<>(0), opPlugins, null, HREntryExportPlugin.class);
        if (CollectionUtils.isNotEmpty(userPluginInstances)) {
            List<HREntryExportPlugin> copyUserPluginInstances = userPluginInstances.stream().collect(Collectors.toList());
            AfterLoadUserPluginEventArgs args = new AfterLoadUserPluginEventArgs(extParams, entityId, entryKey, formView, tplType);
            args.setUserPlugin(userPluginInstances);
            UserEntryExportPluginEngine.fireUserPluginEvent(copyUserPluginInstances, "afterLoadUserPlugin", args);
        }

        return userPluginInstances;
    }

    /**
     * Sources are read in a fixed order: global, default, operation, template. The shared
     * userPluginClassList makes the first sighting of a path win, and result order follows that
     * order. Example: global [{"ClassName":"A","Enabled":true},{"ClassName":"B","Enabled":false}]
     * with opPlugins "A,C" yields [A, C].
     */
    private static <T> List<T> initPlugin(String globalPlugins, List<String> defaultPlugins, String opPlugins, String tplPlugins, Class<T> cls) {
        List<T> userPluginInstances = new LinkedList<>();
        List<String> userPluginClassList = new LinkedList<>();
        if (StringUtils.isNotEmpty(globalPlugins)) {
            JSONArray jsonArray = JSONObject.parseArray(globalPlugins);
            jsonArray.stream().map((obj) -> {
                return (JSONObject)obj;
            }).filter((jsonObject) -> {
                // getBooleanValue gives false when "Enabled" is missing, so entries without it are
                // skipped.
                return jsonObject.getBooleanValue("Enabled");
            }).map((jsonObject) -> {
                return jsonObject.getString("ClassName");
            }).distinct().forEach((classPath) -> {
                setPluginInstance(userPluginInstances, userPluginClassList, classPath, cls);
            });
        }

        if (CollectionUtils.isNotEmpty(defaultPlugins)) {
            defaultPlugins.forEach((classPath) -> {
                setPluginInstance(userPluginInstances, userPluginClassList, classPath, cls);
            });
        }

        if (StringUtils.isNotEmpty(opPlugins)) {
            // The split does not trim, so " A" and "A" count as different paths; distinct only
            // drops exact repeats such as the second A in "A,B,A".
            Arrays.stream(opPlugins.split(",")).distinct().forEach((classPath) -> {
                setPluginInstance(userPluginInstances, userPluginClassList, classPath, cls);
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
                setPluginInstance(userPluginInstances, userPluginClassList, classPath, cls);
            });
        }


        return userPluginInstances;
    }

    /**
     * Empty or null paths are ignored, including a JSON entry with no "ClassName".
     */
    private static <T> void setPluginInstance(List<T> userPluginInstances, List<String> userPluginClassList, String classPath, Class<T> cls) {
        if (StringUtils.isEmpty(classPath)) {
            return;
        }
        if(userPluginClassList.contains(classPath)) {
            return;
        }
        // The path is recorded before creation, so a path that fails or has the wrong type is not
        // retried by a later source.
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

            // The instance must both implement HREntryExportPlugin and be requested as that type;
            // otherwise it is dropped without any log entry.
            if (cls.getSimpleName().equalsIgnoreCase(HREntryExportPlugin.class.getSimpleName()) && instance instanceof HREntryExportPlugin) {
                userPluginInstances.add((T)instance);
            }
        } catch (Throwable ex) {
            logger.error("setPluginInstances {} createInstance error.", classPath, ex);
        }

    }
}
