// Stand-in for the IDE host: the name of an extension point, giving the application's extensions of it.
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.serviceContainer.ComponentManagerImpl;

import java.util.List;
import java.util.function.Predicate;

public final class ExtensionPointName<T> {
  private final String name;

  public ExtensionPointName(String name) {
    this.name = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  public String getName() {
    return name;
  }

  public List<T> getExtensionList() {
    if (!(ApplicationManager.getApplication() instanceof ComponentManagerImpl app)) return List.of();
    return app.getExtensionArea().getExtensionList(name);
  }

  /**
   * An exception from the predicate or an extension propagates here; the platform logs it and
   * tries the next extension.
   */
  public T findFirstSafe(Predicate<? super T> predicate) {
    for (T extension : getExtensionList()) {
      if (predicate.test(extension)) return extension;
    }
    return null;
  }

  @Override
  public String toString() {
    return name;
  }
}
