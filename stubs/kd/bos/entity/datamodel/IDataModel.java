/* Stand-in for the host platform's data model: the caller hands it in and no member is called. */
package kd.bos.entity.datamodel;

public interface IDataModel {
}
