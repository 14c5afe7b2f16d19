/*
 * Groups configuration strings, a job delay and free-form key-value attributes for subclasses to
 * build on.
 */
package app.store;

import java.util.HashMap;
import java.util.Map;

public abstract class Settings {
  private String zoneName;
  private String userAgent;
  private String pageEncoding;
  private String host;
  private String rewriteRule;
  private String navigationView;
  private String jobName;
  private int jobDelay;
  private String xPath, xKey, yAxis, yGroup;
  private String breadcrumbTitle;
  private String token;
  private String region;

  /**
   * Starts as an empty map rather than null.
   */
  private Map<String, String> attributes = new HashMap<>();
}
