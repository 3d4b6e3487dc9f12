/* Stand-in for the host platform's form view: the caller hands it in and no member is called. */
package kd.bos.form;

public interface IFormView {
}
