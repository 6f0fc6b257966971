package com.intellij.ide.fusbridge;

import com.intellij.ide.fus.CancellationHandler;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReflectiveEventLogger {
  private static final AtomicInteger sequence;

  private final long sessionId;
  private final int maxQueueSize;

  private volatile PendingEvent pendingEvent;
  private volatile EventQueue2 queue;

  private static String groupName;
  private static final String[] strings;
  private static final String[] decodedCache;

  // Unpacks the encoded string table used by decodeString.
  static {
    String[] decoded = new String[15];
    int count = 0;
    setGroupName("");
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '*';
    int offset = -1;
    unpack:
    while (true) {
      int seed = 115;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = seedValue;
            limit = limitCopy;
            if (limitCopy <= pos) {
              String value = new String(buffer).intern();
              int limitRef = limit;
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  strings = decoded;
                  decodedCache = new String[15];
                  sequence = new AtomicInteger(0);
                  break unpack;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              seed = 110;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int xorSeed = seedValue;
          char[] target = buffer;
          int index = pos;
          while (true) {
            char[] out = target;
            int outIndex = index;
            int seedNow = xorSeed;
            char ch = target[index];
            int salt;
            switch (pos % 7) {
              case 0:
                salt = 8;
                break;
              case 1:
                salt = 9;
                break;
              case 2:
                salt = 29;
                break;
              case 3:
                salt = 7;
                break;
              case 4:
                salt = 84;
                break;
              case 5:
                salt = 125;
                break;
              default:
                salt = 120;
                break;
            }
            out[outIndex] = (char) (ch ^ (seedNow ^ salt));
            pos++;
            if (seedValue != 0) {
              ready = 1;
              break;
            }
            xorSeed = seedValue;
            target = buffer;
            index = seedValue;
          }
        }
      }
    }
  }

  ReflectiveEventLogger() {
    try {
      long cns = 40460915264784L;
      Object[] timeArgs = ReflectionHelper.emptyArgs();
      Method timeMethod = ReflectionHelper.findMethod(5520233331170705673L, cns);
      long startTime;
      try {
        startTime = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = startTime;
      Object counter = ReflectionHelper.findField(5763337112574580795L, cns).get(null);
      Object[] counterArgs = ReflectionHelper.emptyArgs();
      Method counterMethod = ReflectionHelper.findMethod(5763220830147294196L, cns);
      int counterValue;
      try {
        counterValue = (Integer) counterMethod.invoke(counter, counterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      maxQueueSize = counterValue;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void logEvent(long cns, VarargEventId id, List list) {
    try {
      Object[] args = ReflectionHelper.args(cns ^ 0x61282fc9165L, (Runnable) () -> id.log(list));
      Method method = ReflectionHelper.findMethod(1240987788210173437L, cns);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private EventBuilder buildEvent(long cns) {
    try {
      long addKey = cns ^ 0x23fa53d41aefL;
      try {
        EventBuilder builder = new EventBuilder();
        Object[] idArgs = ReflectionHelper.args(ReflectionHelper.findField(2561883497802240613L,
            cns).get(null),
            Integer.valueOf(ReflectionHelper.findField(2560912619350848117L, cns).getInt(this)), addKey);
        Method idMethod = ReflectionHelper.findMethod(2562197350794046291L, cns);
        Object withId;
        try {
          withId = idMethod.invoke(builder, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField durationField = (EventField) ReflectionHelper.findField(2561939864550104861L, cns).get(null);
        Object[] timeArgs = ReflectionHelper.emptyArgs();
        Method timeMethod = ReflectionHelper.findMethod(2372771001561771391L, cns);
        long now;
        try {
          now = (Long) timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] durationArgs = ReflectionHelper.args(durationField,
            Long.valueOf(now
                - ReflectionHelper.findField(2560989143726091575L, cns).getLong(this)), addKey);
        Method durationMethod = ReflectionHelper.findMethod(2562197350794046291L, cns);
        EventBuilder result;
        try {
          result = (EventBuilder) durationMethod.invoke(withId, durationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (cns >= 0L && result == null) {
          Object[] errorArgs = ReflectionHelper.args(0);
          Method errorMethod = ReflectionHelper.findMethod(2561062723773909436L, cns);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void flush(long cns) {
    try {
      Object[] args = ReflectionHelper.args(cns ^ 0x403445fd7964L);
      Method method = ReflectionHelper.findMethod(-6445872870448521239L, cns);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addBooleanFields(boolean f1, boolean f2, boolean f3, long cns) {
    try {
      long createKey = cns ^ 0x5f469ed97332L;
      long addKey = cns ^ 0x7cbccd0d69ddL;
      long buildKey = cns ^ 0x20456b0c0e24L;
      long logKey = cns ^ 0x62e8c29e416dL;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(5817883526532812038L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(5816552162750860257L,
          cns).get(null), Boolean.valueOf(f1), addKey);
      Method firstMethod = ReflectionHelper.findMethod(5817700383033645153L, cns);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(5816775522910482480L,
          cns).get(null), Boolean.valueOf(f2), addKey);
      Method secondMethod = ReflectionHelper.findMethod(5817700383033645153L, cns);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.findField(5816708620498572272L,
          cns).get(null), Boolean.valueOf(f3), addKey);
      Method thirdMethod = ReflectionHelper.findMethod(5817700383033645153L, cns);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(5817871837253846542L, cns);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey,
          ReflectionHelper.findField(5816903016714007477L, cns).get(null), pairs);
      Method logMethod = ReflectionHelper.findMethod(5818066126500752426L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logWithBooleans(byte sequence, boolean f1, boolean f2, long cns) {
    try {
      long fullKey = (long) sequence << 56 | cns << 8 >>> 8;
      long createKey = fullKey ^ 0x680ad29b11fbL;
      long addKey = fullKey ^ 0x4bf0814f0b14L;
      long buildKey = fullKey ^ 0x1709274e6cedL;
      long logKey = fullKey ^ 0x55a48edc23a4L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(3635655535310122959L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(3633637871843863832L,
          fullKey).get(null), Boolean.valueOf(f1), addKey);
      Method firstMethod = ReflectionHelper.findMethod(3635997956481333928L, fullKey);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(3633579563386248382L,
          fullKey).get(null), Boolean.valueOf(f2), addKey);
      Method secondMethod = ReflectionHelper.findMethod(3635997956481333928L, fullKey);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(3635544890378659015L, fullKey);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey,
          ReflectionHelper.findField(3633823045410635645L, fullKey).get(null), pairs);
      Method logMethod = ReflectionHelper.findMethod(3635771717895130851L, fullKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addFieldValue(byte sequence, long cns) {
    try {
      long fullKey = (long) sequence << 56 | cns << 8 >>> 8;
      long createKey = fullKey ^ 0x33cf7a7678c5L;
      long buildKey = fullKey ^ 0x4ccc8fa305d3L;
      long logKey = fullKey ^ 0xe6126314a9aL;
      Object eventId = ReflectionHelper.findField(6581792163011883282L, fullKey).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(6578117174605039345L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(6578165955395636729L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(6578211874844731357L, fullKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addThirdField(long cns) {
    try {
      long createKey = cns ^ 0x5151b00e99feL;
      long buildKey = cns ^ 0x2e5245dbe4e8L;
      long logKey = cns ^ 0x6cffec49aba1L;
      Object eventId = ReflectionHelper.findField(-5013594235371098941L, cns).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-5012145569334679606L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-5012166035972543294L, cns);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-5011976119422253338L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addRawField(byte sequence, long cns) {
    try {
      long fullKey = (long) sequence << 56 | cns << 8 >>> 8;
      long createKey = fullKey ^ 0x7849ae744ddbL;
      long buildKey = fullKey ^ 0x74a5ba130cdL;
      long logKey = fullKey ^ 0x45e7f2337f84L;
      Object eventId = ReflectionHelper.findField(7947127566807447703L, fullKey).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(7950086105820885999L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(7950010662601554151L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(7950202847832986307L, fullKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addCountField(long cns) {
    try {
      long createKey = cns ^ 0x64f3a19fd120L;
      long buildKey = cns ^ 0x1bf0544aac36L;
      long logKey = cns ^ 0x595dfdd8e37fL;
      Object eventId = ReflectionHelper.findField(-958502688791367003L, cns).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-959410159370408172L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-959548016576601060L, cns);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-959310820506218952L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void setFlag(byte sequence, boolean flag, long cns, boolean second) {
    try {
      long fullKey = (long) sequence << 56 | cns << 8 >>> 8;
      Object[] args = ReflectionHelper.args(flag, second, null, fullKey ^ 0x3d85fe36400cL);
      Method method = ReflectionHelper.findMethod(-7011530385567550945L, fullKey);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addFilteredFlags(boolean f1, boolean f2, @Nullable Set filter, long cns) {
    try {
      long createKey = cns ^ 0x7f5f6e7dfd2eL;
      long addKey = cns ^ 0x5ca53da9e7c1L;
      long buildKey = cns ^ 0x5c9ba88038L;
      long logKey = cns ^ 0x42f1323acf71L;
      int depth = CallDepth.peek();
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-2404528404604828902L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(-2400632476366405556L,
          cns).get(null), Boolean.valueOf(f1), addKey);
      Method firstMethod = ReflectionHelper.findMethod(-2404711416016972163L, cns);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(-2400437314486058035L,
          cns).get(null), Boolean.valueOf(f2), addKey);
      Method secondMethod = ReflectionHelper.findMethod(-2404711416016972163L, cns);
      EventBuilder withSecond;
      int currentDepth;
      try {
        withSecond = (EventBuilder) secondMethod.invoke(withFirst, secondArgs);
        currentDepth = depth;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      filters:
      {
        try {
          if (currentDepth != 0) {
            return;
          }
          if (filter == null) {
            break filters;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        try {
          Object firstFilterField = ReflectionHelper.findField(-2400549895468066988L, cns).get(null);
          Object[] firstLookupArgs = ReflectionHelper.args(ReflectionHelper.findField(-2404474339004695999L,
              cns).get(null));
          Method firstLookupMethod = ReflectionHelper.findMethod(-2483005784095599421L, cns);
          boolean firstIncluded;
          try {
            firstIncluded = (Boolean) firstLookupMethod.invoke(filter, firstLookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstFilterArgs = ReflectionHelper.args(firstFilterField, Boolean.valueOf(firstIncluded), addKey);
          Method firstFilterMethod = ReflectionHelper.findMethod(-2404711416016972163L, cns);
          try {
            firstFilterMethod.invoke(withSecond, firstFilterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object secondFilterField = ReflectionHelper.findField(-2404805744761909732L, cns).get(null);
          Object[] secondLookupArgs = ReflectionHelper.args(ReflectionHelper.findField(-2404253138985312105L,
              cns).get(null));
          Method secondLookupMethod = ReflectionHelper.findMethod(-2483005784095599421L, cns);
          boolean secondIncluded;
          try {
            secondIncluded = (Boolean) secondLookupMethod.invoke(filter, secondLookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondFilterArgs = ReflectionHelper.args(secondFilterField, Boolean.valueOf(secondIncluded), addKey);
          Method secondFilterMethod = ReflectionHelper.findMethod(-2404711416016972163L, cns);
          try {
            secondFilterMethod.invoke(withSecond, secondFilterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object thirdFilterField = ReflectionHelper.findField(-2404878989382184156L, cns).get(null);
          Object[] thirdLookupArgs = ReflectionHelper.args(ReflectionHelper.findField(-2404311312742028616L,
              cns).get(null));
          Method thirdLookupMethod = ReflectionHelper.findMethod(-2483005784095599421L, cns);
          boolean thirdIncluded;
          try {
            thirdIncluded = (Boolean) thirdLookupMethod.invoke(filter, thirdLookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdFilterArgs = ReflectionHelper.args(thirdFilterField, Boolean.valueOf(thirdIncluded), addKey);
          Method thirdFilterMethod = ReflectionHelper.findMethod(-2404711416016972163L, cns);
          try {
            thirdFilterMethod.invoke(withSecond, thirdFilterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object fourthFilterField = ReflectionHelper.findField(-2404643504948437872L, cns).get(null);
          Object[] fourthLookupArgs = ReflectionHelper.args(ReflectionHelper.findField(-2404112780524869847L,
              cns).get(null));
          Method fourthLookupMethod = ReflectionHelper.findMethod(-2483005784095599421L, cns);
          boolean fourthIncluded;
          try {
            fourthIncluded = (Boolean) fourthLookupMethod.invoke(filter, fourthLookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] fourthFilterArgs = ReflectionHelper.args(fourthFilterField, Boolean.valueOf(fourthIncluded), addKey);
          Method fourthFilterMethod = ReflectionHelper.findMethod(-2404711416016972163L, cns);
          try {
            fourthFilterMethod.invoke(withSecond, fourthFilterArgs);
            break filters;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
      Object eventId = ReflectionHelper.findField(-2404170761026792893L, cns).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-2404610466368763886L, cns);
      Object data;
      try {
        data = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-2404416112177716682L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addListField(boolean flag, long cns) {
    try {
      long createKey = cns ^ 0x70c78cb38df9L;
      long addKey = cns ^ 0x533ddf679716L;
      long buildKey = cns ^ 0xfc47966f0efL;
      long logKey = cns ^ 0x4d69d0f4bfa6L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-5875392393758428211L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(-5876171811302836950L,
          cns).get(null), Boolean.valueOf(flag), addKey);
      Method firstMethod = ReflectionHelper.findMethod(-5875033477967698262L, cns);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-5875486546887886651L, cns);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey,
          ReflectionHelper.findField(-5876463161889925740L, cns).get(null), pairs);
      Method logMethod = ReflectionHelper.findMethod(-5875293365206674719L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logWithContext(@NotNull byte sequence, @NotNull @Nullable EventGroup group, @Nullable EventData eventData, long cns) {
    try {
      long fullKey = (long) sequence << 56 | cns << 8 >>> 8;
      long createKey = fullKey ^ 0x1c308c7624c3L;
      long addKey = fullKey ^ 0x3fcadfa23e2cL;
      long buildKey = fullKey ^ 0x633379a359d5L;
      long logKey = fullKey ^ 0x219ed031169cL;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          Method errorMethod = ReflectionHelper.findMethod(525132022922866047L, fullKey);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventId = ReflectionHelper.findField(528577322471303172L, fullKey).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(525801064318540535L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(525562483667693428L,
          fullKey).get(null), group, addKey);
      Method firstMethod = ReflectionHelper.findMethod(526319563939286928L, fullKey);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(525419673358784356L,
          fullKey).get(null), eventData, addKey);
      Method secondMethod = ReflectionHelper.findMethod(526319563939286928L, fullKey);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(525928205109727743L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(525987839060491227L, fullKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logWithSource(@NotNull byte sequence, @NotNull EventGroup group, long cns) {
    try {
      long fullKey = (long) sequence << 56 | cns << 8 >>> 8;
      long createKey = fullKey ^ 0x24f3dc0c5a80L;
      long addKey = fullKey ^ 0x7098fd8406fL;
      long buildKey = fullKey ^ 0x5bf029d92796L;
      long logKey = fullKey ^ 0x195d804b68dfL;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(2);
          Method errorMethod = ReflectionHelper.findMethod(8721955193878844220L, fullKey);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventId = ReflectionHelper.findField(8725486444576940093L, fullKey).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(8723258672282657972L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(8721243252922159415L,
          fullKey).get(null), group, addKey);
      Method firstMethod = ReflectionHelper.findMethod(8723160326545797587L, fullKey);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(8723261551610884028L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(8723358010075399576L, fullKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void setContext(@NotNull EventGroup group, @Nullable long cns, @Nullable EventData eventData) {
    try {
      long createKey = cns ^ 0x739c68fd211cL;
      long addKey = cns ^ 0x50663b293bf3L;
      long buildKey = cns ^ 0xc9f9d285c0aL;
      long logKey = cns ^ 0x4e3234ba1343L;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(3);
          Method errorMethod = ReflectionHelper.findMethod(186560073579161760L, cns);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventId = ReflectionHelper.findField(183272628802941635L, cns).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(185609540789706536L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(185848147246049963L, cns)
          .get(null), group, addKey);
      Method firstMethod = ReflectionHelper.findMethod(185407854910081615L, cns);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(186272406686814907L, cns)
          .get(null), eventData, addKey);
      Method secondMethod = ReflectionHelper.findMethod(185407854910081615L, cns);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(185517600785536032L, cns);
      Object data;
      try {
        data = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(185703717111807492L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logInputEvent(@Nullable FusInputEvent ie, @Nullable EventData eventData, @NotNull EventGroup group, long cns) {
    try {
      long createKey = cns ^ 0x928141d8057L;
      long addKey = cns ^ 0x2ad247c99ab8L;
      long buildKey = cns ^ 0x762be1c8fd41L;
      long logKey = cns ^ 0x3486485ab208L;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(4);
          Method errorMethod = ReflectionHelper.findMethod(-6638954758057735701L, cns);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventId = ReflectionHelper.findField(-6647089242930724024L, cns).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-6640539712000803229L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(-6647170865950113533L,
          cns).get(null), ie, addKey);
      Method firstMethod = ReflectionHelper.findMethod(-6640054339201455356L, cns);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(-6638658312321174544L,
          cns).get(null), eventData, addKey);
      Method secondMethod = ReflectionHelper.findMethod(-6640054339201455356L, cns);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.findField(-6638524293818659872L,
          cns).get(null), group, addKey);
      Method thirdMethod = ReflectionHelper.findMethod(-6640054339201455356L, cns);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-6640436763963214485L, cns);
      Object data;
      try {
        data = buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-6640352868546404529L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void dispatchPending(long cns) {
    try {
      long dispatchKey = cns ^ 0x1a1cefad7f23L;
      int depth = CallDepth.peek();
      PendingEvent pending;
      lookup:
      {
        try {
          pending = (PendingEvent) ReflectionHelper.findField(2574474859420118902L, cns).get(this);
          if (depth != 0) {
            break lookup;
          }
          if (pending == null) {
            return;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        try {
          pending = (PendingEvent) ReflectionHelper.findField(2574474859420118902L, cns).get(this);
          break lookup;
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
      Object[] dispatchArgs = ReflectionHelper.args(dispatchKey);
      Method dispatchMethod = ReflectionHelper.findMethod(2575641144945699423L, cns);
      PendingEvent target = pending;
      try {
        dispatchMethod.invoke(target, dispatchArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void startEvent(@NotNull EventGroup group, @Nullable byte sequence, @Nullable EventData eventData, @Nullable String s, long cns,
      @Nullable FusInputEvent ie) {
    try {
      long fullKey = (long) sequence << 56 | cns << 8 >>> 8;
      long pendingKey = fullKey ^ 0x7493a2125bbdL;
      long createKey = fullKey ^ 0x7b8aa8c0f60dL;
      long addKey = fullKey ^ 0x5870fb14ece2L;
      long buildKey = fullKey ^ 0x4895d158b1bL;
      long logKey = fullKey ^ 0x4624f487c452L;
      int depth = CallDepth.peek();
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(5);
          Method errorMethod = ReflectionHelper.findMethod(-3060262532703240271L, fullKey);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      PendingEvent pending = new PendingEvent(this, group, eventData, s, ie, pendingKey);
      ReflectionHelper.findField(-3055378794041435819L, fullKey).set(this, pending);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-3061776004708284359L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(-3061095542324230742L,
          fullKey).get(null), eventData, addKey);
      Method firstMethod = ReflectionHelper.findMethod(-3061397296625853090L, fullKey);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(-3055288693102173344L,
          fullKey).get(null), s, addKey);
      Method secondMethod = ReflectionHelper.findMethod(-3061397296625853090L, fullKey);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.findField(-3054861174607005863L,
          fullKey).get(null), ie, addKey);
      Method thirdMethod = ReflectionHelper.findMethod(-3061397296625853090L, fullKey);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.args(ReflectionHelper.findField(-3060956871138591302L,
          fullKey).get(null), group, addKey);
      Method fourthMethod = ReflectionHelper.findMethod(-3061397296625853090L, fullKey);
      Object withFourth;
      try {
        withFourth = fourthMethod.invoke(withThird, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-3061850365409737935L, fullKey);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFourth, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = ReflectionHelper.args(logKey,
            ReflectionHelper.findField(-3055178195483008596L, fullKey).get(null), pairs);
        Method logMethod = ReflectionHelper.findMethod(-3061664219019155179L, fullKey);
        try {
          logMethod.invoke(null, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (sequence >= 0 && CancellationHandler.current() == null) {
          depth++;
          CallDepth.set(depth);
        }
        return;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void clearPending(byte sequence, long cns, boolean f) {
    try {
      long fullKey = (long) sequence << 56 | cns << 8 >>> 8;
      long cancelKey = fullKey ^ 0x1c5029c5f2e5L;
      int depth = CallDepth.get();
      ReflectiveEventLogger owner;
      clear:
      {
        cancel:
        {
          try {
            owner = this;
            if (depth == 0) {
              break clear;
            }
            if ((PendingEvent) ReflectionHelper.findField(602478547751715984L, fullKey).get(owner) == null) {
              break cancel;
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
          try {
            Object pending = ReflectionHelper.findField(602478547751715984L, fullKey).get(this);
            Object[] cancelArgs = ReflectionHelper.args(f, cancelKey);
            Method cancelMethod = ReflectionHelper.findMethod(601442255747473796L, fullKey);
            try {
              cancelMethod.invoke(pending, cancelArgs);
              break cancel;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
        }
        owner = this;
      }
      ReflectionHelper.findField(602478547751715984L, fullKey).set(owner, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void stopEvent(byte sequence, long cns) {
    try {
      long fullKey = (long) sequence << 56 | cns << 8 >>> 8;
      long stopKey = fullKey ^ 0x7f1339c72199L;
      int depth = CallDepth.peek();
      EventQueue2 activeQueue;
      lookup:
      {
        try {
          activeQueue = (EventQueue2) ReflectionHelper.findField(6246620349326388879L, fullKey).get(this);
          if (depth != 0) {
            break lookup;
          }
          if (activeQueue == null) {
            return;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        try {
          activeQueue = (EventQueue2) ReflectionHelper.findField(6246620349326388879L, fullKey).get(this);
          break lookup;
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
      Object[] stopArgs = ReflectionHelper.args(stopKey);
      Method stopMethod = ReflectionHelper.findMethod(6246508934721849961L, fullKey);
      EventQueue2 target = activeQueue;
      try {
        stopMethod.invoke(target, stopArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void setQueueFlag(long cns, boolean f) {
    try {
      long flagKey = cns ^ 0x73e5701d56acL;
      int depth = CallDepth.peek();
      EventQueue2 activeQueue;
      lookup:
      {
        try {
          activeQueue = (EventQueue2) ReflectionHelper.findField(-2462056684719643158L, cns).get(this);
          if (depth != 0) {
            break lookup;
          }
          if (activeQueue == null) {
            return;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        try {
          activeQueue = (EventQueue2) ReflectionHelper.findField(-2462056684719643158L, cns).get(this);
          break lookup;
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
      Object[] flagArgs = ReflectionHelper.args(f, flagKey);
      Method flagMethod = ReflectionHelper.findMethod(-2461913508503477593L, cns);
      EventQueue2 target = activeQueue;
      try {
        flagMethod.invoke(target, flagArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void sendQueue(long cns) {
    try {
      long packedKey = cns ^ 0x67983a1a46bfL;
      int highByte = (int) (packedKey >>> 56);
      long lowBits = packedKey << 8 >>> 8;
      int depth = CallDepth.get();
      EventQueue2 activeQueue;
      lookup:
      {
        try {
          activeQueue = (EventQueue2) ReflectionHelper.findField(-1791537036215066852L, cns).get(this);
          if (depth == 0) {
            break lookup;
          }
          if (activeQueue == null) {
            return;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        try {
          activeQueue = (EventQueue2) ReflectionHelper.findField(-1791537036215066852L, cns).get(this);
          break lookup;
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
      Object[] sendArgs = ReflectionHelper.args((byte) highByte, lowBits);
      Method sendMethod = ReflectionHelper.findMethod(-1791370728744886495L, cns);
      EventQueue2 target = activeQueue;
      try {
        sendMethod.invoke(target, sendArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void initQueue(long cns) {
    try {
      EventQueue2 created = new EventQueue2(cns ^ 0x70e401e8dcccL, this);
      ReflectionHelper.findField(-3012601903051248114L, cns).set(this, created);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void stopRecorder(boolean flag, long cns) {
    try {
      long stopKey = cns ^ 0x73e2735c0d03L;
      int depth = CallDepth.get();
      ReflectiveEventLogger owner;
      clear:
      {
        stop:
        {
          try {
            owner = this;
            if (depth == 0) {
              break clear;
            }
            if ((EventQueue2) ReflectionHelper.findField(-6072503390013189243L, cns).get(owner) == null) {
              break stop;
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
          try {
            Object activeQueue = ReflectionHelper.findField(-6072503390013189243L, cns).get(this);
            Object[] stopArgs = ReflectionHelper.args(flag, stopKey);
            Method stopMethod = ReflectionHelper.findMethod(-6073936866836477003L, cns);
            try {
              stopMethod.invoke(activeQueue, stopArgs);
              break stop;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
        }
        owner = this;
      }
      ReflectionHelper.findField(-6072503390013189243L, cns).set(owner, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logWithGroupAndValue(boolean main, @NotNull byte sequence, @NotNull EventGroup group, @Nullable long parent, @NotNull ConsentSettings s, @Nullable ConsentValue v) {
    try {
      long fullKey = (long) sequence << 56 | parent << 8 >>> 8;
      long createKey = fullKey ^ 0x6b2e4103ec33L;
      long addKey = fullKey ^ 0x48d412d7f6dcL;
      long buildKey = fullKey ^ 0x142db4d69125L;
      long logKey = fullKey ^ 0x56801d44de6cL;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(6);
          Method errorMethod = ReflectionHelper.findMethod(-3478516328958384753L, fullKey);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      try {
        if (sequence >= 0 && s == null) {
          Object[] errorArgs = ReflectionHelper.args(7);
          Method errorMethod = ReflectionHelper.findMethod(-3478516328958384753L, fullKey);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventId = ReflectionHelper.findField(-3478030557938760189L, fullKey).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-3477779094512381433L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(-3478538993257081632L,
          fullKey).get(null), Boolean.valueOf(main), addKey);
      Method firstMethod = ReflectionHelper.findMethod(-3477434478496495776L, fullKey);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(-3478085864045860988L,
          fullKey).get(null), group, addKey);
      Method secondMethod = ReflectionHelper.findMethod(-3477434478496495776L, fullKey);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.findField(-3478157697214095664L,
          fullKey).get(null), s, addKey);
      Method thirdMethod = ReflectionHelper.findMethod(-3477434478496495776L, fullKey);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.args(ReflectionHelper.findField(-3477962325120886717L,
          fullKey).get(null), v, addKey);
      Method fourthMethod = ReflectionHelper.findMethod(-3477434478496495776L, fullKey);
      Object withFourth;
      try {
        withFourth = fourthMethod.invoke(withThird, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-3477887270254978801L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(withFourth, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-3477667069387476181L, fullKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logSimpleEvent(boolean flag, @NotNull EventGroup group, long cns) {
    try {
      long createKey = cns ^ 0x11f933ebdf29L;
      long addKey = cns ^ 0x3203603fc5c6L;
      long buildKey = cns ^ 0x6efac63ea23fL;
      long logKey = cns ^ 0x2c576faced76L;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(8);
          Method errorMethod = ReflectionHelper.findMethod(-242164123089889643L, cns);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventId = ReflectionHelper.findField(-243127461624557004L, cns).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-241496177681932003L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(-242132387818297350L,
          cns).get(null), Boolean.valueOf(flag), addKey);
      Method firstMethod = ReflectionHelper.findMethod(-240994173737667462L, cns);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(-242876058815884130L,
          cns).get(null), group, addKey);
      Method secondMethod = ReflectionHelper.findMethod(-240994173737667462L, cns);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-241376735802594795L, cns);
      Object data;
      try {
        data = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-241326384230842319L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addGroupFields(boolean f, byte sequence, long cns, ConsentSettings s) {
    try {
      long fullKey = (long) sequence << 56 | cns << 8 >>> 8;
      long createKey = fullKey ^ 0x477acf528610L;
      long addKey = fullKey ^ 0x64809c869cffL;
      long buildKey = fullKey ^ 0x38793a87fb06L;
      long logKey = fullKey ^ 0x7ad49315b44fL;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-6512383171355592668L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(-6513731854544109885L,
          fullKey).get(null), Boolean.valueOf(f), addKey);
      Method firstMethod = ReflectionHelper.findMethod(-6512618956072407741L, fullKey);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(-6514397125804935949L,
          fullKey).get(null), s, addKey);
      Method secondMethod = ReflectionHelper.findMethod(-6512618956072407741L, fullKey);
      EventBuilder withSecond;
      try {
        withSecond = (EventBuilder) secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventBuilder completed = withSecond;
      Object eventId = ReflectionHelper.findField(-6514109361479473795L, fullKey).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-6512447362801585364L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(completed, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-6512217785617835768L, fullKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addGroupDetails(boolean flag, ConsentSettings s, @Nullable long cns, @Nullable EventData eventData) {
    try {
      long createKey = cns ^ 0x5e923cb7feadL;
      long addKey = cns ^ 0x7d686f63e442L;
      long buildKey = cns ^ 0x2191c96283bbL;
      long logKey = cns ^ 0x633c60f0ccf2L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-2512366569389342567L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(-2510885936487397762L,
          cns).get(null), Boolean.valueOf(flag), addKey);
      Method firstMethod = ReflectionHelper.findMethod(-2511989927194831362L, cns);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(-2511548728973243314L,
          cns).get(null), s, addKey);
      Method secondMethod = ReflectionHelper.findMethod(-2511989927194831362L, cns);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.findField(-2511626737678512886L,
          cns).get(null), eventData, addKey);
      Method thirdMethod = ReflectionHelper.findMethod(-2511989927194831362L, cns);
      EventBuilder withThird;
      try {
        withThird = (EventBuilder) thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventBuilder completed = withThird;
      Object eventId = ReflectionHelper.findField(-2511705354829580244L, cns).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-2512381560365429871L, cns);
      Object data;
      try {
        data = buildMethod.invoke(completed, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-2512184483686260299L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logBaseEvent(long cns) {
    try {
      long createKey = cns ^ 0x4ea370bdfc8bL;
      long buildKey = cns ^ 0x31a08568819dL;
      long logKey = cns ^ 0x730d2cfaced4L;
      Object eventId = ReflectionHelper.findField(-2371068908106005007L, cns).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-2376678101981510977L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-2376728002048865865L, cns);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-2376495749989145709L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logEventWithData(@Nullable long cns, @Nullable EventData eventData) {
    try {
      long createKey = cns ^ 0x76ef7bf282c9L;
      long addKey = cns ^ 0x551528269826L;
      long buildKey = cns ^ 0x9ec8e27ffdfL;
      long logKey = cns ^ 0x4b4127b5b096L;
      Object eventId = ReflectionHelper.findField(-6819149966207471789L, cns).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-6825645487501198083L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(-6827245141623180946L,
          cns).get(null), eventData, addKey);
      Method firstMethod = ReflectionHelper.findMethod(-6825286577104344678L, cns);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-6825748164421077003L, cns);
      Object data;
      try {
        data = buildMethod.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-6825550512383549999L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logStandardEvent(long cns) {
    try {
      long createKey = cns ^ 0x7bad04dbab69L;
      long buildKey = cns ^ 0x4aef10ed67fL;
      long logKey = cns ^ 0x4603589c9936L;
      Object eventId = ReflectionHelper.findField(-8576540425436409732L, cns).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-8582063369893767843L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-8582137443774292395L, cns);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-8581951336171588495L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logDefaultEvent(long cns) {
    try {
      long createKey = cns ^ 0x421b6af43e07L;
      long buildKey = cns ^ 0x3d189f214311L;
      long logKey = cns ^ 0x7fb536b30c58L;
      Object eventId = ReflectionHelper.findField(2131600593040825628L, cns).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(2128051308378751027L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(2127993435988069179L, cns);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(2128215861966807327L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logCommonEvent(long cns) {
    try {
      long createKey = cns ^ 0x14a6d4c397f1L;
      long buildKey = cns ^ 0x6ba52116eae7L;
      long logKey = cns ^ 0x29088884a5aeL;
      Object eventId = ReflectionHelper.findField(-5448575239939789989L, cns).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-5440896050979198523L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-5440787618275450163L, cns);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-5440726919960753943L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logPlainEvent(byte sequence, long cns) {
    try {
      long fullKey = (long) sequence << 56 | cns << 8 >>> 8;
      long createKey = fullKey ^ 0x61ebaf88dffdL;
      long buildKey = fullKey ^ 0x1ee85a5da2ebL;
      long logKey = fullKey ^ 0x5c45f3cfeda2L;
      Object eventId = ReflectionHelper.findField(-257471565561814995L, fullKey).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-256009655534984759L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(-256136518092821823L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.findMethod(-255910248016068379L, fullKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addItems(EventItem item, long cns) {
    try {
      long createKey = cns ^ 0x681b40a01ffeL;
      long addKey = cns ^ 0x4be113740511L;
      long buildKey = cns ^ 0x1718b57562e8L;
      long logKey = cns ^ 0x55b51ce72da1L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(4355386988718498250L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(4353574103119883564L,
          cns).get(null), item, addKey);
      Method firstMethod = ReflectionHelper.findMethod(4355166593146598573L, cns);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(4355276339024669378L, cns);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey,
          ReflectionHelper.findField(4353843482981754933L, cns).get(null), pairs);
      Method logMethod = ReflectionHelper.findMethod(4355503162781991142L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addDataFields(@Nullable long cns, @Nullable EventData eventData) {
    try {
      long createKey = cns ^ 0x488bd2532934L;
      long addKey = cns ^ 0x6b71818733dbL;
      long buildKey = cns ^ 0x378827865422L;
      long logKey = cns ^ 0x75258e141b6bL;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(773301866806089472L, cns);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(774054896971831955L, cns)
          .get(null), eventData, addKey);
      Method firstMethod = ReflectionHelper.findMethod(773080238536360551L, cns);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.findMethod(773260491132345352L, cns);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey,
          ReflectionHelper.findField(766017900800861689L, cns).get(null), pairs);
      Method logMethod = ReflectionHelper.findMethod(773488409552696876L, cns);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwLogError(int code) {
    long key = 103189964335853L;
    int depth = CallDepth.peek();

    String message;
    try {
      switch (code) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          message = decodeString(-919849260 + -(char) -5478, -919980330 - -(char) -310, (int) key);
          break;
        default:
          message = decodeString(-919849260 + -(char) -5479, 919980330 - (char) -2570, (int) key);
      }
    } catch (IllegalStateException e) {
      throw unwrap(e);
    }

    int size;
    try {
      size = code;
      if (depth == 0) {
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            size = 3;
            break;
          default:
            size = 2;
        }
      }
    } catch (IllegalStateException e) {
      throw unwrap(e);
    }

    Object[] formatArgs;
    try {
      formatArgs = new Object[size];
      if (depth == 0) {
        switch (code) {
          default:
            formatArgs[0] = decodeString(-919849260 + -(char) -5477, 919849260 + (char) -16044, (int) key);
            if (depth == 0) {
              break;
            }
          case 1:
          case 4:
          case 5:
          case 6:
          case 8:
            formatArgs[0] = decodeString(-919849260 + -(char) -5476, 919849260 + (char) -11876, (int) key);
            if (depth == 0) {
              break;
            }
          case 2:
          case 3:
            formatArgs[0] = decodeString(-919849260 + -(char) -5483, -919980330 - -(char) -2508, (int) key);
            if (depth == 0) {
              break;
            }
          case 7:
            formatArgs[0] = decodeString(-919849260 + -(char) -5482, 919980330 - (char) -285, (int) key);
        }
      }
    } catch (IllegalStateException e) {
      throw unwrap(e);
    }

    try {
      switch (code) {
        default:
          formatArgs[1] = decodeString(-919849260 + -(char) -5481, 919849260 + (char) -10130, (int) key);
          if (depth == 0) {
            break;
          }
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          formatArgs[1] = decodeString(-919849260 + -(char) -5480, -919849260 + -(char) -5482, (int) key);
      }
    } catch (IllegalStateException e) {
      throw unwrap(e);
    }

    try {
      switch (code) {
        default:
          if (depth == 0) {
            break;
          }
        case 1:
          formatArgs[2] = decodeString(-919849260 + -(char) -5471, -919849260 + -(char) -1496, (int) key);
          if (depth == 0) {
            break;
          }
        case 2:
          formatArgs[2] = decodeString(-919849260 + -(char) -5470, 919980330 - (char) -152, (int) key);
          if (depth == 0) {
            break;
          }
        case 3:
          formatArgs[2] = decodeString(-919849260 + -(char) -5469, -919980330 - -(char) -9949, (int) key);
          if (depth == 0) {
            break;
          }
        case 4:
          formatArgs[2] = decodeString(-919849260 + -(char) -5468, 919980330 - (char) -12233, (int) key);
          if (depth == 0) {
            break;
          }
        case 5:
          formatArgs[2] = decodeString(-919849260 + -(char) -5475, -919849260 + -(char) -11773, (int) key);
          if (depth == 0) {
            break;
          }
        case 6:
        case 7:
          formatArgs[2] = decodeString(-919849260 + -(char) -5474, -919980330 - -(char) -122, (int) key);
          if (depth == 0) {
            break;
          }
        case 8:
          formatArgs[2] = decodeString(-919849260 + -(char) -5473, 919980330 - (char) -10459, (int) key);
      }
    } catch (IllegalStateException e) {
      throw unwrap(e);
    }

    RuntimeException error;
    try {
      String formatted = String.format(message, formatArgs);
      switch (code) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          error = new IllegalArgumentException(formatted);
          break;
        default:
          error = new IllegalStateException(formatted);
      }
    } catch (IllegalStateException e) {
      throw unwrap(e);
    }

    throw error;
  }

  public static void setGroupName(String name) {
    groupName = name;
  }

  public static String getGroupName() {
    return groupName;
  }

  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x66d6) & 0xffff;
    if (decodedCache[index] == null) {
      char[] strChars = strings[index].toCharArray();
      int decodingKey;
      switch (strChars[0] & 0xff) {
        case 0:
          decodingKey = 237;
          break;
        case 1:
          decodingKey = 249;
          break;
        case 2:
          decodingKey = 204;
          break;
        case 3:
          decodingKey = 247;
          break;
        case 4:
          decodingKey = 149;
          break;
        case 5:
          decodingKey = 88;
          break;
        case 6:
          decodingKey = 182;
          break;
        case 7:
          decodingKey = 193;
          break;
        case 8:
          decodingKey = 37;
          break;
        case 9:
          decodingKey = 83;
          break;
        case 10:
          decodingKey = 236;
          break;
        case 11:
          decodingKey = 79;
          break;
        case 12:
          decodingKey = 179;
          break;
        case 13:
          decodingKey = 57;
          break;
        case 14:
          decodingKey = 29;
          break;
        case 15:
          decodingKey = 64;
          break;
        case 16:
          decodingKey = 174;
          break;
        case 17:
          decodingKey = 201;
          break;
        case 18:
          decodingKey = 189;
          break;
        case 19:
          decodingKey = 102;
          break;
        case 20:
          decodingKey = 103;
          break;
        case 21:
          decodingKey = 137;
          break;
        case 22:
          decodingKey = 228;
          break;
        case 23:
          decodingKey = 178;
          break;
        case 24:
          decodingKey = 129;
          break;
        case 25:
          decodingKey = 2;
          break;
        case 26:
          decodingKey = 155;
          break;
        case 27:
          decodingKey = 65;
          break;
        case 28:
          decodingKey = 115;
          break;
        case 29:
          decodingKey = 42;
          break;
        case 30:
          decodingKey = 10;
          break;
        case 31:
          decodingKey = 254;
          break;
        case 32:
          decodingKey = 241;
          break;
        case 33:
          decodingKey = 33;
          break;
        case 34:
          decodingKey = 135;
          break;
        case 35:
          decodingKey = 195;
          break;
        case 36:
          decodingKey = 253;
          break;
        case 37:
          decodingKey = 211;
          break;
        case 38:
          decodingKey = 96;
          break;
        case 39:
          decodingKey = 0;
          break;
        case 40:
          decodingKey = 197;
          break;
        case 41:
          decodingKey = 99;
          break;
        case 42:
          decodingKey = 117;
          break;
        case 43:
          decodingKey = 176;
          break;
        case 44:
          decodingKey = 36;
          break;
        case 45:
          decodingKey = 87;
          break;
        case 46:
          decodingKey = 15;
          break;
        case 47:
          decodingKey = 52;
          break;
        case 48:
          decodingKey = 245;
          break;
        case 49:
          decodingKey = 131;
          break;
        case 50:
          decodingKey = 212;
          break;
        case 51:
          decodingKey = 173;
          break;
        case 52:
          decodingKey = 77;
          break;
        case 53:
          decodingKey = 128;
          break;
        case 54:
          decodingKey = 92;
          break;
        case 55:
          decodingKey = 116;
          break;
        case 56:
          decodingKey = 45;
          break;
        case 57:
          decodingKey = 161;
          break;
        case 58:
          decodingKey = 85;
          break;
        case 59:
          decodingKey = 248;
          break;
        case 60:
          decodingKey = 68;
          break;
        case 61:
          decodingKey = 11;
          break;
        case 62:
          decodingKey = 13;
          break;
        case 63:
          decodingKey = 30;
          break;
        case 64:
          decodingKey = 225;
          break;
        case 65:
          decodingKey = 233;
          break;
        case 66:
          decodingKey = 227;
          break;
        case 67:
          decodingKey = 124;
          break;
        case 68:
          decodingKey = 112;
          break;
        case 69:
          decodingKey = 146;
          break;
        case 70:
          decodingKey = 207;
          break;
        case 71:
          decodingKey = 158;
          break;
        case 72:
          decodingKey = 171;
          break;
        case 73:
          decodingKey = 203;
          break;
        case 74:
          decodingKey = 133;
          break;
        case 75:
          decodingKey = 105;
          break;
        case 76:
          decodingKey = 94;
          break;
        case 77:
          decodingKey = 255;
          break;
        case 78:
          decodingKey = 218;
          break;
        case 79:
          decodingKey = 114;
          break;
        case 80:
          decodingKey = 23;
          break;
        case 81:
          decodingKey = 98;
          break;
        case 82:
          decodingKey = 215;
          break;
        case 83:
          decodingKey = 86;
          break;
        case 84:
          decodingKey = 93;
          break;
        case 85:
          decodingKey = 39;
          break;
        case 86:
          decodingKey = 219;
          break;
        case 87:
          decodingKey = 59;
          break;
        case 88:
          decodingKey = 234;
          break;
        case 89:
          decodingKey = 213;
          break;
        case 90:
          decodingKey = 7;
          break;
        case 91:
          decodingKey = 145;
          break;
        case 92:
          decodingKey = 69;
          break;
        case 93:
          decodingKey = 62;
          break;
        case 94:
          decodingKey = 46;
          break;
        case 95:
          decodingKey = 44;
          break;
        case 96:
          decodingKey = 142;
          break;
        case 97:
          decodingKey = 35;
          break;
        case 98:
          decodingKey = 1;
          break;
        case 99:
          decodingKey = 209;
          break;
        case 100:
          decodingKey = 75;
          break;
        case 101:
          decodingKey = 160;
          break;
        case 102:
          decodingKey = 122;
          break;
        case 103:
          decodingKey = 120;
          break;
        case 104:
          decodingKey = 144;
          break;
        case 105:
          decodingKey = 165;
          break;
        case 106:
          decodingKey = 60;
          break;
        case 107:
          decodingKey = 139;
          break;
        case 108:
          decodingKey = 72;
          break;
        case 109:
          decodingKey = 118;
          break;
        case 110:
          decodingKey = 172;
          break;
        case 111:
          decodingKey = 19;
          break;
        case 112:
          decodingKey = 220;
          break;
        case 113:
          decodingKey = 246;
          break;
        case 114:
          decodingKey = 54;
          break;
        case 115:
          decodingKey = 166;
          break;
        case 116:
          decodingKey = 61;
          break;
        case 117:
          decodingKey = 12;
          break;
        case 118:
          decodingKey = 154;
          break;
        case 119:
          decodingKey = 223;
          break;
        case 120:
          decodingKey = 126;
          break;
        case 121:
          decodingKey = 4;
          break;
        case 122:
          decodingKey = 217;
          break;
        case 123:
          decodingKey = 180;
          break;
        case 124:
          decodingKey = 222;
          break;
        case 125:
          decodingKey = 58;
          break;
        case 126:
          decodingKey = 132;
          break;
        case 127:
          decodingKey = 141;
          break;
        case 128:
          decodingKey = 22;
          break;
        case 129:
          decodingKey = 109;
          break;
        case 130:
          decodingKey = 244;
          break;
        case 131:
          decodingKey = 151;
          break;
        case 132:
          decodingKey = 134;
          break;
        case 133:
          decodingKey = 119;
          break;
        case 134:
          decodingKey = 51;
          break;
        case 135:
          decodingKey = 25;
          break;
        case 136:
          decodingKey = 28;
          break;
        case 137:
          decodingKey = 210;
          break;
        case 138:
          decodingKey = 32;
          break;
        case 139:
          decodingKey = 183;
          break;
        case 140:
          decodingKey = 9;
          break;
        case 141:
          decodingKey = 168;
          break;
        case 142:
          decodingKey = 140;
          break;
        case 143:
          decodingKey = 91;
          break;
        case 144:
          decodingKey = 34;
          break;
        case 145:
          decodingKey = 50;
          break;
        case 146:
          decodingKey = 76;
          break;
        case 147:
          decodingKey = 206;
          break;
        case 148:
          decodingKey = 53;
          break;
        case 149:
          decodingKey = 100;
          break;
        case 150:
          decodingKey = 107;
          break;
        case 151:
          decodingKey = 186;
          break;
        case 152:
          decodingKey = 224;
          break;
        case 153:
          decodingKey = 196;
          break;
        case 154:
          decodingKey = 184;
          break;
        case 155:
          decodingKey = 202;
          break;
        case 156:
          decodingKey = 125;
          break;
        case 157:
          decodingKey = 221;
          break;
        case 158:
          decodingKey = 127;
          break;
        case 159:
          decodingKey = 111;
          break;
        case 160:
          decodingKey = 251;
          break;
        case 161:
          decodingKey = 17;
          break;
        case 162:
          decodingKey = 181;
          break;
        case 163:
          decodingKey = 130;
          break;
        case 164:
          decodingKey = 81;
          break;
        case 165:
          decodingKey = 104;
          break;
        case 166:
          decodingKey = 240;
          break;
        case 167:
          decodingKey = 82;
          break;
        case 168:
          decodingKey = 230;
          break;
        case 169:
          decodingKey = 38;
          break;
        case 170:
          decodingKey = 169;
          break;
        case 171:
          decodingKey = 26;
          break;
        case 172:
          decodingKey = 243;
          break;
        case 173:
          decodingKey = 90;
          break;
        case 174:
          decodingKey = 16;
          break;
        case 175:
          decodingKey = 239;
          break;
        case 176:
          decodingKey = 121;
          break;
        case 177:
          decodingKey = 95;
          break;
        case 178:
          decodingKey = 226;
          break;
        case 179:
          decodingKey = 185;
          break;
        case 180:
          decodingKey = 229;
          break;
        case 181:
          decodingKey = 157;
          break;
        case 182:
          decodingKey = 78;
          break;
        case 183:
          decodingKey = 106;
          break;
        case 184:
          decodingKey = 89;
          break;
        case 185:
          decodingKey = 56;
          break;
        case 186:
          decodingKey = 175;
          break;
        case 187:
          decodingKey = 110;
          break;
        case 188:
          decodingKey = 40;
          break;
        case 189:
          decodingKey = 194;
          break;
        case 190:
          decodingKey = 74;
          break;
        case 191:
          decodingKey = 84;
          break;
        case 192:
          decodingKey = 159;
          break;
        case 193:
          decodingKey = 252;
          break;
        case 194:
          decodingKey = 55;
          break;
        case 195:
          decodingKey = 14;
          break;
        case 196:
          decodingKey = 167;
          break;
        case 197:
          decodingKey = 48;
          break;
        case 198:
          decodingKey = 43;
          break;
        case 199:
          decodingKey = 187;
          break;
        case 200:
          decodingKey = 153;
          break;
        case 201:
          decodingKey = 138;
          break;
        case 202:
          decodingKey = 205;
          break;
        case 203:
          decodingKey = 232;
          break;
        case 204:
          decodingKey = 164;
          break;
        case 205:
          decodingKey = 5;
          break;
        case 206:
          decodingKey = 113;
          break;
        case 207:
          decodingKey = 235;
          break;
        case 208:
          decodingKey = 191;
          break;
        case 209:
          decodingKey = 250;
          break;
        case 210:
          decodingKey = 108;
          break;
        case 211:
          decodingKey = 66;
          break;
        case 212:
          decodingKey = 24;
          break;
        case 213:
          decodingKey = 6;
          break;
        case 214:
          decodingKey = 192;
          break;
        case 215:
          decodingKey = 238;
          break;
        case 216:
          decodingKey = 3;
          break;
        case 217:
          decodingKey = 31;
          break;
        case 218:
          decodingKey = 71;
          break;
        case 219:
          decodingKey = 163;
          break;
        case 220:
          decodingKey = 47;
          break;
        case 221:
          decodingKey = 136;
          break;
        case 222:
          decodingKey = 188;
          break;
        case 223:
          decodingKey = 162;
          break;
        case 224:
          decodingKey = 67;
          break;
        case 225:
          decodingKey = 70;
          break;
        case 226:
          decodingKey = 156;
          break;
        case 227:
          decodingKey = 49;
          break;
        case 228:
          decodingKey = 97;
          break;
        case 229:
          decodingKey = 170;
          break;
        case 230:
          decodingKey = 101;
          break;
        case 231:
          decodingKey = 214;
          break;
        case 232:
          decodingKey = 63;
          break;
        case 233:
          decodingKey = 41;
          break;
        case 234:
          decodingKey = 80;
          break;
        case 235:
          decodingKey = 73;
          break;
        case 236:
          decodingKey = 216;
          break;
        case 237:
          decodingKey = 27;
          break;
        case 238:
          decodingKey = 198;
          break;
        case 239:
          decodingKey = 200;
          break;
        case 240:
          decodingKey = 123;
          break;
        case 241:
          decodingKey = 242;
          break;
        case 242:
          decodingKey = 147;
          break;
        case 243:
          decodingKey = 8;
          break;
        case 244:
          decodingKey = 152;
          break;
        case 245:
          decodingKey = 190;
          break;
        case 246:
          decodingKey = 199;
          break;
        case 247:
          decodingKey = 20;
          break;
        case 248:
          decodingKey = 208;
          break;
        case 249:
          decodingKey = 21;
          break;
        case 250:
          decodingKey = 150;
          break;
        case 251:
          decodingKey = 177;
          break;
        case 252:
          decodingKey = 18;
          break;
        case 253:
          decodingKey = 143;
          break;
        case 254:
          decodingKey = 231;
          break;
        default:
          decodingKey = 148;
          break;
      }

      int i = decodingKey;
      int mixed;
      int keyLow = ((mixed = seed ^ key) & 0xff) - i;
      if (keyLow < 0) {
        keyLow += 256;
      }

      int keyHigh = ((mixed & 0xffff) >>> 8) - i;
      if (keyHigh < 0) {
        keyHigh += 256;
      }

      for (int pos = 0; pos < strChars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = strChars[at];
        if (parity == 0) {
          strChars[at] = (char) (ch ^ keyLow);
          keyLow = ((keyLow >>> 3 | keyLow << 5) ^ strChars[pos]) & 0xff;
        } else {
          strChars[at] = (char) (ch ^ keyHigh);
          keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ strChars[pos]) & 0xff;
        }
      }

      decodedCache[index] = new String(strChars).intern();
    }

    return decodedCache[index];
  }

  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
