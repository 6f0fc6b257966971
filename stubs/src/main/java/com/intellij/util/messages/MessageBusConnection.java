// Stand-in for the IDE host: a connection to the message bus holding subscriptions until it disconnects
// (or is disposed).
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class MessageBusConnection implements Disposable {
  private final MessageBus bus;
  private final List<Object[]> subscriptions = new ArrayList<>();

  MessageBusConnection(MessageBus bus) {
    this.bus = bus;
  }

  public synchronized <L> void subscribe(Topic<L> topic, L handler) {
    bus.add(topic, handler);
    subscriptions.add(new Object[]{topic, handler});
  }

  public synchronized void disconnect() {
    for (Object[] subscription : subscriptions) bus.remove((Topic<?>)subscription[0], subscription[1]);
    subscriptions.clear();
  }

  @Override
  public void dispose() {
    disconnect();
  }
}
