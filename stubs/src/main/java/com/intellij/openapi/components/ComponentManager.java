// Stand-in for the IDE host: a container of services (the application, a project, a client session).
package com.intellij.openapi.components;

import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.messages.MessageBus;

public interface ComponentManager extends UserDataHolder {
  /** The service registered for this class, created on first request; null if none is registered. */
  <T> T getService(Class<T> serviceClass);

  /** The service if it was already created, without creating it. */
  <T> T getServiceIfCreated(Class<T> serviceClass);

  boolean isDisposed();

  MessageBus getMessageBus();
}
