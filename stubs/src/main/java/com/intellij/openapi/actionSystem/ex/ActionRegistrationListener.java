// Stand-in for the IDE host: hears of actions registered with and removed from the action manager
// (on the application's message bus).
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.util.messages.Topic;

public interface ActionRegistrationListener {
  Topic<ActionRegistrationListener> TOPIC = new Topic<>("action registrations", ActionRegistrationListener.class);

  default void actionRegistered(String id, AnAction action) {
  }

  default void actionUnregistered(String id, AnAction action) {
  }
}
