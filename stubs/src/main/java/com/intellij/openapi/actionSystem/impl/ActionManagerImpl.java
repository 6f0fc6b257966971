// Stand-in for the IDE host: the actions the plug-in descriptor registers (id and class), created on
// first request.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.serviceContainer.ComponentManagerImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionManagerImpl extends ActionManager {
  private static final Map<String, String> registered = new LinkedHashMap<>();
  private final Map<String, AnAction> actions = new LinkedHashMap<>();

  public static synchronized void registerAction(String id, String className) {
    registered.put(id, className);
  }

  @Override
  public synchronized AnAction getAction(String id) {
    AnAction action = actions.get(id);
    if (action == null && registered.containsKey(id)) {
      action = (AnAction)((ComponentManagerImpl)ApplicationManager.getApplication()).instantiate(registered.get(id));
      actions.put(id, action);
    }
    return action;
  }

  @Override
  public synchronized String getId(AnAction action) {
    for (Map.Entry<String, AnAction> entry : actions.entrySet()) {
      if (entry.getValue() == action) return entry.getKey();
    }
    return null;
  }
}
