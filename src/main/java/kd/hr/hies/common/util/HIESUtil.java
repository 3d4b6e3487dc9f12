package kd.hr.hies.common.util;

public class HIESUtil {
    /**
     * The global plugin setting, a JSON list such as [{"ClassName":"a.b.C","Enabled":true}],
     * shared by export and import; null when the system property "hies.globalplugins" is unset.
     */
    public static String getGlobalPlugins() {
        return System.getProperty("hies.globalplugins");
    }
}
