// Stand-in for the IDE host: the focus manager's implementation; its log of focus requests.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.diagnostic.Logger;

public final class FocusManagerImpl {
  public static final Logger FOCUS_REQUESTS_LOG = Logger.getInstance("#com.intellij.focus.requests");

  private FocusManagerImpl() {
  }
}
