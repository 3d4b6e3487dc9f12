/*
 * Stand-in for the host platform's script host: no script language runs here, so the proxy is
 * what the creator gives for the path without its leading "@".
 */
package kd.sdk.kingscript.host;

import java.util.function.Function;

public class ScriptProxyFactory {
    public static Object createPluginProxy(String scriptPath, Function<String, Object> creator) {
        return creator.apply(scriptPath.substring(1));
    }
}
