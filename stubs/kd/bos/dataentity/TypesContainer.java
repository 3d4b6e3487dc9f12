/* Stand-in for the host platform: creates a class by name through its no-argument constructor. */
package kd.bos.dataentity;

public class TypesContainer {
    public static Object createInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot create " + className, ex);
        }
    }
}
