/*
 * Contract for any source that supplies a record on request.
 */
package app.model;

public interface Provider {
  Record getRecord();
}
