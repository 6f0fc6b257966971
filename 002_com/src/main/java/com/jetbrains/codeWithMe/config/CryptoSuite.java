/*
 * Provides five signature-suite singletons and the checks behind them: parsing a hex key into
 * bytes, verifying a tag against a digest of a nonce, and choosing a digest and identifier by a
 * criterion string. Fields and methods are reached through ReflectionHelper, using a numeric id
 * plus a seed, and the results are invoked or set reflectively. Every string constant comes from
 * `checked`, which decodes one entry of `names` on first use and keeps it in `cache`. Both tables
 * are filled by the static initializer before the suites are created, so the initializer must run
 * before any other member is used.
 */
package com.jetbrains.codeWithMe.config;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.security.config.crypto.bundled.core.Hasher;
import com.jetbrains.codeWithMe.crypto.PaddedCipher;
import com.jetbrains.security.config.crypto.bundled.core.digests.FifthDigest;
import com.jetbrains.security.config.crypto.bundled.core.digests.FirstDigest;
import com.jetbrains.security.config.crypto.bundled.core.digests.FourthDigest;
import com.jetbrains.security.config.crypto.bundled.core.digests.SecondDigest;
import com.jetbrains.security.config.crypto.bundled.core.digests.ThirdDigest;
import com.jetbrains.security.config.crypto.bundled.core.engines.AsymmetricEngine;
import com.jetbrains.security.config.crypto.bundled.core.params.ValueWrapper;
import com.jetbrains.security.config.crypto.bundled.structures.Encodable;
import com.jetbrains.security.config.crypto.bundled.structures.Identifier;
import com.jetbrains.security.config.crypto.bundled.structures.records.AlgorithmId;
import com.jetbrains.security.config.crypto.bundled.structures.records.HashRecord;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base class of the signature suites. The five suite instances are created
 * in the static initializer and stored in the public static fields.
 */
public abstract class CryptoSuite {

    /**
     * Volatile, so a write from one thread is visible to all later readers without locking.
     */
    private static volatile String cachedKey;

    /**
     * Left non-final because the static initializer assigns these through reflective `set`, which
     * fails on static final fields.
     */
    public static CryptoSuite SUITE_A;
    public static CryptoSuite SUITE_B;
    public static CryptoSuite SUITE_C;
    public static CryptoSuite SUITE_D;
    public static CryptoSuite SUITE_E;

    /**
     * Holds up to seven entries produced by the static initializer; `checked` reads an entry by
     * index and never changes this table.
     */
    private static final String[] names;

    /**
     * Same size as `names`; slot n stays null until `checked` first produces the text for index n,
     * then holds the interned result.
     */
    private static final String[] cache;

    static {
        try {
            // Passed with each id to ReflectionHelper.field so the five suite fields can be
            // resolved below.
            final long seed = 124945851881891L;
            // Seven slots: the chunks from both packed tables together must not exceed seven, or
            // `decoded[count++]` runs past the end.
            final String[] decoded = new String[7];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            // Gives the length of the first chunk, which has no length character of its own; later
            // chunks read theirs from the packed text.
            int chunkLength = '!';
            // Starts at -1 because the loop increments before reading, which lands on 0 for the
            // first chunk and skips each length character after that.
            int position = -1;
            // Combined with the per-position mask; the second table uses a different value.
            int charKey = 6;
            boolean lastTable = false;
            // Each chunk is preceded by its length; the second table uses another key.
            while (true) {
                position++;
                final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int j = 0;
                do {
                    int mask;
                    // The mask repeats with period 7 by position inside the chunk, so the chunk's
                    // 0th and 7th characters get the same mask.
                    switch (j % 7) {
                        case 0:
                            mask = 25;
                            break;
                        case 1:
                            mask = 82;
                            break;
                        case 2:
                            mask = 96;
                            break;
                        case 3:
                            mask = 106;
                            break;
                        case 4:
                            mask = 108;
                            break;
                        case 5:
                            mask = 26;
                            break;
                        default:
                            mask = 96;
                            break;
                    }
                    // XOR with `charKey ^ mask` is its own inverse, so the same step encodes and
                    // decodes.
                    chars[j] = (char) (chars[j] ^ (charKey ^ mask));
                    j++;
                } while (j < chars.length);
                decoded[count++] = new String(chars).intern();
                // Moves past the chunk; if data remains, the character there is the next chunk's
                // length and the next pass skips it with `position++`.
                if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                // Reached once a table is used up; after the second table the loop ends, otherwise
                // the state below switches to the second table.
                if (lastTable) {
                    break;
                }
                // The second table has its own initial chunk length and key, and `lastTable` makes
                // the next exhaustion leave the loop.
                packed = "";
                packedLength = "".length();
                chunkLength = '\r';
                position = -1;
                charKey = 43;
                lastTable = true;
            }
            names = decoded;
            // Created empty; `checked` fills it lazily.
            cache = new String[7];
            // These assignments follow those of `names` and `cache`, so a suite constructor that
            // calls `checked` finds both tables ready.
            ReflectionHelper.field(1884010911069686440L, seed).set(null, new FirstSuite());
            ReflectionHelper.field(1981072604931669943L, seed).set(null, new SecondSuite());
            ReflectionHelper.field(1738324367292991855L, seed).set(null, new ThirdSuite());
            ReflectionHelper.field(1964150499599968287L, seed).set(null, new FourthSuite());
            ReflectionHelper.field(2150368053093211651L, seed).set(null, new FifthSuite());
        } catch (Throwable any) {
            // `rethrow` throws the original Throwable unchanged, so an initializer failure keeps
            // its real cause and type.
            throw rethrow(any);
        }
    }

    /**
     * Writes `keyHex` into a static field (null receiver) resolved from a fixed id and the
     * caller's seed; any reflective failure is rethrown unchanged.
     */
    public static void storeKey(final long seed, final String keyHex) {
        try {
            ReflectionHelper.field(6157351854569149054L, seed).set(null, keyHex);
        } catch (Throwable any) {
            throw rethrow(any);
        }
    }

    /**
     * Package-private, so only classes in this package can extend the suite.
     */
    CryptoSuite() {
    }

    /**
     * Each suite implements this to build its TrustSource from the given prefix, id hint, seed and
     * name, signalling problems with Failure.
     */
    public abstract TrustSource create(
        final String suitePrefix, final byte suiteIdHint, final long seed, final String seaName)
        throws Failure;

    /**
     * Converts two hex characters into each byte, high nibble first, getting each digit's value
     * from a reflectively resolved method that takes the character and `digitKey`. Bytes are
     * written only when `seed` is positive and Failure.value() is null. For "1f", hi = 1 and lo =
     * 15, so the byte is (1 << 4) + 15 = 31. When Failure.value() is non-null, the array returns
     * before any byte is written, so it is all zeros.
     */
    private static byte[] hexToBytes(final String keyHex, final long seed)
        throws Failure {
        try {
            final long digitKey = seed ^ 0x145d3ef6bfa6L;
            final String key = Failure.value();
            // Integer division drops a trailing odd character: "abc" yields one byte, built from
            // 'a' and 'b'.
            final byte[] bytes = new byte[keyHex.length() / 2];
            int charIndex = 0;
            int byteIndex = 0;
            pairs:
            while (byteIndex < bytes.length) {
                final Object[] highArgs = ReflectionHelper.args(keyHex.charAt(charIndex++), digitKey);
                // The low digit below uses the same id, so both nibbles come from one digit
                // conversion.
                final Method highDigit = ReflectionHelper.method(5491121752174084984L, seed);
                int hi;
                try {
                    hi = (Integer) highDigit.invoke(null, highArgs);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so the catch below rethrows the digit
                    // method's own exception, such as a Failure for a non-hex character.
                    throw e.getTargetException();
                }
                do {
                    final Object[] lowArgs = ReflectionHelper.args(keyHex.charAt(charIndex++), digitKey);
                    final Method lowDigit = ReflectionHelper.method(5491121752174084984L, seed);
                    int lo;
                    try {
                        lo = (Integer) lowDigit.invoke(null, lowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (seed > 0L) {
                        if (key != null) {
                            return bytes;
                        }
                        // The shift puts hi in the top nibble; 'a' then '0' gives (10 << 4) + 0 =
                        // 160, which the byte cast stores as -96.
                        bytes[byteIndex] = (byte) ((hi << 4) + lo);
                        byteIndex++;
                    }
                    if (key == null) {
                        // Goes on to the next pair; the loop ends once `byteIndex` reaches
                        // `bytes.length`.
                        continue pairs;
                    }
                } while (seed <= 0L);
                break;
            }
            return bytes;
        } catch (Throwable any) {
            throw rethrow(any);
        }
    }

    /**
     * Maps '0'–'9' to 0–9 and both 'A'–'F' and 'a'–'f' to 10–15, and throws Failure for any other
     * character, for example 'C' gives 12 and 'e' gives 14. With a positive seed, each range test
     * compares `lower` and `upper`: a character below the range's first bound falls straight into
     * the next range's test. A character above the range's last bound also moves to the next
     * range. When Failure.value() is non-null, the method returns '0' + c instead.
     */
    private static int hexDigitValue(final char c, final long seed)
        throws Failure {
        try {
            final String key = Failure.value();
            int lower = '0';
            int upper = c;
            if (key != null) {
                return lower + upper;
            }
            // decimal digits
            if (lower > upper) {
                // c is below '0', so it can only fail the later range tests; it reaches the throw
                // through the letter checks.
                lower = 'A';
                upper = c;
            } else {
                lower = c;
                upper = '9';
                if (seed > 0L) {
                    if (lower <= upper) {
                        return c - '0';
                    }
                    // c is above '9' (for example ':'), so it is tried against the upper-case
                    // range next.
                    lower = 'A';
                    upper = c;
                }
            }
            // upper-case letters
            if (lower > upper) {
                lower = 'a';
                upper = c;
            } else {
                lower = c;
                upper = 'F';
                if (seed > 0L) {
                    if (lower <= upper) {
                        return c - 'A' + 10;
                    }
                    // c is above 'F', so only the lower-case range is left.
                    lower = 'a';
                    upper = c;
                }
            }
            // lower-case letters
            if (seed > 0L) {
                if (lower > upper) {
                    // The message text comes from `checked`; characters below 'a' that are not
                    // digits or 'A'–'F', such as 'G' or '@', end here.
                    throw new Failure(checked(-872008710 - -(char) -21979, -872008710 - -(char) -32556, (int) seed));
                }
                lower = c;
                upper = 'f';
            }
            if (lower > upper) {
                // Catches characters above 'f', such as 'g' or 'z'.
                throw new Failure(checked(-872008710 - -(char) -21979, -872008710 - -(char) -32556, (int) seed));
            }
            return c - 'a' + 10;
        } catch (Throwable any) {
            throw rethrow(any);
        }
    }

    /**
     * Digests {@code nonce}, processes {@code tag} with the cipher and compares
     * the result with the encoded digest record.
     */
    public static boolean verifyMac(
        final TrustSource tsSource, final byte s,
        final ValueWrapper cwrap,
        final long mac, final byte[] nonce, final byte[] tag) {

        // Shift binds tighter than `|`, so the top byte comes from `s` and the low 56 bits come
        // from `mac`. For example, s = 0x12 and mac = 0xFF00000000000001 give 0x1200000000000001.
        // Every per-step key below is this value XORed with a fixed constant.
        final long flowKey = (long) s << 56 | mac
            << 8 >>> 8;
        final long resetKey = flowKey ^ 0x67073A8BA7DEL;
        final long updateKey = flowKey ^ 0x3530315B5E4L;
        final long cipherKey = flowKey ^ 0x4E18EE018B1EL;
        final long initKey = flowKey ^ 0x523F694827C6L;
        final long finishKey = flowKey ^ 0x54C9C432F5F4L;
        final long processKey = flowKey ^ 0x3051F8BC2914L;
        final long algorithmKey = flowKey ^ 0x60A8962DB9BL;
        final long recordSeed = flowKey ^ 0x0D90CE1FCDDBL;

        // Splits one derived value in two: its top byte and its low 56 bits become separate
        // arguments for the HashRecord constructor.
        final int recordByte = (int) (recordSeed >>> 56);
        final long recordKey = recordSeed << 8 >>> 8;
        final long encodeKey = flowKey ^ 0x55C8AAA345A4L;
        final long compareKey = flowKey ^ 0x7B215CB67E75L;

        // Chooses between the comparison paths further down; with null, equal-length results go to
        // the reflective compare.
        final String key = Failure.value();

        try {
            // The digest object is read from a field of `tsSource`, so its algorithm depends on
            // how that source was built, for example by `select`.
            final Hasher digest = (Hasher) ReflectionHelper.field(3845109878766679354L, flowKey).get(tsSource);
            final Object[] resetArgs = ReflectionHelper.args(resetKey);
            final Method reset = ReflectionHelper.method(3485666743952757548L, flowKey);
            try {
                // Resets before feeding the nonce, so state left from an earlier use of the same
                // digest cannot change the hash.
                reset.invoke(digest, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The whole nonce is hashed: offset 0, length `nonce.length`.
            final Object[] updateArgs = ReflectionHelper.args(updateKey, nonce, 0, nonce.length);
            final Method update = ReflectionHelper.method(3485784119562884546L, flowKey);
            try {
                update.invoke(digest, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final PaddedCipher h = new PaddedCipher(new AsymmetricEngine(), cipherKey);
            // The cipher is initialised with `false` and `cwrap` before it processes `tag`.
            final Object[] initArgs = ReflectionHelper.args(initKey, false, cwrap);
            final Method init = ReflectionHelper.method(3485236438462480952L, flowKey);
            try {
                init.invoke(h, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] sizeArgs = ReflectionHelper.noArgs();
            final Method size = ReflectionHelper.method(3485311729569462490L, flowKey);
            int hashSize;
            try {
                // The digest's own size sets the buffer length, so `finish` can write the full
                // hash at offset 0.
                hashSize = (Integer) size.invoke(digest, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final byte[] hash = new byte[hashSize];
            final Object[] finishArgs = ReflectionHelper.args(finishKey, hash, 0);
            final Method finish = ReflectionHelper.method(3485398469694921364L, flowKey);
            try {
                finish.invoke(digest, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            final byte[] decrypted;
            final byte[] nullMasked;
            try {
                // Processes the whole tag, from offset 0 for `tag.length` bytes.
                final Object[] processArgs = ReflectionHelper.args(tag, 0, processKey, tag.length);
                final Method process = ReflectionHelper.method(3485448815821694957L, flowKey);
                try {
                    decrypted = (byte[]) process.invoke(h, processArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Wraps the computed hash in a record with an algorithm id made from the source's
                // identifier and a static parameter value; its encoding is the expected form of
                // the processed tag.
                final HashRecord record = new HashRecord(
                    new AlgorithmId(
                        (Identifier) ReflectionHelper.field(3845535258654000725L, flowKey).get(tsSource),
                        (Encodable) ReflectionHelper.field(3483852762027409714L, flowKey).get(null),
                        algorithmKey),
                    (byte) recordByte, recordKey, hash);
                final Object[] encodeArgs = ReflectionHelper.args(encodeKey,
                    checked(1298772630 - (char) -27454, 1298772630 - 26059, (int) flowKey));
                final Method encode = ReflectionHelper.method(3483889212027283919L, flowKey);
                try {
                    nullMasked = (byte[]) encode.invoke(record, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (final Exception e) {
                return false;
            }

            int length = decrypted.length;
            int expectedLength = nullMasked.length;
            // With equal lengths the reflective compare decides. Otherwise the fallback below
            // accepts a processed tag that is exactly two bytes shorter than the encoding.
            if (key == null) {
                if (length == expectedLength) {
                    final Object[] compareArgs = ReflectionHelper.args(decrypted, compareKey, nullMasked);
                    final Method compare = ReflectionHelper.method(3484012343067498862L, flowKey);
                    try {
                        return (Boolean) compare.invoke(null, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                length = decrypted.length;
                expectedLength = nullMasked.length - 2;
            }
            // Compares against the encoding with two bytes left out. Bytes 1 and 3 are each
            // lowered by 2 so they match the shorter form. The two bytes at s1 and s1 + 1 are
            // skipped: the tail matches `decrypted[s1 + i]` with `nullMasked[s2 + i]`, then the
            // first s1 bytes match in place. For example, with a 10-byte encoding and byte 3 equal
            // to 2 after the decrement, s1 = 6 and s2 = 8. Then decrypted[6..7] is compared with
            // encoding[8..9], and decrypted[0..5] with encoding[0..5].
            if (length == expectedLength) {
                nullMasked[1] -= 2;
                nullMasked[3] -= 2;
                // `nullMasked[3]` is a signed byte; any index that goes out of range as a result
                // is caught by the outer catch and returns false.
                final int s1 = 4 + nullMasked[3];
                final int s2 = s1 + 2;
                int diff = 0;
                int index = 0;
                int current = 0;
                boolean comparing;
                // tail part first
                while (true) {
                    if (index < nullMasked.length - s2) {
                        // Differences are ORed into `diff` rather than causing an early exit, so
                        // every byte of the tail is visited before the result is known.
                        current = diff | decrypted[s1 + index] ^ nullMasked[s2 + index];
                        if (s >= 0) {
                            diff = current;
                            index++;
                            if (key != null) {
                                comparing = false;
                                break;
                            }
                            continue;
                        }
                        comparing = true;
                        break;
                    }
                    // Tail done: `index` restarts at 0 and the next loop compares the leading s1
                    // bytes.
                    index = 0;
                    comparing = false;
                    break;
                }
                // then the leading part
                while (true) {
                    if (comparing) {
                        if (s >= 0) {
                            // `current` tracks `index` here, so this runs for indexes 0 to s1 - 1,
                            // ORing each difference into `diff`.
                            if (current < s1) {
                                diff |= decrypted[index] ^ nullMasked[index];
                                index++;
                                if (key != null) {
                                    return false;
                                }
                                comparing = false;
                                continue;
                            }
                            // After the last leading byte, `current` takes the total; it is zero
                            // only when every compared byte matched.
                            current = diff;
                        }
                        if (key != null) {
                            return (current & 1) != 0;
                        }
                        return current == 0;
                    }
                    current = index;
                    comparing = true;
                }
            }
            return false;
        } catch (final Throwable e) {
            return false;
        }
    }

    /**
     * Compares `criterions` against up to five strings from `checked` in a fixed order. The first
     * match returns a TrustSource pairing a new digest of that kind with an Identifier read from a
     * static field. With no match it returns null. Because `equals` is called on the decoded
     * string, a null `criterions` matches nothing and gives null. With a positive seed and a null
     * Failure.value(), all five are tried.
     */
    public static TrustSource select(final long seed, final String criterions) {
        try {
            final String key = Failure.value();
            boolean matches = checked(1825018680 + (char) -32548, 1825018680 + (char) -24405, (int) seed)
                .equals(criterions);
            // Each later test is computed only inside the guard, so when a guard fails, `matches`
            // keeps its previous value for the next branch.
            if (seed >= 0L && key == null) {
                if (matches) {
                    return new TrustSource<>(new FirstDigest(),
                        (Identifier) ReflectionHelper.field(4151123055507756665L, seed).get(null));
                }
                matches = checked(1825018680 + (char) -32547, 1825018680 + (char) -19477, (int) seed)
                    .equals(criterions);
            }
            if (seed >= 0L && key == null) {
                if (matches) {
                    return new TrustSource<>(new SecondDigest(),
                        (Identifier) ReflectionHelper.field(4151113877474883827L, seed).get(null));
                }
                matches = checked(1825018680 + (char) -32550, 1825018680 + (char) -32639, (int) seed)
                    .equals(criterions);
            }
            if (seed > 0L && key == null) {
                if (matches) {
                    return new TrustSource<>(new ThirdDigest(),
                        (Identifier) ReflectionHelper.field(4150190978871510240L, seed).get(null));
                }
                matches = checked(1825018680 + (char) -32549, -1825018680 + -(char) -23877, (int) seed)
                    .equals(criterions);
            }
            if (key == null) {
                if (matches) {
                    return new TrustSource<>(new FourthDigest(),
                        (Identifier) ReflectionHelper.field(4150134244919406045L, seed).get(null));
                }
                matches = checked(1825018680 + (char) -32552, 1825018680 + (char) -16842, (int) seed)
                    .equals(criterions);
            }
            // Unguarded: the last candidate is checked whatever the seed sign and Failure.value()
            // are.
            if (matches) {
                return new TrustSource<>(new FifthDigest(),
                    (Identifier) ReflectionHelper.field(4150331338152245078L, seed).get(null));
            }
            return null;
        } catch (Throwable any) {
            throw rethrow(any);
        }
    }

    /**
     * Returns the string stored at index `(i ^ key ^ 0x29f8) & 0xFFFF`, which must be 0–6 to fit
     * the tables. It decodes that entry once and then serves it from `cache`. The cache is keyed
     * by index alone, so the `j` and `key` of the first call for an index fix the text returned to
     * every later call. Two threads racing on an empty slot may both decode it, and the last write
     * is kept.
     */
    private static String checked(int i, int j, int key) {
        final int index = (i ^ key ^ 0x29f8) & 0xFFFF;
        if (cache[index] == null) {
            char[] chars = names[index].toCharArray();
            // The low byte of the entry's first character selects a value from a 256-entry table;
            // it becomes the offset subtracted from both key bytes below.
            switch (chars[0] & 0xFF)
            {
  case 0: i = 0xea; break;
  case 1: i = 0x95; break;
  case 2: i = 0x56; break;
  case 3: i = 0x16; break;
  case 4: i = 0xc3; break;
  case 5: i = 0x2c; break;
  case 6: i = 0xef; break;
  case 7: i = 0xae; break;
  case 8: i = 0x54; break;
  case 9: i = 0x61; break;
  case 10: i = 0x4f; break;
  case 11: i = 0x99; break;
  case 12: i = 0xd3; break;
  case 13: i = 0xc6; break;
  case 14: i = 0xe8; break;
  case 15: i = 0xc9; break;
  case 16: i = 0xf7; break;
  case 17: i = 0x9c; break;
  case 18: i = 0x45; break;
  case 19: i = 0xb7; break;
  case 20: i = 0xbc; break;
  case 21: i = 0x86; break;
  case 22: i = 0x84; break;
  case 23: i = 0x6e; break;
  case 24: i = 0x67; break;
  case 25: i = 0xa4; break;
  case 26: i = 0x6b; break;
  case 27: i = 0x62; break;
  case 28: i = 0x7b; break;
  case 29: i = 0x85; break;
  case 30: i = 0xc4; break;
  case 31: i = 0xfc; break;
  case 32: i = 0x5a; break;
  case 33: i = 0x24; break;
  case 34: i = 0x00; break;
  case 35: i = 0xf8; break;
  case 36: i = 0x0d; break;
  case 37: i = 0xa8; break;
  case 38: i = 0x9b; break;
  case 39: i = 0x58; break;
  case 40: i = 0x10; break;
  case 41: i = 0xce; break;
  case 42: i = 0xd0; break;
  case 43: i = 0xaf; break;
  case 44: i = 0x47; break;
  case 45: i = 0xb4; break;
  case 46: i = 0x31; break;
  case 47: i = 0xe0; break;
  case 48: i = 0x37; break;
  case 49: i = 0x03; break;
  case 50: i = 0x2a; break;
  case 51: i = 0xbb; break;
  case 52: i = 0xfd; break;
  case 53: i = 0xda; break;
  case 54: i = 0xbe; break;
  case 55: i = 0x60; break;
  case 56: i = 0x4c; break;
  case 57: i = 0xe2; break;
  case 58: i = 0xc8; break;
  case 59: i = 0x29; break;
  case 60: i = 0xf4; break;
  case 61: i = 0x73; break;
  case 62: i = 0x76; break;
  case 63: i = 0xbf; break;
  case 64: i = 0x42; break;
  case 65: i = 0xe7; break;
  case 66: i = 0x44; break;
  case 67: i = 0x2b; break;
  case 68: i = 0xf6; break;
  case 69: i = 0x8e; break;
  case 70: i = 0xe4; break;
  case 71: i = 0x43; break;
  case 72: i = 0x32; break;
  case 73: i = 0xfe; break;
  case 74: i = 0x0c; break;
  case 75: i = 0x80; break;
  case 76: i = 0xde; break;
  case 77: i = 0xc0; break;
  case 78: i = 0x11; break;
  case 79: i = 0xdc; break;
  case 80: i = 0xcf; break;
  case 81: i = 0xad; break;
  case 82: i = 0x89; break;
  case 83: i = 0xa3; break;
  case 84: i = 0x25; break;
  case 85: i = 0xd5; break;
  case 86: i = 0x1b; break;
  case 87: i = 0x7c; break;
  case 88: i = 0xd1; break;
  case 89: i = 0xc1; break;
  case 90: i = 0x0e; break;
  case 91: i = 0x40; break;
  case 92: i = 0xca; break;
  case 93: i = 0x8b; break;
  case 94: i = 0x3d; break;
  case 95: i = 0x97; break;
  case 96: i = 0x50; break;
  case 97: i = 0x9a; break;
  case 98: i = 0xdd; break;
  case 99: i = 0x92; break;
  case 100: i = 0x5d; break;
  case 101: i = 0x05; break;
  case 102: i = 0x41; break;
  case 103: i = 0x6c; break;
  case 104: i = 0x08; break;
  case 105: i = 0xa5; break;
  case 106: i = 0x75; break;
  case 107: i = 0xec; break;
  case 108: i = 0x3b; break;
  case 109: i = 0x2d; break;
  case 110: i = 0x4d; break;
  case 111: i = 0xc5; break;
  case 112: i = 0x0f; break;
  case 113: i = 0xa2; break;
  case 114: i = 0xcd; break;
  case 115: i = 0x4e; break;
  case 116: i = 0x4b; break;
  case 117: i = 0x82; break;
  case 118: i = 0xb8; break;
  case 119: i = 0x07; break;
  case 120: i = 0x28; break;
  case 121: i = 0x72; break;
  case 122: i = 0x7e; break;
  case 123: i = 0x01; break;
  case 124: i = 0x78; break;
  case 125: i = 0x39; break;
  case 126: i = 0x8a; break;
  case 127: i = 0x3f; break;
  case 128: i = 0x18; break;
  case 129: i = 0x20; break;
  case 130: i = 0xe6; break;
  case 131: i = 0xbd; break;
  case 132: i = 0x09; break;
  case 133: i = 0x91; break;
  case 134: i = 0x30; break;
  case 135: i = 0x1c; break;
  case 136: i = 0xf5; break;
  case 137: i = 0xf3; break;
  case 138: i = 0x4a; break;
  case 139: i = 0x35; break;
  case 140: i = 0x8f; break;
  case 141: i = 0x0a; break;
  case 142: i = 0xf2; break;
  case 143: i = 0x87; break;
  case 144: i = 0x93; break;
  case 145: i = 0x19; break;
  case 146: i = 0x63; break;
  case 147: i = 0x79; break;
  case 148: i = 0x71; break;
  case 149: i = 0x13; break;
  case 150: i = 0xee; break;
  case 151: i = 0x5f; break;
  case 152: i = 0x1e; break;
  case 153: i = 0x57; break;
  case 154: i = 0xd8; break;
  case 155: i = 0x48; break;
  case 156: i = 0xd9; break;
  case 157: i = 0x6d; break;
  case 158: i = 0xdb; break;
  case 159: i = 0xff; break;
  case 160: i = 0x46; break;
  case 161: i = 0x26; break;
  case 162: i = 0x68; break;
  case 163: i = 0x0b; break;
  case 164: i = 0x49; break;
  case 165: i = 0x74; break;
  case 166: i = 0xe5; break;
  case 167: i = 0x04; break;
  case 168: i = 0x38; break;
  case 169: i = 0xd4; break;
  case 170: i = 0x90; break;
  case 171: i = 0x9d; break;
  case 172: i = 0xf0; break;
  case 173: i = 0x2f; break;
  case 174: i = 0x83; break;
  case 175: i = 0x3c; break;
  case 176: i = 0xb5; break;
  case 177: i = 0x52; break;
  case 178: i = 0xcc; break;
  case 179: i = 0xb2; break;
  case 180: i = 0x1a; break;
  case 181: i = 0x2e; break;
  case 182: i = 0x55; break;
  case 183: i = 0xfb; break;
  case 184: i = 0x98; break;
  case 185: i = 0xa7; break;
  case 186: i = 0x27; break;
  case 187: i = 0xc2; break;
  case 188: i = 0xf9; break;
  case 189: i = 0xa6; break;
  case 190: i = 0xb1; break;
  case 191: i = 0x5e; break;
  case 192: i = 0x7a; break;
  case 193: i = 0x8c; break;
  case 194: i = 0xd2; break;
  case 195: i = 0xba; break;
  case 196: i = 0x9e; break;
  case 197: i = 0xb9; break;
  case 198: i = 0x5b; break;
  case 199: i = 0x77; break;
  case 200: i = 0x69; break;
  case 201: i = 0x6f; break;
  case 202: i = 0x65; break;
  case 203: i = 0xfa; break;
  case 204: i = 0xe3; break;
  case 205: i = 0x02; break;
  case 206: i = 0xa0; break;
  case 207: i = 0x3e; break;
  case 208: i = 0x17; break;
  case 209: i = 0xf1; break;
  case 210: i = 0xa9; break;
  case 211: i = 0x12; break;
  case 212: i = 0xd6; break;
  case 213: i = 0x70; break;
  case 214: i = 0x8d; break;
  case 215: i = 0x66; break;
  case 216: i = 0x3a; break;
  case 217: i = 0x81; break;
  case 218: i = 0xb0; break;
  case 219: i = 0x5c; break;
  case 220: i = 0x96; break;
  case 221: i = 0x22; break;
  case 222: i = 0x88; break;
  case 223: i = 0xdf; break;
  case 224: i = 0x9f; break;
  case 225: i = 0x94; break;
  case 226: i = 0x1d; break;
  case 227: i = 0xaa; break;
  case 228: i = 0x34; break;
  case 229: i = 0x7d; break;
  case 230: i = 0x36; break;
  case 231: i = 0xd7; break;
  case 232: i = 0xab; break;
  case 233: i = 0x6a; break;
  case 234: i = 0x14; break;
  case 235: i = 0xb6; break;
  case 236: i = 0xe1; break;
  case 237: i = 0x06; break;
  case 238: i = 0xa1; break;
  case 239: i = 0x59; break;
  case 240: i = 0xac; break;
  case 241: i = 0x23; break;
  case 242: i = 0xcb; break;
  case 243: i = 0x15; break;
  case 244: i = 0x53; break;
  case 245: i = 0x7f; break;
  case 246: i = 0xed; break;
  case 247: i = 0x1f; break;
  case 248: i = 0x64; break;
  case 249: i = 0x51; break;
  case 250: i = 0xeb; break;
  case 251: i = 0xe9; break;
  case 252: i = 0x21; break;
  case 253: i = 0xc7; break;
  case 254: i = 0x33; break;
  default: i = 0xb3; break;
            }
            final int shift = i;
            final int mixed = j ^ key;
            // Subtraction modulo 256: a low byte of 0x10 with an offset of 0x20 gives 16 - 32 =
            // -16, then -16 + 256 = 240.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The second byte of `j ^ key` seeds the key for odd positions, so even and odd
            // characters use independent key streams.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int n = 0; n < chars.length; n++) {
                if (n % 2 == 0) {
                    chars[n] = (char) (chars[n] ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and XORed with the character
                    // just produced, so each character's key depends on every earlier character at
                    // the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[n] = (char) (chars[n] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
                }
            }
            // Interned, so equal decoded texts share one String instance.
            cache[index] = new String(chars).intern();
        }
        return cache[index];
    }

    /**
     * Lets any Throwable, checked or not, leave a method unwrapped: the unchecked cast to the type
     * variable tells the compiler nothing checked escapes. The RuntimeException return type exists
     * only so callers can write `throw rethrow(x)` and end the path; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
