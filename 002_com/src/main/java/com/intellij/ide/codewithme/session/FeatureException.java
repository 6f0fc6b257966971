/*
 * Keeps a session-backed settings model filled with link items, flags, feature results and errors,
 * reaching nearly every member through ReflectionHelper lookups that take a numeric id and a long
 * key. The constructor checks its arguments and hands them to the base class. It then stores a
 * RemoteUiHandler and runs an init call with a key split into a byte and a long, the same form
 * publishNotification takes. publishNotification writes up to three external-link items and two
 * flags, built from the FeatureEntry list. refreshItems picks a request list, stores a status, and
 * under the SessionHost lock asks the UI handler for results; its callback writes either the
 * converted result or the error. Every reflective call unwraps InvocationTargetException, every
 * failure leaves through sneakyThrow, and all literal text comes from decodeString.
 */
package com.intellij.ide.codewithme.session;

import com.intellij.codewithme.features.FeaturesResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.ActionSession;
import com.intellij.ide.codewithme.ClientSession;
import com.intellij.ide.G.login.ClientService;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AbstractSession, which receives the derived key and the shared session objects, and
 * implements SettingsModel, whose refreshItems is overridden below.
 */
public final class FeatureException extends AbstractSession implements SettingsModel {

  /**
   * Set once by the constructor, before the handler is stored and before the reflective init call
   * runs.
   */
  private final @NotNull Executor executor;

  private @NotNull RemoteUiHandler handler;
  /**
   * Table of still-masked strings that the static initializer assigns once. decodeString only
   * reads it, by index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded strings, 14 slots like the table it mirrors. A null slot means that index has
   * not been decoded yet; once filled, it is returned as is.
   */
  private static final String[] hword;

  // Unpacks the encoded string table used by decodeString.
  static {
    // Collects every unmasked chunk from both sources in order. Its fixed size of 14 bounds how
    // many chunks the sources may hold together, because count++ stores past that would overrun
    // the array.
    String[] chunks = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Chunks are length-prefixed. The first chunk's length is this char's value, 37, and each
    // later length is read from the char right after the chunk before it.
    char chunkLength = '%';
    int offset = -1;
    nextChunk:
    while (true) {
      // The first source is unmasked with seed 90. Its default branch re-enters this loop through
      // continue nextChunk, so seed is reset to 90 for every chunk of that source, while the
      // second source is kept on 47 below.
      int seed = 90;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // pass is -1 while the first source is read. The switch below uses it to decide whether
      // running out of chunks means moving to the second source or finishing.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int decoding;
        // decoding picks which half of the loop runs next: 1 checks whether position has reached
        // limit, 0 unmasks one char at position and then returns to that check.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            // Every char of the chunk is unmasked at this point. The chunk is interned and stored,
            // and control then goes to the next chunk, the next source, or completion.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int remaining = limit;
              switch (currentPass) {
                // Second source: when its chunks are used up, the table is published and the cache
                // is allocated with a matching size of 14, which ends the initializer.
                case 0:
                  chunks[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = chunks;
                  hword = new String[14];
                  break nextChunk;
                // First source: move on to its next chunk if any remain. Otherwise offset, length
                // and source are reset so the second source is read from its first chunk, whose
                // length is 25.
                default:
                  chunks[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue nextChunk;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0019';
                  offset = -1;
                  break;
              }
              // Reached only for the second source, both when switching to it and after each of
              // its chunks. seed 47 and pass 0 keep it on the second branch of the switch.
              seed = 47;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int currentMask = mask;
          char[] target = buffer;
          int at = position;
          while (true) {
            char[] targetCopy = target;
            int atCopy = at;
            int maskValue = currentMask;
            char original = target[at];
            int step;
            // Each char is XORed with seed ^ step, and step cycles with period 7 over position.
            // For example, position 9 gives 9 % 7 = 2 and so step 107; with seed 90 that char is
            // XORed with 90 ^ 107 = 49.
            switch (position % 7) {
              case 0:
                step = 58;
                break;
              case 1:
                step = 47;
                break;
              case 2:
                step = 107;
                break;
              case 3:
                step = 89;
                break;
              case 4:
                step = 7;
                break;
              case 5:
                step = 38;
                break;
              default:
                step = 30;
                break;
            }
            targetCopy[atCopy] = (char) (original ^ (maskValue ^ step));
            position++;
            // mask holds the seed, which is 90 or 47 and so never zero. Each entry to this loop
            // therefore unmasks exactly one char and hands back to the limit check.
            if (mask != 0) {
              decoding = 1;
              break;
            }
            currentMask = mask;
            target = buffer;
            at = mask;
          }
        }
      }
    }
  }

  /**
   * key is a primitive long, so only the six object parameters are null-checked. Each check passes
   * that parameter's position, 0 to 5, to wtf, which never returns normally.
   */
  public FeatureException(@NotNull ClientSession session, @NotNull ActionSession actionSession, @NotNull long key,
      @NotNull SessionHost host, @NotNull ClientService service, @NotNull Executor executor,
      @NotNull ActionHost actionHost) {
    // Three subkeys are derived by XOR with fixed constants: one goes to the base class, one to
    // the UI handler, and one to the follow-up init call.
    long superKey = key ^ 0x265840fb4ff5L;
    long handlerKey = key ^ 0x44779f54acdaL;
    long initKey = key ^ 0x50e3e90d6f3bL;
    // The init key is split into its top byte and its low 56 bits. For initKey 0x0100000000000005
    // this gives 1 and 5, and publishNotification's (long) jword << 56 | seed << 8 >>> 8 rebuilds
    // exactly 0x0100000000000005.
    int initKeyHigh = (int) (initKey >>> 56);
    long initKeyLow = initKey << 8 >>> 8;
    // These checks run before super, so a missing argument is reported as an
    // IllegalArgumentException, with a message picked by its index, before the base class receives
    // it.
    if (session == null) {
      wtf(0);
    }
    if (actionSession == null) {
      wtf(1);
    }
    if (host == null) {
      wtf(2);
    }
    if (service == null) {
      wtf(3);
    }
    if (executor == null) {
      wtf(4);
    }
    if (actionHost == null) {
      wtf(5);
    }
    // The base class gets the derived superKey rather than key, together with the same session,
    // host, service and action host that were checked above.
    super(superKey, session, actionSession, host, service, actionHost);
    try {
      this.executor = executor;
      // The handler shares the service, host and action session given to super, and gets its own
      // subkey.
      RemoteUiHandler uiHandler = new RemoteUiHandler(service, host, handlerKey, actionSession);
      // Stored through a field resolved from an id and the original key, not by a direct
      // assignment. It happens before the init call, so that field is already set when the init
      // method runs.
      ReflectionHelper.field(2072466715582149304L, key).set(this, uiHandler);
      Object[] initArgs = ReflectionHelper.args((byte) initKeyHigh, initKeyLow);
      // The init method is resolved at call time by id and key. Its arguments are the byte and
      // long halves of the init key, boxed into the argument array.
      Method initMethod = ReflectionHelper.method(2073153277504565302L, key);
      try {
        initMethod.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow lets checked throwables escape a constructor that declares none, so a failure
      // of any kind aborts construction.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * jword supplies the top byte and seed the low 56 bits of one 64-bit key, from which every
   * subkey and lookup in this method is derived. The method writes two link items, resets two
   * entries, and then may set a flag and add a third item.
   */
  private void publishNotification(byte jword, long seed) {
    try {
      // seed << 8 >>> 8 clears seed's top byte, so only jword fills bits 56 to 63. A negative
      // jword is sign-extended by the cast, but << 56 shifts those extra bits out.
      long key = (long) jword << 56 | seed << 8 >>> 8;
      // Five subkeys are derived by XOR: message lookup, link item, model put, feature listing and
      // the enable check. The item key is split again into a byte and a 56-bit remainder for
      // LinkItem2.
      long messageKey = key ^ 0x2f206f96567eL;
      long itemKey = key ^ 0x51ed7287b756L;
      int itemKeyHigh = (int) (itemKey >>> 56);
      long itemKeyLow = itemKey << 8 >>> 8;
      long putKey = key ^ 0x2fe762b8f587L;
      long featuresKey = key ^ 0x57c1dc2112e4L;
      long checkKey = key ^ 0x5085588bfb49L;
      // Captured once at the start and later copied into checkedName, where a null value gates the
      // enable check.
      String clientName = ClientIdentity.current();
      Object firstLinkKey = ReflectionHelper.field(8356565166462410632L, key).get(null);
      // Every title comes from the same static lookup, resolved by one id, given the message
      // subkey, a decoded string and an empty argument array.
      Object[] firstTitleArgs = ReflectionHelper.args(messageKey,
          decodeString(-1300738680 - -(char) -24360, 1300738680 - (char) -25988, (int) key), new Object[0]);
      Method firstTitleMethod = ReflectionHelper.method(8175788249364007488L, key);
      String firstTitle;
      try {
        firstTitle = (String) firstTitleMethod.invoke(null, firstTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first item pairs the first title with the external-link icon and a second decoded
      // string. All three items in this method get the same item key halves.
      Object[] putFirstArgs = ReflectionHelper.args(putKey, firstLinkKey,
          new LinkItem2(firstTitle, AllIcons.Ide.External_link_arrow,
          decodeString(-1300738680 - -(char) -24359, 1300738680 - (char) -27342, (int) key), (byte) itemKeyHigh,
          itemKeyLow));
      // Every model write in this method resolves the same put method id and passes putKey first,
      // then an entry key from a static field, then the value.
      Method putFirstMethod = ReflectionHelper.method(8224275060367040696L, key);
      try {
        putFirstMethod.invoke(this, putFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second entry is set to false right after the first link item is stored.
      Object[] putFlagArgs = ReflectionHelper.args(putKey,
          ReflectionHelper.field(8356619513277825349L, key).get(null), Boolean.valueOf(false));
      Method putFlagMethod = ReflectionHelper.method(8224275060367040696L, key);
      try {
        putFlagMethod.invoke(this, putFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Feature names are gathered in steps: an instance field is asked for its entries with
      // featuresKey, a static call turns the result into a stream, the stream is mapped through
      // FeatureEntry::getName, and the names are joined into one string.
      Object nameSource = ReflectionHelper.field(8242354563659617140L, key).get(this);
      Object[] nameFeaturesArgs = ReflectionHelper.args(featuresKey);
      Method nameFeaturesMethod = ReflectionHelper.method(8355832890414181767L, key);
      Object nameFeatures;
      try {
        nameFeatures = nameFeaturesMethod.invoke(nameSource, nameFeaturesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameStreamArgs = ReflectionHelper.args(nameFeatures);
      Method nameStreamMethod = ReflectionHelper.method(8234030823562759006L, key);
      Object nameStream;
      try {
        nameStream = nameStreamMethod.invoke(null, nameStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The explicit Function cast gives the method reference a concrete target type, which an
      // Object argument array cannot supply for inference.
      Object[] nameMapArgs = ReflectionHelper.args((Function<FeatureEntry, String>) FeatureEntry::getName);
      Method nameMapMethod = ReflectionHelper.method(8234105861944988661L, key);
      Object nameMapped;
      try {
        nameMapped = nameMapMethod.invoke(nameStream, nameMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameJoinArgs = ReflectionHelper.args("");
      Method nameJoinMethod = ReflectionHelper.method(8287167801327163403L, key);
      Object nameJoined;
      try {
        nameJoined = nameJoinMethod.invoke(nameMapped, nameJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The joined names become the detail text of the second link item.
      String featureNames = (String) nameJoined;
      Object secondLinkKey = ReflectionHelper.field(8356682920443529316L, key).get(null);
      Object[] secondTitleArgs = ReflectionHelper.args(messageKey,
          decodeString(-1300738680 - -(char) -24358, -1300738680 - -24006, (int) key), new Object[0]);
      Method secondTitleMethod = ReflectionHelper.method(8175788249364007488L, key);
      String secondTitle;
      try {
        secondTitle = (String) secondTitleMethod.invoke(null, secondTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putSecondArgs = ReflectionHelper.args(putKey, secondLinkKey,
          new LinkItem2(secondTitle, AllIcons.Ide.External_link_arrow, featureNames, (byte) itemKeyHigh, itemKeyLow));
      Method putSecondMethod = ReflectionHelper.method(8224275060367040696L, key);
      String checkedName;
      try {
        putSecondMethod.invoke(this, putSecondArgs);
        // checkedName is assigned only after the second item is stored. It holds the client name
        // read at the start of the method, not a fresh read.
        checkedName = clientName;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This block first sets one entry to false and another to null, and then decides whether the
      // first one is raised back to true.
      updateFlags: {
        IllegalArgumentException e;
        try {
          Object[] hideArgs = ReflectionHelper.args(putKey,
              ReflectionHelper.field(8356756050319549244L, key).get(null),
              Boolean.valueOf(false));
          Method hideMethod = ReflectionHelper.method(8224275060367040696L, key);
          try {
            hideMethod.invoke(this, hideArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // The entry nulled here is the same static field the third link item is stored under
          // after the block. That item therefore replaces the null only when the block completes
          // normally.
          Object[] clearArgs = ReflectionHelper.args(putKey,
              ReflectionHelper.field(8356840723691115466L, key).get(null), null);
          Method clearMethod = ReflectionHelper.method(8224275060367040696L, key);
          try {
            clearMethod.invoke(this, clearArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object enabled = checkedName;
          InvocationTargetException failure;
          // For a non-negative jword, a null client name jumps past the block. The flag stays
          // false, but the third item is still added. Otherwise the Boolean returned by the static
          // check decides.
          if (jword >= 0) {
            if (enabled == null) {
              break updateFlags;
            }
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method checkMethod = ReflectionHelper.method(8240288053422744944L, key);
            try {
              enabled = checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e2) {
              failure = e2;
              throw failure.getTargetException();
            }
          }
          boolean booleanValue;
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            booleanValue = (Boolean) enabled;
          } catch (InvocationTargetException e2) {
            failure = e2;
            throw failure.getTargetException();
          }
          // A false check ends the whole method here. The flag stays false, the entry cleared
          // above stays null, and no third item is written.
          if (!booleanValue) {
            return;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw passThrough(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        // Reached only when the check returned true. The entry that was reset to false is set to
        // true before the third item is written.
        try {
          Object[] showArgs = ReflectionHelper.args(putKey,
              ReflectionHelper.field(8356756050319549244L, key).get(null),
              Boolean.valueOf(true));
          Method showMethod = ReflectionHelper.method(8224275060367040696L, key);
          try {
            showMethod.invoke(this, showArgs);
            break updateFlags;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalArgumentException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      // Third item: the same title lookup, with the joined FeatureEntry::getDetails strings as
      // detail. A stream can be consumed only once, so the entries are fetched and streamed again
      // instead of reusing the names pipeline.
      Object thirdLinkKey = ReflectionHelper.field(8356840723691115466L, key).get(null);
      Object[] thirdTitleArgs = ReflectionHelper.args(messageKey,
          decodeString(-1300738680 - -(char) -24357, -1300738680 - -(char) -25129, (int) key), new Object[0]);
      Method thirdTitleMethod = ReflectionHelper.method(8175788249364007488L, key);
      String thirdTitle;
      try {
        thirdTitle = (String) thirdTitleMethod.invoke(null, thirdTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object detailSource = ReflectionHelper.field(8242354563659617140L, key).get(this);
      Object[] detailFeaturesArgs = ReflectionHelper.args(featuresKey);
      Method detailFeaturesMethod = ReflectionHelper.method(8355832890414181767L, key);
      Object detailFeatures;
      try {
        detailFeatures = detailFeaturesMethod.invoke(detailSource, detailFeaturesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailStreamArgs = ReflectionHelper.args(detailFeatures);
      Method detailStreamMethod = ReflectionHelper.method(8234030823562759006L, key);
      Object detailStream;
      try {
        detailStream = detailStreamMethod.invoke(null, detailStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailMapArgs = ReflectionHelper.args((Function<FeatureEntry, String>) FeatureEntry::getDetails);
      Method detailMapMethod = ReflectionHelper.method(8234105861944988661L, key);
      Object detailMapped;
      try {
        detailMapped = detailMapMethod.invoke(detailStream, detailMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailJoinArgs = ReflectionHelper.args("");
      Method detailJoinMethod = ReflectionHelper.method(8287167801327163403L, key);
      Object detailJoined;
      try {
        detailJoined = detailJoinMethod.invoke(detailMapped, detailJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putThirdArgs = ReflectionHelper.args(putKey, thirdLinkKey,
          new LinkItem2(thirdTitle, icon, (String) detailJoined, (byte) itemKeyHigh, itemKeyLow));
      Method putThirdMethod = ReflectionHelper.method(8224275060367040696L, key);
      try {
        putThirdMethod.invoke(this, putThirdArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the request list and status, asks the UI handler for fresh results, and registers a
   * callback that writes either the converted result or the error into the model.
   */
  @Override
  public void refreshItems() {
    try {
      // A fixed key, unlike the constructor and publishNotification, which derive theirs from a
      // parameter. All four subkeys and every lookup in this method come from it.
      long key = 29577532240636L;
      long optionKey = key ^ 0x2e1b966ee27fL;
      long flagKey = key ^ 0x1fcba58e5ecfL;
      long putKey = key ^ 0x191fa172f769L;
      long requestKey = key ^ 0x685ee3d48d10L;
      List items;
      // items is assigned on both exits. A true option breaks out with the list built from a
      // decoded string; otherwise control falls through to the no-argument default list.
      selectItems: {
        try {
          Object[] optionArgs = ReflectionHelper.args(optionKey,
              ReflectionHelper.field(8148871914095362987L, key).get(null));
          Method optionMethod = ReflectionHelper.method(8120900417511612547L, key);
          Object optionValue;
          try {
            optionValue = optionMethod.invoke(this, optionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The unboxing cast throws NullPointerException if the option lookup returns null, and
          // ClassCastException if it returns something other than a Boolean.
          if ((Boolean) optionValue) {
            Object[] listArgs = ReflectionHelper.args(decodeString(1907592780 - (char) -24126,
                -1907592780 - -(char) -6602, (int) key));
            Method listMethod = ReflectionHelper.method(8122700959234181833L, key);
            try {
              items = (List) listMethod.invoke(null, listArgs);
              break selectItems;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] defaultArgs = ReflectionHelper.emptyArgs();
        Method defaultMethod = ReflectionHelper.method(8313496778652121165L, key);
        try {
          items = (List) defaultMethod.invoke(null, defaultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List requestedItems = items;
      // A second option is read through the same instance method and passed, with flagKey, to a
      // static call before the request is made.
      Object[] trackArgs = ReflectionHelper.args(optionKey,
          ReflectionHelper.field(8149016834854527442L, key).get(null));
      Method trackMethod = ReflectionHelper.method(8120900417511612547L, key);
      Object trackValue;
      try {
        trackValue = trackMethod.invoke(this, trackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args((Boolean) trackValue, flagKey);
      Method flagMethod = ReflectionHelper.method(8117647099213221422L, key);
      try {
        flagMethod.invoke(null, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The status value comes from a static no-argument call and is written under a static entry
      // key before the request. This put uses a different method id from the puts in
      // publishNotification.
      Object statusKey = ReflectionHelper.field(8112012949899578187L, key).get(null);
      Object[] statusArgs = ReflectionHelper.emptyArgs();
      Method statusMethod = ReflectionHelper.method(8107695982309857522L, key);
      Object status;
      try {
        status = statusMethod.invoke(null, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putStatusArgs = ReflectionHelper.args(putKey, statusKey, status);
      Method putStatusMethod = ReflectionHelper.method(8127951069738312278L, key);
      try {
        putStatusMethod.invoke(this, putStatusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request and the callback registration both happen while holding the monitor of the
      // SessionHost read from this instance. Two refreshes on the same host therefore cannot
      // interleave those two steps.
      synchronized ((SessionHost) ReflectionHelper.field(8110014493293695386L, key)
          .get(this)) {
        Object uiHandler = ReflectionHelper.field(8149130916428472173L, key).get(this);
        // The UI handler receives the chosen list and requestKey. The object it returns is the one
        // the callback is attached to below.
        Object[] requestArgs = ReflectionHelper.args(requestedItems, requestKey);
        Method requestMethod = ReflectionHelper.method(8148540309229103856L, key);
        Object future;
        try {
          future = requestMethod.invoke(uiHandler, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The BiConsumer receives the result or the failure. The value passed beside it is another
        // field of this instance, read when the callback is registered.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<FeaturesResult, Throwable>) (response, error) -> {
          try {
            // The callback derives its own subkeys from a separate fixed key, so it depends on
            // nothing computed by refreshItems.
            long callbackKey = 99557750053891L;
            long runKey = callbackKey ^ 0x7c5938c92ee8L;
            long updateKey = callbackKey ^ 0x59c181a74d04L;
            int updateKeyHigh = (int) (updateKey >>> 56);
            long updateKeyLow = updateKey << 8 >>> 8;
            long resultPutKey = callbackKey ^ 0x5975376c1996L;
            long clearKey = callbackKey ^ 0x5e1f8f165dd1L;
            long errorKey = callbackKey ^ 0x30a78537360fL;
            String clientName = ClientIdentity.current();
            reportError: {
              IllegalArgumentException e2;
              clearResult: {
                IllegalArgumentException e3;
                rethrow: {
                  try {
                    // A null client name at callback time skips both branches and goes straight to
                    // the error write at the end, with error possibly null.
                    if (clientName == null) {
                      break reportError;
                    }
                    // A non-null error skips the success path. The result entry is overwritten
                    // with the conversion of null, and then the error entry is filled.
                    if (error != null) {
                      break clearResult;
                    }
                  } catch (IllegalArgumentException e4) {
                    try {
                      throw passThrough(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break rethrow;
                    }
                  }
                  try {
                    try {
                      // Success path: a static call runs, then an update taking the split update
                      // key and a static value, and only then is the response converted and stored
                      // under the result entry.
                      Object[] runArgs = ReflectionHelper.args(runKey);
                      Method runMethod = ReflectionHelper.method(-6923551972215496300L,
                          callbackKey);
                      try {
                        runMethod.invoke(null, runArgs);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                      Object[] updateArgs = ReflectionHelper.args((byte) updateKeyHigh, updateKeyLow,
                          ReflectionHelper.field(-7025766206845892396L, callbackKey)
                          .get(null));
                      Method updateMethod = ReflectionHelper.method(-7027576031052049125L,
                          callbackKey);
                      try {
                        updateMethod.invoke(this, updateArgs);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                      Object resultKey = ReflectionHelper.field(-7030989114774329932L, callbackKey)
                          .get(null);
                      Object[] convertArgs = ReflectionHelper.args(response);
                      Method convertMethod = ReflectionHelper.method(-7029072652315186887L,
                          callbackKey);
                      Object converted;
                      try {
                        converted = convertMethod.invoke(null, convertArgs);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                      Object[] putResultArgs = ReflectionHelper.args(resultPutKey, resultKey, converted);
                      Method putResultMethod = ReflectionHelper.method(-7047280171356992343L,
                          callbackKey);
                      try {
                        putResultMethod.invoke(this, putResultArgs);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                      // The error entry is set to null, so an error stored by an earlier failed
                      // refresh is cleared. It is the same static field the failure path writes.
                      Object[] clearArgs = ReflectionHelper.args(clearKey,
                          ReflectionHelper.field(-7028535933681003722L, callbackKey)
                          .get(null), null);
                      Method clearMethod = ReflectionHelper.method(-7027382319644704732L,
                          callbackKey);
                      try {
                        clearMethod.invoke(this, clearArgs);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                      if (clientName == null) {
                        break clearResult;
                      }
                      // Only the success path returns here. Every other path ends in the error
                      // write below or in a rethrow.
                      return;
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    throw passThrough(e2);
                  }
                }
                try {
                  throw passThrough(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  throw passThrough(e2);
                }
              }
              // First half of the failure path: the result entry is replaced with the conversion
              // of null, and control then continues to the error write.
              try {
                Object emptyResultKey = ReflectionHelper.field(-7030989114774329932L, callbackKey).get(null);
                Object[] emptyConvertArgs = ReflectionHelper.args(null);
                Method emptyConvertMethod = ReflectionHelper.method(-7029072652315186887L, callbackKey);
                Object emptyConverted;
                try {
                  emptyConverted = emptyConvertMethod.invoke(null, emptyConvertArgs);
                } catch (InvocationTargetException e3) {
                  throw e3.getTargetException();
                }
                Object[] putEmptyArgs = ReflectionHelper.args(resultPutKey, emptyResultKey, emptyConverted);
                Method putEmptyMethod = ReflectionHelper.method(-7047280171356992343L, callbackKey);
                try {
                  putEmptyMethod.invoke(this, putEmptyArgs);
                  break reportError;
                } catch (InvocationTargetException e3) {
                  throw e3.getTargetException();
                }
              } catch (IllegalArgumentException e3) {
                e2 = e3;
              }
              throw passThrough(e2);
            }
            // The error is converted by a static call with errorKey and stored under the same
            // entry that the success path clears.
            Object errorItemKey = ReflectionHelper.field(-7028535933681003722L, callbackKey).get(null);
            Object[] errorArgs = ReflectionHelper.args(errorKey, error);
            Method errorMethod = ReflectionHelper.method(-7027349116631230062L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            Object[] putErrorArgs = ReflectionHelper.args(resultPutKey, errorItemKey, errorValue);
            Method putErrorMethod = ReflectionHelper.method(-7047280171356992343L, callbackKey);
            try {
              putErrorMethod.invoke(this, putErrorArgs);
              return;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionHelper.field(8149241046159345713L, key).get(this));
        Method callbackMethod = ReflectionHelper.method(8107832324582945013L, key);
        try {
          callbackMethod.invoke(future, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null argument passed to a @NotNull constructor parameter.
  private static void wtf(int index) {
    // The message is a decoded format string with three arguments. The first argument depends on
    // index and the other two are fixed decoded strings.
    long key = 102328251053579L;
    String clientName = ClientIdentity.current();
    String format;
    Object[] formatArgs;
    done: {
      IllegalArgumentException e;
      caseFive: {
        IllegalArgumentException e1;
        failedFour: {
          caseFour: {
            IllegalArgumentException e2;
            failedThree: {
              caseThree: {
                IllegalArgumentException e3;
                failedTwo: {
                  caseTwo: {
                    IllegalArgumentException e4;
                    failedOne: {
                      caseOne: {
                        IllegalArgumentException e5;
                        failedZero: {
                          try {
                            format = decodeString(-655218930 - -16750, 655218930 - 16240, (int) key);
                            formatArgs = new Object[3];
                            // With a null client name, the index is ignored and formatArgs[0] is
                            // still null when the message is formatted.
                            if (clientName == null) {
                              break done;
                            }
                            // Index 0 and any unlisted value fall through to the first assignment
                            // below. Indexes 1 to 5 each break out of nested labelled blocks to
                            // their own assignment; for example, index 3 lands right after the
                            // caseThree block.
                            switch (index) {
                              case 1:
                                break caseOne;
                              case 2:
                                break caseTwo;
                              case 3:
                                break caseThree;
                              case 4:
                                break caseFour;
                              case 5:
                                break caseFive;
                              default:
                                break;
                            }
                          } catch (IllegalArgumentException e6) {
                            try {
                              throw passThrough(e6);
                            } catch (IllegalArgumentException e7) {
                              e5 = e7;
                              break failedZero;
                            }
                          }
                          try {
                            try {
                              formatArgs[0] = decodeString(-655218930 - -16753, -655218930 - 9706, (int) key);
                              if (clientName == null) {
                                break caseOne;
                              }
                              break done;
                            } catch (IllegalArgumentException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalArgumentException e6) {
                            e4 = e6;
                            break failedOne;
                          }
                        }
                        try {
                          throw passThrough(e5);
                        } catch (IllegalArgumentException e6) {
                          e4 = e6;
                          break failedOne;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decodeString(-655218930 - -16752, -655218930 - -17834, (int) key);
                          if (clientName == null) {
                            break caseTwo;
                          }
                          break done;
                        } catch (IllegalArgumentException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalArgumentException e5) {
                        e3 = e5;
                        break failedTwo;
                      }
                    }
                    try {
                      throw passThrough(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break failedTwo;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decodeString(-655218930 - -16739, 655218930 - 16052, (int) key);
                      if (clientName == null) {
                        break caseThree;
                      }
                      break done;
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break failedThree;
                  }
                }
                try {
                  throw passThrough(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break failedThree;
                }
              }
              try {
                try {
                  formatArgs[0] = decodeString(-655218930 - -16738, 655218930 - 5556, (int) key);
                  if (clientName == null) {
                    break caseFour;
                  }
                  break done;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break failedFour;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break failedFour;
            }
          }
          try {
            try {
              formatArgs[0] = decodeString(-655218930 - -16741, 655218930 - 14637, (int) key);
              if (clientName == null) {
                break caseFive;
              }
              break done;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        formatArgs[0] = decodeString(-655218930 - -16740, 655218930 - 18038, (int) key);
        break done;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    formatArgs[1] = decodeString(-655218930 - -16743, -655218930 - -8961, (int) key);
    formatArgs[2] = decodeString(-655218930 - -16742, 655218930 - 4615, (int) key);
    // String.format renders a null formatArgs[0] as the text null rather than failing.
    String message = String.format(format, formatArgs);
    // Every path ends in a throw, so the constructor's null checks never continue past a null
    // argument.
    throw new IllegalArgumentException(message);
  }

  /**
   * Identity helper: returning the exception lets a catch block rethrow it by writing throw
   * passThrough(e).
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int salt, int key) {
    // Only the low 16 bits of id ^ key ^ 0xffff9e72 form the index. The result must fall in 0..13,
    // or the array access throws ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0xffff9e72) & 0xffff;
    if (hword[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a shift from a fixed 256-way table. Cases
      // cover 0 to 254, and the default covers 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 68; break;
        case 1: shift = 246; break;
        case 2: shift = 223; break;
        case 3: shift = 154; break;
        case 4: shift = 34; break;
        case 5: shift = 211; break;
        case 6: shift = 146; break;
        case 7: shift = 196; break;
        case 8: shift = 134; break;
        case 9: shift = 200; break;
        case 10: shift = 18; break;
        case 11: shift = 178; break;
        case 12: shift = 131; break;
        case 13: shift = 204; break;
        case 14: shift = 129; break;
        case 15: shift = 43; break;
        case 16: shift = 151; break;
        case 17: shift = 107; break;
        case 18: shift = 48; break;
        case 19: shift = 67; break;
        case 20: shift = 38; break;
        case 21: shift = 70; break;
        case 22: shift = 188; break;
        case 23: shift = 76; break;
        case 24: shift = 32; break;
        case 25: shift = 3; break;
        case 26: shift = 53; break;
        case 27: shift = 141; break;
        case 28: shift = 163; break;
        case 29: shift = 51; break;
        case 30: shift = 210; break;
        case 31: shift = 37; break;
        case 32: shift = 203; break;
        case 33: shift = 195; break;
        case 34: shift = 28; break;
        case 35: shift = 77; break;
        case 36: shift = 8; break;
        case 37: shift = 144; break;
        case 38: shift = 55; break;
        case 39: shift = 17; break;
        case 40: shift = 121; break;
        case 41: shift = 64; break;
        case 42: shift = 138; break;
        case 43: shift = 101; break;
        case 44: shift = 16; break;
        case 45: shift = 221; break;
        case 46: shift = 95; break;
        case 47: shift = 88; break;
        case 48: shift = 99; break;
        case 49: shift = 251; break;
        case 50: shift = 179; break;
        case 51: shift = 162; break;
        case 52: shift = 39; break;
        case 53: shift = 57; break;
        case 54: shift = 112; break;
        case 55: shift = 253; break;
        case 56: shift = 157; break;
        case 57: shift = 94; break;
        case 58: shift = 72; break;
        case 59: shift = 9; break;
        case 60: shift = 214; break;
        case 61: shift = 106; break;
        case 62: shift = 171; break;
        case 63: shift = 61; break;
        case 64: shift = 29; break;
        case 65: shift = 23; break;
        case 66: shift = 80; break;
        case 67: shift = 93; break;
        case 68: shift = 52; break;
        case 69: shift = 60; break;
        case 70: shift = 174; break;
        case 71: shift = 143; break;
        case 72: shift = 153; break;
        case 73: shift = 201; break;
        case 74: shift = 212; break;
        case 75: shift = 69; break;
        case 76: shift = 63; break;
        case 77: shift = 164; break;
        case 78: shift = 4; break;
        case 79: shift = 172; break;
        case 80: shift = 187; break;
        case 81: shift = 111; break;
        case 82: shift = 142; break;
        case 83: shift = 167; break;
        case 84: shift = 190; break;
        case 85: shift = 240; break;
        case 86: shift = 243; break;
        case 87: shift = 161; break;
        case 88: shift = 54; break;
        case 89: shift = 231; break;
        case 90: shift = 84; break;
        case 91: shift = 6; break;
        case 92: shift = 42; break;
        case 93: shift = 226; break;
        case 94: shift = 219; break;
        case 95: shift = 233; break;
        case 96: shift = 137; break;
        case 97: shift = 15; break;
        case 98: shift = 173; break;
        case 99: shift = 130; break;
        case 100: shift = 181; break;
        case 101: shift = 227; break;
        case 102: shift = 160; break;
        case 103: shift = 22; break;
        case 104: shift = 113; break;
        case 105: shift = 119; break;
        case 106: shift = 108; break;
        case 107: shift = 13; break;
        case 108: shift = 165; break;
        case 109: shift = 79; break;
        case 110: shift = 232; break;
        case 111: shift = 191; break;
        case 112: shift = 49; break;
        case 113: shift = 145; break;
        case 114: shift = 220; break;
        case 115: shift = 218; break;
        case 116: shift = 235; break;
        case 117: shift = 224; break;
        case 118: shift = 0; break;
        case 119: shift = 26; break;
        case 120: shift = 30; break;
        case 121: shift = 124; break;
        case 122: shift = 56; break;
        case 123: shift = 185; break;
        case 124: shift = 249; break;
        case 125: shift = 92; break;
        case 126: shift = 117; break;
        case 127: shift = 158; break;
        case 128: shift = 36; break;
        case 129: shift = 74; break;
        case 130: shift = 205; break;
        case 131: shift = 33; break;
        case 132: shift = 159; break;
        case 133: shift = 41; break;
        case 134: shift = 46; break;
        case 135: shift = 149; break;
        case 136: shift = 217; break;
        case 137: shift = 50; break;
        case 138: shift = 62; break;
        case 139: shift = 104; break;
        case 140: shift = 245; break;
        case 141: shift = 170; break;
        case 142: shift = 100; break;
        case 143: shift = 176; break;
        case 144: shift = 241; break;
        case 145: shift = 44; break;
        case 146: shift = 21; break;
        case 147: shift = 238; break;
        case 148: shift = 207; break;
        case 149: shift = 183; break;
        case 150: shift = 98; break;
        case 151: shift = 197; break;
        case 152: shift = 109; break;
        case 153: shift = 152; break;
        case 154: shift = 58; break;
        case 155: shift = 192; break;
        case 156: shift = 127; break;
        case 157: shift = 81; break;
        case 158: shift = 40; break;
        case 159: shift = 105; break;
        case 160: shift = 118; break;
        case 161: shift = 25; break;
        case 162: shift = 45; break;
        case 163: shift = 24; break;
        case 164: shift = 73; break;
        case 165: shift = 85; break;
        case 166: shift = 182; break;
        case 167: shift = 66; break;
        case 168: shift = 252; break;
        case 169: shift = 184; break;
        case 170: shift = 83; break;
        case 171: shift = 213; break;
        case 172: shift = 90; break;
        case 173: shift = 19; break;
        case 174: shift = 135; break;
        case 175: shift = 20; break;
        case 176: shift = 114; break;
        case 177: shift = 225; break;
        case 178: shift = 216; break;
        case 179: shift = 12; break;
        case 180: shift = 87; break;
        case 181: shift = 237; break;
        case 182: shift = 2; break;
        case 183: shift = 202; break;
        case 184: shift = 250; break;
        case 185: shift = 169; break;
        case 186: shift = 86; break;
        case 187: shift = 244; break;
        case 188: shift = 110; break;
        case 189: shift = 11; break;
        case 190: shift = 254; break;
        case 191: shift = 175; break;
        case 192: shift = 31; break;
        case 193: shift = 177; break;
        case 194: shift = 78; break;
        case 195: shift = 239; break;
        case 196: shift = 255; break;
        case 197: shift = 199; break;
        case 198: shift = 133; break;
        case 199: shift = 7; break;
        case 200: shift = 14; break;
        case 201: shift = 1; break;
        case 202: shift = 228; break;
        case 203: shift = 116; break;
        case 204: shift = 186; break;
        case 205: shift = 148; break;
        case 206: shift = 123; break;
        case 207: shift = 208; break;
        case 208: shift = 136; break;
        case 209: shift = 125; break;
        case 210: shift = 122; break;
        case 211: shift = 35; break;
        case 212: shift = 91; break;
        case 213: shift = 166; break;
        case 214: shift = 103; break;
        case 215: shift = 222; break;
        case 216: shift = 156; break;
        case 217: shift = 236; break;
        case 218: shift = 82; break;
        case 219: shift = 126; break;
        case 220: shift = 71; break;
        case 221: shift = 140; break;
        case 222: shift = 247; break;
        case 223: shift = 139; break;
        case 224: shift = 198; break;
        case 225: shift = 248; break;
        case 226: shift = 47; break;
        case 227: shift = 5; break;
        case 228: shift = 234; break;
        case 229: shift = 215; break;
        case 230: shift = 115; break;
        case 231: shift = 206; break;
        case 232: shift = 128; break;
        case 233: shift = 150; break;
        case 234: shift = 27; break;
        case 235: shift = 97; break;
        case 236: shift = 10; break;
        case 237: shift = 194; break;
        case 238: shift = 132; break;
        case 239: shift = 120; break;
        case 240: shift = 89; break;
        case 241: shift = 229; break;
        case 242: shift = 230; break;
        case 243: shift = 168; break;
        case 244: shift = 147; break;
        case 245: shift = 59; break;
        case 246: shift = 75; break;
        case 247: shift = 180; break;
        case 248: shift = 155; break;
        case 249: shift = 242; break;
        case 250: shift = 189; break;
        case 251: shift = 65; break;
        case 252: shift = 209; break;
        case 253: shift = 102; break;
        case 254: shift = 193; break;
        default: shift = 96; break;
      }
      int offset = shift;
      int mixed;
      // Two starting keys come from salt ^ key: evenKey from its low byte and oddKey from the next
      // byte, each minus the shift and wrapped into 0..255. For a low byte of 10 and a shift of
      // 68, 10 - 68 = -58 becomes 198.
      int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the char just produced, so each output depends on
      // all earlier ones of the same parity. For key 1, the rotation gives 1 >>> 3 | 1 << 5 = 32.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char original = chars[at];
        if (parity == 0) {
          chars[at] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached, so later calls that reach the same index return the same String
      // without decoding it again.
      hword[index] = new String(chars).intern();
    }
    return hword[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the erased type parameter is unchecked, so no throws clause is needed for
    // checked types. The RuntimeException return type lets callers write throw sneakyThrow(t) to
    // end a path, although the method never actually returns.
    throw (T) thrown;
  }
}
