/*
 * Reads a JSON byte array with Jackson and walks it token by token, feeding objects, arrays and
 * scalar values to callbacks on a JsonTarget that can accept or refuse each one, and also offers
 * static entry points that forward calls to methods looked up at run time. Every step turns its
 * long key into further keys by XOR and passes them on. ReflectionHelper.packArgs builds the
 * argument array, and ReflectionHelper.resolveMethod picks the method from a constant and the key.
 * Each reflective call unwraps InvocationTargetException, so callers see the callee's own
 * exception. A refused exit or value throws StopSignal, which parseObject catches before returning
 * the target as filled so far, and error texts come from a string table unpacked once in static
 * initialisation and decoded lazily into a cache.
 */
package com.intellij.ide.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonDispatcher {
  /**
   * Filled once by the static initialiser. Each entry is decoded on demand by decryptString and
   * never changes afterwards.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache with the same length as encodedStrings. A null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table chunk by chunk.
  static {
    // The table has room for exactly two entries, so the packed text must hold at most two chunks.
    String[] unpacked = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk only. Each later chunk's length is read from the char that
    // directly follows the previous chunk.
    char chunkLength = '\u0011';
    int offset = -1;
    while (true) {
      // Starting at -1 and incrementing first skips the length char that sits in front of every
      // chunk after the first.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask = switch (pos % 7) {
          case 0 -> 89;
          case 1 -> 53;
          case 2 -> 1;
          case 3 -> 24;
          case 4 -> 48;
          case 5 -> 27;
          default -> 62;
        };
        // Each char is XORed with 20 ^ mask, and the mask cycles with period seven. For example,
        // position 8 uses the same mask as position 1.
        chars[pos] = (char) (chars[pos] ^ (20 ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interning lets equal decoded texts share one instance.
      unpacked[count++] = new String(chars).intern();
      // Moves offset to the char after this chunk. If that is still inside the text, it holds the
      // next chunk's length.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encodedStrings = unpacked;
    decodedStrings = new String[2];
  }

  /**
   * Forwards to a static method resolved from the key and returns its result. The data and
   * property arguments are packed together with a key derived from the caller's key.
   */
  public static Object invokeStatic(long key, byte[] data, ProductProperty property) throws Throwable {
    long argsKey = key ^ 0x1e6f37a0bf8L;
    // The derived key is split into its top byte (argsKey >>> 56) and its low 56 bits (argsKey <<
    // 8 >>> 8). Callees such as readString join them again, so the two parts together still carry
    // every bit.
    Object[] args = ReflectionHelper.packArgs((byte) (int) (argsKey >>> 56), data, argsKey << 8 >>> 8, property, null);
    Method method = ReflectionHelper.resolveMethod(1937996367531655476L, key);

    try {
      // A null receiver means the resolved method must be static.
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Rethrowing the target exception keeps the callee's own exception type rather than the
      // reflection wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * Rebuilds the full key from its split form, for example keyHigh 0x01 and keyLow 0x05 give
   * 0x0100000000000005. It then passes a new HandlerHolder to a resolved static method and reads a
   * String field from the holder that method returns.
   */
  public static Object readString(byte keyHigh, byte[] data, long keyLow, ProductProperty property, String name) throws Throwable {
    // The shift pair (<< 8 >>> 8) clears any top byte carried in keyLow, so only keyHigh supplies
    // bits 56 to 63.
    long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
    long holderKey = key ^ 0x74491f661515L;
    long argsKey = key ^ 0x17285dfe30f7L;
    Object[] args = ReflectionHelper.packArgs((byte) (int) (argsKey >>> 56), data, new HandlerHolder(name, holderKey, property), argsKey << 8 >>> 8);
    Method method = ReflectionHelper.resolveMethod(1640126677851230924L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The resolved method must return a HandlerHolder, otherwise this cast throws
    // ClassCastException.
    HandlerHolder holder = (HandlerHolder) result;
    return (String) ReflectionHelper.resolveField(1643001887529097262L, key).get(holder);
  }

  /**
   * Runs two reflective calls in order. First a static method receives a PropertyProxy built from
   * the properties, and then an instance method is called on the proxy that method returns, using
   * a third derived key.
   */
  public static Object invokeVarargs(long key, byte[] data, ProductProperty property, ProductProperty... properties) throws Throwable {
    long proxyKey = key ^ 0x38e99d487a85L;
    long argsKey = key ^ 0x7ff97ffb14b5L;
    int argsKeyHigh = (int) (argsKey >>> 56);
    long argsKeyLow = argsKey << 8 >>> 8;
    long callKey = key ^ 0x629ae7dde96L;
    // Unlike invokeStatic, the top byte is cut from an int here, but the narrowing to byte gives
    // the same eight bits.
    Object[] args = ReflectionHelper.packArgs((byte) argsKeyHigh, data, new PropertyProxy(proxyKey, properties, property), argsKeyLow);
    Method method = ReflectionHelper.resolveMethod(3639065004066731662L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    PropertyProxy proxy = (PropertyProxy) result;
    Object[] callArgs = ReflectionHelper.packArgs(callKey);
    Method callMethod = ReflectionHelper.resolveMethod(3643144783369908214L, key);
    try {
      // The second method is invoked on the returned proxy, so it must be an instance method of
      // PropertyProxy.
      return callMethod.invoke(proxy, callArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Entry point of the parse. It creates a parser over data, moves it to the first token and hands
   * parser and target to a resolved static method. The arguments are packed as name, key, parser,
   * target, the same order parseField takes. It always returns the same target it was given.
   */
  private static JsonTarget parseObject(byte keyHigh, byte[] data, JsonTarget target, long keyLow) throws Throwable {
    long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
    long fieldKey = key ^ 0x1db69d0cfa7aL;
    // When the flag is off, no token is read and the target comes back untouched.
    boolean active = FeatureFlags.isActive();

    try {
      JsonParser parser = new JsonFactory().createParser(data);
      if (active) {
        try {
          // nextToken returns null for input with no tokens, and in that case nothing is
          // dispatched.
          if (parser.nextToken() != null) {
            Object[] args = ReflectionHelper.packArgs(null, fieldKey, parser, target);
            Method method = ReflectionHelper.resolveMethod(2754689756751704331L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable e) {
          // StopSignal thrown deep in the walk is also caught here. With a non-negative keyLow the
          // parser is closed before the signal travels on to the outer catch.
          if (keyLow >= 0L && parser != null) {
            try {
              parser.close();
            } catch (Throwable closeError) {
              // A failure while closing is attached to the original error instead of replacing it.
              e.addSuppressed(closeError);
            }
          }
          throw unwrap(e);
        }
      }

      // On the normal path the parser is closed once dispatching has finished.
      if (!active || parser != null) {
        parser.close();
      }
    } catch (StopSignal ignored) {
      // Parsing was stopped early; the target is returned as filled so far.
    }
    return target;
  }

  /**
   * Handles a value expected to be an object. The target's enter callback decides whether its
   * fields are walked or skipped whole, and afterwards the exit callback is told the object has
   * closed. Any other token goes to the report call.
   */
  private static void parseField(String name, long key, JsonParser parser, JsonTarget target) throws IOException {
    try {
      long enterKey = key ^ 0x3512aafd3b5aL;
      long fieldsKey = key ^ 0x5ccb2daffb5eL;
      long exitKey = key ^ 0x3b040f50f728L;
      long reportKey = key ^ 0x2c14563dbf39L;
      boolean active = FeatureFlags.isActive();
      JsonToken token = parser.currentToken();
      if (active && token == JsonToken.START_OBJECT) {
        Object[] args = ReflectionHelper.packArgs(name, enterKey);
        Method method = ReflectionHelper.resolveMethod(-2575568466480251839L, key);
        boolean entered;
        try {
          // The enter callback is an instance method on target, taking the field name and a
          // derived key. It must return a Boolean, or the unboxing fails.
          entered = (Boolean) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (entered) {
          parser.nextToken();
          // Argument order key, parser, target matches parseObjectFields.
          args = ReflectionHelper.packArgs(fieldsKey, parser, target);
          method = ReflectionHelper.resolveMethod(-2575514105981154174L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // skipChildren leaves the parser on the matching END_OBJECT, so the exit check below
          // still applies to a skipped object.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // With a non-positive key the method returns here. The exit callback is not called and the
        // parser stays on the closing token.
        if (key <= 0L) {
          return;
        }
        if (token == JsonToken.END_OBJECT) {
          args = ReflectionHelper.packArgs(exitKey, name);
          method = ReflectionHelper.resolveMethod(-2575487091803804286L, key);
          boolean exited;
          try {
            exited = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A false answer from the exit callback stops the whole parse through StopSignal.
          if (!exited) {
            throw new StopSignal();
          }
          // Steps past END_OBJECT so the caller sees the token after this object.
          parser.nextToken();
          return;
        }
      }

      // Argument order token, key matches reportUnexpectedToken.
      Object[] args = ReflectionHelper.packArgs(token, reportKey);
      Method method = ReflectionHelper.resolveMethod(-2575413078791378165L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      // sneakyThrow lets checked exceptions from the callbacks leave a method that declares only
      // IOException.
      throw sneakyThrow(e);
    }
  }

  /**
   * Loops over the members of the object the parser is inside. Each FIELD_NAME is read and its
   * value is dispatched, until a closing token ends the loop. Any other token is passed to the
   * report call.
   */
  private static void parseObjectFields(long key, JsonParser parser, JsonTarget target) throws IOException {
    try {
      long valueKey = key ^ 0x7654adb098c7L;
      long reportKey = key ^ 0x70df7b924467L;
      // If this flag is set, the loop body runs at most once.
      boolean bypassed = FeatureFlags.isBypassed();

      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = parser.currentName();
          // Moves from the name to its value, so the dispatched call starts on the value's first
          // token.
          parser.nextToken();
          // Argument order name, parser, key, target matches parseValue.
          Object[] args = ReflectionHelper.packArgs(fieldName, parser, valueKey, target);
          Method method = ReflectionHelper.resolveMethod(2818402773996657839L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key > 0L && bypassed) {
            return;
          }
          if (key != 0L || !bypassed) {
            continue;
          }
        }

        // With a positive key, both END_OBJECT and END_ARRAY end the loop. With any other key only
        // END_OBJECT does.
        JsonToken expected = JsonToken.END_OBJECT;
        if (key > 0L && !bypassed) {
          if (token == expected) {
            return;
          }
          expected = JsonToken.END_ARRAY;
        }
        if (token == expected && !bypassed) {
          return;
        }

        // If the report call returns normally, the loop goes back and reads the current token
        // again.
        Object[] args = ReflectionHelper.packArgs(token, reportKey);
        Method method = ReflectionHelper.resolveMethod(2818153546356183125L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (!bypassed);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Dispatches one value by its token kind. A scalar's text goes to the target's value callback,
   * and objects and arrays go to resolved static methods. Any other token builds a message from a
   * decoded table string and the token's name.
   */
  private static void parseValue(String name, JsonParser parser, long key, JsonTarget target) throws IOException {
    try {
      long scalarKey = key ^ 0x339ede038ae4L;
      int scalarKeyHigh = (int) (scalarKey >>> 56);
      long scalarKeyLow = scalarKey << 8 >>> 8;
      long objectKey = key ^ 0x2a9f801f6399L;
      long arrayKey = key ^ 0x3eb0334f85faL;
      boolean bypassed = FeatureFlags.isBypassed();
      JsonToken token = parser.currentToken();
      // isScalarValue covers strings, numbers, true, false and null. getText returns the literal
      // text of the token.
      if (!bypassed && token.isScalarValue()) {
        Object[] args = ReflectionHelper.packArgs(name, (byte) scalarKeyHigh, scalarKeyLow, parser.getText());
        Method method = ReflectionHelper.resolveMethod(-4622418687920451275L, key);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A refused scalar stops the whole parse through StopSignal.
        if (!accepted) {
          throw new StopSignal();
        }
        // Steps past the scalar so the caller's loop sees the next token.
        parser.nextToken();
        return;
      }

      JsonToken expected = JsonToken.START_OBJECT;
      if (key >= 0L && !bypassed) {
        if (token == expected) {
          // Argument order name, key, parser, target matches parseField.
          Object[] args = ReflectionHelper.packArgs(name, objectKey, parser, target);
          Method method = ReflectionHelper.resolveMethod(-4622478187895183128L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (token == expected) {
        // Argument order name, parser, key, target matches parseArray. The XOR constant for
        // arrayKey is the same one parseArray uses for its per-element key.
        Object[] args = ReflectionHelper.packArgs(name, parser, arrayKey, target);
        Method method = ReflectionHelper.resolveMethod(-4622908304345984338L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!bypassed) {
          return;
        }
      }

      String tokenName = token.name();
      // The message text is looked up in the string cache with a slot derived from the key. The
      // resulting message is the single argument, which matches fail.
      Object[] args = ReflectionHelper.packArgs(decryptString(2087158680 - 3886, 2087158680 - 19715, (int) key) + tokenName);
      Method method = ReflectionHelper.resolveMethod(-4622863175388429121L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Handles a value expected to be an array. The enter callback decides between walking each
   * element and skipping the array whole, then the exit callback is consulted on END_ARRAY. Any
   * other token goes to the report call.
   */
  private static void parseArray(String name, JsonParser parser, long key, JsonTarget target) throws IOException {
    try {
      long enterKey = key ^ 0x1fe3a5560cd1L;
      long valueKey = key ^ 0x3eb0334f85faL;
      long exitKey = key ^ 0x1345ef24110eL;
      long reportKey = key ^ 0x383be56d595aL;
      boolean active = FeatureFlags.isActive();
      JsonToken token = parser.currentToken();
      if (active && token == JsonToken.START_ARRAY) {
        Object[] args = ReflectionHelper.packArgs(enterKey, name);
        Method method = ReflectionHelper.resolveMethod(4188870819553959453L, key);
        boolean entered;
        try {
          entered = (Boolean) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (entered) {
          parser.nextToken();
          // Each element is dispatched with a null name, in the argument order of parseValue. That
          // call must advance the parser, otherwise this loop never reaches END_ARRAY.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            args = ReflectionHelper.packArgs(null, parser, valueKey, target);
            method = ReflectionHelper.resolveMethod(4188825423149580690L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // skipChildren leaves the parser on the matching END_ARRAY.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // A negative key returns here without the exit callback. A zero key still reaches the exit
        // check, which differs from parseField, where zero returns early.
        if (key < 0L) {
          return;
        }
        if (token == JsonToken.END_ARRAY) {
          args = ReflectionHelper.packArgs(name, exitKey);
          method = ReflectionHelper.resolveMethod(4188376219255366139L, key);
          boolean exited;
          try {
            exited = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A refused exit stops the whole parse through StopSignal.
          if (!exited) {
            throw new StopSignal();
          }
          parser.nextToken();
          return;
        }
      }

      Object[] args = ReflectionHelper.packArgs(token, reportKey);
      Method method = ReflectionHelper.resolveMethod(4188733979386334568L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a message from a decoded table string followed by the token's enum name and passes it
   * to a resolved one-argument static method.
   */
  private static void reportUnexpectedToken(JsonToken token, long key) throws IOException {
    try {
      String tokenName = token.name();
      Object[] args = ReflectionHelper.packArgs(decryptString(-1438231110 + -(char) -21265, -1438231110 - 29015, (int) key) + tokenName);
      Method method = ReflectionHelper.resolveMethod(7167563351506016287L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Wraps the message in DispatchException, so every failure raised through this path has that one
   * type.
   */
  private static void fail(String message) throws IOException {
    throw new DispatchException(message);
  }

  /**
   * Returns its argument unchanged, so parseObject rethrows the very exception it caught.
   */
  private static Throwable unwrap(Throwable error) {
    return error;
  }

  /**
   * Returns the cached text for a slot, decoding it on first use. The slot comes from index and
   * key, and seed together with key sets the starting values of the two rolling keys.
   */
  private static String decryptString(int index, int seed, int key) {
    // Keeps only the low 16 bits. The table holds two entries, so the result must be 0 or 1 for
    // the lookup to succeed.
    int slot = (index ^ key ^ 0xffffcf3b) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The low byte of the first encoded char selects a fixed shift amount from this table.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 76;
        case 1 -> 168;
        case 2 -> 147;
        case 3 -> 74;
        case 4 -> 182;
        case 5 -> 188;
        case 6 -> 9;
        case 7 -> 255;
        case 8 -> 166;
        case 9 -> 131;
        case 10 -> 152;
        case 11 -> 22;
        case 12 -> 90;
        case 13 -> 130;
        case 14 -> 15;
        case 15 -> 67;
        case 16 -> 33;
        case 17 -> 132;
        case 18 -> 161;
        case 19 -> 231;
        case 20 -> 26;
        case 21 -> 133;
        case 22 -> 230;
        case 23 -> 72;
        case 24 -> 113;
        case 25 -> 193;
        case 26 -> 201;
        case 27 -> 41;
        case 28 -> 150;
        case 29 -> 220;
        case 30 -> 199;
        case 31 -> 11;
        case 32 -> 42;
        case 33 -> 51;
        case 34 -> 149;
        case 35 -> 120;
        case 36 -> 97;
        case 37 -> 25;
        case 38 -> 61;
        case 39 -> 253;
        case 40 -> 254;
        case 41 -> 191;
        case 42 -> 211;
        case 43 -> 118;
        case 44 -> 13;
        case 45 -> 224;
        case 46 -> 57;
        case 47 -> 39;
        case 48 -> 145;
        case 49 -> 221;
        case 50 -> 140;
        case 51 -> 179;
        case 52 -> 229;
        case 53 -> 35;
        case 54 -> 195;
        case 55 -> 135;
        case 56 -> 75;
        case 57 -> 95;
        case 58 -> 176;
        case 59 -> 228;
        case 60 -> 245;
        case 61 -> 127;
        case 62 -> 3;
        case 63 -> 200;
        case 64 -> 178;
        case 65 -> 103;
        case 66 -> 187;
        case 67 -> 142;
        case 68 -> 196;
        case 69 -> 104;
        case 70 -> 106;
        case 71 -> 184;
        case 72 -> 205;
        case 73 -> 110;
        case 74 -> 186;
        case 75 -> 125;
        case 76 -> 45;
        case 77 -> 23;
        case 78 -> 169;
        case 79 -> 28;
        case 80 -> 185;
        case 81 -> 244;
        case 82 -> 249;
        case 83 -> 14;
        case 84 -> 98;
        case 85 -> 174;
        case 86 -> 204;
        case 87 -> 19;
        case 88 -> 0;
        case 89 -> 88;
        case 90 -> 62;
        case 91 -> 63;
        case 92 -> 36;
        case 93 -> 68;
        case 94 -> 89;
        case 95 -> 159;
        case 96 -> 40;
        case 97 -> 243;
        case 98 -> 226;
        case 99 -> 175;
        case 100 -> 214;
        case 101 -> 34;
        case 102 -> 50;
        case 103 -> 173;
        case 104 -> 38;
        case 105 -> 216;
        case 106 -> 250;
        case 107 -> 48;
        case 108 -> 6;
        case 109 -> 4;
        case 110 -> 208;
        case 111 -> 2;
        case 112 -> 112;
        case 113 -> 44;
        case 114 -> 242;
        case 115 -> 210;
        case 116 -> 239;
        case 117 -> 87;
        case 118 -> 134;
        case 119 -> 53;
        case 120 -> 207;
        case 121 -> 80;
        case 122 -> 115;
        case 123 -> 100;
        case 124 -> 139;
        case 125 -> 212;
        case 126 -> 160;
        case 127 -> 141;
        case 128 -> 157;
        case 129 -> 84;
        case 130 -> 73;
        case 131 -> 170;
        case 132 -> 225;
        case 133 -> 223;
        case 134 -> 79;
        case 135 -> 66;
        case 136 -> 59;
        case 137 -> 206;
        case 138 -> 146;
        case 139 -> 20;
        case 140 -> 81;
        case 141 -> 105;
        case 142 -> 8;
        case 143 -> 181;
        case 144 -> 21;
        case 145 -> 238;
        case 146 -> 156;
        case 147 -> 107;
        case 148 -> 94;
        case 149 -> 190;
        case 150 -> 93;
        case 151 -> 162;
        case 152 -> 192;
        case 153 -> 7;
        case 154 -> 128;
        case 155 -> 58;
        case 156 -> 71;
        case 157 -> 143;
        case 158 -> 252;
        case 159 -> 114;
        case 160 -> 78;
        case 161 -> 123;
        case 162 -> 86;
        case 163 -> 219;
        case 164 -> 180;
        case 165 -> 246;
        case 166 -> 91;
        case 167 -> 32;
        case 168 -> 183;
        case 169 -> 108;
        case 170 -> 77;
        case 171 -> 52;
        case 172 -> 148;
        case 173 -> 82;
        case 174 -> 136;
        case 175 -> 18;
        case 176 -> 27;
        case 177 -> 154;
        case 178 -> 46;
        case 179 -> 109;
        case 180 -> 16;
        case 181 -> 217;
        case 182 -> 43;
        case 183 -> 5;
        case 184 -> 197;
        case 185 -> 235;
        case 186 -> 236;
        case 187 -> 70;
        case 188 -> 54;
        case 189 -> 234;
        case 190 -> 164;
        case 191 -> 241;
        case 192 -> 232;
        case 193 -> 116;
        case 194 -> 24;
        case 195 -> 1;
        case 196 -> 247;
        case 197 -> 60;
        case 198 -> 17;
        case 199 -> 49;
        case 200 -> 215;
        case 201 -> 189;
        case 202 -> 111;
        case 203 -> 151;
        case 204 -> 37;
        case 205 -> 202;
        case 206 -> 138;
        case 207 -> 165;
        case 208 -> 65;
        case 209 -> 124;
        case 210 -> 31;
        case 211 -> 47;
        case 212 -> 12;
        case 213 -> 198;
        case 214 -> 222;
        case 215 -> 99;
        case 216 -> 158;
        case 217 -> 248;
        case 218 -> 10;
        case 219 -> 69;
        case 220 -> 209;
        case 221 -> 251;
        case 222 -> 237;
        case 223 -> 233;
        case 224 -> 153;
        case 225 -> 55;
        case 226 -> 240;
        case 227 -> 119;
        case 228 -> 227;
        case 229 -> 122;
        case 230 -> 177;
        case 231 -> 144;
        case 232 -> 56;
        case 233 -> 194;
        case 234 -> 30;
        case 235 -> 155;
        case 236 -> 203;
        case 237 -> 218;
        case 238 -> 129;
        case 239 -> 137;
        case 240 -> 92;
        case 241 -> 172;
        case 242 -> 167;
        case 243 -> 83;
        case 244 -> 121;
        case 245 -> 163;
        case 246 -> 96;
        case 247 -> 126;
        case 248 -> 102;
        case 249 -> 213;
        case 250 -> 64;
        case 251 -> 117;
        case 252 -> 171;
        case 253 -> 29;
        case 254 -> 85;
        default -> 101;
      };

      // The low byte of seed ^ key seeds the even positions and the next byte seeds the odd ones,
      // each reduced by shift modulo 256. For example, a low byte of 10 with a shift of 30 gives
      // 10 - 30 = -20, and adding 256 makes 236.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate rolling keys.
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          // Rotates the 8-bit key right by three, then mixes in the char just decoded. For
          // example, a key of 1 rotates to 32 before the XOR, so every char depends on those
          // before it at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }

      // Stored in the cache, so later lookups of the same slot skip decoding and return the same
      // interned instance.
      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  /**
   * The unchecked cast to T lets a checked Throwable escape without being declared. The
   * RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler treats
   * that branch as ending, though the method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
