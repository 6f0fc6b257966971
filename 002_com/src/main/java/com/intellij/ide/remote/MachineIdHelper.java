/*
 * Builds a prefixed, hashed machine identifier and tests whether a pair of platform identifiers
 * matches a set of known values. getMachineId anonymizes the given fallback through
 * MachineIdManager, hashes it with reflectively resolved methods, and prepends one of two table
 * strings picked by a reflective check that receives an issuer byte and a 56-bit number split from
 * the key. isVirtualDevice gets a start/end string pair from getRangeKeyspace, which dispatches on
 * the current OS to a reflectively resolved reader. queryWmiIds, getMacIdentifiers and
 * getMachineIdFileIds each read such a pair through WMI, IOKit or files. All literal text comes
 * from decodeString, and each long key passed along also serves as its decryption context.
 */
package com.intellij.ide.remote;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class MachineIdHelper {
  private static final Logger log;
  /**
   * Table of 27 strings built once in the static block; decodeString indexes into it and unmasks
   * each entry a second time on demand.
   */
  private static final String[] em;
  /**
   * Per-index cache of fully decoded strings, the same size as the table; an entry stays null
   * until decodeString first asks for it.
   */
  private static final String[] cache;

  // Unpacks the encrypted string table: each chunk is prefixed by its length and XOR-masked.
  static {
    // Both unpacking passes write into this array, so together they must yield at most 27 chunks
    // or the write at offset overflows.
    String[] strings = new String[27];
    int offset = 0;
    String filename = "";
    int length = filename.length();
    // Length of the first chunk; each later chunk length is read from the character that follows
    // the previous chunk.
    char tokenLen = '\u0019';
    // Starts at -1 because every iteration first advances by one to step past the length
    // character.
    int chunkPos = -1;
    int key = 49;
    boolean secondPass = false;
    while (true) {
      chunkPos += 1;
      char[] constant = filename.substring(chunkPos, chunkPos + tokenLen).toCharArray();
      int i = 0;
      do {
        // The mask for position i is the pass key XOR a seven-step repeating seed, so on the first
        // pass position 0 uses 49 ^ 113 = 64 and position 7 uses the same mask again.
        int seed = switch (i % 7) {
          case 0 -> 113;
          case 1 -> 19;
          case 2 -> 22;
          case 3 -> 35;
          case 4 -> 85;
          case 5 -> 47;
          default -> 100;
        };

        constant[i] = (char) (constant[i] ^ (key ^ seed));
        i++;
      } while (i < constant.length);
      strings[offset++] = new String(constant).intern();
      // After a chunk, chunkPos points at the next length character; while it is still inside the
      // source, that character becomes the next chunk length.
      if ((chunkPos += tokenLen) < length) {
        tokenLen = filename.charAt(chunkPos);
        continue;
      }
      // The second source is processed once; when it is exhausted the loop ends.
      if (secondPass) {
        break;
      }
      // Switches to the second source with its own first-chunk length and pass key, appending
      // after the entries of the first pass.
      filename = "";
      length = filename.length();
      tokenLen = '\n';
      chunkPos = -1;
      key = 24;
      secondPass = true;
    }
    em = strings;
    cache = new String[27];
    log = Logger.getInstance(MachineIdHelper.class);
  }

  /**
   * Returns a table prefix followed by the hash text; any failure, including the unwrapped target
   * of a reflective call, is rethrown as is through sneakyThrow.
   */
  static String getMachineId(long key, String fallback) {
    try {
      // The mixed key is split into the check arguments: the top 8 bits become issuer and the low
      // 56 bits become number, so a mixed key of 0x0100000000000005 gives issuer 1 and number 5.
      final long mixedKey = key ^ 0x11dcd84c2d0dL;

      final int issuer = (int) (mixedKey >>> 56);
      final long number = mixedKey << 8 >>> 8;

      // When the bypass flag is set, the fallback is used unchanged as both id and hash text,
      // skipping the empty check, anonymization and hashing.
      final boolean bypassed = ControlFlags.isBypassed();

      String machineId;
      if (bypassed) {
        machineId = fallback;
      } else {
        // An empty fallback is rejected with a message from the table, decoded with the key as
        // context.
        if (fallback.isEmpty()) {
          throw new IllegalArgumentException(decodeString(416802600 + (char) -26368, 416802600 + (char) -4819,
              (int) key));
        }
        machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(fallback);
      }

      String hashedId;
      if (bypassed) {
        hashedId = machineId;
      } else if (machineId == null) {
        hashedId = decodeString(416802600 + (char) -26367, 416802600 + (char) -9205, (int) key);
      } else {
        // The hashing calls are dispatched reflectively by id.
        Object[] hashArgs = ReflectionHelper.args(machineId.getBytes(StandardCharsets.UTF_8));
        Method hashMethod = ReflectionHelper.method(4941071655314605620L, key);
        Object digest;
        try {
          // Called as a static method on the UTF-8 bytes; the returned object then serves as the
          // receiver of the formatting call, whose String result becomes the hash text.
          digest = hashMethod.invoke(null, hashArgs);
        } catch (InvocationTargetException e) {
          // Unwrapping InvocationTargetException lets the invoked method's own exception reach the
          // outer catch, so callers see the real cause instead of the reflection wrapper.
          throw e.getTargetException();
        }
        Object[] formatArgs = ReflectionHelper.noArgs();
        Method formatMethod = ReflectionHelper.method(5100710555251487455L, key);
        try {
          hashedId = (String) formatMethod.invoke(digest, formatArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Narrowing to a byte keeps all 8 issuer bits; values above 127 simply become negative.
      Object[] checkArgs = ReflectionHelper.args((byte) issuer, number);
      Method checkMethod = ReflectionHelper.method(4941134528841554928L, key);
      boolean matched;
      try {
        matched = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String prefix;
      // The boolean from the check selects between two table prefixes, so a normal return starts
      // with one of them.
      if (matched) {
        prefix = decodeString(416802600 + (char) -26366, -416802600 + -(char) -12968, (int) key);
      } else {
        prefix = decodeString(416802600 + (char) -26365, -416933670 - -(char) -1566, (int) key);
      }
      return prefix + hashedId;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Reassembles a key from issuer and number, fetches a start/end pair reflectively, and returns
   * true as soon as either value meets a set lookup or prefix rule.
   */
  private static boolean isVirtualDevice(byte issuer, long number) {
    try {
      // Inverse of the split in getMachineId: issuer fills the top 8 bits and number's low 56 bits
      // the rest, so an issuer byte of -1 still gives 0xFF in the top byte.
      final long key = ((long) issuer << 56) | (number << 8 >>> 8);
      final long rangeKey = key ^ 0x3114c63d6f5cL;

      final boolean bypassed = ControlFlags.isBypassed();

      Object[] rangeArgs = ReflectionHelper.args(rangeKey);
      Method rangeMethod = ReflectionHelper.method(7610631525044684664L, key);
      Pair<String, String> keySpace;
      try {
        keySpace = (Pair<String, String>) rangeMethod.invoke(null, rangeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object first;
      if (bypassed) {
        first = keySpace;
      } else {
        // With the bypass flag clear, a null pair ends the test with false before any comparison.
        if (keySpace == null) return false;
        first = keySpace.first;
      }

      final String startStr = (String) first;
      final String endStr = keySpace.second;

      // Six table strings form the known start values; a reflective factory builds the collection
      // and a reflective membership call tests startStr against it.
      Object[] knownStartArgs = ReflectionHelper.args(
          decodeString(-1064026260 - -28085, -1064026260 - -(char) -29581, (int) key),
          decodeString(-1064026260 - -28084, 1064026260 - (char) -22199, (int) key),
          decodeString(-1064026260 - -28087, -1064026260 - -30700, (int) key),
          decodeString(-1064026260 - -28086, 1064026260 - 32662, (int) key),
          decodeString(-1064026260 - -28097, 1064026260 - (char) -28397, (int) key),
          decodeString(-1064026260 - -28096, 1064026260 - (char) -24774, (int) key));
      Method knownStartMethod = ReflectionHelper.method(7610724832019790114L, key);
      Object knownStarts;
      try {
        knownStarts = knownStartMethod.invoke(null, knownStartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startCheckArgs = ReflectionHelper.args(startStr);
      Method startContainsMethod = ReflectionHelper.method(7511630528718015142L, key);
      boolean matches;
      try {
        matches = (Boolean) startContainsMethod.invoke(knownStarts, startCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A match on the start value returns true at once; otherwise the end value is tested the
      // same way against a second set of four strings.
      if (bypassed || matches) return matches;

      Object[] knownEndArgs = ReflectionHelper.args(
          decodeString(-1064026260 - -28099, -1064026260 - -23934, (int) key),
          decodeString(-1064026260 - -28098, -1064026260 - -30265, (int) key),
          decodeString(-1064026260 - -28093, -1064026260 - -(char) -25094, (int) key),
          decodeString(-1064026260 - -28092, 1064026260 - (char) -20259, (int) key));
      Method knownEndMethod = ReflectionHelper.method(7610749688137962988L, key);
      Object knownEnds;
      try {
        knownEnds = knownEndMethod.invoke(null, knownEndArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] endCheckArgs = ReflectionHelper.args(endStr);
      Method endContainsMethod = ReflectionHelper.method(7511630528718015142L, key);
      try {
        matches = (Boolean) endContainsMethod.invoke(knownEnds, endCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (bypassed || matches) return matches;

      // Once both set lookups fail, prefix rules follow; this first start-prefix result feeds the
      // guarded blocks below.
      matches = startStr.startsWith(decodeString(-1064026260 - -28095, -1064026260 - -16588, (int) key));
      // Entered only for non-negative issuer and number; with number 0 the next block is skipped,
      // so the answer is whether startStr has the second start prefix.
      if (number >= 0L && !bypassed && issuer >= 0) {
        if (matches) {
          matches = endStr.startsWith(decodeString(-1064026260 - -28094, 1064026260 - 25223, (int) key));
          if (bypassed || matches) return matches;
        }
        matches = startStr.startsWith(decodeString(-1064026260 - -28105, -1064026260 - -(char) -21179, (int) key));
      }

      // Whichever start-prefix test ran last decides whether endStr is checked by prefix and then
      // by substring; if neither returns, the result is whether endStr has the final prefix,
      // independent of startStr.
      if (number > 0L && !bypassed) {
        if (matches) {
          matches = endStr.startsWith(decodeString(-1064026260 - -28104, 1064026260 - (char) -17625, (int) key));
          if (bypassed || matches) return matches;
          matches = endStr.contains(decodeString(-1064026260 - -28107, -1064026260 - -27062, (int) key));
          if (bypassed || matches) return matches;
        }
        matches = endStr.startsWith(decodeString(-1064026260 - -28106, -1064026260 - -32441, (int) key));
      }
      return matches;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Derives a separate key per platform by XOR with distinct constants, then calls one
   * reflectively resolved reader; an unmatched OS or any failure during dispatch yields null, with
   * the failure logged at debug level.
   */
  private static Pair<String, String> getRangeKeyspace(final long key) {
    try {
      final long winKey = key ^ 0x5c13b70a188cL;
      final long macKey = key ^ 0x6f7c71fa35deL;

      // The macOS key is split as in getMachineId so it can be passed as a byte plus a 56-bit
      // number.
      final int issuer = (int) (macKey >>> 56);
      final long number = macKey << 8 >>> 8;
      final long linuxKey = key ^ 0x2db0129b65daL;

      try {
        // The OS switch map and the per-platform readers are resolved reflectively by id.
        switch (((int[]) ReflectionHelper.field(487387282073938329L, key).get(null))[OS.CURRENT.ordinal()]) {
          case 1: {
            Object[] winArgs = ReflectionHelper.args(winKey);
            Method method = ReflectionHelper.method(487479484075079312L, key);
            try {
              return (Pair<String, String>) method.invoke(null, winArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] macArgs = ReflectionHelper.args((byte) issuer, number);
            Method method = ReflectionHelper.method(487518336626134263L, key);
            try {
              return (Pair<String, String>) method.invoke(null, macArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] linuxArgs = ReflectionHelper.args(linuxKey);
            Method method = ReflectionHelper.method(487653775057525800L, key);
            try {
              return (Pair<String, String>) method.invoke(null, linuxArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default:
            return null;
        }
      } catch (Throwable throwable) {
        ((Logger) ReflectionHelper.field(487659758518512321L, key).get(null)).debug(throwable);
        // A read failure returns null, just like the default case, rather than propagating.
        return null;
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Runs a table WMI query with a 2000 ms timeout and returns two properties of the first result
   * row as a start/end pair.
   */
  private static Pair<String, String> queryWmiIds(long key) throws Exception {
    boolean pf = ControlFlags.isChecking();

    // COM must be initialized on the calling thread before the query; 2 selects apartment-threaded
    // mode.
    Ole32.INSTANCE.CoInitializeEx(null, 2);

    final WbemcliUtil.WmiResult<WmiProperties> queryResult = new WbemcliUtil.WmiQuery<>(
        decodeString(-1314632100 - 29563, -1314632100 + -(char) -16192, (int) key),
        WmiProperties.class).execute(2000);

    Object startObj = queryResult;
    // With the checking flag set, an empty result returns null before any row is read.
    if (pf) {
      if (queryResult.getResultCount() <= 0) return null;
      startObj = queryResult.getValue(
          (WmiProperties) ReflectionHelper.field(2182161175942229462L, key).get(null), 0);
    }
    // Both property keys are WmiProperties constants fetched reflectively; row 0 is the first
    // result.
    final Object endObj = queryResult.getValue(
        (WmiProperties) ReflectionHelper.field(2182391829074546652L, key).get(null), 0);
    // A value that is not a String makes the method return null instead of failing the cast below.
    if (pf && !(startObj instanceof String)) {
      return null;
    }
    if (pf && !(endObj instanceof String)) {
      return null;
    }

    return new Pair<>((String) startObj, (String) endObj);
  }

  /**
   * Looks up one IOKit service by a table name, reads two byte-array properties as UTF-8 strings,
   * releases the service, and returns them as a pair.
   */
  private static Pair<String, String> getMacIdentifiers(byte issuer, long number) {

    // Same reassembly as isVirtualDevice, so this key matches the one the caller split.
    long key = ((long) issuer << 56) | (number << 8 >>> 8);

    boolean pf = ControlFlags.isChecking();

    final IOKit.IOService intel = IOKitUtil.getMatchingService(
        decodeString(2001963180 + 28422, -2001963180 - -678, (int) key));
    // A missing service returns null only when the checking flag is set.
    if (pf && intel == null) return null;

    final byte[] rangeStart = intel.getByteArrayProperty(
        decodeString(2001963180 + 28421, -2001963180 - 19873, (int) key));
    // Native.toString stops at the first NUL byte, so a zero-padded property buffer becomes a
    // plain string.
    final String start = pf && rangeStart == null ? null :
        Native.toString(rangeStart, StandardCharsets.UTF_8);
    final byte[] rangeEnd = intel.getByteArrayProperty(
        decodeString(2001963180 + 28420, -2001963180 - 23871, (int) key));
    final String end = pf && rangeEnd == null ? null :
        Native.toString(rangeEnd, StandardCharsets.UTF_8);
    // Released once both properties are read, before any of the returns below.
    intel.release();

    String present = start;
    // With the checking flag set and number positive, a null start returns null and the end value
    // decides presence; otherwise the start value does.
    if (number > 0L && pf) {
      if (start == null) return null;
      present = end;
    }

    if (present != null) {
      return new Pair<>(start, end);
    }

    return null;

  }

  private static Pair<String, String> getMachineIdFileIds(long key) throws Exception {

    // Reads two files under a table directory and trims surrounding whitespace; an unreadable file
    // throws an IOException to the caller.
    final Path path = Path.of(decodeString(338815950 + (char) -17427, 338815950 + (char) -8439, (int) key));

    final String startStr = Files.readString(path.resolve(
        decodeString(338815950 + (char) -17428, 338815950 + (char) -15340, (int) key)))
        .trim();
    final String endStr = Files.readString(path.resolve(
        decodeString(338815950 + (char) -17429, -338815950 + -(char) -7617, (int) key)))
        .trim();

    return new Pair<>(startStr, endStr);
  }

  // Strings are decrypted on first use and cached.
  private static String decodeString(int idBits, int keyBits, int context) {
    // Only the low 16 bits of the mix select the entry, and they must fall in 0 to 26 to fit the
    // table.
    int id = (idBits ^ context ^ 0xffffc711) & 0xffff;
    // Caching is by index alone, so the keyBits and context of the first call fix the cached text;
    // later calls with other keys get that same string.
    if (cache[id] == null) {
      char[] data = em[id].toCharArray();

      // The first character's low byte picks a seed through keySeed, and both key bytes are
      // reduced by it modulo 256; for a mixed low byte of 10 and seed 148, key1 = 10 - 148 + 256 =
      // 118.
      int seed = keySeed(data[0] & 0xff);
      int mixed = keyBits ^ context;
      int key1 = (mixed & 0xff) - seed;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((mixed & 0xffff) >>> 8) - seed;
      if (key2 < 0) {
        key2 += 256;
      }
      // Even positions use key1 and odd positions key2; after each character is unmasked, its key
      // is rotated right by 3 within 8 bits and XORed with that decoded character, so every output
      // depends on all earlier characters of the same parity.
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char) (data[i] ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ data[i]) & 0xff;
        } else {
          data[i] = (char) (data[i] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ data[i]) & 0xff;
        }
      }
      cache[id] = new String(data).intern();
    }
    return cache[id];
  }

  /**
   * Maps a byte value to a seed through a fixed table; decodeString passes 0 to 255, and 255
   * reaches the default.
   */
  private static int keySeed(int value) {
    return switch (value) {
      case 0 -> 148;
      case 1 -> 142;
      case 2 -> 201;
      case 3 -> 66;
      case 4 -> 198;
      case 5 -> 91;
      case 6 -> 205;
      case 7 -> 155;
      case 8 -> 58;
      case 9 -> 76;
      case 10 -> 216;
      case 11 -> 17;
      case 12 -> 56;
      case 13 -> 127;
      case 14 -> 52;
      case 15 -> 253;
      case 16 -> 21;
      case 17 -> 195;
      case 18 -> 178;
      case 19 -> 215;
      case 20 -> 32;
      case 21 -> 50;
      case 22 -> 184;
      case 23 -> 207;
      case 24 -> 226;
      case 25 -> 48;
      case 26 -> 209;
      case 27 -> 69;
      case 28 -> 175;
      case 29 -> 22;
      case 30 -> 90;
      case 31 -> 57;
      case 32 -> 146;
      case 33 -> 31;
      case 34 -> 9;
      case 35 -> 143;
      case 36 -> 132;
      case 37 -> 77;
      case 38 -> 99;
      case 39 -> 255;
      case 40 -> 124;
      case 41 -> 30;
      case 42 -> 137;
      case 43 -> 73;
      case 44 -> 238;
      case 45 -> 45;
      case 46 -> 82;
      case 47 -> 221;
      case 48 -> 81;
      case 49 -> 194;
      case 50 -> 166;
      case 51 -> 212;
      case 52 -> 47;
      case 53 -> 40;
      case 54 -> 211;
      case 55 -> 247;
      case 56 -> 183;
      case 57 -> 44;
      case 58 -> 165;
      case 59 -> 26;
      case 60 -> 150;
      case 61 -> 87;
      case 62 -> 169;
      case 63 -> 74;
      case 64 -> 5;
      case 65 -> 118;
      case 66 -> 123;
      case 67 -> 15;
      case 68 -> 246;
      case 69 -> 38;
      case 70 -> 190;
      case 71 -> 75;
      case 72 -> 158;
      case 73 -> 242;
      case 74 -> 217;
      case 75 -> 233;
      case 76 -> 170;
      case 77 -> 49;
      case 78 -> 235;
      case 79 -> 208;
      case 80 -> 94;
      case 81 -> 164;
      case 82 -> 67;
      case 83 -> 230;
      case 84 -> 89;
      case 85 -> 111;
      case 86 -> 79;
      case 87 -> 213;
      case 88 -> 121;
      case 89 -> 28;
      case 90 -> 1;
      case 91 -> 24;
      case 92 -> 203;
      case 93 -> 251;
      case 94 -> 53;
      case 95 -> 173;
      case 96 -> 222;
      case 97 -> 112;
      case 98 -> 149;
      case 99 -> 239;
      case 100 -> 244;
      case 101 -> 160;
      case 102 -> 109;
      case 103 -> 36;
      case 104 -> 126;
      case 105 -> 65;
      case 106 -> 39;
      case 107 -> 177;
      case 108 -> 243;
      case 109 -> 119;
      case 110 -> 162;
      case 111 -> 107;
      case 112 -> 106;
      case 113 -> 116;
      case 114 -> 92;
      case 115 -> 98;
      case 116 -> 100;
      case 117 -> 0;
      case 118 -> 13;
      case 119 -> 85;
      case 120 -> 3;
      case 121 -> 179;
      case 122 -> 168;
      case 123 -> 93;
      case 124 -> 64;
      case 125 -> 25;
      case 126 -> 14;
      case 127 -> 97;
      case 128 -> 153;
      case 129 -> 185;
      case 130 -> 2;
      case 131 -> 122;
      case 132 -> 136;
      case 133 -> 11;
      case 134 -> 157;
      case 135 -> 129;
      case 136 -> 61;
      case 137 -> 161;
      case 138 -> 131;
      case 139 -> 117;
      case 140 -> 10;
      case 141 -> 63;
      case 142 -> 174;
      case 143 -> 225;
      case 144 -> 147;
      case 145 -> 104;
      case 146 -> 95;
      case 147 -> 23;
      case 148 -> 248;
      case 149 -> 214;
      case 150 -> 33;
      case 151 -> 42;
      case 152 -> 252;
      case 153 -> 41;
      case 154 -> 254;
      case 155 -> 125;
      case 156 -> 18;
      case 157 -> 191;
      case 158 -> 193;
      case 159 -> 245;
      case 160 -> 108;
      case 161 -> 54;
      case 162 -> 115;
      case 163 -> 12;
      case 164 -> 144;
      case 165 -> 234;
      case 166 -> 34;
      case 167 -> 224;
      case 168 -> 218;
      case 169 -> 128;
      case 170 -> 139;
      case 171 -> 120;
      case 172 -> 103;
      case 173 -> 171;
      case 174 -> 101;
      case 175 -> 167;
      case 176 -> 133;
      case 177 -> 172;
      case 178 -> 102;
      case 179 -> 237;
      case 180 -> 20;
      case 181 -> 37;
      case 182 -> 204;
      case 183 -> 113;
      case 184 -> 206;
      case 185 -> 232;
      case 186 -> 134;
      case 187 -> 189;
      case 188 -> 141;
      case 189 -> 249;
      case 190 -> 51;
      case 191 -> 140;
      case 192 -> 88;
      case 193 -> 46;
      case 194 -> 35;
      case 195 -> 196;
      case 196 -> 96;
      case 197 -> 59;
      case 198 -> 236;
      case 199 -> 219;
      case 200 -> 228;
      case 201 -> 80;
      case 202 -> 27;
      case 203 -> 72;
      case 204 -> 83;
      case 205 -> 19;
      case 206 -> 199;
      case 207 -> 68;
      case 208 -> 180;
      case 209 -> 176;
      case 210 -> 4;
      case 211 -> 220;
      case 212 -> 223;
      case 213 -> 229;
      case 214 -> 163;
      case 215 -> 110;
      case 216 -> 240;
      case 217 -> 159;
      case 218 -> 43;
      case 219 -> 186;
      case 220 -> 6;
      case 221 -> 84;
      case 222 -> 71;
      case 223 -> 231;
      case 224 -> 145;
      case 225 -> 78;
      case 226 -> 188;
      case 227 -> 151;
      case 228 -> 16;
      case 229 -> 70;
      case 230 -> 130;
      case 231 -> 7;
      case 232 -> 197;
      case 233 -> 200;
      case 234 -> 55;
      case 235 -> 187;
      case 236 -> 60;
      case 237 -> 210;
      case 238 -> 154;
      case 239 -> 192;
      case 240 -> 250;
      case 241 -> 182;
      case 242 -> 135;
      case 243 -> 29;
      case 244 -> 156;
      case 245 -> 202;
      case 246 -> 241;
      case 247 -> 62;
      case 248 -> 227;
      case 249 -> 138;
      case 250 -> 152;
      case 251 -> 181;
      case 252 -> 86;
      case 253 -> 105;
      case 254 -> 8;
      default -> 114;
    };
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at each call site and the cast is erased, so the original
    // throwable propagates unwrapped; the RuntimeException return type only lets callers write
    // throw sneakyThrow(...) to end a branch.
    throw (T) thrown;
  }
}
