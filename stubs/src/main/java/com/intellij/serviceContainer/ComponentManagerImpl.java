// Stand-in for the IDE host: the service registry behind the application and projects. The launcher
// registers the services the plug-in descriptor declares (interface and implementation class names);
// a service is created on first request (see instantiate). Each container has its message bus and extensions.
package com.intellij.serviceContainer;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ComponentManagerEx;
import com.intellij.openapi.extensions.impl.ExtensionsAreaImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ComponentManagerImpl extends UserDataHolderBase implements ComponentManagerEx, Disposable {
  private final Map<String, String> registered = new ConcurrentHashMap<>();
  private final Map<String, Object> created = new ConcurrentHashMap<>();
  private final List<Object> creationOrder = new ArrayList<>();
  private final CoroutineScope scope =
    CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
  private final MessageBus messageBus = new MessageBus(this::instantiate);
  private final ExtensionsAreaImpl extensionArea = new ExtensionsAreaImpl(this::instantiate);
  private volatile boolean disposed;

  @Override
  public MessageBus getMessageBus() {
    return messageBus;
  }

  public ExtensionsAreaImpl getExtensionArea() {
    return extensionArea;
  }

  /** Registers a service: requests for serviceInterface (or implementation) create an implementation. */
  public void registerService(String serviceInterface, String implementation) {
    registered.put(serviceInterface != null ? serviceInterface : implementation, implementation);
    registered.putIfAbsent(implementation, implementation);
  }

  /** Puts a ready instance in place of the registered implementation. */
  public <T> void registerServiceInstance(Class<T> serviceClass, T instance) {
    registered.put(serviceClass.getName(), instance.getClass().getName());
    created.put(serviceClass.getName(), instance);
  }

  /** The names the services of this container are registered under. */
  public List<String> getRegisteredServiceNames() {
    return new ArrayList<>(registered.keySet());
  }

  public CoroutineScope getCoroutineScope() {
    return scope;
  }

  @Override
  public <T> T getService(Class<T> serviceClass) {
    String key = serviceClass.getName();
    Object instance = created.get(key);
    if (instance != null) return serviceClass.cast(instance);
    String implementation = registered.get(key);
    if (implementation == null) return null;
    if (disposed) throw new IllegalStateException("Container is already disposed: " + this);
    synchronized (this) {
      instance = created.get(key);
      if (instance == null) {
        instance = created.get(implementation);
        if (instance == null) {
          instance = instantiate(implementation, serviceClass.getClassLoader());
          created.put(implementation, instance);
          creationOrder.add(instance);
        }
        created.put(key, instance);
      }
    }
    return serviceClass.cast(instance);
  }

  @Override
  public <T> T getServiceIfCreated(Class<T> serviceClass) {
    Object instance = created.get(serviceClass.getName());
    return instance == null ? null : serviceClass.cast(instance);
  }

  /**
   * Creates an object of the named class the way the host creates services, listeners and extensions:
   * a Kotlin object's instance, or a constructor taking this container, a CoroutineScope, both, or nothing.
   */
  public Object instantiate(String className) {
    return instantiate(className, null);
  }

  private Object instantiate(String className, ClassLoader loader) {
    try {
      Class<?> cl = Class.forName(className, true, loader != null ? loader : getClass().getClassLoader());
      try {
        java.lang.reflect.Field field = cl.getField("INSTANCE");
        if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == cl) return field.get(null);
      }
      catch (NoSuchFieldException ignored) {
      }
      for (Constructor<?> c : cl.getDeclaredConstructors()) {
        Class<?>[] types = c.getParameterTypes();
        if (types.length == 1 && types[0].isInstance(this)) return construct(c, this);
        if (types.length == 1 && types[0] == CoroutineScope.class) return construct(c, scope);
        if (types.length == 2 && types[0].isInstance(this) && types[1] == CoroutineScope.class) return construct(c, this, scope);
      }
      Constructor<?> c = cl.getDeclaredConstructor();
      return construct(c);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create service " + className, e);
    }
  }

  private static Object construct(Constructor<?> c, Object... args) throws ReflectiveOperationException {
    c.setAccessible(true);
    return c.newInstance(args);
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    if (disposed) return;
    disposed = true;
    JobKt.cancel(scope.getCoroutineContext(), null);
    List<Object> services;
    synchronized (this) {
      services = new ArrayList<>(creationOrder);
    }
    for (int i = services.size() - 1; i >= 0; i--) {
      if (services.get(i) instanceof Disposable d) Disposer.dispose(d);
    }
  }
}
