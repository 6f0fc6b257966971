// Stand-in for the IDE host: facts about the running product; the name comes from the system property
// idea.product.name (default "IDE").
package com.intellij.openapi.application;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;

public abstract class ApplicationInfo {
  public static ApplicationInfo getInstance() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  public String getVersionName() {
    return System.getProperty("idea.product.name", "IDE");
  }

  public String getFullApplicationName() {
    return getVersionName();
  }
}
