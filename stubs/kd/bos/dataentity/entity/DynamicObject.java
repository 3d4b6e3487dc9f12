/* Stand-in for the host platform's data row: the caller hands it in and no member is called. */
package kd.bos.dataentity.entity;

public class DynamicObject {
}
