// Stand-in for the IDE host: told on the application's message bus when a balloon shows.
package com.intellij.openapi.ui.popup;

import com.intellij.util.messages.Topic;

public interface BalloonListener {
  Topic<BalloonListener> TOPIC = new Topic<>(BalloonListener.class);

  void balloonShown(Balloon balloon);
}
