/*
 * Opens the IDE's consent and feedback dialogs and reports consent choices, with nearly every step
 * routed through reflective calls that ReflectionHelper resolves from a numeric id plus a per-call
 * long key. Callers pass a key, which each method XORs with constants to make child keys; some are
 * split into a high byte and a 56-bit low part that the next hop rebuilds, and some keys also
 * choose branches. Dialog paths build a DialogWrapper through a lazy Supplier, style it in
 * buildDialog, hide the splash and show it. Async paths return CompletableFutures completed on a
 * pooled executor or the Swing event thread. Text comes from a table unpacked once at class load
 * and decoded on demand.
 */
package com.intellij.ide.G.login;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.Connector2;
import com.intellij.ide.consent.remote.ClientContext;
import com.intellij.ide.remote.ConsentContext;
import com.intellij.ide.remote.ConsentInfo;
import com.intellij.ide.remote.ConsentSource;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentDialogs {
  /**
   * Holds the still-encoded table entries, filled once by the static initializer. decodeString
   * reads an entry here only when the matching cache slot is empty.
   */
  private static final String[] $decodedText;
  /**
   * Cache of decoded strings, parallel to the encoded table and sized the same at 15 slots. A slot
   * stays null until decodeString first fills it, and after that the cached string is returned
   * without decoding again.
   */
  private static final String[] $solution;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString.
  static {
    // Entries are appended at count in the order their chunks appear. Each chunk is prefixed by
    // one char giving its length, so a chunk's length is read from the character just past the
    // previous chunk.
    String[] encoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk of the first packed source. Later lengths are read from the packed
    // data itself, and the second source starts with its own initial length.
    char chunkLength = '\u0012';
    int position = -1;

    outer:
    while (true) {
      // Per-source XOR seed, reset at the top of each outer pass. The second source is decoded
      // with a different seed.
      int seed = 37;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // Stage -1 marks chunks from the first source and stage 0 chunks from the second. The switch
      // below uses the stage to decide whether reaching the end of the data moves on to the second
      // source or finishes the table.
      int stage = -1;

      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        int mix = seed;
        boolean checkEnd;
        // A chunk of one char or fewer skips the XOR loop and is stored as it is.
        if (length <= 1) {
          checkEnd = false;
        } else {
          checkEnd = true;
        }

        while (true) {
          if (checkEnd) {
            if (length <= index) {
              String value = new String(chars).intern();
              // Reached once every char of the current chunk has been XORed. The interned result
              // is appended, and the cursor moves past the chunk to the next length char if any
              // data is left.
              switch (currentStage) {
                case 0:
                  encoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // The second source is exhausted, so the arrays are published and the whole
                  // initializer loop ends. The decode cache gets 15 empty slots to match the table
                  // size.
                  $decodedText = encoded;
                  $solution = new String[15];
                  break outer;
                default:
                  encoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  // The first source is exhausted, so decoding switches to the second source with
                  // a fresh cursor and initial chunk length. The steps after the switch then load
                  // its first chunk with the second seed.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0014';
                  position = -1;
                  break;
              }
              // Reached only after the switch to the second source. It sets the seed and stage for
              // that source and loads its first chunk before re-entering the per-chunk loop.
              seed = 3;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }

            checkEnd = false;
            continue;
          }

          int target = index;
          while (true) {
            int key;
            // Key byte cycles with period 7 over the char's position within the chunk, so position
            // 0 and position 7 share a key byte. The effective mask for a char is that key byte
            // XORed with the source seed.
            switch (index % 7) {
              case 0:
                key = 77;
                break;
              case 1:
                key = 46;
                break;
              case 2:
                key = 115;
                break;
              case 3:
                key = 114;
                break;
              case 4:
                key = 13;
                break;
              case 5:
                key = 102;
                break;
              default:
                key = 36;
                break;
            }

            // XOR is its own inverse, so applying the same mask again would restore the packed
            // char.
            chars[target] = (char) (chars[target] ^ (mix ^ key));
            index++;
            // mix starts as the source seed, which is non-zero for both sources, so this exits
            // after one char and the outer loop checks whether the chunk is finished.
            if (mix != 0) {
              checkEnd = true;
              break;
            }

            target = mix;
          }
        }
      }
    }
  }

  /**
   * Forwards the context and title to one reflective static call, together with a value read from
   * a static field and a derived key split into a byte and a 56-bit part. A null title is first
   * reported through a second reflective call that gets index 0, before the main call runs.
   */
  public static void openConsentPage(ConsentContext context, @NotNull @NlsSafe long key, @NotNull @NlsSafe String title) {
    try {
      // Child key: XOR with a constant, then the top 8 bits become the byte argument and the low
      // 56 bits the long argument. For example, a derived value of 0x1200000000000005 gives high
      // 0x12 and low 0x5.
      long derived = key ^ 0x7294c6b1307fL;
      int high = (int) (derived >>> 56);
      long low = derived << 8 >>> 8;
      try {
        // The title is annotated NotNull, but the check still runs at run time. The reflective
        // report call receives only this call site's index, and anything it throws is unwrapped
        // and rethrown.
        if (title == null) {
          Object[] nullArgs = ReflectionHelper.args(0);
          Method reportNull = ReflectionHelper.findMethod(-5781864918740641486L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            // Rethrowing the target exception instead of the wrapper lets callers see the
            // exception the invoked method actually raised.
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }

      // Argument order must match the signature of the method resolved on the next line, since the
      // lookup is by id and not by name.
      Object[] args = ReflectionHelper.args((byte) high, low, context,
          ReflectionHelper.findField(-5781609436066947913L, key).get(null), title);
      Method method = ReflectionHelper.findMethod(-5782510448565146488L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow rethrows checked throwables without wrapping them. That includes those
      // rethrown from InvocationTargetException, so this method can fail with exceptions its
      // signature does not declare.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes its key as a byte and a 56-bit part and rebuilds the full key first. It fetches a
   * Consent reflectively and, on the non-negative keyLow path, returns early when none exists or
   * otherwise turns it into a dialog and shows it.
   */
  public static void showConsentDialog(@NotNull @NlsSafe String title, byte keyHigh, long keyLow) {
    try {
      // Rebuilds the full key: the byte fills the top 8 bits and keyLow keeps only its low 56
      // bits. For example, keyHigh 0x12 and keyLow 0xFF00000000000005 give 0x1200000000000005,
      // because the shift pair clears keyLow's top byte before the OR.
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long derived = key ^ 0x209e209a1a3aL;
      int high = (int) (derived >>> 56);
      long low = derived << 8 >>> 8;
      // Separate child key handed whole to the dialog-building call, unlike the split key used for
      // the Consent lookup.
      long dialogKey = key ^ 0x3fbbf9ed0358L;
      try {
        if (title == null) {
          Object[] nullArgs = ReflectionHelper.args(1);
          Method reportNull = ReflectionHelper.findMethod(8229922199600170182L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }

      // The Consent lookup receives only the split child key, so which consent is found is decided
      // entirely by the reflected method.
      Object[] args = ReflectionHelper.args((byte) high, low);
      Method method = ReflectionHelper.findMethod(8229380682364840628L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object result = consent;
      // On this path a missing Consent ends the method without showing anything. Otherwise the
      // dialog-building call receives the dialog key, the title and the consent.
      if (keyLow >= 0L) {
        if (result == null) {
          return;
        }

        Object[] dialogArgs = ReflectionHelper.args(dialogKey, title, consent);
        Method createDialog = ReflectionHelper.findMethod(8229588070339048847L, key);
        try {
          result = createDialog.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      DialogWrapper dialog = (DialogWrapper) result;
      // The splash is hidden before show so that the dialog is not left behind the startup splash
      // window.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fetches a version value through a reflective no-argument static call, then passes it with the
   * context, the settings and a split child key to a second reflective call. The method has no
   * result and no null checks of its own.
   */
  public static void applyConsent(ConsentContext context, ConsentSettings settings, long key) {
    try {
      long derived = key ^ 0x390c69a83d39L;
      int high = (int) (derived >>> 56);
      long low = derived << 8 >>> 8;
      byte keyHigh = (byte) high;
      // The version is looked up on each call and is not cached here, so each call sees the
      // current value.
      Object[] versionArgs = ReflectionHelper.noArgs();
      Method versionMethod = ReflectionHelper.findMethod(-6735008288921921824L, key);
      Object version;
      try {
        version = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The byte and the 56-bit part come from the same derived key and are passed adjacent so the
      // callee can rebuild it.
      Object[] args = ReflectionHelper.args(keyHigh, low, context, settings, version);
      Method method = ReflectionHelper.findMethod(-6735644537175989810L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Accepts the key already split and rebuilds it. It asks one reflective static call for a
   * DialogWrapper built from context, settings and title, then hides the splash and shows the
   * dialog.
   */
  public static void showWrappedConsentDialog(byte keyHigh, long keyLow, @NotNull @NlsSafe ConsentContext context,
      ConsentSettings settings, @NotNull @NlsSafe String title) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long dialogKey = key ^ 0x1f41174b73e1L;
      try {
        if (title == null) {
          // Index 2 identifies this call site to the null report call.
          Object[] nullArgs = ReflectionHelper.args(2);
          Method reportNull = ReflectionHelper.findMethod(-6936173542050698931L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }

      // The dialog key is passed whole, as a long, and not split into a byte and a 56-bit part.
      Object[] args = ReflectionHelper.args(context, settings, title, dialogKey);
      Method method = ReflectionHelper.findMethod(-6935879160252897726L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      SplashManagerKt.hideSplash();
      // show runs on the calling thread, so the caller must already be on the thread the dialog
      // needs.
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void reportConsent(long key, ClientService service, @Nullable boolean enabled, @Nullable String message) {
    try {
      // XOR with a fixed constant gives the child key; the same caller key always gives the same
      // child key.
      long reportKey = key ^ 0x2b1762e31ee6L;
      Object[] versionArgs = ReflectionHelper.noArgs();
      Method versionMethod = ReflectionHelper.findMethod(6020259344073402340L, key);
      Object version;
      try {
        version = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] args = ReflectionHelper.args(service, enabled, reportKey, message, version);
      Method method = ReflectionHelper.findMethod(6017834782941424202L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a dialog for the service and then makes a reflective instance call on the service
   * itself with the flag, a second child key and the message. The dialog is shown only after that
   * call. If either reflective call throws, no dialog is shown.
   */
  public static void showConsentOptions(ClientService service, boolean enabled, @Nullable long key,
      @Nullable @NotNull @NlsSafe String message, @NotNull @NlsSafe String title) {
    try {
      // Two independent child keys come from one caller key, one for building the dialog and one
      // for the service call.
      long dialogKey = key ^ 0x461f6a9da178L;
      long optionKey = key ^ 0x1d10283f79f0L;
      try {
        if (title == null) {
          Object[] nullArgs = ReflectionHelper.args(3);
          Method reportNull = ReflectionHelper.findMethod(5577392224973765526L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }

      // Besides the service and title, the dialog builder gets a value read reflectively from a
      // static field, identified by its own id and this method's key.
      Object[] args = ReflectionHelper.args(service, dialogKey,
          ReflectionHelper.findField(5576677925081968629L, key).get(null), title);
      Method method = ReflectionHelper.findMethod(5577488046892640392L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] optionArgs = ReflectionHelper.args(enabled, optionKey, message);
      Method optionMethod = ReflectionHelper.findMethod(5576727747145772022L, key);
      try {
        // Invoked with the service as receiver, so the resolved method must be an instance method
        // of the service's class.
        optionMethod.invoke(service, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The splash is not hidden before this show.
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts an asynchronous consent fetch. A reflective call on the context yields a ConsentSource
   * synchronously, and a Supplier that reads ConsentInfo from that source is handed with the
   * application's pooled executor to a static call whose CompletableFuture is returned.
   */
  public static CompletableFuture fetchConsentAsync(@Nullable String title, ConsentContext context, byte keyHigh,
      long keyLow, ClientContext client, Map options) {
    try {
      // The rebuilt key drives both reflective lookups here, and a derived child key is the first
      // argument of the source-producing call.
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      Object[] args = ReflectionHelper.args(key ^ 0x1c7689dd401eL, title, client, options);
      Method method = ReflectionHelper.findMethod(-3385092284911016879L, key);
      ConsentSource source;
      try {
        // Invoked with the context as receiver, so the source is produced by an instance method of
        // the context.
        source = (ConsentSource) method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The supplier runs later on whatever thread the executor chooses. Exceptions inside it are
      // rethrown without wrapping and so reach the future through that executor's handling.
      Object[] asyncArgs = ReflectionHelper.args((Supplier<ConsentInfo>) () -> {
        try {
          // The lambda uses its own fixed key and does not use the caller's, so the lookup inside
          // it does not depend on which key started the fetch.
          long awaitKey = 8540284465367L;
          Object[] awaitArgs = ReflectionHelper.noArgs();
          Method awaitMethod = ReflectionHelper.findMethod(3583280499984067340L, awaitKey);
          Object info;
          try {
            info = awaitMethod.invoke(source, awaitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (ConsentInfo) info;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method asyncMethod = ReflectionHelper.findMethod(-3279306541004846165L, key);
      try {
        return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Requests consent asynchronously by forwarding to a single reflective static call and returning
   * its future. The argument list has the same shape as runConsentOnEdt's parameters, with the
   * flag set to true and no message.
   */
  public static CompletableFuture requestConsentAsync(ConsentContext context, long key,
      @NotNull @NlsSafe ClientContext client, @NotNull @NlsSafe String title, Map options) {
    try {
      long edtKey = key ^ 0x7bd24305de6dL;
      try {
        // Index 5 identifies this call site to the null report call.
        if (title == null) {
          Object[] nullArgs = ReflectionHelper.args(5);
          Method reportNull = ReflectionHelper.findMethod(-199947126070277175L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }

      // A null message and a true flag are fixed here; chainConsent builds the same shape of
      // arguments with false and a message taken from the ConsentInfo.
      Object[] args = ReflectionHelper.args(context, client, true, null, edtKey, title, options);
      Method method = ReflectionHelper.findMethod(-200050497987187658L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns an incomplete future at once and does the work later on the Swing event thread. There
   * it builds a ClientSessionHandler, registers a ClientValue that wraps the future, and invokes a
   * static call that shows the UI with the flag, message and title. The future completes only
   * through that ClientValue.
   */
  private static CompletableFuture runConsentOnEdt(ConsentContext context, ClientContext client, boolean enabled,
      @Nullable String message, @NotNull @NlsSafe long key, @NotNull @NlsSafe String title, Map options) {
    try {
      try {
        // The null title is reported only for positive keys; zero or negative keys skip the check.
        if (key > 0L && title == null) {
          Object[] nullArgs = ReflectionHelper.args(6);
          Method reportNull = ReflectionHelper.findMethod(2545904844824991140L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }

      // Created before scheduling so the same object can be returned to the caller and captured by
      // the event-thread task.
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater queues the task and returns at once, so the caller never blocks on the UI.
      // Throwables in the task are rethrown on the event thread and do not reach the returned
      // future.
      SwingUtilities.invokeLater(() -> {
        try {
          // The task uses a fixed base key and derives three child keys from it, independent of
          // the caller's key.
          long baseKey = 96439766201787L;
          long valueKey = baseKey ^ 0x6bad47b966ebL;
          long handlerKey = baseKey ^ 0x7667dbb7166aL;
          int high = (int) (handlerKey >>> 56);
          long low = handlerKey << 8 >>> 8;
          long showKey = baseKey ^ 0x5d5bb3bcfac9L;
          // A fresh handler per request pairs the given context and client, so separate requests
          // do not share handler state.
          ClientSessionHandler handler = new ClientSessionHandler(context, client);
          // The ClientValue wraps the returned future, and registering it on the handler comes
          // before the show call so that the result of the shown UI has somewhere to go.
          Object[] listenerArgs = ReflectionHelper.args(new ClientValue(future, valueKey), (byte) high, low);
          Method listenerMethod = ReflectionHelper.findMethod(-5211784411748957353L, baseKey);
          try {
            listenerMethod.invoke(handler, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The handler is passed to the show call, tying the dialog to the registration made just
          // before.
          Object[] showArgs = ReflectionHelper.args(handler, enabled, showKey, message, title);
          Method showMethod = ReflectionHelper.findMethod(-5211559130385789339L, baseKey);
          try {
            showMethod.invoke(null, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // Returned before the event-thread task has run, so callers must not expect the future to be
      // done.
      return future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  private static String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides whether consent is required for the given info. With the feature flag on and a
   * non-negative key, a null info, a null result of the reflective call on the info, or a null
   * name from the Connector2 yields true; otherwise a reflective Boolean check on the info
   * decides.
   */
  private static boolean isConsentRequired(long key, ConsentInfo info) {
    try {
      long derived = key ^ 0x35c2ad62464cL;
      int high = (int) (derived >>> 56);
      long low = derived << 8 >>> 8;
      // The flag is kept as 0 or 1 so it can later be reused as the byte argument of the check
      // when the key is zero.
      int enabled = FeatureFlags.isEnabled() ? 1 : 0;
      Object current = info;
      // When the flag is on, a null info short-circuits to true before any reflective call on it.
      if (enabled != 0) {
        if (current == null) {
          return true;
        }

        Object[] connectorArgs = ReflectionHelper.noArgs();
        Method connectorMethod = ReflectionHelper.findMethod(-1553638659156121438L, key);
        try {
          current = connectorMethod.invoke(info, connectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ConsentInfo target;
      int flag;
      resolved:
      {
        named:
        {
          // The labelled blocks replace nested ifs. Leaving resolved skips both the name lookup
          // and the byte reset, while leaving named skips only the name lookup.
          if (key >= 0L) {
            if (enabled != 0) {
              if (current == null) {
                return true;
              }

              target = info;
              flag = enabled;
              // Inside the non-negative branch this holds only for a zero key. The method then
              // goes straight to the check with flag still equal to the feature flag, so a zero
              // key passes byte 1 instead of the high byte.
              if (key <= 0L) {
                break resolved;
              }

              if (flag == 0) {
                break named;
              }

              // The connector is fetched again from the info, so the value fetched before the
              // labelled blocks is not reused here.
              Object[] connectorArgs = ReflectionHelper.noArgs();
              Method connectorMethod = ReflectionHelper.findMethod(-1553638659156121438L, key);
              try {
                current = connectorMethod.invoke(target, connectorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            Connector2 connector = (Connector2) current;
            Object[] nameArgs = ReflectionHelper.noArgs();
            // The name is taken from the connector by a no-argument reflective call.
            Method nameMethod = ReflectionHelper.findMethod(-1588327458505237843L, key);
            try {
              current = nameMethod.invoke(connector, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          String name = (String) current;
          // A missing name counts as consent required, the same as a missing info.
          if (name == null) {
            return true;
          }

          target = info;
        }

        // On every path that does not leave resolved early, the byte argument of the check is the
        // high byte of the derived key.
        flag = (byte) high;
      }

      Object[] checkArgs = ReflectionHelper.args((byte) flag, low);
      Method checkMethod = ReflectionHelper.findMethod(-1553593677883022450L, key);
      boolean required;
      try {
        // The reflective check is invoked on the info and must return a Boolean. A null result
        // would make the unboxing fail.
        required = (Boolean) checkMethod.invoke(target, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Both this branch and the two below return the check's result unchanged; the flag only
      // changes which path is taken.
      if (enabled == 0) {
        return required;
      }

      if (required) {
        return true;
      }

      return false;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the first consent registered under the EAP feedback condition, or null when there is
   * none. Iteration goes through reflective calls on the list and its iterator.
   */
  @Nullable
  static Consent findEapConsent(byte keyHigh, long keyLow) {
    try {
      // Rebuilds the full key from its byte and 56-bit parts; all three iterator lookups below use
      // it.
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      boolean active = FeatureFlags.isActive();
      // getConsents returns a pair, and only its first element, the list of consents, is used
      // here.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.findMethod(7732168547524051195L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(consents, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object current = iterator;
      // A non-negative high byte without the active flag leads to the hasNext call. A negative
      // high byte skips it, and iterator is then used as the hasNext result.
      if (keyHigh >= 0) {
        if (active) {
          return (Consent) current;
        }

        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.findMethod(7732071403131136455L, key);
        try {
          current = hasNextMethod.invoke(current, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      boolean hasNext = (Boolean) current;
      // An empty list ends here with null, so callers must handle a missing consent.
      if (!hasNext) {
        return null;
      }

      Object[] nextArgs = ReflectionHelper.noArgs();
      // Only the first element is read; any further consents are ignored.
      Method nextMethod = ReflectionHelper.findMethod(7732031766445400932L, key);
      try {
        current = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return (Consent) current;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a dialog through one reflective static call. The call gets a new ClientSessionHandler
   * that pairs the context with a client read from a static field, a child key, the settings and
   * the title.
   */
  private static DialogWrapper createConsentDialog(ConsentContext context, ConsentSettings settings,
      @NotNull @NlsSafe String title, long key) {
    try {
      long dialogKey = key ^ 0x7b1a6eda0042L;
      try {
        if (title == null) {
          Object[] nullArgs = ReflectionHelper.args(7);
          Method reportNull = ReflectionHelper.findMethod(-1415012466545288532L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }

      // The client is read reflectively from a static field at each call, so the handler gets that
      // field's current value.
      Object[] args = ReflectionHelper.args(new ClientSessionHandler(context,
          (ClientContext) ReflectionHelper.findField(-1212520376709177440L, key).get(null)), dialogKey, settings, title);
      Method method = ReflectionHelper.findMethod(-1414962789754975822L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Prepares a FeedbackDialog lazily: the Supplier is handed with the title and a split child key
   * to a reflective static call, which returns the finished DialogWrapper. The dialog is created
   * only when that call invokes the supplier.
   */
  private static DialogWrapper createWrappedDialog(ClientService service, long key,
      @NotNull @NlsSafe ConsentSettings settings, @NotNull @NlsSafe String title) {
    try {
      long derived = key ^ 0x3a01eea2102cL;
      int high = (int) (derived >>> 56);
      long low = derived << 8 >>> 8;
      boolean active = FeatureFlags.isActive();
      try {
        // When the active flag is on, the null title check is skipped completely.
        if (!active && title == null) {
          Object[] nullArgs = ReflectionHelper.args(8);
          Method reportNull = ReflectionHelper.findMethod(-1432524344599536914L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }

      Object[] args = ReflectionHelper.args(title,
          (Supplier<DialogWrapper>) () -> new FeedbackDialog(service, settings, 0x1e0646ae58feL ^ 0x189bb412a3cdL, title),
          (byte) high, low);
      Method method = ReflectionHelper.findMethod(-1435998055671257742L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same pattern as createWrappedDialog, but the Supplier builds a ConsentTitleDialog from the
   * title and consent. Null title reporting uses index 9 and is skipped when the active flag is
   * on.
   */
  private static DialogWrapper createConsentWindow(@NotNull @NlsSafe long key, @NotNull @NlsSafe String title,
      Consent consent) {
    try {
      long derived = key ^ 0x2daa2f018d5cL;
      int high = (int) (derived >>> 56);
      long low = derived << 8 >>> 8;
      boolean active = FeatureFlags.isActive();
      try {
        if (!active && title == null) {
          Object[] nullArgs = ReflectionHelper.args(9);
          Method reportNull = ReflectionHelper.findMethod(8173665094885443486L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }

      Object[] args = ReflectionHelper.args(title,
          (Supplier<DialogWrapper>) () -> new ConsentTitleDialog(title, consent, 0x56208fec18ceL ^ 0x53d279758542L),
          (byte) high, low);
      Method method = ReflectionHelper.findMethod(8170190305727068162L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finishes a dialog: it checks the title and, when the feature flag is on, the factory, then
   * obtains the dialog from the factory reflectively. It sets a fixed 600 by 500 size, the theme
   * background, no resizing, a localized title and a window listener, and returns the dialog.
   */
  private static DialogWrapper buildDialog(@NotNull @NlsSafe String title, @NotNull Supplier factory, byte keyHigh,
      long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      boolean enabled = FeatureFlags.isEnabled();
      try {
        if (title == null) {
          // Indexes 10 and 11 tell the title check from the factory check in the null report, and
          // both use the same report method id.
          Object[] nullArgs = ReflectionHelper.args(10);
          Method reportNull = ReflectionHelper.findMethod(-273984334121563454L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }

      // With the feature flag off, the factory object itself is cast to DialogWrapper below,
      // without invoking the factory.
      Object result = factory;
      if (enabled) {
        try {
          if (result == null) {
            Object[] nullArgs = ReflectionHelper.args(11);
            Method reportNull = ReflectionHelper.findMethod(-273984334121563454L, key);
            try {
              reportNull.invoke(null, nullArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw unwrapError(e);
        }

        Object[] getArgs = ReflectionHelper.noArgs();
        // The factory's no-argument method, looked up by id, is invoked on the factory and yields
        // the dialog.
        Method getMethod = ReflectionHelper.findMethod(-46832854553964928L, key);
        try {
          result = getMethod.invoke(factory, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      DialogWrapper dialog = (DialogWrapper) result;
      // Size is fixed at 600 by 500 before setResizable(false), so the user cannot change it.
      dialog.setSize(600, 500);
      // Both the content panel and the root pane get the JBColor background, so the area around
      // the content matches the theme.
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The title comes from an IdeBundle message whose key is a decoded table string, and the
      // caller's title fills its first placeholder. The lower 32 bits of the full key act as the
      // decode mask.
      dialog.setTitle(IdeBundle.message(decodeString(360966780 - (char) -1745, -360835710 + -(char) -24330, (int) key),
          new Object[]{title}));
      // The listener receives the dialog itself, so it can act on the dialog when window events
      // arrive.
      dialog.getWindow().addWindowListener(new ConsentWindowListener(dialog));
      return dialog;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Waits on the source for ConsentInfo by a reflective call with a 30000 millisecond timeout,
   * that is 30 seconds. Whatever the wait throws, including a timeout, is rethrown as it is.
   */
  private static ConsentInfo awaitConsent(ConsentSource source) {
    try {
      long key = 139760495672749L;
      Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.findMethod(-4845608715342225354L, key);
      Object info;
      try {
        info = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ConsentInfo) info;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static CompletionStage chainConsent(ConsentContext context, ClientContext client, String title, Map options,
      ConsentInfo info) {
    try {
      // Fixed key: which methods this step resolves does not depend on the caller.
      long key = 70060119839131L;
      long checkKey = key ^ 0xf3f255ab9feL;
      long edtKey = key ^ 0xb0fa01870dbL;
      boolean active = FeatureFlags.isActive();
      // With the active flag on, the check is skipped and the info is passed straight to the
      // completed-future path.
      if (!active) {
        Object[] checkArgs = ReflectionHelper.args(checkKey, info);
        Method checkMethod = ReflectionHelper.findMethod(6021169044568780469L, key);
        boolean required;
        try {
          // The check gets a child key and the info and returns a Boolean; it has the same
          // argument shape as isConsentRequired.
          required = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (required) {
          // The message is read from the info only when consent is required, and it is then passed
          // to the event-thread request.
          Object[] messageArgs = ReflectionHelper.noArgs();
          Method messageMethod = ReflectionHelper.findMethod(6019303244941813515L, key);
          Object message;
          try {
            message = messageMethod.invoke(info, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Same argument shape as runConsentOnEdt, with the flag set to false and the info's
          // message. The returned future completes when the shown UI completes it.
          Object[] edtArgs = ReflectionHelper.args(context, client, false, message, edtKey, title, options);
          Method edtMethod = ReflectionHelper.findMethod(6021092782981563008L, key);
          try {
            return (CompletableFuture) edtMethod.invoke(null, edtArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // The single info argument goes to a static call that returns a CompletableFuture, so both
      // branches give the caller a future.
      Object[] completedArgs = ReflectionHelper.args(info);
      Method completedMethod = ReflectionHelper.findMethod(6019256925116426521L, key);
      try {
        return (CompletableFuture) completedMethod.invoke(null, completedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an error message from a decoded format string and three decoded parts and throws it as
   * an IllegalArgumentException. The index picks the parts; when the feature flag is off, the
   * first and last parts stay null.
   */
  private static void throwFormattedError(int index) {
    long key = 13512917043123L;
    boolean enabled = FeatureFlags.isEnabled();
    // All decodes here use the lower 32 bits of one fixed key as the mask, so the same id always
    // reaches the same table slot.
    String format = decodeString(949995360 - (char) -377, 949864290 + (char) -6735, (int) key);
    Object[] parts = new Object[3];
    if (enabled) {
      // Index 11 has its own first part, and every other index shares one.
      switch (index) {
        case 11:
          parts[0] = decodeString(949995360 - (char) -379, -949864290 + -(char) -6298, (int) key);
          break;
        default:
          parts[0] = decodeString(949995360 - (char) -378, 949995360 - (char) -11570, (int) key);
          break;
      }
    }

    // The middle part does not depend on the index or the flag.
    parts[1] = decodeString(949995360 - (char) -380, 949995360 - (char) -8691, (int) key);
    if (enabled) {
      switch (index) {
        case 1:
          parts[2] = decodeString(949995360 - (char) -382, 949995360 - (char) -2185, (int) key);
          break;
        case 2:
          parts[2] = decodeString(949995360 - (char) -383, 949864290 + (char) -346, (int) key);
          break;
        case 3:
          parts[2] = decodeString(949995360 - (char) -368, -949995360 - -(char) -974, (int) key);
          break;
        case 4:
          parts[2] = decodeString(949995360 - (char) -369, 949864290 + (char) -8578, (int) key);
          break;
        case 5:
          parts[2] = decodeString(949995360 - (char) -370, -949864290 + -(char) -14234, (int) key);
          break;
        case 6:
          parts[2] = decodeString(949995360 - (char) -371, -949995360 - -(char) -5589, (int) key);
          break;
        case 7:
        // Indexes 7 and 8 share a last part, as do 10 and 11. Any index without its own case,
        // including 0, gets the default part.
        case 8:
          parts[2] = decodeString(949995360 - (char) -372, 949995360 - (char) -12204, (int) key);
          break;
        case 9:
          parts[2] = decodeString(949995360 - (char) -373, -949995360 - -(char) -5028, (int) key);
          break;
        case 10:
        case 11:
          parts[2] = decodeString(949995360 - (char) -374, 949864290 + (char) -7606, (int) key);
          break;
        default:
          parts[2] = decodeString(949995360 - (char) -381, 949864290 + (char) -12682, (int) key);
          break;
      }
    }

    // String.format fills the decoded format with the three parts in order.
    String message = String.format(format, parts);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged. Call sites use it as throw unwrapError(e), which rethrows the
   * same exception object.
   */
  private static IllegalArgumentException unwrapError(IllegalArgumentException error) {
    return error;
  }

  // Decodes the table entry selected by id and mask, caching the result.
  private static String decodeString(int id, int seed, int mask) {
    // The slot is id XOR mask XOR a constant, cut to 16 bits. The result must lie inside the
    // 15-slot table, or the array access fails.
    int index = (id ^ mask ^ 0xf6b) & 0xffff;
    // The cache is keyed only by slot, so the first seed and mask to reach a slot decide the
    // cached string; later calls with other values get that same string. The check and the write
    // are not synchronized, so two threads may both decode a slot.
    if ($solution[index] == null) {
      char[] chars = $decodedText[index].toCharArray();
      int offset;
      // The low byte of the entry's first char selects one of 256 offsets; every byte value from 0
      // to 255 has exactly one case.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 171;
          break;
        case 1:
          offset = 160;
          break;
        case 2:
          offset = 210;
          break;
        case 3:
          offset = 208;
          break;
        case 4:
          offset = 253;
          break;
        case 5:
          offset = 170;
          break;
        case 6:
          offset = 207;
          break;
        case 7:
          offset = 177;
          break;
        case 8:
          offset = 126;
          break;
        case 9:
          offset = 17;
          break;
        case 10:
          offset = 176;
          break;
        case 11:
          offset = 61;
          break;
        case 12:
          offset = 155;
          break;
        case 13:
          offset = 85;
          break;
        case 14:
          offset = 75;
          break;
        case 15:
          offset = 137;
          break;
        case 16:
          offset = 98;
          break;
        case 17:
          offset = 72;
          break;
        case 18:
          offset = 112;
          break;
        case 19:
          offset = 22;
          break;
        case 20:
          offset = 31;
          break;
        case 21:
          offset = 190;
          break;
        case 22:
          offset = 223;
          break;
        case 23:
          offset = 188;
          break;
        case 24:
          offset = 104;
          break;
        case 25:
          offset = 77;
          break;
        case 26:
          offset = 80;
          break;
        case 27:
          offset = 105;
          break;
        case 28:
          offset = 19;
          break;
        case 29:
          offset = 41;
          break;
        case 30:
          offset = 64;
          break;
        case 31:
          offset = 252;
          break;
        case 32:
          offset = 93;
          break;
        case 33:
          offset = 74;
          break;
        case 34:
          offset = 213;
          break;
        case 35:
          offset = 247;
          break;
        case 36:
          offset = 150;
          break;
        case 37:
          offset = 241;
          break;
        case 38:
          offset = 102;
          break;
        case 39:
          offset = 26;
          break;
        case 40:
          offset = 42;
          break;
        case 41:
          offset = 91;
          break;
        case 42:
          offset = 211;
          break;
        case 43:
          offset = 48;
          break;
        case 44:
          offset = 95;
          break;
        case 45:
          offset = 25;
          break;
        case 46:
          offset = 231;
          break;
        case 47:
          offset = 5;
          break;
        case 48:
          offset = 218;
          break;
        case 49:
          offset = 24;
          break;
        case 50:
          offset = 182;
          break;
        case 51:
          offset = 201;
          break;
        case 52:
          offset = 144;
          break;
        case 53:
          offset = 62;
          break;
        case 54:
          offset = 226;
          break;
        case 55:
          offset = 15;
          break;
        case 56:
          offset = 37;
          break;
        case 57:
          offset = 166;
          break;
        case 58:
          offset = 203;
          break;
        case 59:
          offset = 46;
          break;
        case 60:
          offset = 89;
          break;
        case 61:
          offset = 63;
          break;
        case 62:
          offset = 28;
          break;
        case 63:
          offset = 34;
          break;
        case 64:
          offset = 32;
          break;
        case 65:
          offset = 2;
          break;
        case 66:
          offset = 168;
          break;
        case 67:
          offset = 113;
          break;
        case 68:
          offset = 52;
          break;
        case 69:
          offset = 23;
          break;
        case 70:
          offset = 111;
          break;
        case 71:
          offset = 186;
          break;
        case 72:
          offset = 90;
          break;
        case 73:
          offset = 174;
          break;
        case 74:
          offset = 224;
          break;
        case 75:
          offset = 83;
          break;
        case 76:
          offset = 184;
          break;
        case 77:
          offset = 142;
          break;
        case 78:
          offset = 133;
          break;
        case 79:
          offset = 92;
          break;
        case 80:
          offset = 255;
          break;
        case 81:
          offset = 70;
          break;
        case 82:
          offset = 164;
          break;
        case 83:
          offset = 14;
          break;
        case 84:
          offset = 217;
          break;
        case 85:
          offset = 1;
          break;
        case 86:
          offset = 65;
          break;
        case 87:
          offset = 114;
          break;
        case 88:
          offset = 53;
          break;
        case 89:
          offset = 239;
          break;
        case 90:
          offset = 36;
          break;
        case 91:
          offset = 0;
          break;
        case 92:
          offset = 228;
          break;
        case 93:
          offset = 233;
          break;
        case 94:
          offset = 195;
          break;
        case 95:
          offset = 116;
          break;
        case 96:
          offset = 40;
          break;
        case 97:
          offset = 21;
          break;
        case 98:
          offset = 59;
          break;
        case 99:
          offset = 120;
          break;
        case 100:
          offset = 222;
          break;
        case 101:
          offset = 237;
          break;
        case 102:
          offset = 121;
          break;
        case 103:
          offset = 245;
          break;
        case 104:
          offset = 140;
          break;
        case 105:
          offset = 146;
          break;
        case 106:
          offset = 134;
          break;
        case 107:
          offset = 107;
          break;
        case 108:
          offset = 175;
          break;
        case 109:
          offset = 30;
          break;
        case 110:
          offset = 76;
          break;
        case 111:
          offset = 7;
          break;
        case 112:
          offset = 84;
          break;
        case 113:
          offset = 138;
          break;
        case 114:
          offset = 215;
          break;
        case 115:
          offset = 97;
          break;
        case 116:
          offset = 254;
          break;
        case 117:
          offset = 145;
          break;
        case 118:
          offset = 183;
          break;
        case 119:
          offset = 179;
          break;
        case 120:
          offset = 178;
          break;
        case 121:
          offset = 68;
          break;
        case 122:
          offset = 127;
          break;
        case 123:
          offset = 248;
          break;
        case 124:
          offset = 108;
          break;
        case 125:
          offset = 58;
          break;
        case 126:
          offset = 250;
          break;
        case 127:
          offset = 51;
          break;
        case 128:
          offset = 67;
          break;
        case 129:
          offset = 135;
          break;
        case 130:
          offset = 136;
          break;
        case 131:
          offset = 225;
          break;
        case 132:
          offset = 49;
          break;
        case 133:
          offset = 118;
          break;
        case 134:
          offset = 219;
          break;
        case 135:
          offset = 153;
          break;
        case 136:
          offset = 154;
          break;
        case 137:
          offset = 151;
          break;
        case 138:
          offset = 169;
          break;
        case 139:
          offset = 44;
          break;
        case 140:
          offset = 158;
          break;
        case 141:
          offset = 209;
          break;
        case 142:
          offset = 123;
          break;
        case 143:
          offset = 236;
          break;
        case 144:
          offset = 205;
          break;
        case 145:
          offset = 251;
          break;
        case 146:
          offset = 149;
          break;
        case 147:
          offset = 243;
          break;
        case 148:
          offset = 197;
          break;
        case 149:
          offset = 66;
          break;
        case 150:
          offset = 167;
          break;
        case 151:
          offset = 156;
          break;
        case 152:
          offset = 124;
          break;
        case 153:
          offset = 131;
          break;
        case 154:
          offset = 82;
          break;
        case 155:
          offset = 181;
          break;
        case 156:
          offset = 234;
          break;
        case 157:
          offset = 122;
          break;
        case 158:
          offset = 18;
          break;
        case 159:
          offset = 165;
          break;
        case 160:
          offset = 11;
          break;
        case 161:
          offset = 29;
          break;
        case 162:
          offset = 162;
          break;
        case 163:
          offset = 191;
          break;
        case 164:
          offset = 50;
          break;
        case 165:
          offset = 38;
          break;
        case 166:
          offset = 39;
          break;
        case 167:
          offset = 79;
          break;
        case 168:
          offset = 115;
          break;
        case 169:
          offset = 204;
          break;
        case 170:
          offset = 214;
          break;
        case 171:
          offset = 129;
          break;
        case 172:
          offset = 238;
          break;
        case 173:
          offset = 173;
          break;
        case 174:
          offset = 232;
          break;
        case 175:
          offset = 78;
          break;
        case 176:
          offset = 100;
          break;
        case 177:
          offset = 88;
          break;
        case 178:
          offset = 110;
          break;
        case 179:
          offset = 99;
          break;
        case 180:
          offset = 117;
          break;
        case 181:
          offset = 73;
          break;
        case 182:
          offset = 242;
          break;
        case 183:
          offset = 54;
          break;
        case 184:
          offset = 246;
          break;
        case 185:
          offset = 35;
          break;
        case 186:
          offset = 69;
          break;
        case 187:
          offset = 4;
          break;
        case 188:
          offset = 159;
          break;
        case 189:
          offset = 172;
          break;
        case 190:
          offset = 56;
          break;
        case 191:
          offset = 200;
          break;
        case 192:
          offset = 20;
          break;
        case 193:
          offset = 185;
          break;
        case 194:
          offset = 96;
          break;
        case 195:
          offset = 143;
          break;
        case 196:
          offset = 161;
          break;
        case 197:
          offset = 128;
          break;
        case 198:
          offset = 189;
          break;
        case 199:
          offset = 220;
          break;
        case 200:
          offset = 55;
          break;
        case 201:
          offset = 106;
          break;
        case 202:
          offset = 43;
          break;
        case 203:
          offset = 109;
          break;
        case 204:
          offset = 206;
          break;
        case 205:
          offset = 230;
          break;
        case 206:
          offset = 13;
          break;
        case 207:
          offset = 192;
          break;
        case 208:
          offset = 94;
          break;
        case 209:
          offset = 249;
          break;
        case 210:
          offset = 227;
          break;
        case 211:
          offset = 86;
          break;
        case 212:
          offset = 16;
          break;
        case 213:
          offset = 148;
          break;
        case 214:
          offset = 45;
          break;
        case 215:
          offset = 199;
          break;
        case 216:
          offset = 212;
          break;
        case 217:
          offset = 101;
          break;
        case 218:
          offset = 152;
          break;
        case 219:
          offset = 196;
          break;
        case 220:
          offset = 33;
          break;
        case 221:
          offset = 163;
          break;
        case 222:
          offset = 87;
          break;
        case 223:
          offset = 6;
          break;
        case 224:
          offset = 147;
          break;
        case 225:
          offset = 27;
          break;
        case 226:
          offset = 221;
          break;
        case 227:
          offset = 3;
          break;
        case 228:
          offset = 12;
          break;
        case 229:
          offset = 157;
          break;
        case 230:
          offset = 235;
          break;
        case 231:
          offset = 125;
          break;
        case 232:
          offset = 8;
          break;
        case 233:
          offset = 240;
          break;
        case 234:
          offset = 194;
          break;
        case 235:
          offset = 244;
          break;
        case 236:
          offset = 187;
          break;
        case 237:
          offset = 229;
          break;
        case 238:
          offset = 193;
          break;
        case 239:
          offset = 103;
          break;
        case 240:
          offset = 202;
          break;
        case 241:
          offset = 10;
          break;
        case 242:
          offset = 180;
          break;
        case 243:
          offset = 47;
          break;
        case 244:
          offset = 60;
          break;
        case 245:
          offset = 57;
          break;
        case 246:
          offset = 9;
          break;
        case 247:
          offset = 81;
          break;
        case 248:
          offset = 139;
          break;
        case 249:
          offset = 71;
          break;
        case 250:
          offset = 141;
          break;
        case 251:
          offset = 198;
          break;
        case 252:
          offset = 132;
          break;
        case 253:
          offset = 216;
          break;
        case 254:
          offset = 130;
          break;
        default:
          offset = 119;
          break;
      }

      // Both starting keys come from seed XOR mask: the low byte feeds the even key and the second
      // byte feeds the odd key.
      int combined = seed ^ mask;
      // The offset is subtracted and negatives wrap into 0 to 255. For example, a low byte of 10
      // with offset 30 gives -20, which becomes 236.
      int evenKey = (combined & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even positions use one running key and odd positions the other, so neighbouring chars are
      // decoded independently.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The 8-bit key is rotated right by 3 and XORed with the char just decoded. For example,
          // 0x01 rotates to 0x20, so each char's key depends on the decoded chars before it at the
          // same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interning makes repeated decodes of a slot return the same String object.
      $solution[index] = new String(chars).intern();
    }

    return $solution[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic erasure removes the cast at run time, so any throwable, including checked ones,
    // leaves the method unchanged. The RuntimeException return type only lets callers write throw
    // sneakyThrow(x); nothing is ever returned.
    throw (T) thrown;
  }
}
