// Stand-in for the IDE host: the application's life-cycle events on the message bus.
package com.intellij.ide;

import com.intellij.util.messages.Topic;

import java.util.List;

public interface AppLifecycleListener {
  Topic<AppLifecycleListener> TOPIC = new Topic<>("Application lifecycle notifications", AppLifecycleListener.class);

  default void appFrameCreated(List<String> commandLineArgs) {
  }

  default void appStarted() {
  }
}
