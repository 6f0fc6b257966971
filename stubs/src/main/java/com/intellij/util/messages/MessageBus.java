// Stand-in for the IDE host: the message bus of an application or project; a publisher calls every
// handler subscribed to its topic, on the calling thread. Handlers are connection subscribers and the
// listener classes the plug-in descriptor declares for the topic (created on the first publication).
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class MessageBus {
  private final Map<Class<?>, List<Object>> handlers = new ConcurrentHashMap<>();
  private final Map<String, List<String>> declaredListeners = new ConcurrentHashMap<>();
  private final Function<String, Object> listenerFactory;

  public MessageBus() {
    this(className -> {
      throw new IllegalStateException("No listener factory for " + className);
    });
  }

  /** listenerFactory creates a declared listener from its class name. */
  public MessageBus(Function<String, Object> listenerFactory) {
    this.listenerFactory = listenerFactory;
  }

  /** Declares a listener class for the topic whose listener interface has the given name. */
  public void registerListener(String topicClassName, String listenerClassName) {
    declaredListeners.computeIfAbsent(topicClassName, k -> new CopyOnWriteArrayList<>()).add(listenerClassName);
  }

  public MessageBusConnection connect() {
    return new MessageBusConnection(this);
  }

  /** A connection that disconnects when the given disposable is disposed. */
  public MessageBusConnection connect(Disposable parentDisposable) {
    MessageBusConnection connection = new MessageBusConnection(this);
    Disposer.register(parentDisposable, connection);
    return connection;
  }

  public MessageBusConnection simpleConnect() {
    return connect();
  }

  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> type = topic.getListenerClass();
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (Object handler : handlersOf(topic)) {
        try {
          method.setAccessible(true);
          method.invoke(handler, args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      return null;
    }));
  }

  /** The handlers of a topic, for a publisher that calls them itself (suspending listeners). */
  @SuppressWarnings("unchecked")
  public <L> List<L> getHandlers(Topic<L> topic) {
    return (List<L>)handlersOf(topic);
  }

  private List<Object> handlersOf(Topic<?> topic) {
    Class<?> type = topic.getListenerClass();
    List<Object> list = handlers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
    List<String> declared = declaredListeners.remove(type.getName());
    if (declared != null) {
      for (String className : declared) list.add(listenerFactory.apply(className));
    }
    return list;
  }

  <L> void add(Topic<L> topic, L handler) {
    handlersOf(topic).add(handler);
  }

  void remove(Topic<?> topic, Object handler) {
    List<Object> list = handlers.get(topic.getListenerClass());
    if (list != null) list.remove(handler);
  }
}
