// Stand-in for the IDE host: the actions the plug-in descriptor registers (id and class), created on
// first request, and those registered at run time.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ex.ActionManagerEx;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.ex.ActionRegistrationListener;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.serviceContainer.ComponentManagerImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActionManagerImpl extends ActionManagerEx {
  private static final Map<String, String> registered = new LinkedHashMap<>();
  private final Map<String, AnAction> actions = new LinkedHashMap<>();
  private final Set<String> unregistered = new LinkedHashSet<>();

  public static synchronized void registerAction(String id, String className) {
    registered.put(id, className);
  }

  @Override
  public synchronized AnAction getAction(String id) {
    AnAction action = actions.get(id);
    if (action == null && registered.containsKey(id) && !unregistered.contains(id)) {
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

  @Override
  public void registerAction(String id, AnAction action) {
    synchronized (this) {
      if (getAction(id) != null) throw new IllegalStateException("Action id is already registered: " + id);
      unregistered.remove(id);
      actions.put(id, action);
    }
    publisher().actionRegistered(id, action);
  }

  @Override
  public void unregisterAction(String id) {
    AnAction action;
    synchronized (this) {
      action = getAction(id);
      if (action == null) return;
      actions.remove(id);
      unregistered.add(id);
    }
    publisher().actionUnregistered(id, action);
  }

  @Override
  public synchronized List<String> getActionIdList(String prefix) {
    Set<String> ids = new LinkedHashSet<>(registered.keySet());
    ids.removeAll(unregistered);
    ids.addAll(actions.keySet());
    List<String> result = new ArrayList<>();
    for (String id : ids) {
      if (id.startsWith(prefix)) result.add(id);
    }
    return result;
  }

  private static ActionRegistrationListener publisher() {
    return ApplicationManager.getApplication().getMessageBus().syncPublisher(ActionRegistrationListener.TOPIC);
  }
}
