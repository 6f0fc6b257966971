// Stand-in for the IDE host: navigates to what a data context selects.
package com.intellij.util;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.pom.Navigatable;

public final class OpenSourceUtil {
  private OpenSourceUtil() {
  }

  public static void openSourcesFrom(DataContext context, boolean requestFocus) {
    Navigatable[] navigatables = context.getData(CommonDataKeys.NAVIGATABLE_ARRAY);
    if (navigatables == null) return;
    for (Navigatable navigatable : navigatables) {
      if (navigatable.canNavigateToSource()) navigatable.navigate(requestFocus);
    }
  }
}
