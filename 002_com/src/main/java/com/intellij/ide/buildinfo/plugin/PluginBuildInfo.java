/*
 * Collects build metadata for one plugin from a source object at construction time (a session, a
 * build date and its text form, a bundled flag, a vendor check, a build number and a file-backed
 * asset store) and exposes it through the PluginInfoProvider getters. Each getter reads its
 * instance field through ReflectionHelper.field, using a numeric id and the caller's key. Nearly
 * every outgoing call goes through ReflectionHelper.method plus Method.invoke, with
 * InvocationTargetException unwrapped, and most caught Throwables are passed unchanged to rethrow.
 * Per-call keys are derived by XORing the incoming long with constants and, where a callee needs
 * it, splitting the result into a top byte and a 56-bit remainder. Text comes from decrypt, which
 * draws on a table filled once by the static initializer and caches each slot.
 */
package com.intellij.ide.buildinfo.plugin;

import com.intellij.account.asset.AssetSource;
import com.intellij.ide.buildinfo.ActionSession;
import com.intellij.ide.buildinfo.ItemValidator;
import com.intellij.ide.buildinfo.PluginInfoProvider;
import com.intellij.ide.remote.AssetFileStore;
import com.intellij.ide.remote.AssetLink;
import com.intellij.ide.remote.AssetReference;
import com.intellij.ide.remote.AssetStore;
import com.intellij.ide.remote.BuildInfoException;
import com.intellij.ide.remote.Comparator;
import com.intellij.ide.remote.NameHolder;
import com.intellij.ide.remote.ReleaseMarker;
import com.intellij.ide.buildinfo.remote.StatusItem;
import com.intellij.ide.remote.UnsupportedOperation;
import com.intellij.ide.remote.VersionString;
import com.intellij.ide.plugins.PluginManagerCore;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every instance field is final and assigned only in the constructor, so an instance is read-only
 * after construction.
 */
public final class PluginBuildInfo implements PluginInfoProvider {
  /**
   * Session returned by the static factory call in the constructor, built from the first two
   * values read off the source.
   */
  private final ActionSession pluginDescriptor;
  /**
   * File-backed store created last in the constructor, pointing at an absolute path inside the
   * given directory.
   */
  private final AssetStore pluginInfo;
  /**
   * Build date from the source; when FlowFlags.isEnabled() was true at construction, a null date
   * is replaced by the construction time, otherwise it may stay null.
   */
  private final Date buildDate;
  /**
   * Text form of the source date, using the decrypted pattern and Locale.US, or an empty string
   * when the source date was null, even if buildDate was then filled with the current time.
   */
  private final String formattedBuildDate;
  /**
   * Build number: 0 when the key was non-negative and the flag was off, otherwise the source value
   * or the fallback's result.
   */
  private final int buildNumber;
  /**
   * Unboxed from the source's Boolean result, so a null there makes the constructor throw.
   */
  private final boolean bundled;
  /**
   * Result of PluginManagerCore.isDevelopedByJetBrains for the vendor string read from the source;
   * the vendor string itself is not kept.
   */
  private final boolean developedByJetBrains;
  /**
   * Fourteen entries filled by the static initializer and indexed by decrypt; each entry is still
   * encoded until decrypt's own second stage runs on it.
   */
  private static final String[] strings;
  /**
   * Per-slot cache of decrypt results, the same length as strings; an entry stays null until it is
   * first requested.
   */
  private static final String[] stringCache;

  // decodes the packed string table in two passes at class load
  static {
    // One slot per chunk, so the two passes together can fill at most 14 entries before the store
    // at count++ runs past the array.
    String[] values = new String[14];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // '\b' is 8, so the first chunk of the first pass is eight characters long; each later chunk
    // length comes from the character that follows the previous chunk.
    int chunkLength = '\b';
    // Starts at -1 because the loop increments position before reading, so the first chunk begins
    // at index 0.
    int position = -1;
    int keyBase = 94;
    boolean secondPass = false;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      // Each character is XORed with keyBase combined with one of seven masks picked by its index
      // modulo 7; with keyBase 94 at index 0 the mask is 3, so the character is XORed with 94 ^ 3
      // = 93.
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 3;
            break;
          case 1:
            mask = 107;
            break;
          case 2:
            mask = 102;
            break;
          case 3:
            mask = 27;
            break;
          case 4:
            mask = 75;
            break;
          case 5:
            mask = 51;
            break;
          default:
            mask = 73;
            break;
        }
        chars[index] = (char) (chars[index] ^ (keyBase ^ mask));
        index++;
      } while (index < chars.length);
      // intern() makes equal decoded strings share one instance.
      values[count++] = new String(chars).intern();
      // Skipping past the chunk lands on its length character; that character gives the next
      // chunk's length, and the increment at the top of the loop then steps over it.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // When the first pass ends, the loop switches to the second data block with its own starting
      // length (21) and key base (97); the end of the second pass leaves the loop.
      if (secondPass) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      keyBase = 97;
      secondPass = true;
    }
    // Both static arrays are assigned only after all decoding has finished.
    strings = values;
    stringCache = new String[14];
  }

  /**
   * Reads the instance field located by ReflectionHelper.field for this id and the caller's key.
   * When the key is positive and the field is null, it invokes a static method located the same
   * way with arguments from ReflectionHelper.arguments(2). That call's return value is discarded,
   * and the method returns the value read before the call.
   */
  @Override
  public @NotNull ActionSession getDescriptor(long key) {
    try {
      ActionSession descriptor = (ActionSession) ReflectionHelper.field(874204757617884676L, key).get(this);
      if (key > 0L && descriptor == null) {
        Object[] args = ReflectionHelper.arguments(2);
        Method method = ReflectionHelper.method(874619581539165451L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return descriptor;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Rejoins the split key into one long, with the byte as the top 8 bits and the low 56 bits of
   * key kept: keyByte 0x12 with key 0xFF00000000000034 gives 0x1200000000000034. A negative byte
   * sign-extends when cast, but the shift by 56 discards those extra bits.
   */
  @Override
  public AssetStore getAssetStore(byte keyByte, long key) {
    try {
      return (AssetStore) ReflectionHelper.field(5120965779576699330L, (long) keyByte << 56 | key << 8 >>> 8).get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Same read-then-initialise pattern as getDescriptor, with ReflectionHelper.arguments(3) for the
   * static call.
   */
  @Override
  public @NotNull Date getBuildDate(long key) {
    try {
      Date date = (Date) ReflectionHelper.field(-6884583073246816264L, key).get(this);
      if (key > 0L && date == null) {
        Object[] args = ReflectionHelper.arguments(3);
        Method method = ReflectionHelper.method(-6884489983364200099L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return date;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Reads the int field located from this id and key; any reflection failure is rethrown
   * unchanged.
   */
  @Override
  public int getBuildNumber(long key) {
    try {
      return ReflectionHelper.field(-6012244125067369073L, key).getInt(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Reads a boolean field located from its id and the key; any reflection failure is rethrown
   * unchanged.
   */
  @Override
  public boolean isBundled(long key) {
    try {
      return ReflectionHelper.field(990783797704048868L, key).getBoolean(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Same boolean field read as isBundled, with a different id.
   */
  @Override
  public boolean isDevelopedByJetBrains(long key) {
    try {
      return ReflectionHelper.field(-7665508294200624538L, key).getBoolean(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Fills the fields in a fixed order: null checks, session, date, bundled flag, vendor check,
   * build number, then the asset store. The later steps read some of this object's own fields
   * through ReflectionHelper.field while the constructor is still running.
   */
  public PluginBuildInfo(@NotNull ClientSource source, @Nullable String name, @NotNull long key, @NotNull File directory) {
    try {
      // Each call gets its own key by XORing the incoming key with a constant; where a callee
      // takes a byte and a long, the result is split into its top 8 bits and its low 56 bits, so a
      // mixed value 0x0300000000000007 yields byte 3 and key 7.
      long sourceValueKey = key ^ 0x35ece8cc395bL;
      long sourceDetailKey = key ^ 0x22a8da60c8c5L;
      long descriptorMixed = key ^ 0x4aaa5f94e909L;
      int descriptorByte = (int) (descriptorMixed >>> 56);
      long descriptorKey = descriptorMixed << 8 >>> 8;
      long dateMixed = key ^ 0x4cf38ced922L;
      int dateByte = (int) (dateMixed >>> 56);
      long dateKey = dateMixed << 8 >>> 8;
      long bundledMixed = key ^ 0x510a7ca92252L;
      int bundledByte = (int) (bundledMixed >>> 56);
      long bundledKey = bundledMixed << 8 >>> 8;
      long vendorKey = key ^ 0x2606447753daL;
      long numberMixed = key ^ 0x13f2d2ba12dL;
      int numberByte = (int) (numberMixed >>> 56);
      long numberKey = numberMixed << 8 >>> 8;
      long fallbackMixed = key ^ 0x3f7a8699f84cL;
      int fallbackByte = (int) (fallbackMixed >>> 56);
      long fallbackKey = fallbackMixed << 8 >>> 8;
      long pathKey = key ^ 0x2974c92e188eL;
      long storeMixed = key ^ 0x51f089cf9cdL;
      int storeByte = (int) (storeMixed >>> 56);
      long storeKey = storeMixed << 8 >>> 8;
      // Read once, so every branch below sees the same flag value.
      boolean enabled = FlowFlags.isEnabled();
      // reportError never returns normally, so a null source or a null directory ends construction
      // here.
      if (source == null) {
        reportError(0);
      }

      if (directory == null) {
        reportError(1);
      }

      // Two values are read from the source and passed, with the split session key, to a static
      // factory that returns the session.
      Object[] sourceValueArgs = ReflectionHelper.arguments(sourceValueKey);
      Method sourceValueMethod = ReflectionHelper.method(5401655055729321333L, key);
      Object sourceValue;
      try {
        sourceValue = sourceValueMethod.invoke(source, sourceValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceDetailArgs = ReflectionHelper.arguments(sourceDetailKey);
      Method sourceDetailMethod = ReflectionHelper.method(5723896454155712651L, key);
      Object sourceDetail;
      try {
        sourceDetail = sourceDetailMethod.invoke(source, sourceDetailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptorArgs = ReflectionHelper.arguments(sourceValue, sourceDetail, (byte) descriptorByte, descriptorKey);
      Method descriptorMethod = ReflectionHelper.method(5299293763084567752L, key);
      ActionSession descriptor;
      try {
        descriptor = (ActionSession) descriptorMethod.invoke(null, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.pluginDescriptor = descriptor;

      Object[] dateArgs = ReflectionHelper.arguments((byte) dateByte, dateKey);
      Method dateMethod = ReflectionHelper.method(5724000602069392819L, key);
      Date date;
      try {
        date = (Date) dateMethod.invoke(source, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date storedDate = date;
      // With the flag on, a null date becomes the construction time; the formatted text below
      // still uses the original date.
      if (enabled) {
        storedDate = storedDate != null ? date : new Date();
      }

      this.buildDate = storedDate;
      // For example, a null source date with the flag on gives a current-time buildDate but an
      // empty formattedBuildDate.
      String formatted = date != null
          ? new SimpleDateFormat(decrypt(1671928920 + (char) -26104, -1671928920 + -(char) -24921, (int) key),
          Locale.US).format(date) : "";
      this.formattedBuildDate = formatted;

      Object[] bundledArgs = ReflectionHelper.arguments((byte) bundledByte, bundledKey);
      Method bundledMethod = ReflectionHelper.method(5401164553768770950L, key);
      boolean isBundled;
      try {
        // A null Boolean here throws on unboxing, and rethrow passes that exception out of the
        // constructor.
        isBundled = (Boolean) bundledMethod.invoke(source, bundledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.bundled = isBundled;

      Object[] vendorArgs = ReflectionHelper.arguments(vendorKey);
      Method vendorMethod = ReflectionHelper.method(5726113062650109394L, key);
      String vendor;
      try {
        vendor = (String) vendorMethod.invoke(source, vendorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);

      Object[] numberArgs = ReflectionHelper.arguments((byte) numberByte, numberKey);
      Method numberMethod = ReflectionHelper.method(5724029776491626329L, key);
      int number;
      try {
        // The number is unboxed from an Integer, so a null result also fails construction.
        number = (Integer) numberMethod.invoke(source, numberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // key >= 0 with the flag off stores 0 without using the source number. key >= 0 with the
      // flag on tries the fallback only when the source gave 0, and a negative key tries it only
      // when the flag is off. So key 5, flag on, source 0 runs the fallback; key 5, flag on,
      // source 42 keeps 42; key -3, flag off runs the fallback.
      if (key >= 0L && !enabled) {
        // the number stays at its default on this path
        this.buildNumber = 0;
      } else {
        if (key >= 0L ? number == 0 : !enabled) {
          try {
            // The fallback's arguments include a value read from one of this object's fields while
            // construction is still in progress.
            Object[] fallbackArgs = ReflectionHelper.arguments((byte) fallbackByte,
                ReflectionHelper.field(5723554031698262243L, key).get(this), fallbackKey);
            Method fallbackMethod = ReflectionHelper.method(5396502330706849982L, key);
            try {
              number = (Integer) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable ignored) {
            // keep the number read from the source when the fallback fails
          }
        }

        this.buildNumber = number;
      }

      // An object read reflectively from one of this object's fields supplies the name that forms
      // the middle of the file name.
      Object storedDescriptor = ReflectionHelper.field(5723164281876872521L, key).get(this);
      Object[] pathArgs = ReflectionHelper.arguments(pathKey);
      Method pathMethod = ReflectionHelper.method(5343897703413296382L, key);
      String descriptorName;
      try {
        descriptorName = (String) pathMethod.invoke(storedDescriptor, pathArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The file name is a decrypted prefix, that name and a decrypted suffix, resolved under the
      // given directory and made absolute; the same path is passed twice to the store.
      String path = new File(directory,
          decrypt(1671928920 + (char) -26103, -1671928920 - 26421, (int) key) + descriptorName
          + decrypt(1671928920 + (char) -26102, 1671928920 + (char) -22017, (int) key)).getAbsolutePath();
      // The store receives the split store key, several field values of this object read
      // reflectively, and the caller's name, which may be null.
      this.pluginInfo = new AssetFileStore((byte) storeByte, (ActionSession) ReflectionHelper.field(5723164281876872521L, key).get(this),
          (Date) ReflectionHelper.field(5723554031698262243L, key).get(this), (Date) ReflectionHelper.field(5723554031698262243L, key).get(this), name,
          path, path, storeKey);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Builds a RemoteSession with the caller's name, the name of an owner object read from one of
   * this object's fields, and a Date field passed twice. Unlike the getters, this method swallows
   * any failure and returns null.
   */
  @Override
  public AssetSource createSource(long key, String name) {
    // The owner key is a plain XOR, while the session key is split into its top byte and its low
    // 56 bits for the RemoteSession constructor.
    long ownerKey = key ^ 0x22b62d7fd380L;
    long sessionMixed = key ^ 0x7859e98f9570L;
    int sessionByte = (int) (sessionMixed >>> 56);
    long sessionKey = sessionMixed << 8 >>> 8;
    AssetSource result;
    try {
      byte keyByte = (byte) sessionByte;
      Object owner = ReflectionHelper.field(-8907336843034839481L, key).get(this);
      Object[] ownerArgs = ReflectionHelper.arguments(ownerKey);
      Method ownerMethod = ReflectionHelper.method(-9140234221700749328L, key);
      String ownerName;
      try {
        ownerName = (String) ownerMethod.invoke(owner, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      result = new com.intellij.ide.remote.RemoteSession(keyByte, name, sessionKey, ownerName,
          (Date) ReflectionHelper.field(-8908069675113319443L, key).get(this),
          (Date) ReflectionHelper.field(-8908069675113319443L, key).get(this));
    } catch (Throwable throwable) {
      result = null;
    }

    return result;
  }

  /**
   * Passes every value through to AssetLink except the split key, which is rejoined as in
   * getAssetStore and then XORed with a constant; keyByte 0 with key 1 gives 0x478c8fd85ae.
   */
  @Override
  public AssetLink createLink(String code, long stamp, String source, String target, int count, String label, byte keyByte, String detail, long key, String note) {
    return new AssetLink(code, stamp, source, target, count, label, ((long) keyByte << 56 | key << 8 >>> 8) ^ 0x478c8fd85afL, detail, note);
  }

  /**
   * Returns a lambda that judges the item by its type. StatusItem and AssetReference items yield
   * true or an exception, AssetLink items yield false or an exception, and any other item yields
   * false. Every exception, including the domain exceptions thrown on purpose, leaves through
   * rethrow unchanged.
   */
  @Override
  public ItemValidator validator() {
    return (item) -> {
      try {
        // The lambda uses a fixed key, so every derived per-call key is the same on every call.
        long key = 107823902373383L;
        long stateKey = key ^ 0x55bec98ec4d1L;
        long ruleMixed = key ^ 0x15d6b64c5df2L;
        int ruleByte = (int) (ruleMixed >>> 56);
        long ruleKey = ruleMixed << 8 >>> 8;
        long nameKey = key ^ 0x763e1fe065d4L;
        long matchKey = key ^ 0x37de9efcfc92L;
        long dateKey = key ^ 0x6b377a45f9f8L;
        long markerMixed = key ^ 0x2c62edc2affeL;
        int markerByte = (int) (markerMixed >>> 56);
        long markerKey = markerMixed << 8 >>> 8;
        long validKey = key ^ 0x3efc3cf6e8ddL;
        long versionMixed = key ^ 0x57ec1a949e49L;
        int versionByte = (int) (versionMixed >>> 56);
        long versionKey = versionMixed << 8 >>> 8;
        long baseKey = key ^ 0x4e5f7135c4b6L;
        long ownerKey = key ^ 0x5045cc723e17L;
        long expectedMixed = key ^ 0x322ed9a6c4e0L;
        int expectedByte = (int) (expectedMixed >>> 56);
        long expectedKey = expectedMixed << 8 >>> 8;
        // When this flag is set, only the type test decides the result: true for a StatusItem and
        // false for everything else, with no calls on the item.
        boolean shortCircuit = FlowFlags.isShortCircuit();
        boolean matches = item instanceof StatusItem;
        if (shortCircuit) {
          return matches;
        }

        // A StatusItem whose state call returns false is accepted; a true state throws
        // UnsupportedOperation.
        if (matches) {
          Object[] stateArgs = ReflectionHelper.arguments(stateKey);
          Method stateMethod = ReflectionHelper.method(3998536687175529731L, key);
          boolean state;
          try {
            state = (Boolean) stateMethod.invoke(item, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!state) {
            return true;
          }

          throw new UnsupportedOperation();
        }

        if (item instanceof AssetReference) {
          AssetReference reference = (AssetReference) item;
          // Comparing with Boolean.TRUE.equals makes a null or non-Boolean match result count as a
          // failure instead of throwing on unboxing.
          Boolean expected = Boolean.TRUE;
          Object[] ruleArgs = ReflectionHelper.arguments((byte) ruleByte, ruleKey);
          Method ruleMethod = ReflectionHelper.method(3998445532909709347L, key);
          Object rule;
          try {
            rule = ruleMethod.invoke(reference, ruleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object owner = ReflectionHelper.field(3618251826504597523L, key).get(this);
          Object[] nameArgs = ReflectionHelper.arguments(nameKey);
          Method nameMethod = ReflectionHelper.method(3995548217335337380L, key);
          String ownerName;
          try {
            ownerName = (String) nameMethod.invoke(owner, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The rule taken from the reference is matched against the owner's name wrapped in a
          // NameHolder; a mismatch throws BuildInfoException with a decrypted message.
          Object[] matchArgs = ReflectionHelper.arguments(matchKey, new NameHolder(ownerName));
          Method matchMethod = ReflectionHelper.method(3998408673653789667L, key);
          Object matched;
          try {
            matched = matchMethod.invoke(rule, matchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!expected.equals(matched)) {
            throw new BuildInfoException(decrypt(-1251587430 - -159, 1251587430 + 3480, (int) key));
          }

          Object[] stateArgs = ReflectionHelper.arguments(stateKey);
          Method stateMethod = ReflectionHelper.method(3998536687175529731L, key);
          boolean state;
          try {
            state = (Boolean) stateMethod.invoke(item, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // After the name check passes, a false state accepts the item, as it does for a
          // StatusItem.
          if (!state) {
            return true;
          }

          // A true state leads to a second rule lookup checked against a new Comparator. A match
          // throws UnsupportedOperation; otherwise the item's date goes into a ReleaseMarker that
          // is thrown, so this branch never returns false.
          Boolean expectedAgain = Boolean.TRUE;
          Object[] secondRuleArgs = ReflectionHelper.arguments((byte) ruleByte, ruleKey);
          Method secondRuleMethod = ReflectionHelper.method(3998445532909709347L, key);
          Object secondRule;
          try {
            secondRule = secondRuleMethod.invoke(reference, secondRuleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] compareArgs = ReflectionHelper.arguments(matchKey, new Comparator());
          Method compareMethod = ReflectionHelper.method(3998408673653789667L, key);
          Object compared;
          try {
            compared = compareMethod.invoke(secondRule, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (expectedAgain.equals(compared)) {
            throw new UnsupportedOperation();
          }

          Object[] dateArgs = ReflectionHelper.arguments(dateKey);
          Method dateMethod = ReflectionHelper.method(3750284579202729323L, key);
          Date date;
          try {
            date = (Date) dateMethod.invoke(item, dateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new ReleaseMarker((byte) markerByte, date, markerKey);
        }

        // Items of none of the three handled types are rejected without any calls on them.
        if (!(item instanceof AssetLink)) {
          return false;
        }

        AssetLink link = (AssetLink) item;
        Object[] validArgs = ReflectionHelper.arguments(validKey);
        Method validMethod = ReflectionHelper.method(4004985252098742477L, key);
        boolean valid;
        try {
          valid = (Boolean) validMethod.invoke(link, validArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An invalid link is rejected with false rather than with an exception.
        if (!valid) {
          return false;
        }

        Object[] versionArgs = ReflectionHelper.arguments((byte) versionByte, versionKey);
        Method versionMethod = ReflectionHelper.method(4031967662058058853L, key);
        String versionText;
        try {
          versionText = (String) versionMethod.invoke(link, versionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The link's version text is wrapped in VersionString to obtain a base part; a null base
        // skips straight to the exception at the end.
        VersionString version = new VersionString(versionText);
        Object[] baseArgs = ReflectionHelper.arguments(baseKey);
        Method baseMethod = ReflectionHelper.method(3878463193499146031L, key);
        String baseVersion;
        try {
          baseVersion = (String) baseMethod.invoke(version, baseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (baseVersion != null) {
          Object[] ownerArgs = ReflectionHelper.arguments(ownerKey);
          Method ownerMethod = ReflectionHelper.method(3617882372711482148L, key);
          Object currentOwner;
          try {
            currentOwner = ownerMethod.invoke(this, ownerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] currentNameArgs = ReflectionHelper.arguments(nameKey);
          Method currentNameMethod = ReflectionHelper.method(3995548217335337380L, key);
          Object currentName;
          try {
            currentName = currentNameMethod.invoke(currentOwner, currentNameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The expected version comes from a static method given the current owner's name, which
          // is fetched through a method invoked on this rather than through a field read.
          Object[] expectedArgs = ReflectionHelper.arguments((byte) expectedByte, expectedKey, currentName);
          Method expectedMethod = ReflectionHelper.method(3753204865820499289L, key);
          String expectedVersion;
          try {
            expectedVersion = (String) expectedMethod.invoke(null, expectedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // For a valid link, false is returned only when the base equals the expected version; a
          // mismatch or a null base throws BuildInfoException.
          if (baseVersion.equals(expectedVersion)) {
            return false;
          }
        }

        throw new BuildInfoException(decrypt(-1251587430 - -164, -1251587430 - 147, (int) key));
      } catch (Throwable throwable) {
        throw rethrow(throwable);
      }
    };
  }

  /**
   * Formats a decrypted message with up to three decrypted arguments and throws it:
   * IllegalStateException for codes 2 and 3, IllegalArgumentException for any other code. It never
   * returns normally; the constructor calls it with 0 for a null source and 1 for a null
   * directory.
   */
  private static void reportError(int code) {
    long key = 70315717220493L;
    boolean enabled = FlowFlags.isEnabled();
    String format;
    // Codes 2 and 3 share one format, and every other code uses the second one.
    switch (code) {
      case 2:
      case 3:
        format = decrypt(-1487382360 - -19726, 1487382360 - 32580, (int) key);
        break;
      default:
        format = decrypt(-1487382360 - -19725, 1487382360 - 30612, (int) key);
    }

    // With the flag on, codes 2 and 3 get two argument slots and other codes get three, which is
    // the number of slots filled below.
    int size = code;
    if (enabled) {
      switch (code) {
        case 2:
        case 3:
          size = 2;
          break;
        default:
          size = 3;
      }
    }

    Object[] args = new Object[size];
    // The first argument depends on the code: one text for code 1, one shared by codes 2 and 3,
    // and another for every other code.
    if (enabled) {
      switch (code) {
        case 1:
          args[0] = decrypt(-1487382360 - -19728, 1487382360 - 11195, (int) key);
          break;
        case 2:
        case 3:
          args[0] = decrypt(-1487382360 - -19729, -1487382360 - -19419, (int) key);
          break;
        default:
          args[0] = decrypt(-1487382360 - -19727, 1487382360 - 28903, (int) key);
      }
    }

    // With the flag on, each arm breaks after its own text, so code 0 keeps the default text and
    // code 2 keeps the case-2 text. With the flag off, the default arm falls through into case 2
    // and then onto the case-3 text.
    switch (code) {
      case 3:
        args[1] = decrypt(-1487382360 - -19732, -1487382360 - -28424, (int) key);
        break;
      default:
        args[1] = decrypt(-1487382360 - -19730, -1487382360 - -19699, (int) key);
        if (enabled) {
          break;
        }
        // falls through
      case 2:
        args[1] = decrypt(-1487382360 - -19731, -1487382360 - -19190, (int) key);
        if (enabled) {
          break;
        }
        args[1] = decrypt(-1487382360 - -19732, -1487382360 - -28424, (int) key);
    }

    // Only codes other than 2 and 3 fill a third argument, which is why their array length is 3.
    switch (code) {
      case 2:
      case 3:
        break;
      default:
        args[2] = decrypt(-1487382360 - -19733, -1487382360 - -21327, (int) key);
    }

    String message = String.format(format, args);
    RuntimeException error;
    switch (code) {
      case 2:
      case 3:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
    }
    throw error;
  }

  // resolves a packed string id to its decoded text and caches it
  private static String decrypt(int id, int seed, int key) {
    // The low 16 bits of id ^ key ^ 0x7d3d pick the slot, and callers must land in 0..13, the
    // length of both tables; an id ^ key of 0x7d3c gives slot 1.
    int index = (id ^ key ^ 0x7d3d) & 0xffff;
    // Decoding runs once per slot; later calls return the cached string.
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int base;
      // The low byte of the first stored character selects a base value from this table, and 255
      // takes the default.
      switch (chars[0] & 0xff) {
        case 0: base = 111; break;
        case 1: base = 213; break;
        case 2: base = 40; break;
        case 3: base = 133; break;
        case 4: base = 255; break;
        case 5: base = 117; break;
        case 6: base = 100; break;
        case 7: base = 235; break;
        case 8: base = 72; break;
        case 9: base = 56; break;
        case 10: base = 236; break;
        case 11: base = 4; break;
        case 12: base = 247; break;
        case 13: base = 27; break;
        case 14: base = 182; break;
        case 15: base = 208; break;
        case 16: base = 63; break;
        case 17: base = 42; break;
        case 18: base = 233; break;
        case 19: base = 210; break;
        case 20: base = 57; break;
        case 21: base = 145; break;
        case 22: base = 205; break;
        case 23: base = 102; break;
        case 24: base = 174; break;
        case 25: base = 77; break;
        case 26: base = 214; break;
        case 27: base = 188; break;
        case 28: base = 240; break;
        case 29: base = 222; break;
        case 30: base = 251; break;
        case 31: base = 146; break;
        case 32: base = 70; break;
        case 33: base = 250; break;
        case 34: base = 193; break;
        case 35: base = 137; break;
        case 36: base = 46; break;
        case 37: base = 239; break;
        case 38: base = 206; break;
        case 39: base = 186; break;
        case 40: base = 209; break;
        case 41: base = 123; break;
        case 42: base = 150; break;
        case 43: base = 38; break;
        case 44: base = 220; break;
        case 45: base = 244; break;
        case 46: base = 154; break;
        case 47: base = 115; break;
        case 48: base = 195; break;
        case 49: base = 89; break;
        case 50: base = 202; break;
        case 51: base = 93; break;
        case 52: base = 148; break;
        case 53: base = 26; break;
        case 54: base = 152; break;
        case 55: base = 130; break;
        case 56: base = 104; break;
        case 57: base = 74; break;
        case 58: base = 94; break;
        case 59: base = 5; break;
        case 60: base = 37; break;
        case 61: base = 62; break;
        case 62: base = 59; break;
        case 63: base = 223; break;
        case 64: base = 16; break;
        case 65: base = 187; break;
        case 66: base = 234; break;
        case 67: base = 135; break;
        case 68: base = 162; break;
        case 69: base = 192; break;
        case 70: base = 75; break;
        case 71: base = 71; break;
        case 72: base = 36; break;
        case 73: base = 127; break;
        case 74: base = 176; break;
        case 75: base = 201; break;
        case 76: base = 231; break;
        case 77: base = 177; break;
        case 78: base = 68; break;
        case 79: base = 99; break;
        case 80: base = 217; break;
        case 81: base = 196; break;
        case 82: base = 17; break;
        case 83: base = 9; break;
        case 84: base = 2; break;
        case 85: base = 125; break;
        case 86: base = 45; break;
        case 87: base = 98; break;
        case 88: base = 229; break;
        case 89: base = 53; break;
        case 90: base = 106; break;
        case 91: base = 228; break;
        case 92: base = 248; break;
        case 93: base = 178; break;
        case 94: base = 249; break;
        case 95: base = 166; break;
        case 96: base = 131; break;
        case 97: base = 203; break;
        case 98: base = 245; break;
        case 99: base = 44; break;
        case 100: base = 121; break;
        case 101: base = 144; break;
        case 102: base = 47; break;
        case 103: base = 170; break;
        case 104: base = 190; break;
        case 105: base = 243; break;
        case 106: base = 67; break;
        case 107: base = 253; break;
        case 108: base = 169; break;
        case 109: base = 216; break;
        case 110: base = 61; break;
        case 111: base = 80; break;
        case 112: base = 230; break;
        case 113: base = 24; break;
        case 114: base = 6; break;
        case 115: base = 241; break;
        case 116: base = 194; break;
        case 117: base = 34; break;
        case 118: base = 49; break;
        case 119: base = 60; break;
        case 120: base = 157; break;
        case 121: base = 105; break;
        case 122: base = 108; break;
        case 123: base = 95; break;
        case 124: base = 119; break;
        case 125: base = 83; break;
        case 126: base = 143; break;
        case 127: base = 200; break;
        case 128: base = 155; break;
        case 129: base = 11; break;
        case 130: base = 254; break;
        case 131: base = 48; break;
        case 132: base = 122; break;
        case 133: base = 103; break;
        case 134: base = 171; break;
        case 135: base = 168; break;
        case 136: base = 197; break;
        case 137: base = 84; break;
        case 138: base = 1; break;
        case 139: base = 66; break;
        case 140: base = 151; break;
        case 141: base = 7; break;
        case 142: base = 18; break;
        case 143: base = 113; break;
        case 144: base = 147; break;
        case 145: base = 237; break;
        case 146: base = 78; break;
        case 147: base = 32; break;
        case 148: base = 129; break;
        case 149: base = 73; break;
        case 150: base = 58; break;
        case 151: base = 51; break;
        case 152: base = 164; break;
        case 153: base = 21; break;
        case 154: base = 96; break;
        case 155: base = 3; break;
        case 156: base = 180; break;
        case 157: base = 252; break;
        case 158: base = 173; break;
        case 159: base = 52; break;
        case 160: base = 13; break;
        case 161: base = 31; break;
        case 162: base = 226; break;
        case 163: base = 101; break;
        case 164: base = 185; break;
        case 165: base = 12; break;
        case 166: base = 39; break;
        case 167: base = 218; break;
        case 168: base = 8; break;
        case 169: base = 43; break;
        case 170: base = 50; break;
        case 171: base = 124; break;
        case 172: base = 161; break;
        case 173: base = 179; break;
        case 174: base = 212; break;
        case 175: base = 139; break;
        case 176: base = 29; break;
        case 177: base = 165; break;
        case 178: base = 86; break;
        case 179: base = 128; break;
        case 180: base = 199; break;
        case 181: base = 116; break;
        case 182: base = 211; break;
        case 183: base = 242; break;
        case 184: base = 112; break;
        case 185: base = 35; break;
        case 186: base = 159; break;
        case 187: base = 219; break;
        case 188: base = 23; break;
        case 189: base = 181; break;
        case 190: base = 64; break;
        case 191: base = 172; break;
        case 192: base = 118; break;
        case 193: base = 163; break;
        case 194: base = 134; break;
        case 195: base = 175; break;
        case 196: base = 221; break;
        case 197: base = 184; break;
        case 198: base = 85; break;
        case 199: base = 114; break;
        case 200: base = 81; break;
        case 201: base = 132; break;
        case 202: base = 90; break;
        case 203: base = 153; break;
        case 204: base = 69; break;
        case 205: base = 28; break;
        case 206: base = 246; break;
        case 207: base = 107; break;
        case 208: base = 142; break;
        case 209: base = 238; break;
        case 210: base = 138; break;
        case 211: base = 76; break;
        case 212: base = 110; break;
        case 213: base = 79; break;
        case 214: base = 198; break;
        case 215: base = 91; break;
        case 216: base = 41; break;
        case 217: base = 120; break;
        case 218: base = 20; break;
        case 219: base = 225; break;
        case 220: base = 0; break;
        case 221: base = 232; break;
        case 222: base = 140; break;
        case 223: base = 191; break;
        case 224: base = 158; break;
        case 225: base = 149; break;
        case 226: base = 25; break;
        case 227: base = 126; break;
        case 228: base = 109; break;
        case 229: base = 136; break;
        case 230: base = 22; break;
        case 231: base = 167; break;
        case 232: base = 87; break;
        case 233: base = 15; break;
        case 234: base = 14; break;
        case 235: base = 10; break;
        case 236: base = 215; break;
        case 237: base = 33; break;
        case 238: base = 19; break;
        case 239: base = 141; break;
        case 240: base = 156; break;
        case 241: base = 207; break;
        case 242: base = 55; break;
        case 243: base = 54; break;
        case 244: base = 189; break;
        case 245: base = 204; break;
        case 246: base = 97; break;
        case 247: base = 227; break;
        case 248: base = 224; break;
        case 249: base = 82; break;
        case 250: base = 160; break;
        case 251: base = 30; break;
        case 252: base = 88; break;
        case 253: base = 65; break;
        case 254: base = 92; break;
        default: base = 183; break;
      }
      // Two starting keys come from seed ^ key: its low byte and its second byte, each minus base
      // modulo 256. Mixed 0x1234 with base 0x10 gives evenKey 0x24 and oddKey 0x02, and a low byte
      // 0x05 with base 0x10 gives -11, corrected to 245.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character is decoded, its key
      // is rotated right by 3 within 8 bits and XORed with the decoded character, so each output
      // depends on every earlier character of the same parity. For example, key 0x24 rotates to
      // 0x84 before that XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so repeated lookups of one slot return the same instance.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  /**
   * Throws the given Throwable as it is: the cast to the type variable E is unchecked and erased,
   * so checked exceptions pass through without wrapping and without a throws clause at the call
   * site. The RuntimeException return type lets callers write throw rethrow(t), so the compiler
   * treats that path as ending there; the method never actually returns.
   */
  private static <E extends Throwable> RuntimeException rethrow(Throwable throwable) throws E {
    throw (E) throwable;
  }
}
