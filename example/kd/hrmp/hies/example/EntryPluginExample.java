/*
 * Runs the three plugin-loading calls, two for export and one for import, and prints each returned
 * list. It first sets the global and default plugin system properties, which the loading calls
 * read. Each plugin class prints the args it receives in afterLoadUserPlugin and names itself by
 * its simple class name, so the output shows which plugins were loaded and what each was handed.
 */
package kd.hrmp.hies.example;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kd.hrmp.hies.multientry.common.plugin.expt.HREntryExportPlugin;
import kd.hrmp.hies.multientry.common.plugin.expt.UserEntryExportPluginUtil;
import kd.hrmp.hies.multientry.common.plugin.impt.HREntryImportPlugin;
import kd.hrmp.hies.multientry.common.plugin.impt.UserEntryImportPluginUtil;
import kd.hrmp.hies.multientry.core.init.EntryExportContext;

/**
 * A caller of the three loading calls, with plugins as a plugin author would write them.
 */
public class EntryPluginExample {
    /**
     * The binary-name prefix for the nested plugin classes, since creating a class by name through
     * Class.forName needs outer and inner joined by "$", e.g. PREFIX + "MaskExport".
     */
    private static final String PREFIX = EntryPluginExample.class.getName() + "$";

    public static class ExportPlugin implements HREntryExportPlugin {
        @Override
        public void afterLoadUserPlugin(kd.hrmp.hies.multientry.common.plugin.expt.AfterLoadUserPluginEventArgs args) {
            // getUserPlugin is the same list the loading call goes on to return, so this shows it
            // while the event is running.
            System.out.println("  " + this + " handed entity " + args.getEntityId() + ", entry " + args.getEntryKey() + ", type " + args.getTplType() + ", plugins " + args.getUserPlugin());
        }

        @Override
        public String toString() {
            return getClass().getSimpleName();
        }
    }

    public static class AuditExport extends ExportPlugin {
    }

    public static class MaskExport extends ExportPlugin {
    }

    public static class ScriptExport extends ExportPlugin {
    }

    public static class CheckImport implements HREntryImportPlugin {
        @Override
        public void afterLoadUserPlugin(kd.hrmp.hies.multientry.common.plugin.impt.AfterLoadUserPluginEventArgs args) {
            System.out.println("  " + this + " handed entity " + args.getEntityId() + ", custom " + args.getCustomParams() + ", plugins " + args.getUserPlugin());
        }

        @Override
        public String toString() {
            return getClass().getSimpleName();
        }
    }

    public static class TrimImport extends CheckImport {
    }

    public static void main(String[] args) {
        // AuditExport is only an export plugin and CheckImport only an import plugin, so each
        // loading call should keep only the entry of its own type.
        System.setProperty("hies.globalplugins", "[{\"ClassName\":\"" + PREFIX + "AuditExport\",\"Enabled\":true},{\"ClassName\":\"" + PREFIX + "CheckImport\",\"Enabled\":true}]");
        System.setProperty("hies.defaultplugins.export.hr_person", PREFIX + "MaskExport");

        System.out.println("template-driven export:");
        String tplPlugins = "[{\"ClassName\":\"" + PREFIX + "MaskExport\",\"Enabled\":true}]";
        EntryExportContext context = new EntryExportContext("{}", "hr_person", "entry", null, "tpl");
        // Going by the order the tests assert, this yields AuditExport from the global list,
        // MaskExport as the entity default (the template's copy is a duplicate) and ScriptExport
        // from its "@" script path; CheckImport is dropped as the wrong type.
        List<HREntryExportPlugin> exportPlugins = UserEntryExportPluginUtil.getHREntryExportPlugin("@" + PREFIX + "ScriptExport," + PREFIX + "CheckImport", tplPlugins, context, null);
        System.out.println("returned " + exportPlugins);

        System.out.println("form-driven export:");
        // The form overload takes the context values directly, and the tests expect defaults to be
        // skipped for "form", leaving AuditExport and ScriptExport.
        exportPlugins = UserEntryExportPluginUtil.getHREntryExportPlugin("@" + PREFIX + "ScriptExport", "{}", "hr_person", "entry", null, "form");
        System.out.println("returned " + exportPlugins);

        System.out.println("entry import:");
        ConcurrentHashMap<String, Object> customParams = new ConcurrentHashMap<>();
        customParams.put("batch", 7);
        // Expected result is CheckImport from the global list, then TrimImport through its script
        // path; AuditExport is not an import plugin, and neither an import default nor a template
        // list is set.
        List<HREntryImportPlugin> importPlugins = UserEntryImportPluginUtil.getHREntryImportPlugin(PREFIX + "AuditExport,@" + PREFIX + "TrimImport", null, "{}", customParams, "hr_person", "entry", null, null, "tpl", null);
        System.out.println("returned " + importPlugins);
    }
}
