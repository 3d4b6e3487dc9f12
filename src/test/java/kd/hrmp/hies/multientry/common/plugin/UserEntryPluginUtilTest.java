/*
 * Checks how export and import plugin lists are built from four sources: the global JSON property,
 * the entity's default-plugin property, the comma-separated path list and the template JSON. Each
 * test sets system properties, calls a loading utility and compares the simple names of what comes
 * back. Plugins record themselves in static state when their afterLoadUserPlugin event runs, so
 * the tests also check event order and the args handed over; clear resets this after each test.
 */
package kd.hrmp.hies.multientry.common.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.hrmp.hies.multientry.common.plugin.expt.HREntryExportPlugin;
import kd.hrmp.hies.multientry.common.plugin.expt.UserEntryExportPluginUtil;
import kd.hrmp.hies.multientry.common.plugin.impt.HREntryImportPlugin;
import kd.hrmp.hies.multientry.common.plugin.impt.UserEntryImportPluginUtil;
import kd.hrmp.hies.multientry.core.init.EntryExportContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UserEntryPluginUtilTest {
    /**
     * Nested classes are created by binary name, which joins outer and inner with "$" as
     * Class.forName needs.
     */
    static final String P = UserEntryPluginUtilTest.class.getName() + "$";
    /**
     * Filled in the order plugins receive the event; it is static, so clear empties it after each
     * test.
     */
    static final List<Object> handed = new ArrayList<>();
    static kd.hrmp.hies.multientry.common.plugin.expt.AfterLoadUserPluginEventArgs exportArgs;
    static kd.hrmp.hies.multientry.common.plugin.impt.AfterLoadUserPluginEventArgs importArgs;

    /**
     * Implements both interfaces so that one class loads for export and import alike; the event
     * engine picks the overload whose parameter type accepts the args being fired.
     */
    public static class A implements HREntryExportPlugin, HREntryImportPlugin {
        @Override
        public void afterLoadUserPlugin(kd.hrmp.hies.multientry.common.plugin.expt.AfterLoadUserPluginEventArgs args) {
            handed.add(this);
            exportArgs = args;
        }

        @Override
        public void afterLoadUserPlugin(kd.hrmp.hies.multientry.common.plugin.impt.AfterLoadUserPluginEventArgs args) {
            handed.add(this);
            importArgs = args;
        }
    }

    public static class B extends A {
    }

    public static class C extends A {
    }

    public static class D extends A {
    }

    /**
     * Removes itself from the args' list during the event; the last test expects the returned list
     * to lose it while both plugins still receive the event.
     */
    public static class Remover extends A {
        @Override
        public void afterLoadUserPlugin(kd.hrmp.hies.multientry.common.plugin.expt.AfterLoadUserPluginEventArgs args) {
            super.afterLoadUserPlugin(args);
            args.getUserPlugin().remove(this);
        }
    }

    /**
     * Has only the interface's no-op event; placed in a list of the other kind, it shows that a
     * class of the wrong plugin type is left out.
     */
    public static class ExportOnly implements HREntryExportPlugin {
    }

    public static class ImportOnly implements HREntryImportPlugin {
    }

    /**
     * Builds a JSON array of enabled entries, e.g. json("A", "B") gives two objects with ClassName
     * P+"A" and P+"B", each with Enabled true.
     */
    static String json(String... classNames) {
        return Arrays.stream(classNames).map((name) -> {
            return "{\"ClassName\":\"" + P + name + "\",\"Enabled\":true}";
        }).collect(Collectors.joining(",", "[", "]"));
    }

    static List<String> names(List<?> plugins) {
        return plugins.stream().map((plugin) -> {
            return plugin.getClass().getSimpleName();
        }).collect(Collectors.toList());
    }

    /**
     * System properties outlive a test, so each one a test may set is cleared here.
     */
    @AfterEach
    void clear() {
        System.clearProperty("hies.globalplugins");
        System.clearProperty("hies.defaultplugins.export.ent");
        System.clearProperty("hies.defaultplugins.import.ent");
        handed.clear();
    }

    @Test
    void templateDrivenExportLoadsAllFourSourcesInOrder() {
        System.setProperty("hies.globalplugins", json("A", "ImportOnly"));
        System.setProperty("hies.defaultplugins.export.ent", P + "B");
        // An anonymous instance, so the comparison below checks that this very view object is
        // passed through.
        IFormView view = new IFormView() {};
        // Sources are global A (ImportOnly is not an export plugin), default B, path C and
        // template D, and the result is expected in that order.
        List<HREntryExportPlugin> plugins = UserEntryExportPluginUtil.getHREntryExportPlugin(P + "C", json("D"), new EntryExportContext("ext", "ent", "entry", view, "tpl"), null);

        assertEquals(Arrays.asList("A", "B", "C", "D"), names(plugins));
        // Equal lists mean each returned plugin got the event, in list order.
        assertEquals(plugins, handed);
        assertSame(plugins, exportArgs.getUserPlugin());
        assertEquals(Arrays.asList("ext", "ent", "entry", view, "tpl"), Arrays.asList(exportArgs.getExtParams(), exportArgs.getEntityId(), exportArgs.getEntryKey(), exportArgs.getFormView(), exportArgs.getTplType()));
    }

    @Test
    void formDrivenExportLoadsGlobalAndOperationPlugins() {
        System.setProperty("hies.globalplugins", json("A"));
        System.setProperty("hies.defaultplugins.export.ent", P + "B");
        IFormView view = new IFormView() {};
        // With tplType "form", the entity default B is expected to be skipped.
        List<HREntryExportPlugin> plugins = UserEntryExportPluginUtil.getHREntryExportPlugin(P + "C", "ext", "ent", "entry", view, "form");

        assertEquals(Arrays.asList("A", "C"), names(plugins));
        assertEquals(plugins, handed);
        assertSame(plugins, exportArgs.getUserPlugin());
        assertEquals(Arrays.asList("ext", "ent", "entry", view, "form"), Arrays.asList(exportArgs.getExtParams(), exportArgs.getEntityId(), exportArgs.getEntryKey(), exportArgs.getFormView(), exportArgs.getTplType()));
    }

    @Test
    void entryImportLoadsImportPluginsOfAllFourSourcesInOrder() {
        // ExportOnly comes first to show that a wrong-type entry is dropped without shifting the
        // others.
        System.setProperty("hies.globalplugins", json("ExportOnly", "A"));
        System.setProperty("hies.defaultplugins.import.ent", P + "B");
        ConcurrentHashMap<String, Object> customParams = new ConcurrentHashMap<>();
        customParams.put("batch", 7);
        IFormView view = new IFormView() {};
        IDataModel model = new IDataModel() {};
        List<HREntryImportPlugin> plugins = UserEntryImportPluginUtil.getHREntryImportPlugin(P + "C", json("D"), "ext", customParams, "ent", "entry", view, model, "tpl", null);

        assertEquals(Arrays.asList("A", "B", "C", "D"), names(plugins));
        assertEquals(plugins, handed);
        assertSame(plugins, importArgs.getUserPlugin());
        assertEquals(Arrays.asList("ext", customParams, "ent", "entry", view, model, "tpl"), Arrays.asList(importArgs.getExtParams(), importArgs.getCustomParams(), importArgs.getEntityId(), importArgs.getEntryKey(), importArgs.getFormView(), importArgs.getDataModel(), importArgs.getTplType()));
    }

    @Test
    void pathLoadsOnceAtFirstPlaceAndOnlyWhenEnabled() {
        // The global list yields only C: A is disabled and B has no Enabled key. substring(1)
        // strips json's "[" so the text forms one array.
        System.setProperty("hies.globalplugins", "[{\"ClassName\":\"" + P + "A\",\"Enabled\":false},{\"ClassName\":\"" + P + "B\"}," + json("C").substring(1));
        System.setProperty("hies.defaultplugins.export.ent", P + "D");
        EntryExportContext context = new EntryExportContext(null, "ent", null, null, null);
        // Trace: global C, default D, path A (C is already loaded), template B (D is already
        // loaded), giving C, D, A, B; a class that is disabled or unflagged globally still loads
        // from another source.
        List<HREntryExportPlugin> plugins = UserEntryExportPluginUtil.getHREntryExportPlugin(P + "A," + P + "C", json("D", "B"), context, null);

        assertEquals(Arrays.asList("C", "D", "A", "B"), names(plugins));
        assertEquals(plugins, handed);
    }

    @Test
    void scriptPathLoadsAndWrongTypeOrFailedPathIsLeftOut() {
        // The "@" path loads through the script proxy; ImportOnly has the wrong type and
        // no.such.Plugin cannot be created, and both are expected to be dropped without stopping
        // the rest.
        List<HREntryExportPlugin> plugins = UserEntryExportPluginUtil.getHREntryExportPlugin("@" + P + "A," + P + "ImportOnly,no.such.Plugin," + P + "B", null, null, null, null, null);

        assertEquals(Arrays.asList("A", "B"), names(plugins));
    }

    @Test
    void pluginEditingUserPluginChangesReturnedList() {
        List<HREntryExportPlugin> plugins = UserEntryExportPluginUtil.getHREntryExportPlugin(P + "Remover," + P + "A", null, null, null, null, null);

        assertEquals(Arrays.asList("A"), names(plugins));
        // Both plugins got the event even though Remover took itself out of the returned list.
        assertEquals(Arrays.asList("Remover", "A"), names(handed));
    }
}
