/*
 * Provides big-integer helpers in which each arithmetic, comparison and random step is a
 * reflective call to a member that MemberResolver finds from a numeric key and a level value. A
 * static block first unpacks length-prefixed chunks into a string table and sets the shared
 * constants. decrypt then decodes table entries on demand into a cache that all methods share. The
 * public methods read CryptoConfig.marker() and the sign of their level argument to choose which
 * checks run: sqrtModPrime draws a bounded random value, while modSqrt and isQuadraticResidue
 * check prime and reduce a before converting both to int word arrays for keyed routines. Every
 * public method catches any throwable and passes it to sneakyThrow after invoke has unwrapped it.
 */
package com.jetbrains.security.math;

import com.intellij.ide.session.ClientSession;
import com.jetbrains.codeWithMe.model.MemberResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

// Every call on a BigInteger, SecureRandom or helper method goes through a member looked up by key in MemberResolver.
public final class ModularSqrt {

    /**
     * Set once in the static block from the keyed static member called with argument 0; constantW,
     * constantQ and constantG come from the same member with 1, 2 and 3.
     */
    public static final BigInteger constantT;
    public static final BigInteger constantW;
    public static final BigInteger constantQ;
    private static final BigInteger constantG;
    /**
     * Parsed in the static block as a base-16 number from a string returned by decrypt.
     */
    private static final BigInteger modulus;
    /**
     * Int result of a no-argument keyed call on the object that the keyed static member returns
     * for argument 743.
     */
    private static final int primeCertainty;
    /**
     * First-stage table filled by the chunk loop in the static block; decrypt reads one entry by
     * index.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache parallel to encryptedStrings; a null slot means decrypt has not yet decoded that
     * entry.
     */
    private static final String[] decryptedStrings;

    static {
        try {
            // Level value passed to every MemberResolver lookup in this block and, cast to int, to
            // decrypt.
            long key = 60839211471705L;
            String[] decoded = new String[8];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // A char used as a number: it is the length of the next chunk, here 35 for the first
            // chunk of the first packed string.
            char chunkLength = '#';
            // Starts at -1 so the increment at the loop head moves it to 0; in general offset
            // points at a length char, and the increment steps past it to the chunk text.
            int offset = -1;
            // Each chunk is preceded by its length; the second packed string is decoded with another mask.
            nextChunk:
            while (true) {
                // Mask for chunks of the first packed string; the inner loop switches it to 60 for
                // the second string, and each return to nextChunk resets it.
                int mask = 110;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                // Holds -1 while the first packed string is read and 0 once the second is read; it
                // decides whether reaching the end switches strings or ends the block.
                int phase = -1;
                while (true) {
                    char[] chars = chunk.toCharArray();
                    int index = 0;
                    do {
                        int salt;
                        // Salt cycles with period seven over the char position, so the XOR key for
                        // position i is mask ^ salt(i % 7); example: with mask 110 at position 7,
                        // case 0 gives salt 86 and the key 110 ^ 86 = 56.
                        switch (index % 7) {
                            case 0:
                                salt = 86;
                                break;
                            case 1:
                                salt = 101;
                                break;
                            case 2:
                                salt = 117;
                                break;
                            case 3:
                                salt = 46;
                                break;
                            case 4:
                                salt = 66;
                                break;
                            case 5:
                                salt = 9;
                                break;
                            default:
                                salt = 23;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ (mask ^ salt));
                        index++;
                    } while (index < chars.length);
                    // intern makes equal decoded strings share one instance; count has no bound
                    // check, so together the two packed strings must hold no more than eight
                    // chunks, the size of decoded.
                    String value = new String(chars).intern();
                    decoded[count++] = value;
                    if (phase == 0) {
                        // Second string: advance past this chunk; reaching or passing the end
                        // leaves both loops, otherwise the char at the new offset is the next
                        // chunk's length and the inner loop reads that chunk with mask 60.
                        if ((offset += chunkLength) >= packedLength) {
                            break nextChunk;
                        }
                        chunkLength = packed.charAt(offset);
                    } else {
                        // First string: if chunks remain, read the next length and restart the
                        // outer loop, which resets mask to 110.
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue nextChunk;
                        }
                        // First string used up: switch to the second packed string with a first
                        // chunk length of 28 and offset -1, so the steps below read its first
                        // chunk from index 0.
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = '\u001c';
                        offset = -1;
                    }
                    // Every later chunk of the second string is read in this inner loop, so its
                    // mask stays 60.
                    mask = 60;
                    offset++;
                    chunk = packed.substring(offset, offset + chunkLength);
                    phase = 0;
                }
            }
            // Both tables must be assigned before the decrypt call that builds modulus, because
            // decrypt reads them.
            encryptedStrings = decoded;
            decryptedStrings = new String[8];
            // A null target makes these static calls; the four constants differ only in the long
            // argument.
            constantT = (BigInteger) invoke(null, MemberResolver.args(0L),
                    MemberResolver.method(-8051832405894737661L, key));
            constantW = (BigInteger) invoke(null, MemberResolver.args(1L),
                    MemberResolver.method(-8051832405894737661L, key));
            constantQ = (BigInteger) invoke(null, MemberResolver.args(2L),
                    MemberResolver.method(-8051832405894737661L, key));
            constantG = (BigInteger) invoke(null, MemberResolver.args(3L),
                    MemberResolver.method(-8051832405894737661L, key));
            // The two int arguments are constant expressions that decrypt combines with key to
            // pick a table slot; the decoded text is then read in radix 16.
            modulus = new BigInteger(decrypt(999670890 + (char) -1029, -999801960 - -(char) -7846, (int) key), 16);
            // Two-step lookup: the member called with 743 returns an object, and a no-argument
            // keyed member on that object returns the certainty int.
            Object certaintySource = invoke(null, MemberResolver.args(743L),
                    MemberResolver.method(-8051832405894737661L, key));
            primeCertainty = (Integer) invoke(certaintySource, MemberResolver.noArgs(),
                    MemberResolver.method(-8056517553652155902L, key));
        } catch (Throwable thrown) {
            // A failure here stops class initialization; the JVM wraps non-Error throwables in
            // ExceptionInInitializerError, and later uses of the class fail with
            // NoClassDefFoundError.
            throw sneakyThrow(thrown);
        }
    }

    // Draws random candidates between prime and a, up to 1000 attempts, then falls back to an offset above prime.
    public static BigInteger sqrtModPrime(BigInteger prime, byte trash, BigInteger a, SecureRandom rnd, long lvl) {
        try {
            // Builds a 64-bit key from trash in the top byte and the low 56 bits of lvl; example:
            // trash -1 and lvl 5 give 0xFF00000000000005, from which keyByte recovers 255 and
            // (byte) 255 restores -1.
            long key = (long) trash << 56 | lvl << 8 >>> 8;
            long mixedKey = key ^ 0L;
            int keyByte = (int) (mixedKey >>> 56);
            // innerKey keeps the low 56 bits, so (byte) keyByte and innerKey split key back into
            // its trash and lvl parts for the nested call below.
            long innerKey = mixedKey << 8 >>> 8;
            // Separate key passed to each keyed random draw below.
            long randomKey = key ^ 0x7a61ecc00dc4L;
            String marker = CryptoConfig.marker();
            // Int from a keyed call on prime with a, read below as an ordering: 0 returns prime
            // itself and a positive value rejects the input.
            int cmp = (Integer) invoke(prime, MemberResolver.args(a), MemberResolver.method(9112322985293178550L, key));
            int attempt = cmp;
            // These checks run only when lvl is positive and a marker is configured.
            if (lvl > 0L && marker != null) {
                if (cmp == 0) {
                    return prime;
                }
                if (cmp > 0) {
                    throw new IllegalArgumentException(decrypt(1368895080 + 32705,
                            -1368895080 + -(char) -29153, (int) key));
                }
                // attempt is reused to hold a no-argument int measure of prime, which is compared
                // with half of the same measure of a before the loop.
                attempt = (Integer) invoke(prime, MemberResolver.noArgs(),
                        MemberResolver.method(9113731298036536393L, key));
            }
            // Entered when lvl is not positive or a marker exists; when lvl is positive, maxBits
            // is replaced by the same int measure taken on a.
            if (lvl <= 0L || marker != null) {
                Object maxBits = marker;
                if (lvl > 0L) {
                    maxBits = invoke(a, MemberResolver.noArgs(), MemberResolver.method(9113731298036536393L, key));
                }
                // When prime's measure exceeds half of a's, the work is delegated: base comes from
                // a keyed static field, range from a keyed call on a with prime, and the nested
                // result is combined with prime by a final keyed call; example: measures 60 and
                // 100 give 60 > 50, so this path is taken.
                if (attempt > (Integer) maxBits / 2) {
                    Object base = MemberResolver.field(8760548071537304700L, key).get(null);
                    Object range = invoke(a, MemberResolver.args(prime),
                            MemberResolver.method(8760354222597096027L, key));
                    Object offset = invoke(null, MemberResolver.args(base, (byte) keyByte, range, rnd, innerKey),
                            MemberResolver.method(8760478163794580169L, key));
                    return (BigInteger) invoke(offset, MemberResolver.args(prime),
                            MemberResolver.method(9113763595553900437L, key));
                }
                // Otherwise the counter restarts at zero for the loop.
                attempt = 0;
            }
            while (true) {
                // Rejection loop: at most 1000 draws, each sized by a's measure; a draw is
                // returned only when its keyed comparison with prime is non-negative and with a is
                // non-positive.
                if (attempt < 1000) {
                    int maxBits = (Integer) invoke(a, MemberResolver.noArgs(),
                            MemberResolver.method(9113731298036536393L, key));
                    BigInteger candidate = (BigInteger) invoke(null, MemberResolver.args(randomKey, maxBits, rnd),
                            MemberResolver.method(8760608965179030985L, key));
                    // With no marker, the draw is discarded and control falls straight through to
                    // the fallback below.
                    if (marker != null) {
                        int lower = (Integer) invoke(candidate, MemberResolver.args(prime),
                                MemberResolver.method(9112322985293178550L, key));
                        if (lower >= 0) {
                            int upper = (Integer) invoke(candidate, MemberResolver.args(a),
                                    MemberResolver.method(9112322985293178550L, key));
                            if (upper <= 0) {
                                return candidate;
                            }
                        }
                        // Counting each rejected draw bounds the loop; once 1000 draws are
                        // rejected, the fallback runs.
                        attempt++;
                        continue;
                    }
                }
                // Fallback: take a keyed measure of the range from a and prime, draw a value sized
                // by one less than it, and combine that value with prime; example: a measure of 10
                // requests a draw of size 9.
                Object range = invoke(a, MemberResolver.args(prime), MemberResolver.method(8760354222597096027L, key));
                int rangeBits = (Integer) invoke(range, MemberResolver.noArgs(),
                        MemberResolver.method(9113731298036536393L, key)) - 1;
                Object offset = invoke(null, MemberResolver.args(randomKey, rangeBits, rnd),
                        MemberResolver.method(8760608965179030985L, key));
                return (BigInteger) invoke(offset, MemberResolver.args(prime),
                        MemberResolver.method(9113763595553900437L, key));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Checks prime, reduces a if needed and converts both to int words for the keyed word routines.
    public static BigInteger modSqrt(BigInteger prime, long lvl, BigInteger a) {
        try {
            // Each derived key XORs lvl with its own constant; the top byte and low 56 bits of
            // mixedKey go together to the word conversion, while inverseKey and resultKey go to
            // the result-producing and result-building calls.
            long mixedKey = lvl ^ 0x7f9ee9856419L;
            int keyByte = (int) (mixedKey >>> 56);
            long innerKey = mixedKey << 8 >>> 8;
            long inverseKey = lvl ^ 0x319d149e4decL;
            long resultKey = lvl ^ 0x6d0c8cbc90baL;
            String marker = CryptoConfig.marker();
            // Boolean keyed test on prime with argument 0, stored as 1 or 0; state is reused below
            // for several unrelated int values.
            int state = (Boolean) invoke(prime, MemberResolver.args(0),
                    MemberResolver.method(6744662116281230313L, lvl)) ? 1 : 0;
            // When lvl is not negative and a marker is present, a false test raises
            // IllegalArgumentException, and state becomes an int from a no-argument call on prime.
            if (lvl >= 0L && marker != null) {
                if (state == 0) {
                    throw new IllegalArgumentException(decrypt(-916965720 - -(char) -10468,
                            -916834650 + -(char) -5552, (int) lvl));
                }
                state = (Integer) invoke(prime, MemberResolver.noArgs(),
                        MemberResolver.method(6521545052382403010L, lvl));
            }
            if (marker != null) {
                // That int must be exactly 1 or ArithmeticException is raised; state then takes
                // the value of the same call on a when lvl is not negative.
                if (state != 1) {
                    throw new ArithmeticException(decrypt(-916965720 - -(char) -10465,
                            916834650 + (char) -5334, (int) lvl));
                }
                Object sign = a;
                if (lvl >= 0L) {
                    sign = invoke(a, MemberResolver.noArgs(), MemberResolver.method(6521545052382403010L, lvl));
                }
                state = (Integer) sign;
            }
            if (lvl >= 0L) {
                // A negative value from a replaces a with the keyed two-argument result of a and
                // prime; state then holds an int from a third keyed no-argument call on prime.
                if (state < 0) {
                    a = (BigInteger) invoke(a, MemberResolver.args(prime),
                            MemberResolver.method(6744514847574001401L, lvl));
                    state = (Integer) invoke(prime, MemberResolver.noArgs(),
                            MemberResolver.method(6743613581252818853L, lvl));
                } else {
                    // Otherwise, with a marker, a is replaced only when its int from that third
                    // call exceeds prime's, and state ends as prime's value, so both word
                    // conversions get the same size argument taken from prime.
                    state = (Integer) invoke(a, MemberResolver.noArgs(),
                            MemberResolver.method(6743613581252818853L, lvl));
                    if (marker != null) {
                        if (state > (Integer) invoke(prime, MemberResolver.noArgs(),
                                MemberResolver.method(6743613581252818853L, lvl))) {
                            a = (BigInteger) invoke(a, MemberResolver.args(prime),
                                    MemberResolver.method(6744514847574001401L, lvl));
                        }
                        state = (Integer) invoke(prime, MemberResolver.noArgs(),
                                MemberResolver.method(6743613581252818853L, lvl));
                    }
                }
            }
            // prime and a are turned into int arrays by the same keyed static member, which also
            // receives state, the key byte and the 56-bit key.
            int[] primeWords = (int[]) invoke(null, MemberResolver.args(state, (byte) keyByte, innerKey, prime),
                    MemberResolver.method(6521756186361767972L, lvl));
            int[] valueWords = (int[]) invoke(null, MemberResolver.args(state, (byte) keyByte, innerKey, a),
                    MemberResolver.method(6521756186361767972L, lvl));
            int length = primeWords.length;
            // The result array comes from a keyed call given prime's word count.
            int[] resultWords = (int[]) invoke(null, MemberResolver.args(length),
                    MemberResolver.method(6520713625132060085L, lvl));
            // These defaults make the final call receive prime's words with length 0 whenever the
            // keyed routine below is skipped.
            int resultLength = 0;
            int[] words = primeWords;
            if (lvl >= 0L && marker != null) {
                // The keyed routine reads both word arrays and writes into resultWords; a status
                // of 0 raises ArithmeticException, otherwise the final call gets resultWords with
                // the full length.
                int status = (Integer) invoke(null, MemberResolver.args(primeWords, valueWords, inverseKey, resultWords),
                        MemberResolver.method(6520861042820542086L, lvl));
                if (status == 0) {
                    throw new ArithmeticException(decrypt(-916965720 - -(char) -10466, 916965720 - (char) -1156,
                            (int) lvl));
                }
                resultLength = length;
                words = resultWords;
            }
            // Builds the returned BigInteger from the used length, resultKey and the chosen word
            // array.
            BigInteger retVal = (BigInteger) invoke(null, MemberResolver.args(resultLength, resultKey, words),
                    MemberResolver.method(6520841773456323062L, lvl));
            // Only when no marker is configured, ClientSession.processAll receives a two-slot
            // array whose entries are null.
            if (marker == null) {
                ClientSession.processAll(new ClientSession[2]);
            }
            return retVal;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Checks prime, reduces a if needed and hands both as int words to the keyed check.
    public static boolean isQuadraticResidue(BigInteger prime, long lvl, BigInteger a) {
        try {
            // Keys are derived as in modSqrt but with other constants; checkKey goes only to the
            // final check.
            long mixedKey = lvl ^ 0x2508542d0c57L;
            int keyByte = (int) (mixedKey >>> 56);
            long innerKey = mixedKey << 8 >>> 8;
            long checkKey = lvl ^ 0x35ec7794f986L;
            String marker = CryptoConfig.marker();
            int state = (Boolean) invoke(prime, MemberResolver.args(0),
                    MemberResolver.method(3879711318585002919L, lvl)) ? 1 : 0;
            // Unlike in modSqrt, this check needs lvl strictly positive; state then becomes
            // prime's int from a no-argument call.
            if (lvl > 0L && marker != null) {
                if (state == 0) {
                    throw new IllegalArgumentException(decrypt(1961986830 - 9599, 1961986830 - 8651, (int) lvl));
                }
                state = (Integer) invoke(prime, MemberResolver.noArgs(),
                        MemberResolver.method(3661272817021612428L, lvl));
            }
            if (marker != null) {
                // That int must be 1 or ArithmeticException is raised; state then becomes a's
                // value from the same call when lvl is not negative.
                if (state != 1) {
                    throw new ArithmeticException(decrypt(1961986830 - 9600, -1961986830 - -(char) -32513,
                            (int) lvl));
                }
                Object sign = a;
                if (lvl >= 0L) {
                    sign = invoke(a, MemberResolver.noArgs(), MemberResolver.method(3661272817021612428L, lvl));
                }
                state = (Integer) sign;
            }
            if (lvl > 0L) {
                // compare stays true after a negative-valued a is reduced, so the shortcut test
                // always runs in that case; on the other branch it runs only with a marker.
                boolean compare = true;
                if (state < 0) {
                    a = (BigInteger) invoke(a, MemberResolver.args(prime),
                            MemberResolver.method(3879585081627995831L, lvl));
                } else {
                    state = (Integer) invoke(a, MemberResolver.noArgs(),
                            MemberResolver.method(3879985511736713195L, lvl));
                    compare = marker != null;
                    // a is reduced by prime only when its int from the sizing call exceeds
                    // prime's.
                    if (compare && state > (Integer) invoke(prime, MemberResolver.noArgs(),
                            MemberResolver.method(3879985511736713195L, lvl))) {
                        a = (BigInteger) invoke(a, MemberResolver.args(prime),
                                MemberResolver.method(3879585081627995831L, lvl));
                    }
                }
                if (compare) {
                    // Shortcut: keyed boolean test of a against a keyed static field value, stored
                    // as 1 or 0.
                    state = (Boolean) invoke(a,
                            MemberResolver.args(MemberResolver.field(3661390089098215813L, lvl).get(null)),
                            MemberResolver.method(3879429427922252619L, lvl)) ? 1 : 0;
                }
            }
            // With a marker, a non-zero state returns true at once; otherwise state is reset to
            // prime's sizing value so both conversions below share it.
            if (marker != null) {
                if (state != 0) {
                    return true;
                }
                state = (Integer) invoke(prime, MemberResolver.noArgs(),
                        MemberResolver.method(3879985511736713195L, lvl));
            }
            int[] primeWords = (int[]) invoke(null, MemberResolver.args(state, (byte) keyByte, innerKey, prime),
                    MemberResolver.method(3661343089364353130L, lvl));
            int[] valueWords = (int[]) invoke(null, MemberResolver.args(state, (byte) keyByte, innerKey, a),
                    MemberResolver.method(3661343089364353130L, lvl));
            // The final answer comes from the keyed check on prime's words and a's words, with
            // checkKey.
            return (Boolean) invoke(null, MemberResolver.args(primeWords, checkKey, valueWords),
                    MemberResolver.method(3616448427772194024L, lvl));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bytes from a keyed static member, called with numBytes, a seed-derived key and random,
     * become a BigInteger with signum 1, which reads them as a big-endian magnitude, so a first
     * byte of 0x80 still gives a positive value and all-zero bytes give zero.
     */
    public static BigInteger randomBigInteger(long seed, int numBytes, SecureRandom random) {
        try {
            byte[] bytes = (byte[]) invoke(null, MemberResolver.args(numBytes, seed ^ 0x1c649c5a484aL, random),
                    MemberResolver.method(8382408004565000604L, seed));
            BigInteger bigInt = new BigInteger(1, bytes);
            return bigInt;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fills a byte array with random bytes and clears the high bits of the first byte beyond numBits.
     */
    private static byte[] randomBytes(int numBits, long lvl, SecureRandom r) throws IllegalArgumentException {
        try {
            String marker = CryptoConfig.marker();
            // numBytes starts equal to numBits and becomes a byte count only on the checked path.
            int numBytes = numBits;
            if (lvl > 0L && marker != null) {
                if (numBits < 1) {
                    throw new IllegalArgumentException(decrypt(553770750 + (char) -29533, -553770750 - 27180,
                            (int) lvl));
                }
                // Rounds up to whole bytes; example: 13 bits give (13 + 7) / 8 = 2 bytes.
                numBytes = (numBits + 7) / 8;
            }
            byte[] ba = new byte[numBytes];
            // Fills ba through a keyed member called on r.
            invoke(r, MemberResolver.args(ba), MemberResolver.method(4383032802597333925L, lvl));
            // The shift binds after the arithmetic, so the mask is 255 >>> (8 * numBytes -
            // numBits); example: 13 bits in 2 bytes give 255 >>> 3 = 31, keeping 5 bits of the
            // first byte plus 8 of the second, 13 in all; a multiple of 8 gives mask 255 and
            // clears nothing.
            ba[0] &= (byte) (255 >>> 8 * numBytes - numBits);
            return ba;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Invokes a resolved member and rethrows the exception thrown inside it.
    private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
        try {
            // A null target makes Method.invoke call a static member.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets callers see the member's own exception instead of the reflective
            // wrapper; other reflective failures such as IllegalAccessException pass through
            // unchanged.
            throw e.getTargetException();
        }
    }

    // Decodes the string chosen by id and key once and caches it.
    private static String decrypt(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ 0x533b form the index, which must fall within the
        // eight slots of both tables.
        int index = (id ^ key ^ 0x533b) & 0xffff;
        // Each slot is decoded on its first request and served from the cache afterwards.
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            // The low byte of the first encoded char picks a value from this 256-entry table,
            // where the default arm covers 255; the chosen value offsets both starting keys.
            switch (chars[0] & 0xff) {
                case 0: shift = 89; break;
                case 1: shift = 125; break;
                case 2: shift = 176; break;
                case 3: shift = 97; break;
                case 4: shift = 214; break;
                case 5: shift = 160; break;
                case 6: shift = 106; break;
                case 7: shift = 230; break;
                case 8: shift = 92; break;
                case 9: shift = 225; break;
                case 10: shift = 24; break;
                case 11: shift = 120; break;
                case 12: shift = 63; break;
                case 13: shift = 179; break;
                case 14: shift = 209; break;
                case 15: shift = 78; break;
                case 16: shift = 102; break;
                case 17: shift = 142; break;
                case 18: shift = 96; break;
                case 19: shift = 197; break;
                case 20: shift = 194; break;
                case 21: shift = 58; break;
                case 22: shift = 162; break;
                case 23: shift = 22; break;
                case 24: shift = 91; break;
                case 25: shift = 211; break;
                case 26: shift = 85; break;
                case 27: shift = 193; break;
                case 28: shift = 166; break;
                case 29: shift = 28; break;
                case 30: shift = 168; break;
                case 31: shift = 248; break;
                case 32: shift = 50; break;
                case 33: shift = 222; break;
                case 34: shift = 19; break;
                case 35: shift = 183; break;
                case 36: shift = 36; break;
                case 37: shift = 79; break;
                case 38: shift = 246; break;
                case 39: shift = 117; break;
                case 40: shift = 2; break;
                case 41: shift = 33; break;
                case 42: shift = 178; break;
                case 43: shift = 47; break;
                case 44: shift = 107; break;
                case 45: shift = 5; break;
                case 46: shift = 83; break;
                case 47: shift = 221; break;
                case 48: shift = 220; break;
                case 49: shift = 153; break;
                case 50: shift = 20; break;
                case 51: shift = 149; break;
                case 52: shift = 144; break;
                case 53: shift = 224; break;
                case 54: shift = 43; break;
                case 55: shift = 40; break;
                case 56: shift = 133; break;
                case 57: shift = 48; break;
                case 58: shift = 32; break;
                case 59: shift = 110; break;
                case 60: shift = 216; break;
                case 61: shift = 141; break;
                case 62: shift = 196; break;
                case 63: shift = 242; break;
                case 64: shift = 186; break;
                case 65: shift = 212; break;
                case 66: shift = 26; break;
                case 67: shift = 206; break;
                case 68: shift = 18; break;
                case 69: shift = 250; break;
                case 70: shift = 62; break;
                case 71: shift = 66; break;
                case 72: shift = 241; break;
                case 73: shift = 255; break;
                case 74: shift = 44; break;
                case 75: shift = 123; break;
                case 76: shift = 208; break;
                case 77: shift = 203; break;
                case 78: shift = 140; break;
                case 79: shift = 172; break;
                case 80: shift = 233; break;
                case 81: shift = 157; break;
                case 82: shift = 131; break;
                case 83: shift = 135; break;
                case 84: shift = 45; break;
                case 85: shift = 205; break;
                case 86: shift = 218; break;
                case 87: shift = 213; break;
                case 88: shift = 181; break;
                case 89: shift = 51; break;
                case 90: shift = 31; break;
                case 91: shift = 223; break;
                case 92: shift = 130; break;
                case 93: shift = 119; break;
                case 94: shift = 187; break;
                case 95: shift = 132; break;
                case 96: shift = 169; break;
                case 97: shift = 67; break;
                case 98: shift = 159; break;
                case 99: shift = 101; break;
                case 100: shift = 124; break;
                case 101: shift = 215; break;
                case 102: shift = 228; break;
                case 103: shift = 11; break;
                case 104: shift = 236; break;
                case 105: shift = 189; break;
                case 106: shift = 210; break;
                case 107: shift = 64; break;
                case 108: shift = 152; break;
                case 109: shift = 245; break;
                case 110: shift = 68; break;
                case 111: shift = 252; break;
                case 112: shift = 158; break;
                case 113: shift = 16; break;
                case 114: shift = 226; break;
                case 115: shift = 104; break;
                case 116: shift = 126; break;
                case 117: shift = 93; break;
                case 118: shift = 191; break;
                case 119: shift = 118; break;
                case 120: shift = 12; break;
                case 121: shift = 249; break;
                case 122: shift = 165; break;
                case 123: shift = 219; break;
                case 124: shift = 129; break;
                case 125: shift = 14; break;
                case 126: shift = 21; break;
                case 127: shift = 231; break;
                case 128: shift = 105; break;
                case 129: shift = 71; break;
                case 130: shift = 95; break;
                case 131: shift = 192; break;
                case 132: shift = 121; break;
                case 133: shift = 229; break;
                case 134: shift = 80; break;
                case 135: shift = 148; break;
                case 136: shift = 182; break;
                case 137: shift = 237; break;
                case 138: shift = 76; break;
                case 139: shift = 3; break;
                case 140: shift = 9; break;
                case 141: shift = 108; break;
                case 142: shift = 234; break;
                case 143: shift = 244; break;
                case 144: shift = 88; break;
                case 145: shift = 99; break;
                case 146: shift = 49; break;
                case 147: shift = 17; break;
                case 148: shift = 56; break;
                case 149: shift = 4; break;
                case 150: shift = 46; break;
                case 151: shift = 254; break;
                case 152: shift = 174; break;
                case 153: shift = 98; break;
                case 154: shift = 90; break;
                case 155: shift = 113; break;
                case 156: shift = 227; break;
                case 157: shift = 151; break;
                case 158: shift = 41; break;
                case 159: shift = 100; break;
                case 160: shift = 111; break;
                case 161: shift = 217; break;
                case 162: shift = 164; break;
                case 163: shift = 253; break;
                case 164: shift = 7; break;
                case 165: shift = 52; break;
                case 166: shift = 75; break;
                case 167: shift = 61; break;
                case 168: shift = 136; break;
                case 169: shift = 53; break;
                case 170: shift = 156; break;
                case 171: shift = 171; break;
                case 172: shift = 145; break;
                case 173: shift = 185; break;
                case 174: shift = 195; break;
                case 175: shift = 29; break;
                case 176: shift = 146; break;
                case 177: shift = 25; break;
                case 178: shift = 177; break;
                case 179: shift = 54; break;
                case 180: shift = 57; break;
                case 181: shift = 239; break;
                case 182: shift = 232; break;
                case 183: shift = 138; break;
                case 184: shift = 103; break;
                case 185: shift = 55; break;
                case 186: shift = 6; break;
                case 187: shift = 199; break;
                case 188: shift = 180; break;
                case 189: shift = 207; break;
                case 190: shift = 30; break;
                case 191: shift = 73; break;
                case 192: shift = 1; break;
                case 193: shift = 109; break;
                case 194: shift = 173; break;
                case 195: shift = 170; break;
                case 196: shift = 150; break;
                case 197: shift = 81; break;
                case 198: shift = 74; break;
                case 199: shift = 70; break;
                case 200: shift = 42; break;
                case 201: shift = 127; break;
                case 202: shift = 202; break;
                case 203: shift = 188; break;
                case 204: shift = 251; break;
                case 205: shift = 37; break;
                case 206: shift = 86; break;
                case 207: shift = 247; break;
                case 208: shift = 167; break;
                case 209: shift = 35; break;
                case 210: shift = 8; break;
                case 211: shift = 0; break;
                case 212: shift = 154; break;
                case 213: shift = 60; break;
                case 214: shift = 112; break;
                case 215: shift = 38; break;
                case 216: shift = 163; break;
                case 217: shift = 128; break;
                case 218: shift = 82; break;
                case 219: shift = 238; break;
                case 220: shift = 137; break;
                case 221: shift = 115; break;
                case 222: shift = 10; break;
                case 223: shift = 116; break;
                case 224: shift = 34; break;
                case 225: shift = 39; break;
                case 226: shift = 243; break;
                case 227: shift = 201; break;
                case 228: shift = 59; break;
                case 229: shift = 175; break;
                case 230: shift = 94; break;
                case 231: shift = 23; break;
                case 232: shift = 235; break;
                case 233: shift = 13; break;
                case 234: shift = 184; break;
                case 235: shift = 139; break;
                case 236: shift = 204; break;
                case 237: shift = 122; break;
                case 238: shift = 27; break;
                case 239: shift = 77; break;
                case 240: shift = 69; break;
                case 241: shift = 240; break;
                case 242: shift = 114; break;
                case 243: shift = 134; break;
                case 244: shift = 65; break;
                case 245: shift = 143; break;
                case 246: shift = 190; break;
                case 247: shift = 87; break;
                case 248: shift = 198; break;
                case 249: shift = 161; break;
                case 250: shift = 84; break;
                case 251: shift = 15; break;
                case 252: shift = 72; break;
                case 253: shift = 200; break;
                case 254: shift = 155; break;
                default: shift = 147; break;
            }
            // Starting keys come from the low and second bytes of seed ^ key, each minus shift and
            // wrapped into 0..255; example: mixed 0x1234 with shift 60 gives 52 - 60 = -8, so
            // evenKey 248, and 18 - 60 = -42, so oddKey 214.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys; after each char the key is rotated
            // right by 3 within 8 bits and XORed with the decoded char, so each output depends on
            // earlier ones of the same parity; example: evenKey 248 rotates to 31, and only the
            // low 8 bits of any char are changed.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // intern gives equal decoded strings one shared instance.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so checked exceptions reach callers without
        // wrapping; the RuntimeException return type lets call sites write throw sneakyThrow(...)
        // so the compiler sees that path end.
        throw (T) thrown;
    }

}
