/* Stand-in for the host platform's script engine: serves a script path by the Java class of that name. */
package kd.bos.script;

import kd.bos.dataentity.TypesContainer;

public class ProjectInitializerManager {
    public static Object getEngineAutoDebug(String scriptPath) {
        return TypesContainer.createInstance(scriptPath);
    }
}
