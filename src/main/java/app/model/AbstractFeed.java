/*
 * Gives feeds new empty lists on every call and always reports them active, leaving enabled and
 * limited to subclasses.
 */
package app.model;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractFeed implements Feed {
  @Override
  public List getItems() {
    return new LinkedList();
  }

  @Override
  public List getExtras() {
    return new LinkedList();
  }

  @Override
  public boolean isActive() {
    return true;
  }
}
