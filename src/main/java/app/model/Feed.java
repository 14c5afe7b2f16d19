/*
 * Describes a feed: its state flags plus item and extra lists.
 */
package app.model;

import java.util.List;

public interface Feed {
  boolean isEnabled();

  List getItems();

  List getExtras();

  boolean isActive();

  boolean isLimited();
}
