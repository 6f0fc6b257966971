package com.intellij.ide.remote;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.remote.ActionSession;
import com.intellij.ide.remote.ClientInfo;
import com.intellij.ide.remote.ClientSession;
import com.intellij.ide.remote.ConnectionHandle;
import com.intellij.ide.remote.ConnectionInfo;
import com.intellij.ide.remote.ErrorReporter;
import com.intellij.ide.remote.FeedbackCallback;
import com.intellij.ide.consent.ApplicationAction;
import com.intellij.ide.consent.ErrorReportDialogs;
import com.intellij.ide.buildinfo.plugin.ClientId2;
import com.intellij.ide.buildinfo.plugin.ClientSource;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PluginRemoteService extends ClientSession {
  public static final Key<String> STATE_KEY;
  private ClientInfo localRegistry;
  private ConnectionHandle backend;
  private ErrorReportDialogs pluginRegistry;

  private final ConcurrentMap<String, FeatureFlags> cache = new ConcurrentHashMap<>();

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    long key = 43808461931670L;
    String[] strings = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int seed = 80;
    boolean lastPart = false;
    // Unpacks the two packed string tables chunk by chunk
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 51;
            break;
          case 1:
            mask = 49;
            break;
          case 2:
            mask = 88;
            break;
          case 3:
            mask = 106;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 96;
            break;
          default:
            mask = 1;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001c';
      position = -1;
      seed = 96;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[16];
    STATE_KEY = Key.create(decodeString(-204469200 - 11055, -204469200 - 29355, (int) key));
  }

  public PluginRemoteService() {
    super();
    long key = 84471618381231L;
    long lookupKey = key ^ 0x70076b9f0782L;
    long providerKey = key ^ 0x749282b39a2eL;
    long registryKey = key ^ 0x7b2033a01fabL;
    long idKey = key ^ 0x53201d3d835cL;
    long clientIdKey = key ^ 0x52a3de1b3bc4L;
    long dialogsKey = key ^ 0xcbf8380a235L;
    try {
      boolean bypassed = FeatureFlags.isBypassed();
      EventHandler handler = new EventHandler();
      ReflectionHelper.field(-6626291436722392080L, key).set(null, handler);
      Object[] lookupArgs = ReflectionHelper.args(ApplicationNamesInfo.getInstance()
        .getLowercaseProductName(), lookupKey);
      Method lookupMethod = ReflectionHelper.method(-6596973827113439197L, key);
      ActionSession session;
      try {
        session = (ActionSession) lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (bypassed) {
        return;
      }
      if (session == null) {
        session = (ActionSession) ReflectionHelper.field(-6597056401892732527L, key).get(null);
      }

      this.backend = new RemoteProvider(providerKey, session);
      this.localRegistry = new ClientInfo(session, registryKey);
      Object[] idArgs = ReflectionHelper.args(idKey);
      Method idMethod = ReflectionHelper.method(-6616747116808382611L, key);
      String id;
      try {
        id = (String) idMethod.invoke(session, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.pluginRegistry = new ErrorReportDialogs(dialogsKey, new ClientId2(id, clientIdKey));
      ReflectionHelper.field(-6614050388906791605L, key).setBoolean(this, true);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static synchronized PluginRemoteService getInstance(byte b, long l) {
    try {
      long seed = (long) b << 56 | l << 8 >>> 8;
      long checkKey = seed ^ 0x2b407cca04fcL;
      long getKey = seed ^ 0x133121a355c4L;
      long registerKey = seed ^ 0x18883b869bfeL;
      boolean bypassed = FeatureFlags.isBypassed();
      ClientSession instance;
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method checkMethod = ReflectionHelper.method(-56461978601727135L, seed);
      boolean registered;
      try {
        registered = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (registered) {
        Object[] getArgs = ReflectionHelper.args(getKey);
        Method getMethod = ReflectionHelper.method(-27593900291325886L, seed);
        try {
          instance = (ClientSession) getMethod.invoke(null, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] registerArgs = ReflectionHelper.args(registerKey, new PluginRemoteService());
        Method registerMethod = ReflectionHelper.method(-56516107405979087L, seed);
        try {
          instance = (ClientSession) registerMethod.invoke(null, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!bypassed && !(instance instanceof PluginRemoteService)) {
        return null;
      }
      return (PluginRemoteService) instance;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public FeatureFlags getOrCompute(String id, long l, Function factory) {
    try {
      Object entries = ReflectionHelper.field(-3569654762538205310L, l).get(this);
      Object[] computeArgs = ReflectionHelper.args(id, factory);
      Method computeMethod = ReflectionHelper.method(-3569945163226490702L, l);
      Object entry;
      try {
        entry = computeMethod.invoke(entries, computeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (FeatureFlags) entry;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public FeatureFlags findEntry(String entryId, long l) {
    try {
      Object entries = ReflectionHelper.field(7543635037739178308L, l).get(this);
      Object[] getArgs = ReflectionHelper.args(entryId);
      Method getMethod = ReflectionHelper.method(7544384669478248023L, l);
      Object entry;
      try {
        entry = getMethod.invoke(entries, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (FeatureFlags) entry;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public FeatureFlags ensureEntry(String id, long l) {
    try {
      long updateKey = l ^ 0x135592b8a641L;
      boolean bypassed = FeatureFlags.isBypassed();
      Object entries = ReflectionHelper.field(8531584009312356242L, l).get(this);
      Object[] getArgs = ReflectionHelper.args(id);
      Method getMethod = ReflectionHelper.method(8531441618578019676L, l);
      Object entry;
      try {
        entry = getMethod.invoke(entries, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      FeatureFlags flags = (FeatureFlags) entry;
      if (bypassed) {
        return flags;
      }
      if (flags == null) {
        return flags;
      }
      Object[] updateArgs = ReflectionHelper.args(updateKey);
      Method updateMethod = ReflectionHelper.method(8531368383575562347L, l);
      try {
        updateMethod.invoke(flags, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return flags;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @NotNull
  public Iterable getPluginIds(long l) {
    try {
      Object[] listArgs = ReflectionHelper.noArgs();
      Method listMethod = ReflectionHelper.method(-6381824830152758147L, l);
      List list;
      try {
        list = (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (l >= 0L && list == null) {
        Object[] reportArgs = ReflectionHelper.args(0);
        Method reportMethod = ReflectionHelper.method(-6408585571819978875L, l);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return list;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public boolean isEnabled(long l) {
    try {
      boolean active = FeatureFlags.isActive();
      Object target = ReflectionHelper.field(-2624104554374305183L, l).get(this);
      Object[] checkArgs = ReflectionHelper.noArgs();
      Method checkMethod = ReflectionHelper.method(-2618437488299130754L, l);
      boolean enabled;
      try {
        enabled = (Boolean) checkMethod.invoke(target, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (active) {
        enabled = !enabled;
      }
      return enabled;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void onStateChanged(@Nullable String first, @Nullable String second, ConnectionInfo info, long l) {
  }

  @Override
  public void requireHost(@NotNull FeedbackCallback callback, byte b, long l) {
    try {
      long seed = (long) b << 56 | l << 8 >>> 8;
      if (callback == null) {
        Object[] reportArgs = ReflectionHelper.args(1);
        Method reportMethod = ReflectionHelper.method(-2943658245860978765L, seed);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public ErrorReporter createHandle(long l) {
    try {
      Object[] handleArgs = ReflectionHelper.args(ReflectionHelper.field(-8023421058484438014L, l).get(this));
      Method handleMethod = ReflectionHelper.method(-8023172233898912391L, l);
      try {
        return (ErrorReporter) handleMethod.invoke(this, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private ErrorReporter newHandle(ErrorReportDialogs dialogs) {
    return new RemoteServiceProxy(this, dialogs);
  }

  @Override
  @NotNull
  public ClientInfo getRegistry(byte b, long l) {
    try {
      long seed = (long) b << 56 | l << 8 >>> 8;
      long entryKey = seed ^ 0L;
      int entryHigh = (int) (entryKey >>> 56);
      long entryLow = entryKey << 8 >>> 8;
      boolean active = FeatureFlags.isActive();
      Object entries = ReflectionHelper.field(-5985511433542918885L, seed).get(this);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Method valuesMethod = ReflectionHelper.method(-5985405097649278703L, seed);
      Object values;
      try {
        values = valuesMethod.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-6022363616935340568L, seed);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object element;
      found: {
        empty: {
          element = iterator;
          if (l >= 0L) {
            if (!active) {
              break found;
            }
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-6023921006694322452L, seed);
            try {
              element = hasNextMethod.invoke(element, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (!(Boolean) element) {
            break empty;
          }
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(-6023881333587221425L, seed);
          try {
            element = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break found;
        }
        // No entry available: fall back to the own registry
        ClientInfo registry = (ClientInfo) ReflectionHelper.field(-5985333421333648222L, seed).get(this);
        if (b >= 0 && registry == null) {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method reportMethod = ReflectionHelper.method(-5985463512569351046L, seed);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return registry;
      }
      FeatureFlags flags = (FeatureFlags) element;
      Object[] registryArgs = ReflectionHelper.args((byte) entryHigh, entryLow);
      Method registryMethod = ReflectionHelper.method(-6002400022215035974L, seed);
      ClientInfo registry;
      try {
        registry = (ClientInfo) registryMethod.invoke(flags, registryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (b >= 0 && registry == null) {
        Object[] reportArgs = ReflectionHelper.args(2);
        Method reportMethod = ReflectionHelper.method(-5985463512569351046L, seed);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return registry;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public String getDisplayName(byte b, long l) {
    try {
      long seed = (long) b << 56 | l << 8 >>> 8;
      long sourceKey = seed ^ 0x2e0bb79ec0c6L;
      long valueKey = seed ^ 0x238205bbe10eL;
      long nameKey = seed ^ 0xe24f55ccfedL;
      Object[] sourceArgs = ReflectionHelper.args(sourceKey);
      Method sourceMethod = ReflectionHelper.method(-1675070984314858464L, seed);
      Object source;
      try {
        source = sourceMethod.invoke(this, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = ReflectionHelper.args(valueKey);
      Method valueMethod = ReflectionHelper.method(-1699231248234891225L, seed);
      Object value;
      try {
        value = valueMethod.invoke(source, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(-1684967995565499428L, seed);
      String name;
      try {
        name = (String) nameMethod.invoke(value, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return name + decodeString(2091877200 + 18744, 2091877200 + 28914, (int) seed);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @NotNull
  public ConnectionHandle getConfig(long l) {
    try {
      long configKey = l ^ 0L;
      boolean bypassed = FeatureFlags.isBypassed();
      Object entries = ReflectionHelper.field(2883469842403891696L, l).get(this);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Method valuesMethod = ReflectionHelper.method(2883575199014778362L, l);
      Object values;
      try {
        values = valuesMethod.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(2920392673053282563L, l);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object element;
      found: {
        empty: {
          element = iterator;
          if (l >= 0L) {
            if (bypassed) {
              break found;
            }
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(2922183433617877511L, l);
            try {
              element = hasNextMethod.invoke(element, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (!(Boolean) element) {
            break empty;
          }
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(2922214164351344804L, l);
          try {
            element = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break found;
        }
        // No entry available: fall back to the own backend
        ConnectionHandle handle = (ConnectionHandle) ReflectionHelper.field(2883764324081285738L, l).get(this);
        if (l >= 0L && handle == null) {
          Object[] reportArgs = ReflectionHelper.args(5);
          Method reportMethod = ReflectionHelper.method(2883510195358953617L, l);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return handle;
      }
      FeatureFlags flags = (FeatureFlags) element;
      Object[] handleArgs = ReflectionHelper.args(configKey);
      Method handleMethod = ReflectionHelper.method(2930871373091616100L, l);
      ConnectionHandle handle;
      try {
        handle = (ConnectionHandle) handleMethod.invoke(flags, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (l >= 0L && handle == null) {
        Object[] reportArgs = ReflectionHelper.args(4);
        Method reportMethod = ReflectionHelper.method(2883510195358953617L, l);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return handle;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @NotNull
  public Deferred loadPluginsAsync(long l) {
    try {
      long completionKey = l ^ 0x5cc4591f1cd9L;
      Object[] asyncArgs = ReflectionHelper.args(GlobalScope.INSTANCE, (Supplier<List>) () -> {
        try {
          long listKey = 58480984631960L;
          long loadKey = listKey ^ 0x488b49185e1cL;
          long waitKey = listKey ^ 0x7c2fc3a1fe52L;
          boolean active = FeatureFlags.isActive();
          SmartList list = new SmartList();
          Object entries = ReflectionHelper.field(-6105704171730068816L, listKey).get(this);
          Object[] valuesArgs = ReflectionHelper.noArgs();
          Method valuesMethod = ReflectionHelper.method(-6105598301849553222L, listKey);
          Object values;
          try {
            values = valuesMethod.invoke(entries, valuesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(-6068781620266069437L, listKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-6067012024222439097L, listKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-6066981328922385436L, listKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            FeatureFlags flags = (FeatureFlags) next;
            Object[] loadArgs = ReflectionHelper.args(loadKey);
            Method loadMethod = ReflectionHelper.method(-6111178289898731282L, listKey);
            Deferred loaded;
            try {
              loaded = (Deferred) loadMethod.invoke(flags, loadArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] waitArgs = ReflectionHelper.args(waitKey, loaded);
            Method waitMethod = ReflectionHelper.method(-6098824612561342300L, listKey);
            try {
              waitMethod.invoke(null, waitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!active) {
              return list;
            }
            Object[] addArgs = ReflectionHelper.args(loaded.getCompleted());
            Method addMethod = ReflectionHelper.method(-6109341190384278458L, listKey);
            try {
              addMethod.invoke(list, addArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return list;
        } catch (Throwable failure) {
          throw rethrow(failure);
        }
      }, completionKey);
      Method asyncMethod = ReflectionHelper.method(-767048768643818711L, l);
      Deferred deferred;
      try {
        deferred = (Deferred) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (l > 0L && deferred == null) {
        Object[] reportArgs = ReflectionHelper.args(6);
        Method reportMethod = ReflectionHelper.method(-767851257759027763L, l);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return deferred;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static void scheduleOnUi(Future future, @NotNull long l, @NotNull ApplicationAction action) {
    try {
      if (l < 0L) {
        return;
      }
      if (action == null) {
        Object[] reportArgs = ReflectionHelper.args(7);
        Method reportMethod = ReflectionHelper.method(3063646375169258001L, l);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(new UiTask(future, action));
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  static Iterator filterPlugins(@NotNull byte b, long l, @NotNull Collection collection) {
    try {
      long seed = (long) b << 56 | l << 8 >>> 8;
      boolean active = FeatureFlags.isActive();
      Object enabled;
      loaded: {
        checked: {
          enabled = collection;
          if (!active) {
            break loaded;
          }
          if (enabled != null) {
            break checked;
          }
          Object[] reportArgs = ReflectionHelper.args(8);
          Method reportMethod = ReflectionHelper.method(-1170312964687677609L, seed);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] resultArgs = ReflectionHelper.noArgs();
        Method resultMethod = ReflectionHelper.method(-1166755183602582331L, seed);
        try {
          enabled = resultMethod.invoke(enabledPluginRawList, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List enabledPlugins = (List) enabled;
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamMethod = ReflectionHelper.method(-1168646488338922210L, seed);
      Object stream;
      try {
        stream = streamMethod.invoke(collection, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<ClientSource, PluginId>) source -> {
        try {
          long idKey = 91262594034199L;
          Object[] idArgs = ReflectionHelper.args(idKey ^ 0x79f5db05fa11L);
          Method idMethod = ReflectionHelper.method(-6065215515278384867L, idKey);
          try {
            return (PluginId) idMethod.invoke(source, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable failure) {
          throw rethrow(failure);
        }
      });
      Method mapMethod = ReflectionHelper.method(-1163653169816386348L, seed);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectorArgs = ReflectionHelper.noArgs();
      Method collectorMethod = ReflectionHelper.method(-1170080842324196794L, seed);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ReflectionHelper.args(collector);
      Method collectMethod = ReflectionHelper.method(-1164666812641708703L, seed);
      Object collected;
      try {
        collected = collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set knownIds = (Set) collected;
      ArrayList result = new ArrayList<>(collection);
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-1204666437213616899L, seed);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(enabledPlugins, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-1203637679518585407L, seed);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Iterator current = null;
        boolean exhausted;
        if (hasNext) {
          current = iterator;
          exhausted = false;
        } else {
          exhausted = true;
        }
        while (true) {
          if (exhausted) {
            Object[] resultIteratorArgs = ReflectionHelper.noArgs();
            Method resultIteratorMethod = ReflectionHelper.method(-1204666437213616899L, seed);
            try {
              current = (Iterator) resultIteratorMethod.invoke(result, resultIteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (b < 0) {
              exhausted = false;
              continue;
            }
          } else if (b >= 0 && active) {
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-1203668376546629790L, seed);
            Object next;
            try {
              next = nextMethod.invoke(current, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            Object[] containsArgs = ReflectionHelper.args(descriptor.getPluginId());
            Method containsMethod = ReflectionHelper.method(-1162908592882194795L, seed);
            boolean known;
            try {
              known = (Boolean) containsMethod.invoke(knownIds, containsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Enabled paid plugins that are not listed yet are added
            if (!known) {
              String productCode = descriptor.getProductCode();
              if (productCode != null) {
                Object[] convertArgs = ReflectionHelper.args(descriptor);
                Method convertMethod = ReflectionHelper.method(-1165251669552097756L, seed);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.args(converted);
                Method addMethod = ReflectionHelper.method(-1175096646958194496L, seed);
                try {
                  addMethod.invoke(result, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            if (!active) {
              exhausted = true;
              continue;
            }
            break;
          }
          if (b >= 0 && current == null) {
            Object[] reportArgs = ReflectionHelper.args(9);
            Method reportMethod = ReflectionHelper.method(-1170312964687677609L, seed);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return current;
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Throws for a null argument (kinds 1, 7, 8) or a null result (other kinds)
  private static void throwFormatted(int kind) {
    long key = 59054271042880L;
    boolean bypassed = FeatureFlags.isBypassed();
    String format;
    switch (kind) {
      case 1:
      case 7:
      case 8:
        format = decodeString(-1529324760 - -(char) -10835, -1529324760 - -(char) -14535, (int) key);
        break;
      default:
        format = decodeString(-1529324760 - -(char) -10836, -1529324760 - -(char) -16830, (int) key);
        break;
    }
    int size;
    if (bypassed) {
      size = kind;
    } else {
      switch (kind) {
        case 1:
        case 7:
        case 8:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }
    Object[] args = new Object[size];
    if (!bypassed) {
      switch (kind) {
        case 1:
        case 7:
          args[0] = decodeString(-1529324760 - -(char) -10837, 1529324760 - (char) -16938, (int) key);
          break;
        case 8:
          args[0] = decodeString(-1529324760 - -(char) -10840, 1529193690 + (char) -8300, (int) key);
          break;
        default:
          args[0] = decodeString(-1529324760 - -(char) -10838, 1529324760 - (char) -23293, (int) key);
          break;
      }
    }
    // With the bypass flag set, each case also fills in the values of the following cases
    switch (kind) {
      default:
        args[1] = decodeString(-1529324760 - -(char) -10839, -1529324760 - -(char) -22069, (int) key);
        if (!bypassed) {
          break;
        }
      case 1:
      case 7:
      case 8:
        args[1] = decodeString(-1529324760 - -(char) -10826, 1529324760 - (char) -6655, (int) key);
        if (!bypassed) {
          break;
        }
      case 2:
      case 3:
        args[1] = decodeString(-1529324760 - -(char) -10825, 1529324760 - (char) -11651, (int) key);
        if (!bypassed) {
          break;
        }
      case 4:
      case 5:
        args[1] = decodeString(-1529324760 - -(char) -10828, 1529193690 + (char) -7085, (int) key);
        if (!bypassed) {
          break;
        }
      case 6:
        args[1] = decodeString(-1529324760 - -(char) -10827, -1529193690 + -(char) -6382, (int) key);
        if (!bypassed) {
          break;
        }
      case 9:
        args[1] = decodeString(-1529324760 - -(char) -10830, 1529324760 - (char) -10511, (int) key);
    }
    switch (kind) {
      default:
        if (!bypassed) {
          break;
        }
      case 1:
        args[2] = decodeString(-1529324760 - -(char) -10829, 1529324760 - (char) -5343, (int) key);
        if (!bypassed) {
          break;
        }
      case 7:
        args[2] = decodeString(-1529324760 - -(char) -10832, 1529193690 + (char) -3063, (int) key);
        if (!bypassed) {
          break;
        }
      case 8:
        args[2] = decodeString(-1529324760 - -(char) -10831, 1529193690 + (char) -2310, (int) key);
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (kind) {
      case 1:
      case 7:
      case 8:
        exception = new IllegalArgumentException(message);
        break;
      default:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }

  // Decodes one entry of the string table once and caches it
  private static String decodeString(int selector, int seed, int salt) {
    int slot = (selector ^ salt ^ 0x2596) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 212;
          break;
        case 1:
          offset = 19;
          break;
        case 2:
          offset = 248;
          break;
        case 3:
          offset = 192;
          break;
        case 4:
          offset = 102;
          break;
        case 5:
          offset = 81;
          break;
        case 6:
          offset = 92;
          break;
        case 7:
          offset = 125;
          break;
        case 8:
          offset = 167;
          break;
        case 9:
          offset = 94;
          break;
        case 10:
          offset = 54;
          break;
        case 11:
          offset = 43;
          break;
        case 12:
          offset = 38;
          break;
        case 13:
          offset = 112;
          break;
        case 14:
          offset = 182;
          break;
        case 15:
          offset = 198;
          break;
        case 16:
          offset = 142;
          break;
        case 17:
          offset = 117;
          break;
        case 18:
          offset = 181;
          break;
        case 19:
          offset = 47;
          break;
        case 20:
          offset = 154;
          break;
        case 21:
          offset = 63;
          break;
        case 22:
          offset = 34;
          break;
        case 23:
          offset = 170;
          break;
        case 24:
          offset = 86;
          break;
        case 25:
          offset = 141;
          break;
        case 26:
          offset = 58;
          break;
        case 27:
          offset = 77;
          break;
        case 28:
          offset = 14;
          break;
        case 29:
          offset = 220;
          break;
        case 30:
          offset = 35;
          break;
        case 31:
          offset = 164;
          break;
        case 32:
          offset = 13;
          break;
        case 33:
          offset = 0;
          break;
        case 34:
          offset = 205;
          break;
        case 35:
          offset = 2;
          break;
        case 36:
          offset = 218;
          break;
        case 37:
          offset = 238;
          break;
        case 38:
          offset = 158;
          break;
        case 39:
          offset = 115;
          break;
        case 40:
          offset = 48;
          break;
        case 41:
          offset = 10;
          break;
        case 42:
          offset = 184;
          break;
        case 43:
          offset = 89;
          break;
        case 44:
          offset = 143;
          break;
        case 45:
          offset = 70;
          break;
        case 46:
          offset = 194;
          break;
        case 47:
          offset = 236;
          break;
        case 48:
          offset = 29;
          break;
        case 49:
          offset = 227;
          break;
        case 50:
          offset = 171;
          break;
        case 51:
          offset = 169;
          break;
        case 52:
          offset = 131;
          break;
        case 53:
          offset = 71;
          break;
        case 54:
          offset = 5;
          break;
        case 55:
          offset = 88;
          break;
        case 56:
          offset = 163;
          break;
        case 57:
          offset = 95;
          break;
        case 58:
          offset = 18;
          break;
        case 59:
          offset = 150;
          break;
        case 60:
          offset = 69;
          break;
        case 61:
          offset = 226;
          break;
        case 62:
          offset = 128;
          break;
        case 63:
          offset = 21;
          break;
        case 64:
          offset = 72;
          break;
        case 65:
          offset = 108;
          break;
        case 66:
          offset = 28;
          break;
        case 67:
          offset = 249;
          break;
        case 68:
          offset = 168;
          break;
        case 69:
          offset = 114;
          break;
        case 70:
          offset = 4;
          break;
        case 71:
          offset = 42;
          break;
        case 72:
          offset = 119;
          break;
        case 73:
          offset = 116;
          break;
        case 74:
          offset = 104;
          break;
        case 75:
          offset = 197;
          break;
        case 76:
          offset = 139;
          break;
        case 77:
          offset = 110;
          break;
        case 78:
          offset = 200;
          break;
        case 79:
          offset = 20;
          break;
        case 80:
          offset = 11;
          break;
        case 81:
          offset = 90;
          break;
        case 82:
          offset = 147;
          break;
        case 83:
          offset = 160;
          break;
        case 84:
          offset = 173;
          break;
        case 85:
          offset = 244;
          break;
        case 86:
          offset = 123;
          break;
        case 87:
          offset = 99;
          break;
        case 88:
          offset = 214;
          break;
        case 89:
          offset = 185;
          break;
        case 90:
          offset = 91;
          break;
        case 91:
          offset = 136;
          break;
        case 92:
          offset = 80;
          break;
        case 93:
          offset = 1;
          break;
        case 94:
          offset = 187;
          break;
        case 95:
          offset = 113;
          break;
        case 96:
          offset = 235;
          break;
        case 97:
          offset = 57;
          break;
        case 98:
          offset = 176;
          break;
        case 99:
          offset = 111;
          break;
        case 100:
          offset = 247;
          break;
        case 101:
          offset = 179;
          break;
        case 102:
          offset = 64;
          break;
        case 103:
          offset = 107;
          break;
        case 104:
          offset = 188;
          break;
        case 105:
          offset = 122;
          break;
        case 106:
          offset = 127;
          break;
        case 107:
          offset = 84;
          break;
        case 108:
          offset = 6;
          break;
        case 109:
          offset = 53;
          break;
        case 110:
          offset = 60;
          break;
        case 111:
          offset = 233;
          break;
        case 112:
          offset = 153;
          break;
        case 113:
          offset = 239;
          break;
        case 114:
          offset = 45;
          break;
        case 115:
          offset = 224;
          break;
        case 116:
          offset = 33;
          break;
        case 117:
          offset = 237;
          break;
        case 118:
          offset = 76;
          break;
        case 119:
          offset = 229;
          break;
        case 120:
          offset = 177;
          break;
        case 121:
          offset = 149;
          break;
        case 122:
          offset = 39;
          break;
        case 123:
          offset = 68;
          break;
        case 124:
          offset = 82;
          break;
        case 125:
          offset = 253;
          break;
        case 126:
          offset = 7;
          break;
        case 127:
          offset = 196;
          break;
        case 128:
          offset = 162;
          break;
        case 129:
          offset = 3;
          break;
        case 130:
          offset = 61;
          break;
        case 131:
          offset = 166;
          break;
        case 132:
          offset = 121;
          break;
        case 133:
          offset = 174;
          break;
        case 134:
          offset = 189;
          break;
        case 135:
          offset = 172;
          break;
        case 136:
          offset = 87;
          break;
        case 137:
          offset = 151;
          break;
        case 138:
          offset = 41;
          break;
        case 139:
          offset = 250;
          break;
        case 140:
          offset = 129;
          break;
        case 141:
          offset = 25;
          break;
        case 142:
          offset = 146;
          break;
        case 143:
          offset = 24;
          break;
        case 144:
          offset = 109;
          break;
        case 145:
          offset = 59;
          break;
        case 146:
          offset = 145;
          break;
        case 147:
          offset = 191;
          break;
        case 148:
          offset = 161;
          break;
        case 149:
          offset = 75;
          break;
        case 150:
          offset = 213;
          break;
        case 151:
          offset = 241;
          break;
        case 152:
          offset = 97;
          break;
        case 153:
          offset = 138;
          break;
        case 154:
          offset = 157;
          break;
        case 155:
          offset = 31;
          break;
        case 156:
          offset = 103;
          break;
        case 157:
          offset = 210;
          break;
        case 158:
          offset = 178;
          break;
        case 159:
          offset = 27;
          break;
        case 160:
          offset = 199;
          break;
        case 161:
          offset = 223;
          break;
        case 162:
          offset = 221;
          break;
        case 163:
          offset = 106;
          break;
        case 164:
          offset = 16;
          break;
        case 165:
          offset = 12;
          break;
        case 166:
          offset = 159;
          break;
        case 167:
          offset = 230;
          break;
        case 168:
          offset = 186;
          break;
        case 169:
          offset = 155;
          break;
        case 170:
          offset = 254;
          break;
        case 171:
          offset = 209;
          break;
        case 172:
          offset = 66;
          break;
        case 173:
          offset = 219;
          break;
        case 174:
          offset = 73;
          break;
        case 175:
          offset = 251;
          break;
        case 176:
          offset = 137;
          break;
        case 177:
          offset = 240;
          break;
        case 178:
          offset = 118;
          break;
        case 179:
          offset = 195;
          break;
        case 180:
          offset = 105;
          break;
        case 181:
          offset = 74;
          break;
        case 182:
          offset = 93;
          break;
        case 183:
          offset = 201;
          break;
        case 184:
          offset = 243;
          break;
        case 185:
          offset = 49;
          break;
        case 186:
          offset = 193;
          break;
        case 187:
          offset = 132;
          break;
        case 188:
          offset = 22;
          break;
        case 189:
          offset = 32;
          break;
        case 190:
          offset = 50;
          break;
        case 191:
          offset = 40;
          break;
        case 192:
          offset = 144;
          break;
        case 193:
          offset = 148;
          break;
        case 194:
          offset = 242;
          break;
        case 195:
          offset = 203;
          break;
        case 196:
          offset = 62;
          break;
        case 197:
          offset = 135;
          break;
        case 198:
          offset = 44;
          break;
        case 199:
          offset = 100;
          break;
        case 200:
          offset = 51;
          break;
        case 201:
          offset = 222;
          break;
        case 202:
          offset = 152;
          break;
        case 203:
          offset = 67;
          break;
        case 204:
          offset = 225;
          break;
        case 205:
          offset = 79;
          break;
        case 206:
          offset = 23;
          break;
        case 207:
          offset = 215;
          break;
        case 208:
          offset = 140;
          break;
        case 209:
          offset = 211;
          break;
        case 210:
          offset = 252;
          break;
        case 211:
          offset = 228;
          break;
        case 212:
          offset = 232;
          break;
        case 213:
          offset = 130;
          break;
        case 214:
          offset = 46;
          break;
        case 215:
          offset = 26;
          break;
        case 216:
          offset = 56;
          break;
        case 217:
          offset = 65;
          break;
        case 218:
          offset = 217;
          break;
        case 219:
          offset = 255;
          break;
        case 220:
          offset = 55;
          break;
        case 221:
          offset = 231;
          break;
        case 222:
          offset = 85;
          break;
        case 223:
          offset = 183;
          break;
        case 224:
          offset = 133;
          break;
        case 225:
          offset = 134;
          break;
        case 226:
          offset = 37;
          break;
        case 227:
          offset = 165;
          break;
        case 228:
          offset = 101;
          break;
        case 229:
          offset = 180;
          break;
        case 230:
          offset = 245;
          break;
        case 231:
          offset = 216;
          break;
        case 232:
          offset = 202;
          break;
        case 233:
          offset = 8;
          break;
        case 234:
          offset = 9;
          break;
        case 235:
          offset = 190;
          break;
        case 236:
          offset = 78;
          break;
        case 237:
          offset = 120;
          break;
        case 238:
          offset = 98;
          break;
        case 239:
          offset = 52;
          break;
        case 240:
          offset = 208;
          break;
        case 241:
          offset = 124;
          break;
        case 242:
          offset = 83;
          break;
        case 243:
          offset = 234;
          break;
        case 244:
          offset = 36;
          break;
        case 245:
          offset = 17;
          break;
        case 246:
          offset = 207;
          break;
        case 247:
          offset = 204;
          break;
        case 248:
          offset = 206;
          break;
        case 249:
          offset = 96;
          break;
        case 250:
          offset = 15;
          break;
        case 251:
          offset = 175;
          break;
        case 252:
          offset = 156;
          break;
        case 253:
          offset = 30;
          break;
        case 254:
          offset = 126;
          break;
        default:
          offset = 246;
          break;
      }
      int combined = seed ^ salt;
      int evenKey = (combined & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
