// Stand-in for the IDE host: the completion list (lookup) of an editor. The stand-in host has no code
// completion, so no lookup is ever active.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;

public final class LookupManager {
  private LookupManager() {
  }

  /** The completion list shown in the editor, or null. */
  public static Object getActiveLookup(Editor editor) {
    return null;
  }
}
