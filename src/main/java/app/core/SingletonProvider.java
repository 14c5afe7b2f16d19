/*
 * Hands out one lazily created shared instance that supplies a record and a feed.
 */
package app.core;

import app.model.Feed;
import app.model.Record;

public class SingletonProvider {
  private static SingletonProvider instance;

  private SingletonProvider() {
  }

  /**
   * Synchronized so racing first calls never create two instances.
   */
  public static synchronized SingletonProvider getInstance() {
      if (instance == null) {
          instance = new SingletonProvider();
      }
      return instance;
  }


  public Record getRecord() {
    return null;
  }

  public Feed getFeed() {
    return null;
  }
}
