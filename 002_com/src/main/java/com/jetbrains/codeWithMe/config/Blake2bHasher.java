/*
 * Computes a BLAKE2b hash over byte input in 128-byte blocks. update buffers the input; whole
 * blocks go straight to compression while more than one block remains, and the last block, partial
 * or full, stays in the buffer. compressBlock pads that last block, adds its byte count to the
 * two-word counter, sets the flag words and compresses it. loadBlock turns a block into sixteen
 * 64-bit words and mixes them with an eight-word chain over twelve rounds. getDigest writes the
 * state words out little-endian, and matchBytes tests those bytes with a predicate. Almost every
 * call and every state access goes through ReflectionHelper lookups keyed by a numeric id and a
 * key derived from the caller's key.
 */
package com.jetbrains.codeWithMe.config;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Package-private and final. Each instance carries one HashState reference and one BlockBuffer.
 * The encoded and decoded string tables and the 128-byte array are static, so every instance
 * shares them.
 */
final class Blake2bHasher {

  /**
   * The HashState this hasher works on. The constructor creates a HashState and stores it through
   * a reflective field set rather than a plain assignment. The other methods reach the state's
   * arrays, counts and flags only through ReflectionHelper field lookups, never through this name.
   */
  private HashState state;
  /**
   * Assigned once, directly, in the constructor, before any reflective step runs. Because it is
   * final it can't be replaced afterwards, so every later read sees the same BlockBuffer.
   */
  private final BlockBuffer context;
  /**
   * Created in the static initializer as a 128-byte array, so every element starts at Java's
   * default of 0. Its length equals the block size that update, compressBlock and loadBlock work
   * in.
   */
  private static final byte[] buffer;
  /**
   * Set once in the static initializer to the negation of Blake2b.class.desiredAssertionStatus().
   * It is therefore true exactly when assertions are disabled for that class.
   */
  static final boolean assertionsDisabled;

  /**
   * Table built by the static initializer from length-prefixed chunks of packed text. decodeString
   * indexes it by a computed slot and reads an entry only when that slot is not yet cached.
   */
  private static final String[] encodedStrings;

  /**
   * Lazy cache parallel to encodedStrings, with the same length of two. A null slot means the
   * entry has not been decoded yet. decodeString fills a slot with an interned result, so later
   * calls for that slot return the same String instance.
   */
  private static final String[] decodedStrings;

  // Decodes a string from the table on first use and caches it
  private static String decodeString(final int slotKey, final int decodeKey, final int key) {
    // The slot XORs three ints with 0x7d7f and keeps the low 16 bits, giving 0 to 65535. Both
    // tables hold only two entries, so callers must pass values that combine to 0 or 1; any other
    // slot ends in ArrayIndexOutOfBoundsException.
    final int slot = (slotKey ^ key ^ 0x7d7f) & 0xffff;
    // Decoding runs only while the slot is still null; later calls skip straight to the cached
    // value. The check and the store are not synchronized, so two threads may both decode the same
    // slot. Each then stores an equal interned string.
    if (decodedStrings[slot] == null) {
      // toCharArray returns a fresh array, so decoding in place leaves the stored encoded string
      // untouched.
      final char[] chars = encodedStrings[slot].toCharArray();
      // Only the low eight bits of the first character pick the seed, so selector is always
      // between 0 and 255. That same character is still decoded by the loop below, like every
      // other position.
      final int selector = 0xff & chars[0];
      // The -1 start value never survives the switch, because the default branch covers every
      // selector value that has no case of its own.
      int seed = -1;
      // The switch maps each selector from 0 to 254 to a seed between 0 and 255, and 255 falls to
      // the default. For example, a first character whose low byte is 0 yields seed 239, and one
      // whose low byte is 9 yields 0.
      switch (selector) {
        case 0: {
          seed = 239;
          break;
        }
        case 1: {
          seed = 60;
          break;
        }
        case 2: {
          seed = 112;
          break;
        }
        case 3: {
          seed = 183;
          break;
        }
        case 4: {
          seed = 84;
          break;
        }
        case 5: {
          seed = 49;
          break;
        }
        case 6: {
          seed = 237;
          break;
        }
        case 7: {
          seed = 203;
          break;
        }
        case 8: {
          seed = 254;
          break;
        }
        case 9: {
          seed = 0;
          break;
        }
        case 10: {
          seed = 148;
          break;
        }
        case 11: {
          seed = 56;
          break;
        }
        case 12: {
          seed = 235;
          break;
        }
        case 13: {
          seed = 190;
          break;
        }
        case 14: {
          seed = 76;
          break;
        }
        case 15: {
          seed = 227;
          break;
        }
        case 16: {
          seed = 142;
          break;
        }
        case 17: {
          seed = 114;
          break;
        }
        case 18: {
          seed = 35;
          break;
        }
        case 19: {
          seed = 46;
          break;
        }
        case 20: {
          seed = 116;
          break;
        }
        case 21: {
          seed = 122;
          break;
        }
        case 22: {
          seed = 41;
          break;
        }
        case 23: {
          seed = 194;
          break;
        }
        case 24: {
          seed = 86;
          break;
        }
        case 25: {
          seed = 110;
          break;
        }
        case 26: {
          seed = 14;
          break;
        }
        case 27: {
          seed = 89;
          break;
        }
        case 28: {
          seed = 174;
          break;
        }
        case 29: {
          seed = 109;
          break;
        }
        case 30: {
          seed = 139;
          break;
        }
        case 31: {
          seed = 159;
          break;
        }
        case 32: {
          seed = 247;
          break;
        }
        case 33: {
          seed = 126;
          break;
        }
        case 34: {
          seed = 105;
          break;
        }
        case 35: {
          seed = 24;
          break;
        }
        case 36: {
          seed = 169;
          break;
        }
        case 37: {
          seed = 53;
          break;
        }
        case 38: {
          seed = 196;
          break;
        }
        case 39: {
          seed = 31;
          break;
        }
        case 40: {
          seed = 248;
          break;
        }
        case 41: {
          seed = 181;
          break;
        }
        case 42: {
          seed = 153;
          break;
        }
        case 43: {
          seed = 119;
          break;
        }
        case 44: {
          seed = 20;
          break;
        }
        case 45: {
          seed = 30;
          break;
        }
        case 46: {
          seed = 25;
          break;
        }
        case 47: {
          seed = 37;
          break;
        }
        case 48: {
          seed = 249;
          break;
        }
        case 49: {
          seed = 199;
          break;
        }
        case 50: {
          seed = 222;
          break;
        }
        case 51: {
          seed = 238;
          break;
        }
        case 52: {
          seed = 225;
          break;
        }
        case 53: {
          seed = 223;
          break;
        }
        case 54: {
          seed = 77;
          break;
        }
        case 55: {
          seed = 207;
          break;
        }
        case 56: {
          seed = 208;
          break;
        }
        case 57: {
          seed = 15;
          break;
        }
        case 58: {
          seed = 92;
          break;
        }
        case 59: {
          seed = 32;
          break;
        }
        case 60: {
          seed = 63;
          break;
        }
        case 61: {
          seed = 36;
          break;
        }
        case 62: {
          seed = 231;
          break;
        }
        case 63: {
          seed = 143;
          break;
        }
        case 64: {
          seed = 38;
          break;
        }
        case 65: {
          seed = 163;
          break;
        }
        case 66: {
          seed = 226;
          break;
        }
        case 67: {
          seed = 52;
          break;
        }
        case 68: {
          seed = 18;
          break;
        }
        case 69: {
          seed = 157;
          break;
        }
        case 70: {
          seed = 13;
          break;
        }
        case 71: {
          seed = 140;
          break;
        }
        case 72: {
          seed = 150;
          break;
        }
        case 73: {
          seed = 106;
          break;
        }
        case 74: {
          seed = 154;
          break;
        }
        case 75: {
          seed = 93;
          break;
        }
        case 76: {
          seed = 158;
          break;
        }
        case 77: {
          seed = 228;
          break;
        }
        case 78: {
          seed = 22;
          break;
        }
        case 79: {
          seed = 39;
          break;
        }
        case 80: {
          seed = 197;
          break;
        }
        case 81: {
          seed = 136;
          break;
        }
        case 82: {
          seed = 115;
          break;
        }
        case 83: {
          seed = 188;
          break;
        }
        case 84: {
          seed = 164;
          break;
        }
        case 85: {
          seed = 43;
          break;
        }
        case 86: {
          seed = 250;
          break;
        }
        case 87: {
          seed = 5;
          break;
        }
        case 88: {
          seed = 19;
          break;
        }
        case 89: {
          seed = 11;
          break;
        }
        case 90: {
          seed = 72;
          break;
        }
        case 91: {
          seed = 192;
          break;
        }
        case 92: {
          seed = 29;
          break;
        }
        case 93: {
          seed = 74;
          break;
        }
        case 94: {
          seed = 98;
          break;
        }
        case 95: {
          seed = 101;
          break;
        }
        case 96: {
          seed = 216;
          break;
        }
        case 97: {
          seed = 6;
          break;
        }
        case 98: {
          seed = 242;
          break;
        }
        case 99: {
          seed = 50;
          break;
        }
        case 100: {
          seed = 173;
          break;
        }
        case 101: {
          seed = 81;
          break;
        }
        case 102: {
          seed = 97;
          break;
        }
        case 103: {
          seed = 131;
          break;
        }
        case 104: {
          seed = 168;
          break;
        }
        case 105: {
          seed = 186;
          break;
        }
        case 106: {
          seed = 253;
          break;
        }
        case 107: {
          seed = 204;
          break;
        }
        case 108: {
          seed = 155;
          break;
        }
        case 109: {
          seed = 241;
          break;
        }
        case 110: {
          seed = 61;
          break;
        }
        case 111: {
          seed = 137;
          break;
        }
        case 112: {
          seed = 45;
          break;
        }
        case 113: {
          seed = 55;
          break;
        }
        case 114: {
          seed = 102;
          break;
        }
        case 115: {
          seed = 182;
          break;
        }
        case 116: {
          seed = 85;
          break;
        }
        case 117: {
          seed = 230;
          break;
        }
        case 118: {
          seed = 2;
          break;
        }
        case 119: {
          seed = 236;
          break;
        }
        case 120: {
          seed = 96;
          break;
        }
        case 121: {
          seed = 229;
          break;
        }
        case 122: {
          seed = 100;
          break;
        }
        case 123: {
          seed = 152;
          break;
        }
        case 124: {
          seed = 44;
          break;
        }
        case 125: {
          seed = 172;
          break;
        }
        case 126: {
          seed = 191;
          break;
        }
        case 127: {
          seed = 255;
          break;
        }
        case 128: {
          seed = 64;
          break;
        }
        case 129: {
          seed = 198;
          break;
        }
        case 130: {
          seed = 170;
          break;
        }
        case 131: {
          seed = 180;
          break;
        }
        case 132: {
          seed = 252;
          break;
        }
        case 133: {
          seed = 42;
          break;
        }
        case 134: {
          seed = 219;
          break;
        }
        case 135: {
          seed = 189;
          break;
        }
        case 136: {
          seed = 220;
          break;
        }
        case 137: {
          seed = 162;
          break;
        }
        case 138: {
          seed = 149;
          break;
        }
        case 139: {
          seed = 210;
          break;
        }
        case 140: {
          seed = 205;
          break;
        }
        case 141: {
          seed = 201;
          break;
        }
        case 142: {
          seed = 65;
          break;
        }
        case 143: {
          seed = 146;
          break;
        }
        case 144: {
          seed = 51;
          break;
        }
        case 145: {
          seed = 212;
          break;
        }
        case 146: {
          seed = 8;
          break;
        }
        case 147: {
          seed = 224;
          break;
        }
        case 148: {
          seed = 178;
          break;
        }
        case 149: {
          seed = 129;
          break;
        }
        case 150: {
          seed = 33;
          break;
        }
        case 151: {
          seed = 187;
          break;
        }
        case 152: {
          seed = 121;
          break;
        }
        case 153: {
          seed = 165;
          break;
        }
        case 154: {
          seed = 133;
          break;
        }
        case 155: {
          seed = 161;
          break;
        }
        case 156: {
          seed = 9;
          break;
        }
        case 157: {
          seed = 251;
          break;
        }
        case 158: {
          seed = 69;
          break;
        }
        case 159: {
          seed = 156;
          break;
        }
        case 160: {
          seed = 166;
          break;
        }
        case 161: {
          seed = 90;
          break;
        }
        case 162: {
          seed = 144;
          break;
        }
        case 163: {
          seed = 12;
          break;
        }
        case 164: {
          seed = 58;
          break;
        }
        case 165: {
          seed = 83;
          break;
        }
        case 166: {
          seed = 17;
          break;
        }
        case 167: {
          seed = 123;
          break;
        }
        case 168: {
          seed = 108;
          break;
        }
        case 169: {
          seed = 141;
          break;
        }
        case 170: {
          seed = 193;
          break;
        }
        case 171: {
          seed = 28;
          break;
        }
        case 172: {
          seed = 67;
          break;
        }
        case 173: {
          seed = 99;
          break;
        }
        case 174: {
          seed = 160;
          break;
        }
        case 175: {
          seed = 128;
          break;
        }
        case 176: {
          seed = 184;
          break;
        }
        case 177: {
          seed = 213;
          break;
        }
        case 178: {
          seed = 211;
          break;
        }
        case 179: {
          seed = 134;
          break;
        }
        case 180: {
          seed = 179;
          break;
        }
        case 181: {
          seed = 34;
          break;
        }
        case 182: {
          seed = 57;
          break;
        }
        case 183: {
          seed = 118;
          break;
        }
        case 184: {
          seed = 130;
          break;
        }
        case 185: {
          seed = 138;
          break;
        }
        case 186: {
          seed = 27;
          break;
        }
        case 187: {
          seed = 3;
          break;
        }
        case 188: {
          seed = 135;
          break;
        }
        case 189: {
          seed = 206;
          break;
        }
        case 190: {
          seed = 233;
          break;
        }
        case 191: {
          seed = 147;
          break;
        }
        case 192: {
          seed = 40;
          break;
        }
        case 193: {
          seed = 243;
          break;
        }
        case 194: {
          seed = 10;
          break;
        }
        case 195: {
          seed = 176;
          break;
        }
        case 196: {
          seed = 62;
          break;
        }
        case 197: {
          seed = 132;
          break;
        }
        case 198: {
          seed = 71;
          break;
        }
        case 199: {
          seed = 54;
          break;
        }
        case 200: {
          seed = 16;
          break;
        }
        case 201: {
          seed = 218;
          break;
        }
        case 202: {
          seed = 232;
          break;
        }
        case 203: {
          seed = 79;
          break;
        }
        case 204: {
          seed = 111;
          break;
        }
        case 205: {
          seed = 23;
          break;
        }
        case 206: {
          seed = 21;
          break;
        }
        case 207: {
          seed = 151;
          break;
        }
        case 208: {
          seed = 48;
          break;
        }
        case 209: {
          seed = 124;
          break;
        }
        case 210: {
          seed = 195;
          break;
        }
        case 211: {
          seed = 66;
          break;
        }
        case 212: {
          seed = 145;
          break;
        }
        case 213: {
          seed = 244;
          break;
        }
        case 214: {
          seed = 171;
          break;
        }
        case 215: {
          seed = 91;
          break;
        }
        case 216: {
          seed = 4;
          break;
        }
        case 217: {
          seed = 26;
          break;
        }
        case 218: {
          seed = 78;
          break;
        }
        case 219: {
          seed = 120;
          break;
        }
        case 220: {
          seed = 70;
          break;
        }
        case 221: {
          seed = 117;
          break;
        }
        case 222: {
          seed = 200;
          break;
        }
        case 223: {
          seed = 47;
          break;
        }
        case 224: {
          seed = 215;
          break;
        }
        case 225: {
          seed = 113;
          break;
        }
        case 226: {
          seed = 104;
          break;
        }
        case 227: {
          seed = 234;
          break;
        }
        case 228: {
          seed = 217;
          break;
        }
        case 229: {
          seed = 95;
          break;
        }
        case 230: {
          seed = 94;
          break;
        }
        case 231: {
          seed = 73;
          break;
        }
        case 232: {
          seed = 68;
          break;
        }
        case 233: {
          seed = 80;
          break;
        }
        case 234: {
          seed = 246;
          break;
        }
        case 235: {
          seed = 1;
          break;
        }
        case 236: {
          seed = 7;
          break;
        }
        case 237: {
          seed = 88;
          break;
        }
        case 238: {
          seed = 127;
          break;
        }
        case 239: {
          seed = 107;
          break;
        }
        case 240: {
          seed = 82;
          break;
        }
        case 241: {
          seed = 209;
          break;
        }
        case 242: {
          seed = 125;
          break;
        }
        case 243: {
          seed = 75;
          break;
        }
        case 244: {
          seed = 177;
          break;
        }
        case 245: {
          seed = 87;
          break;
        }
        case 246: {
          seed = 245;
          break;
        }
        case 247: {
          seed = 240;
          break;
        }
        case 248: {
          seed = 202;
          break;
        }
        case 249: {
          seed = 214;
          break;
        }
        case 250: {
          seed = 185;
          break;
        }
        case 251: {
          seed = 221;
          break;
        }
        case 252: {
          seed = 175;
          break;
        }
        case 253: {
          seed = 103;
          break;
        }
        case 254: {
          seed = 59;
          break;
        }
        // Reached only for selector 255, the one byte value without a case of its own.
        default: {
          seed = 167;
          break;
        }
      }
      // base is subtracted from both starting keys below. Every character's key follows from those
      // starting keys, so a different seed changes the whole decoded result.
      final int base = seed;
      // decodeKey and key are XORed once. The low byte of the result starts the key for even
      // positions, and the next byte starts the key for odd positions.
      final int mixed = decodeKey ^ key;
      // Subtracting base and adding 256 when the result is negative is subtraction modulo 256.
      // With a low byte of 16 and base 239, 16 - 239 = -223, which becomes 33.
      int evenKey = (mixed & 0xFF) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Masking with 0xFFFF before the unsigned shift isolates bits 8 to 15 whatever the sign of
      // mixed. After the same wrap, oddKey also starts between 0 and 255.
      int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys, so each stream depends only on its own
      // earlier characters. Index 0, the selector character, is decoded as the first even
      // position.
      for (int index = 0; index < chars.length; ++index) {
        if (index % 2 == 0) {
          // The key never leaves 0 to 255, so only the low byte of each 16-bit char can change.
          // The upper byte passes through unchanged.
          chars[index] ^= (char) evenKey;
          // The next key is the old key rotated right by three within eight bits, XORed with the
          // just-decoded character and masked to a byte. For key 33: 33 >>> 3 = 4 and 33 << 5 =
          // 1056, their OR 1060 has low byte 36, and with a decoded char of 65 the new key is 36 ^
          // 65 = 101.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] ^= (char) oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance. The stored value is what every
      // later call for this slot returns.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  static {
    // Sized for two entries, matching decodedStrings. count points at the next free entry, so
    // packed data holding more than two chunks would run past the table.
    String[] table = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is fixed at 29 (0x1d). Every later chunk's length is read from the
    // single character just before that chunk.
    char chunkLength = '\u001d';
    // Starting at -1 lets the increment at the top of each pass step over a length character. The
    // first pass reads from 0. After a 29-character chunk, position sits on the length character
    // at 29, and the next chunk begins at 30.
    int position = -1;
    while (true) {
      position++;
      // substring throws StringIndexOutOfBoundsException if a chunk runs past the end of packed.
      // Each length character must therefore agree with the data that follows it.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int charCount = chars.length;
      int index = 0;
      // Each character is XORed with 107 and a key cycling over seven values
      do {
        int mask;
        // Positions are counted from the start of each chunk, so the seven-value mask cycle
        // restarts at every chunk. Position 7 of a chunk uses the same mask as position 0.
        switch (index % 7) {
          case 0: {
            mask = 101;
            break;
          }
          case 1: {
            mask = 68;
            break;
          }
          case 2: {
            mask = 115;
            break;
          }
          case 3: {
            mask = 21;
            break;
          }
          case 4: {
            mask = 28;
            break;
          }
          case 5: {
            mask = 105;
            break;
          }
          default: {
            mask = 87;
            break;
          }
        }
        // The mask is first combined with 107. At cycle position 0 that gives 107 ^ 101 = 14, so
        // the character is XORed with 14. Applying the same XOR twice restores the original
        // character.
        chars[index] = (char) (chars[index] ^ (107 ^ mask));
        index++;
      } while (index < charCount);
      // Chunks are interned like decoded strings, and count moves on to the next table entry.
      table[count++] = new String(chars).intern();
      // After adding the chunk length, position points at the next length character. The loop ends
      // once position reaches the end of packed.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      break;
    }
    // Both tables are assigned only here. decodedStrings starts with every slot null, so each
    // string is decoded on its first request.
    encodedStrings = table;
    decodedStrings = new String[2];
    assertionsDisabled = !Blake2b.class.desiredAssertionStatus();
    buffer = new byte[128];
  }

  /**
   * Sets up the hasher through a fixed chain of reflective calls, each with arguments derived from
   * one base key. Any Throwable leaves through sneakyThrow, including the target of an
   * InvocationTargetException once unwrapped, so the constructor declares no checked exceptions.
   */
  Blake2bHasher() {
    try {
      // Every id lookup in this constructor is paired with this same base key. Every argument key
      // is this base XORed with a different 48-bit constant.
      long key = 106990992200348L;
      long key1 = key ^ 0x2dd274015272L;
      long key2 = key ^ 0x25cb8d0e7862L;
      // The base key is below 2^47 and each constant fits in 48 bits, so each XOR stays below
      // 2^48. The top byte taken by >>> 56 is therefore 0, and the << 8 >>> 8 remainder equals the
      // whole value. This split yields the byte-tag plus 56-bit form that getDigest joins back
      // with keyTag << 56.
      int key2Tag = (int) (key2 >>> 56);
      long key2Rest = key2 << 8 >>> 8;
      long key3 = key ^ 0x4c28321d5cd0L;
      int key3Tag = (int) (key3 >>> 56);
      long key3Rest = key3 << 8 >>> 8;
      long key4 = key ^ 0x46b0dcf216ffL;
      long key5 = key ^ 0x53cff291a6f5L;
      int key5Tag = (int) (key5 >>> 56);
      long key5Rest = key5 << 8 >>> 8;
      long key6 = key ^ 0x57c53d5d26b9L;
      int key6Tag = (int) (key6 >>> 56);
      long key6Rest = key6 << 8 >>> 8;
      long key7 = key ^ 0x27542470572bL;
      context = new BlockBuffer();
      // The same instance field is looked up and read afresh before each reflective call instead
      // of being held in a local. Each call therefore sees whatever that field holds at that
      // moment.
      Object contextObject = ReflectionHelper.getField(-7615054420545064821L, key).get(this);
      Object[] arguments = ReflectionHelper.args(key1);
      Method method = ReflectionHelper.getMethod(-7616497006135112450L, key);
      int initArgument;
      try {
        // The result is unboxed from Integer. A null return would throw NullPointerException here,
        // and that error would also leave through the outer catch.
        initArgument = (Integer) method.invoke(contextObject, arguments);
      } catch (InvocationTargetException e) {
        // Unwrapping reports the callee's own exception rather than the reflection wrapper. The
        // outer catch then passes it through sneakyThrow unchanged.
        throw e.getTargetException();
      }
      // The new state gets key2's tag byte (0 here), the int from the first call, and key2's
      // 56-bit remainder.
      HashState newState = new HashState((byte) key2Tag, initArgument, key2Rest);
      // The state is installed through a reflective field set before any later step reads it back
      // through the matching lookup. Reordering these steps would hand later calls a missing
      // state.
      ReflectionHelper.getField(-7615155982786943720L, key).set(this, newState);
      Object contextObject1 = ReflectionHelper.getField(-7615054420545064821L, key).get(this);
      Object[] arguments1 = ReflectionHelper.args((byte) key3Tag, key3Rest);
      Method method1 = ReflectionHelper.getMethod(-7616566744223089962L, key);
      int count;
      try {
        count = (Integer) method1.invoke(contextObject1, arguments1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a count of 0 or 1, the index, total and limit steps are all skipped, and construction
      // goes straight to the final call.
      if (count > 1) {
        Object contextObject2 = ReflectionHelper.getField(-7615054420545064821L, key).get(this);
        Object[] arguments2 = ReflectionHelper.args(key4);
        Method method2 = ReflectionHelper.getMethod(-7616332512654169898L, key);
        int index;
        try {
          index = (Integer) method2.invoke(contextObject2, arguments2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object contextObject3 = ReflectionHelper.getField(-7615054420545064821L, key).get(this);
        Object[] arguments3 = ReflectionHelper.args((byte) key5Tag, key5Rest);
        Method method3 = ReflectionHelper.getMethod(-7616390492655412203L, key);
        long total;
        try {
          total = (Long) method3.invoke(contextObject3, arguments3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object contextObject4 = ReflectionHelper.getField(-7615054420545064821L, key).get(this);
        // The count is asked for a second time with the same key3 arguments. This fresh value, not
        // the first one, is the one compared with index below.
        Object[] arguments4 = ReflectionHelper.args((byte) key3Tag, key3Rest);
        Method method4 = ReflectionHelper.getMethod(-7616566744223089962L, key);
        int countAgain;
        try {
          countAgain = (Integer) method4.invoke(contextObject4, arguments4);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // If index is the last position of that count, a boolean field on the state object is set
        // to true; for a count of 3 that means index 2. Otherwise total is compared with limit
        // minus one below.
        if (index == countAgain - 1) {
          Object stateObject = ReflectionHelper.getField(-7615155982786943720L, key).get(this);
          ReflectionHelper.getField(-7614482378644672366L, key).setBoolean(stateObject, true);
          // The AssertionError is thrown only when the static boolean read here is false and total
          // is non-zero. Its message comes from decodeString. The flag set just above stays true
          // even when this throws.
          if (!ReflectionHelper.getField(-7616159161002136398L, key).getBoolean(null) && total != 0L) {
            throw new AssertionError(decodeString(-938067990 - 18439, -938067990 + -(char) -25187, (int) key));
          }
        } else {
          Object contextObject5 = ReflectionHelper.getField(-7615054420545064821L, key).get(this);
          Object[] arguments5 = ReflectionHelper.args((byte) key6Tag, key6Rest);
          Method method5 = ReflectionHelper.getMethod(-7616237626089844063L, key);
          int limit;
          try {
            limit = (Integer) method5.invoke(contextObject5, arguments5);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // For a limit of 5, the boolean is set only when total is 4. For any other total the
          // state is left as built.
          if (total == limit - 1) {
            Object stateObject = ReflectionHelper.getField(-7615155982786943720L, key).get(this);
            ReflectionHelper.getField(-7614482378644672366L, key).setBoolean(stateObject, true);
          }
        }
      }
      // The last step invokes a method on this hasher itself, not on the field object, and passes
      // key7. It runs whether or not the count branch above was taken.
      Object[] arguments6 = ReflectionHelper.args(key7);
      Method method6 = ReflectionHelper.getMethod(-7616050502365146557L, key);
      try {
        method6.invoke(this, arguments6);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns. The throw keyword only tells the compiler that this path ends,
      // so no return value is needed.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets a long array from a method called on an instance field, passing a key derived from the
   * caller's key. It then hands that array to a static method along with the state object's long
   * array, offsets 0 and 0, and a count of 8. All lookups pair with the caller's key unchanged.
   */
  private void finishBlock(long key) {
    try {
      long copyKey = key ^ 0x5880ab300431L;
      Object contextObject = ReflectionHelper.getField(-4505074012697335904L, key).get(this);
      Object[] arguments = ReflectionHelper.args(copyKey);
      Method method = ReflectionHelper.getMethod(-4505437800096612603L, key);
      long[] source;
      try {
        source = (long[]) method.invoke(contextObject, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object stateObject = ReflectionHelper.getField(-4505111803134774733L, key).get(this);
      Object[] arguments1 = ReflectionHelper.args(source, 0,
          (long[]) ReflectionHelper.getField(-4505545633564949488L, key).get(stateObject), 0, 8);
      Method method1 = ReflectionHelper.getMethod(-4481190343976612981L, key);
      try {
        method1.invoke(null, arguments1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends length bytes of data starting at offset; note the key comes before length in the
   * parameter list. The buffered count on the state tracks how many bytes of the block array are
   * filled. While the buffer is empty and more than 128 bytes remain, whole blocks are compressed
   * straight from data. The rest is copied into the buffer, and a full buffer is compressed only
   * when more input arrives.
   */
  private void update(byte[] data, int offset, long key, int length) {
    try {
      // compressKey is what the block compression calls receive. Every field and method lookup in
      // this method pairs with key itself.
      long compressKey = key ^ 0x42bb9bb99682L;
      // A null array is rejected up front with IllegalArgumentException, even when length is 0.
      // The message comes from decodeString.
      if (data == null) {
        throw new IllegalArgumentException(decodeString(-169080300 - -1651, -169080300 - -100, (int) key));
      }
      Object stateObject = ReflectionHelper.getField(7580827727569279613L, key).get(this);
      // counter and block are fetched once, before the loop, and reused on every pass. The
      // buffered count is read from the state each time it is needed, because the loop keeps
      // changing it.
      long[] counter = (long[]) ReflectionHelper.getField(7581759324342290432L, key).get(stateObject);
      Object stateObject1 = ReflectionHelper.getField(7580827727569279613L, key).get(this);
      byte[] block = (byte[]) ReflectionHelper.getField(7581726909196423363L, key).get(stateObject1);
      // Each pass handles one of three cases, routed through the labelled blocks: an empty buffer,
      // a full buffer, or a partly filled buffer. With a positive key every pass ends by copying
      // into the block, compressing the full buffer, or returning.
      while (true) {
        int available;
        copy: {
          takeLength: {
            checkFull: {
              rereadBuffered: {
                // Zero or negative length ends the call. This is also how the loop exits once all
                // input has been consumed.
                if (length <= 0) {
                  return;
                }
                Object current = ReflectionHelper.getField(7580827727569279613L, key).get(this);
                available = ReflectionHelper.getField(7581362010915605108L, key).getInt(current);
                if (key < 0L) {
                  break checkFull;
                }
                // A non-zero count means bytes are already waiting in the block. Direct
                // compression is skipped so that input stays in order.
                if (available != 0) {
                  break rereadBuffered;
                }
                // Compresses whole blocks straight from the input while more than one block remains
                while (true) {
                  // The test is strictly greater than 128. With an empty buffer and exactly 256
                  // bytes, one block is compressed from data, and the second 128 bytes are copied
                  // into the buffer rather than compressed.
                  if (length <= 128 || key <= 0L) {
                    break takeLength;
                  }
                  // The low counter word grows by the block size before the compression call, so
                  // the counter already includes this block when it is compressed.
                  counter[0] += 128L;
                  long high = counter[1];
                  long carry = 0L;
                  if (counter[0] < 0L) {
                    Object current1 = ReflectionHelper.getField(7580827727569279613L, key).get(this);
                    if (ReflectionHelper.getField(7581362010915605108L, key).getInt(current1) > -counter[0]) {
                      carry = 1L;
                    }
                  }
                  counter[1] = high + carry;
                  // The argument order (key, input, offset) matches loadBlock's parameters. The
                  // block is read from data at the current offset without being copied into the
                  // buffer first.
                  Object[] arguments = ReflectionHelper.args(compressKey, data, offset);
                  Method method = ReflectionHelper.getMethod(7581277397495701954L, key);
                  try {
                    method.invoke(this, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // For example, an empty buffer and 300 bytes compress two blocks here and leave
                  // 44 bytes. Since 44 is not above 128, the copy step then buffers them.
                  length -= 128;
                  offset += 128;
                  if (key <= 0L) {
                    break rereadBuffered;
                  }
                }
              }
              // The count is read again after leaving the direct loop, or when the buffer was not
              // empty. The full-buffer test below uses this fresh value.
              Object current = ReflectionHelper.getField(7580827727569279613L, key).get(this);
              available = ReflectionHelper.getField(7581362010915605108L, key).getInt(current);
            }
            if (key < 0L) {
              break copy;
            }
            // Any count other than exactly 128 goes to the copy step. Only a completely full
            // buffer is compressed here.
            if (available != 128) {
              break takeLength;
            }
            // The buffered block is full: compress it and empty the buffer
            counter[0] += 128L;
            long high = counter[1];
            long carry = counter[0] == 0L ? 1L : 0L;
            counter[1] = high + carry;
            // The buffered block is compressed from offset 0. The input offset is not advanced,
            // because this step consumes no new input bytes.
            Object[] arguments = ReflectionHelper.args(compressKey, block, 0);
            Method method = ReflectionHelper.getMethod(7581277397495701954L, key);
            try {
              method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object current = ReflectionHelper.getField(7580827727569279613L, key).get(this);
            // Resetting the count to 0 sends the next pass down the empty-buffer path, so the
            // remaining input can be compressed straight from data.
            ReflectionHelper.getField(7581362010915605108L, key).setInt(current, 0);
            if (key <= 0L) {
              break takeLength;
            }
            // continue re-enters the loop with length and offset unchanged, now with an empty
            // buffer.
            continue;
          }
          // Reached for a partly filled buffer, or when the direct loop leaves 128 bytes or fewer
          // for the copy step.
          available = length;
        }
        if (key > 0L) {
          if (available == 0) {
            return;
          }
          Object current = ReflectionHelper.getField(7580827727569279613L, key).get(this);
          // The copy is limited to the free space. With 100 bytes buffered and 50 arriving, 28 are
          // copied and the buffer reaches 128. The next pass compresses it and then takes the
          // remaining 22.
          available = 128 - ReflectionHelper.getField(7581362010915605108L, key).getInt(current);
        }
        // count becomes the smaller of the remaining length and the free space in the block.
        int count = length;
        if (key > 0L) {
          count = count > available ? available : length;
        }
        Object current = ReflectionHelper.getField(7580827727569279613L, key).get(this);
        // The copy takes source, source offset, block, the current buffered count as destination
        // offset, and count, in that order. New bytes therefore land right after those already
        // buffered.
        Object[] arguments = ReflectionHelper.args(data, offset, block,
            ReflectionHelper.getField(7581362010915605108L, key).getInt(current), count);
        Method method = ReflectionHelper.getMethod(7602567755674723269L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        HashState target = (HashState) ReflectionHelper.getField(7580827727569279613L, key).get(this);
        // The buffered count grows by count. It can reach 128 but never go beyond, since count
        // never exceeds the free space.
        int newLength = ReflectionHelper.getField(7581362010915605108L, key).getInt(target) + count;
        ReflectionHelper.getField(7581362010915605108L, key).setInt(target, newLength);
        // Offset and length move together, so the window of input still to process stays
        // consistent for the next pass.
        length -= count;
        offset += count;
        if (key < 0L) {
          return;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a new byte array holding the output. First it runs a call shaped like compressBlock,
   * taking a key and the input. It then sizes the array from an int field of the state object and
   * fills it through a call shaped like writeState: output, offset, length, key.
   */
  private byte[] getDigest(byte keyTag, byte[] input, long key) {
    try {
      // Joins a byte tag and a 56-bit key into one long: the tag fills bits 56 to 63, and << 8 >>>
      // 8 clears the key's own top byte. Tag 0 with key 0x1234 gives 0x1234, and tag 1 gives
      // 0x0100000000001234. A negative tag is sign-extended first, but the shift keeps only its
      // low eight bits.
      long fullKey = (long) keyTag << 56 | key << 8 >>> 8;
      long finalKey = fullKey ^ 0x275e4927725fL;
      long writeKey = fullKey ^ 0x30fabaf1fb70L;
      Object[] arguments = ReflectionHelper.args(finalKey, input);
      Method method = ReflectionHelper.getMethod(-991793966139712145L, fullKey);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object stateObject = ReflectionHelper.getField(-998690667668291222L, fullKey).get(this);
      // The array length comes from the state, not from an argument, so the state decides how many
      // bytes are returned.
      byte[] digest = new byte[ReflectionHelper.getField(-991710308570143235L, fullKey).getInt(stateObject)];
      Object stateObject1 = ReflectionHelper.getField(-998690667668291222L, fullKey).get(this);
      // The length field is read a second time instead of reusing digest.length. The two agree
      // unless the field changes between the reads.
      Object[] arguments1 = ReflectionHelper.args(digest, 0,
          ReflectionHelper.getField(-991710308570143235L, fullKey).getInt(stateObject1), writeKey);
      Method method1 = ReflectionHelper.getMethod(-991702191527765154L, fullKey);
      try {
        method1.invoke(this, arguments1);
        // The array is returned only if the writing call finishes. If it throws, the unwrapped
        // target exception propagates instead.
        return digest;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs the same kind of finishing call as getDigest. It then invokes a call shaped like allMatch
   * (predicate, key, length), with length read from an int field of the state, and returns its
   * answer. Unlike getDigest, it allocates no output array.
   */
  private boolean matchBytes(long key, byte[] input, Predicate predicate) {
    try {
      long finalKey = key ^ 0x766a855ee727L;
      long matchKey = key ^ 0x46b438aa96c8L;
      Object[] arguments = ReflectionHelper.args(finalKey, input);
      Method method = ReflectionHelper.getMethod(7441109389662242839L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object stateObject = ReflectionHelper.getField(7447723523664761874L, key).get(this);
      Object[] arguments1 = ReflectionHelper.args(predicate, matchKey,
          ReflectionHelper.getField(7441333679637196933L, key).getInt(stateObject));
      Method method1 = ReflectionHelper.getMethod(7441441071154401441L, key);
      try {
        // The Boolean result is unboxed, so a null return from the test call would throw
        // NullPointerException.
        return (Boolean) method1.invoke(this, arguments1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finishes the hash. It passes input through a call shaped like update (data, offset, key,
   * length) and pads the buffered block out to 128 bytes. It adds the buffered byte count to the
   * two-word counter, sets the two flag words, and compresses the padded block from offset 0. With
   * a positive key the labelled blocks run straight through in that order.
   */
  private void compressBlock(long key, byte[] input) {
    try {
      long updateKey = key ^ 0x55d87d37e948L;
      long compressKey = key ^ 0x1763e68e7fcaL;
      long[] target;
      int index;
      long value;
      store: {
        Field field;
        Object owner;
        readFlags: {
          // input.length is evaluated while building the arguments, so a null input throws
          // NullPointerException here. The update-shaped call never gets to reject it itself.
          Object[] arguments = ReflectionHelper.args(input, 0, updateKey, input.length);
          Method method = ReflectionHelper.getMethod(-9187684177164080920L, key);
          try {
            method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Pads the rest of the buffered block from the static buffer
          byte[] padding = (byte[]) ReflectionHelper.getField(-9196025657454265433L, key).get(null);
          Object stateObject = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
          byte[] block = (byte[]) ReflectionHelper.getField(-9187376584961836661L, key).get(stateObject);
          Object stateObject1 = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
          int position = ReflectionHelper.getField(-9187838790017490116L, key).getInt(stateObject1);
          Object stateObject2 = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
          // The fill length is 128 minus the buffered count. With 44 bytes buffered, 84 bytes are
          // copied into the block starting at position 44. With a full buffer the length is 0 and
          // nothing is copied.
          Object[] arguments1 = ReflectionHelper.args(padding, 0, block, position,
              128 - ReflectionHelper.getField(-9187838790017490116L, key).getInt(stateObject2));
          Method method1 = ReflectionHelper.getMethod(-9166537389527315827L, key);
          try {
            method1.invoke(null, arguments1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object stateObject3 = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
          field = ReflectionHelper.getField(-9187838790017490116L, key);
          owner = stateObject3;
          if (key < 0L) {
            break readFlags;
          }
          // Only a non-empty buffer advances the counter, and the padding bytes are not counted.
          // With 44 bytes buffered, counter[0] grows by 44, not 128.
          if (field.getInt(owner) > 0) {
            Object stateObject4 = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
            long[] counter = (long[]) ReflectionHelper.getField(-9187479338778730168L, key).get(stateObject4);
            long low = counter[0];
            Object stateObject5 = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
            counter[0] = low + ReflectionHelper.getField(-9187838790017490116L, key).getInt(stateObject5);
            Object stateObject6 = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
            long[] counter1 = (long[]) ReflectionHelper.getField(-9187479338778730168L, key).get(stateObject6);
            long high = counter1[1];
            Object stateObject7 = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
            // The carry looks for counter[0] landing on exactly 0. Adding a positive count of at
            // most 128 can give 0 only when the low word wrapped past 2^64.
            long carry = ((long[]) ReflectionHelper.getField(-9187479338778730168L, key).get(stateObject7))[0]
                == 0L ? 1L : 0L;
            counter1[1] = high + carry;
          }
          Object stateObject8 = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
          target = (long[]) ReflectionHelper.getField(-9195974356920850187L, key).get(stateObject8);
          index = 0;
          // A value of -1 has all 64 bits set, so the first flag word becomes all ones.
          value = -1L;
          if (key <= 0L) {
            break store;
          }
          // With a positive key, the first flag word is written here. field and owner are then
          // switched to the flag array, so the code after this block reloads it and sets index 1.
          target[index] = value;
          Object stateObject9 = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
          field = ReflectionHelper.getField(-9195974356920850187L, key);
          owner = stateObject9;
        }
        target = (long[]) field.get(owner);
        index = 1;
        Object stateObject10 = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
        // The second flag word is all ones when the state's boolean field is true, and 0
        // otherwise.
        value = ReflectionHelper.getField(-9187699365896542529L, key).getBoolean(stateObject10) ? -1L : 0L;
      }
      // On the positive-key path this stores the second flag word. Both flag words are therefore
      // set before the block is compressed.
      target[index] = value;
      Object stateObject11 = ReflectionHelper.getField(-9188232198207753419L, key).get(this);
      // The padded block is compressed from offset 0 with compressKey. The argument order (key,
      // input, offset) matches loadBlock's parameters.
      Object[] arguments2 = ReflectionHelper.args(compressKey,
          (byte[]) ReflectionHelper.getField(-9187376584961836661L, key).get(stateObject11), 0);
      Method method2 = ReflectionHelper.getMethod(-9187819911138113398L, key);
      try {
        method2.invoke(this, arguments2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Copies the first length bytes of the state's word array into output at offset, each word
   * little-endian with its low byte first. Whole words are written eight bytes at a time, and a
   * trailing partial word gives only its low bytes. output must have room for offset plus length
   * bytes.
   */
  private void writeState(byte[] output, int offset, int length, long key) {
    try {
      // wordCount is length divided by 8, rounded down. For length 20 it is 2, which covers bytes
      // 0 to 15.
      int wordCount = length >>> 3;
      long word = 0L;
      int position = offset;
      Object stateObject = ReflectionHelper.getField(672092819255704090L, key).get(this);
      long[] words = (long[]) ReflectionHelper.getField(671166545193618489L, key).get(stateObject);
      int index = 0;
      // Whole words are written little-endian
      while (index < wordCount) {
        long value = words[index];
        // The byte cast keeps the low eight bits, and each unsigned shift brings the next byte
        // down. A word of 0x0102030405060708 is written as 08 07 06 05 04 03 02 01.
        output[position] = (byte) (int) value;
        value >>>= 8;
        output[position + 1] = (byte) (int) value;
        value >>>= 8;
        output[position + 2] = (byte) (int) value;
        value >>>= 8;
        output[position + 3] = (byte) (int) value;
        value >>>= 8;
        output[position + 4] = (byte) (int) value;
        value >>>= 8;
        output[position + 5] = (byte) (int) value;
        value >>>= 8;
        output[position + 6] = (byte) (int) value;
        word = value >>> 8;
        output[position + 7] = (byte) (int) word;
        position += 8;
        index++;
        if (key < 0L) {
          break;
        }
      }
      int start;
      int shift;
      tail: {
        start = length;
        shift = 64;
        if (key <= 0L) {
          break tail;
        }
        // A length of exactly 64 covers eight whole words with no tail. The method returns here,
        // before words[8] could be read.
        if (start == shift) {
          return;
        }
        // For length 20 the tail word is words[2], and tailIndex starts at 2 << 3 = 16. Bytes 16
        // to 19 then get that word's four low bytes.
        word = words[wordCount];
        start = wordCount;
        shift = 3;
      }
      // An int shift by 64 leaves start unchanged, so then no tail bytes are written
      int tailIndex = start << shift;
      // When length is a multiple of 8 other than 64, tailIndex starts equal to length, so nothing
      // more is written, although words[wordCount] was still read above. Length 0 reads words[0]
      // and writes nothing at all.
      while (tailIndex < length) {
        output[offset + tailIndex] = (byte) (int) word;
        word >>>= 8;
        tailIndex++;
        if (key < 0L) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Tests the predicate against the first length bytes of the state words
  private boolean allMatch(Predicate predicate, long key, int length) {
    // Walks the words low byte first, the same order writeState emits them. It stops at the first
    // byte the predicate rejects, so a false result means later bytes were never tested.
    try {
      // RuntimeFlag.get() is called once per call. Any non-null value turns off the byte tests
      // below.
      String flag = RuntimeFlag.get();
      int wordCount = length >>> 3;
      Object stateObject = ReflectionHelper.getField(-1039232406056254758L, key).get(this);
      long[] words = (long[]) ReflectionHelper.getField(-1040242380579097351L, key).get(stateObject);
      int wordIndex = 0;
      int result;
      while (true) {
        // With a positive key, the whole-word loop ends once every complete word has passed,
        // leaving result equal to length.
        if (wordIndex >= wordCount && key >= 0L) {
          result = length;
          break;
        }
        long word = words[wordIndex];
        result = 0;
        // A non-null flag leaves the loop here with result 0 whenever at least one whole word
        // exists.
        if (key <= 0L || flag != null) {
          break;
        }
        for (int byteIndex = 0; byteIndex < 8; byteIndex++) {
          // The byte is boxed to a Byte because the raw Predicate takes an Object. An exception
          // thrown by the predicate propagates through sneakyThrow.
          result = predicate.test((byte) (int) word) ? 1 : 0;
          if (result == 0) {
            return false;
          }
          word >>>= 8;
        }
        wordIndex++;
      }
      if (flag != null) {
        return (result & 1) != 0;
      }
      // Length 64 needs no tail pass, so words[8] is never read. For any other length, the partial
      // word words[wordCount] is examined next.
      if (result == 64) {
        return true;
      }
      long word = words[wordCount];
      // index counts bytes from the start of the state. For length 20, wordCount is 2, so index
      // starts at 16, and bytes 16 to 19 are tested from words[2].
      int index = wordCount << 3;
      while (true) {
        // When length is a multiple of 8 other than 64, index already equals length. The method
        // then returns true after its single read of words[wordCount].
        if (index >= length && key > 0L) {
          return true;
        }
        if (!predicate.test((byte) (int) word)) {
          return false;
        }
        word >>>= 8;
        index++;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Compresses one 128-byte block, starting at offset, into the eight-word chain. It reads sixteen
   * 64-bit message words and builds a sixteen-word work array from the chain, the BLAKE2b
   * initialization vector, the counter and the flags. It then runs twelve mixing rounds and folds
   * both halves of the work array back into the chain.
   */
  private void loadBlock(long key, byte[] input, int offset) {
    try {
      Object stateObject = ReflectionHelper.getField(-20617918990824193L, key).get(this);
      long[] message = (long[]) ReflectionHelper.getField(-24694553509804907L, key).get(stateObject);
      // The sixteen reads use offset, offset + 8 and so on up to offset + 120. The input must
      // therefore reach at least as far as the last read extends.
      Object[] arguments0 = ReflectionHelper.args(input, offset);
      Method method0 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word0;
      try {
        word0 = (Long) method0.invoke(null, arguments0);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Words are stored in message order 0 to 15. The rounds pick from them by index, so each
      // word must sit at its own position.
      message[0] = word0;
      Object[] arguments1 = ReflectionHelper.args(input, offset + 8);
      Method method1 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word1;
      try {
        word1 = (Long) method1.invoke(null, arguments1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[1] = word1;
      Object[] arguments2 = ReflectionHelper.args(input, offset + 16);
      Method method2 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word2;
      try {
        word2 = (Long) method2.invoke(null, arguments2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[2] = word2;
      Object[] arguments3 = ReflectionHelper.args(input, offset + 24);
      Method method3 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word3;
      try {
        word3 = (Long) method3.invoke(null, arguments3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[3] = word3;
      Object[] arguments4 = ReflectionHelper.args(input, offset + 32);
      Method method4 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word4;
      try {
        word4 = (Long) method4.invoke(null, arguments4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[4] = word4;
      Object[] arguments5 = ReflectionHelper.args(input, offset + 40);
      Method method5 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word5;
      try {
        word5 = (Long) method5.invoke(null, arguments5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[5] = word5;
      Object[] arguments6 = ReflectionHelper.args(input, offset + 48);
      Method method6 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word6;
      try {
        word6 = (Long) method6.invoke(null, arguments6);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[6] = word6;
      Object[] arguments7 = ReflectionHelper.args(input, offset + 56);
      Method method7 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word7;
      try {
        word7 = (Long) method7.invoke(null, arguments7);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[7] = word7;
      Object[] arguments8 = ReflectionHelper.args(input, offset + 64);
      Method method8 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word8;
      try {
        word8 = (Long) method8.invoke(null, arguments8);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[8] = word8;
      Object[] arguments9 = ReflectionHelper.args(input, offset + 72);
      Method method9 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word9;
      try {
        word9 = (Long) method9.invoke(null, arguments9);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[9] = word9;
      Object[] arguments10 = ReflectionHelper.args(input, offset + 80);
      Method method10 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word10;
      try {
        word10 = (Long) method10.invoke(null, arguments10);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[10] = word10;
      Object[] arguments11 = ReflectionHelper.args(input, offset + 88);
      Method method11 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word11;
      try {
        word11 = (Long) method11.invoke(null, arguments11);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[11] = word11;
      Object[] arguments12 = ReflectionHelper.args(input, offset + 96);
      Method method12 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word12;
      try {
        word12 = (Long) method12.invoke(null, arguments12);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[12] = word12;
      Object[] arguments13 = ReflectionHelper.args(input, offset + 104);
      Method method13 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word13;
      try {
        word13 = (Long) method13.invoke(null, arguments13);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[13] = word13;
      Object[] arguments14 = ReflectionHelper.args(input, offset + 112);
      Method method14 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word14;
      try {
        word14 = (Long) method14.invoke(null, arguments14);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[14] = word14;
      Object[] arguments15 = ReflectionHelper.args(input, offset + 120);
      Method method15 = ReflectionHelper.getMethod(-24572416707578144L, key);
      long word15;
      try {
        word15 = (Long) method15.invoke(null, arguments15);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      message[15] = word15;
      Object stateObject1 = ReflectionHelper.getField(-20617918990824193L, key).get(this);
      long[] work = (long[]) ReflectionHelper.getField(-24500047206259460L, key).get(stateObject1);
      Object stateObject2 = ReflectionHelper.getField(-20617918990824193L, key).get(this);
      long[] chain = (long[]) ReflectionHelper.getField(-20980135129990436L, key).get(stateObject2);
      Object stateObject3 = ReflectionHelper.getField(-20617918990824193L, key).get(this);
      long[] counter = (long[]) ReflectionHelper.getField(-20948633858597246L, key).get(stateObject3);
      Object stateObject4 = ReflectionHelper.getField(-20617918990824193L, key).get(this);
      long[] flags = (long[]) ReflectionHelper.getField(-23853455627004097L, key).get(stateObject4);
      // Work words 0 to 7 start as a copy of the chain. The chain itself stays unchanged until the
      // final fold reads it.
      work[0] = chain[0];
      work[1] = chain[1];
      work[2] = chain[2];
      work[3] = chain[3];
      work[4] = chain[4];
      work[5] = chain[5];
      work[6] = chain[6];
      work[7] = chain[7];
      // Words 8 to 15 start from the eight BLAKE2b initialization vector constants, written as
      // literals.
      work[8] = 0x6a09e667f3bcc908L;
      work[9] = 0xbb67ae8584caa73bL;
      work[10] = 0x3c6ef372fe94f82bL;
      work[11] = 0xa54ff53a5f1d36f1L;
      // The two counter words are XORed into words 12 and 13, low word first. A block's byte
      // position therefore changes how it compresses.
      work[12] = counter[0] ^ 0x510e527fade682d1L;
      work[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
      // The two flag words are XORed into words 14 and 15. A block compressed with non-zero flags
      // gives a different result from the same block compressed with zero flags.
      work[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
      work[15] = flags[1] ^ 0x5be0cd19137e2179L;
      // All twelve round calls pass the same work and message arrays, which the rounds change in
      // place. The rounds must run in this order, because each one reads the words the previous
      // round left.
      Object[] roundArguments0 = ReflectionHelper.args(work, message);
      Method round0 = ReflectionHelper.getMethod(-22752450433748837L, key);
      try {
        round0.invoke(this, roundArguments0);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] roundArguments1 = ReflectionHelper.args(work, message);
      Method round1 = ReflectionHelper.getMethod(-22674027710163492L, key);
      try {
        round1.invoke(this, roundArguments1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] roundArguments2 = ReflectionHelper.args(work, message);
      Method round2 = ReflectionHelper.getMethod(-22641730569204987L, key);
      try {
        round2.invoke(this, roundArguments2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] roundArguments3 = ReflectionHelper.args(work, message);
      Method round3 = ReflectionHelper.getMethod(-22577879372512295L, key);
      try {
        round3.invoke(this, roundArguments3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] roundArguments4 = ReflectionHelper.args(work, message);
      Method round4 = ReflectionHelper.getMethod(-23062317563201965L, key);
      try {
        round4.invoke(this, roundArguments4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] roundArguments5 = ReflectionHelper.args(work, message);
      Method round5 = ReflectionHelper.getMethod(-22958504115322286L, key);
      try {
        round5.invoke(this, roundArguments5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] roundArguments6 = ReflectionHelper.args(work, message);
      Method round6 = ReflectionHelper.getMethod(-22922566271598724L, key);
      try {
        round6.invoke(this, roundArguments6);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] roundArguments7 = ReflectionHelper.args(work, message);
      Method round7 = ReflectionHelper.getMethod(-22838502214710810L, key);
      try {
        round7.invoke(this, roundArguments7);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] roundArguments8 = ReflectionHelper.args(work, message);
      Method round8 = ReflectionHelper.getMethod(-23310341151108426L, key);
      try {
        round8.invoke(this, roundArguments8);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] roundArguments9 = ReflectionHelper.args(work, message);
      Method round9 = ReflectionHelper.getMethod(-23274391338341280L, key);
      try {
        round9.invoke(this, roundArguments9);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] roundArguments10 = ReflectionHelper.args(work, message);
      // The eleventh and twelfth calls repeat the first and second calls' lookup ids. BLAKE2b
      // likewise repeats its first two message orders in rounds eleven and twelve.
      Method round10 = ReflectionHelper.getMethod(-22752450433748837L, key);
      try {
        round10.invoke(this, roundArguments10);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] roundArguments11 = ReflectionHelper.args(work, message);
      Method round11 = ReflectionHelper.getMethod(-22674027710163492L, key);
      try {
        round11.invoke(this, roundArguments11);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Folding XORs each chain word with both work words in its column, i and i + 8. Leaving out
      // either half would drop half of the mixed state from the result.
      chain[0] ^= work[0] ^ work[8];
      chain[1] ^= work[1] ^ work[9];
      chain[2] ^= work[2] ^ work[10];
      chain[3] ^= work[3] ^ work[11];
      chain[4] ^= work[4] ^ work[12];
      chain[5] ^= work[5] ^ work[13];
      chain[6] ^= work[6] ^ work[14];
      chain[7] ^= work[7] ^ work[15];
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Applies one BLAKE2b round to the sixteen-word work array in place, taking message words in the
   * natural order 0 to 15. Each group of six lines is one G step: two additions, each taking a
   * message word, with XORs and right rotations by 32, 24, 16 and 63 between them. The additions
   * wrap modulo 2^64, which the hash relies on.
   */
  private void mixRound1(long[] initialBuffer, long[] testData) {
    // The first four G steps work on the columns (0,4,8,12), (1,5,9,13), (2,6,10,14) and
    // (3,7,11,15). Each step consumes the next two message words.
    initialBuffer[0] += initialBuffer[4] + testData[0];
    initialBuffer[12] ^= initialBuffer[0];
    // Swapping the two 32-bit halves is a rotation by 32. 0x0000000100000002 becomes
    // 0x0000000200000001.
    initialBuffer[12] = initialBuffer[12] << 32 | initialBuffer[12] >>> 32;
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    // Rotating right by 24 moves the low 24 bits to the top. The unsigned shift fills with zeros,
    // so the sign bit does not spread, and a value of 1 becomes 1 << 40.
    initialBuffer[4] = initialBuffer[4] >>> 24 | initialBuffer[4] << 40;
    initialBuffer[0] += initialBuffer[4] + testData[1];
    initialBuffer[12] ^= initialBuffer[0];
    // Rotating right by 16 sends the low 16 bits to the top. 0x1234 becomes 0x1234000000000000.
    initialBuffer[12] = initialBuffer[12] >>> 16 | initialBuffer[12] << 48;
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    // A left shift by 1 with the top bit wrapped round to the bottom is a right rotation by 63.
    // 0x8000000000000000 becomes 1.
    initialBuffer[4] = initialBuffer[4] << 1 | initialBuffer[4] >>> 63;
    initialBuffer[1] += initialBuffer[5] + testData[2];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = initialBuffer[13] << 32 | initialBuffer[13] >>> 32;
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = initialBuffer[5] >>> 24 | initialBuffer[5] << 40;
    initialBuffer[1] += initialBuffer[5] + testData[3];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = initialBuffer[13] >>> 16 | initialBuffer[13] << 48;
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = initialBuffer[5] << 1 | initialBuffer[5] >>> 63;
    initialBuffer[2] += initialBuffer[6] + testData[4];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = initialBuffer[14] << 32 | initialBuffer[14] >>> 32;
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = initialBuffer[6] >>> 24 | initialBuffer[6] << 40;
    initialBuffer[2] += initialBuffer[6] + testData[5];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = initialBuffer[14] >>> 16 | initialBuffer[14] << 48;
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = initialBuffer[6] << 1 | initialBuffer[6] >>> 63;
    initialBuffer[3] += initialBuffer[7] + testData[6];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = initialBuffer[15] << 32 | initialBuffer[15] >>> 32;
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = initialBuffer[7] >>> 24 | initialBuffer[7] << 40;
    initialBuffer[3] += initialBuffer[7] + testData[7];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = initialBuffer[15] >>> 16 | initialBuffer[15] << 48;
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = initialBuffer[7] << 1 | initialBuffer[7] >>> 63;
    // The last four G steps work on the diagonals (0,5,10,15), (1,6,11,12), (2,7,8,13) and
    // (3,4,9,14). They read the column results, so they must run after the column steps.
    initialBuffer[0] += initialBuffer[5] + testData[8];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = initialBuffer[15] << 32 | initialBuffer[15] >>> 32;
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = initialBuffer[5] >>> 24 | initialBuffer[5] << 40;
    initialBuffer[0] += initialBuffer[5] + testData[9];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = initialBuffer[15] >>> 16 | initialBuffer[15] << 48;
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = initialBuffer[5] << 1 | initialBuffer[5] >>> 63;
    initialBuffer[1] += initialBuffer[6] + testData[10];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = initialBuffer[12] << 32 | initialBuffer[12] >>> 32;
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = initialBuffer[6] >>> 24 | initialBuffer[6] << 40;
    initialBuffer[1] += initialBuffer[6] + testData[11];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = initialBuffer[12] >>> 16 | initialBuffer[12] << 48;
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = initialBuffer[6] << 1 | initialBuffer[6] >>> 63;
    initialBuffer[2] += initialBuffer[7] + testData[12];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = initialBuffer[13] << 32 | initialBuffer[13] >>> 32;
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = initialBuffer[7] >>> 24 | initialBuffer[7] << 40;
    initialBuffer[2] += initialBuffer[7] + testData[13];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = initialBuffer[13] >>> 16 | initialBuffer[13] << 48;
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = initialBuffer[7] << 1 | initialBuffer[7] >>> 63;
    initialBuffer[3] += initialBuffer[4] + testData[14];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = initialBuffer[14] << 32 | initialBuffer[14] >>> 32;
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = initialBuffer[4] >>> 24 | initialBuffer[4] << 40;
    initialBuffer[3] += initialBuffer[4] + testData[15];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = initialBuffer[14] >>> 16 | initialBuffer[14] << 48;
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = initialBuffer[4] << 1 | initialBuffer[4] >>> 63;
  }

  /**
   * Same G steps, rotations and column-then-diagonal order as mixRound1. Message words are taken
   * in the order 14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3.
   */
  private void mixRound2(long[] initialBuffer, long[] testData) {
    initialBuffer[0] += initialBuffer[4] + testData[14];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[0] += initialBuffer[4] + testData[10];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
    initialBuffer[1] += initialBuffer[5] + testData[4];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[1] += initialBuffer[5] + testData[8];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[2] += initialBuffer[6] + testData[9];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[2] += initialBuffer[6] + testData[15];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[3] += initialBuffer[7] + testData[13];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[3] += initialBuffer[7] + testData[6];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    // In this method the diagonal steps take message words 1 and 12, then 0 and 2, then 11 and 7,
    // then 5 and 3.
    initialBuffer[0] += initialBuffer[5] + testData[1];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[0] += initialBuffer[5] + testData[12];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[1] += initialBuffer[6] + testData[0];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[1] += initialBuffer[6] + testData[2];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[2] += initialBuffer[7] + testData[11];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[2] += initialBuffer[7] + testData[7];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    initialBuffer[3] += initialBuffer[4] + testData[5];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[3] += initialBuffer[4] + testData[3];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
  }

  /**
   * Same G pattern and rotations as mixRound1. Message words are taken in the order 11, 8, 12, 0,
   * 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9, 4.
   */
  private void mixRound3(long[] initialBuffer, long[] testData) {
    initialBuffer[0] += initialBuffer[4] + testData[11];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[0] += initialBuffer[4] + testData[8];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
    initialBuffer[1] += initialBuffer[5] + testData[12];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[1] += initialBuffer[5] + testData[0];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[2] += initialBuffer[6] + testData[5];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[2] += initialBuffer[6] + testData[2];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[3] += initialBuffer[7] + testData[15];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[3] += initialBuffer[7] + testData[13];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    // The diagonal steps here take message words 10 and 14, then 3 and 6, then 7 and 1, then 9 and
    // 4.
    initialBuffer[0] += initialBuffer[5] + testData[10];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[0] += initialBuffer[5] + testData[14];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[1] += initialBuffer[6] + testData[3];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[1] += initialBuffer[6] + testData[6];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[2] += initialBuffer[7] + testData[7];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[2] += initialBuffer[7] + testData[1];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    initialBuffer[3] += initialBuffer[4] + testData[9];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[3] += initialBuffer[4] + testData[4];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
  }

  /**
   * Same G pattern and rotations as mixRound1. Message words are taken in the order 7, 9, 3, 1,
   * 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8.
   */
  private void mixRound4(long[] initialBuffer, long[] testData) {
    initialBuffer[0] += initialBuffer[4] + testData[7];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[0] += initialBuffer[4] + testData[9];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
    initialBuffer[1] += initialBuffer[5] + testData[3];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[1] += initialBuffer[5] + testData[1];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[2] += initialBuffer[6] + testData[13];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[2] += initialBuffer[6] + testData[12];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[3] += initialBuffer[7] + testData[11];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[3] += initialBuffer[7] + testData[14];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    // The diagonal steps here take message words 2 and 6, then 5 and 10, then 4 and 0, then 15 and
    // 8.
    initialBuffer[0] += initialBuffer[5] + testData[2];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[0] += initialBuffer[5] + testData[6];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[1] += initialBuffer[6] + testData[5];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[1] += initialBuffer[6] + testData[10];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[2] += initialBuffer[7] + testData[4];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[2] += initialBuffer[7] + testData[0];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    initialBuffer[3] += initialBuffer[4] + testData[15];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[3] += initialBuffer[4] + testData[8];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
  }

  /**
   * Same G pattern and rotations as mixRound1. Message words are taken in the order 9, 0, 5, 7, 2,
   * 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13.
   */
  private void mixRound5(long[] initialBuffer, long[] testData) {
    initialBuffer[0] += initialBuffer[4] + testData[9];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[0] += initialBuffer[4] + testData[0];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
    initialBuffer[1] += initialBuffer[5] + testData[5];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[1] += initialBuffer[5] + testData[7];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[2] += initialBuffer[6] + testData[2];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[2] += initialBuffer[6] + testData[4];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[3] += initialBuffer[7] + testData[10];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[3] += initialBuffer[7] + testData[15];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    // The diagonal steps here take message words 14 and 1, then 11 and 12, then 6 and 8, then 3
    // and 13.
    initialBuffer[0] += initialBuffer[5] + testData[14];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[0] += initialBuffer[5] + testData[1];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[1] += initialBuffer[6] + testData[11];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[1] += initialBuffer[6] + testData[12];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[2] += initialBuffer[7] + testData[6];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[2] += initialBuffer[7] + testData[8];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    initialBuffer[3] += initialBuffer[4] + testData[3];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[3] += initialBuffer[4] + testData[13];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
  }

  /**
   * Same G pattern and rotations as mixRound1. Message words are taken in the order 2, 12, 6, 10,
   * 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9.
   */
  private void mixRound6(long[] initialBuffer, long[] testData) {
    initialBuffer[0] += initialBuffer[4] + testData[2];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[0] += initialBuffer[4] + testData[12];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
    initialBuffer[1] += initialBuffer[5] + testData[6];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[1] += initialBuffer[5] + testData[10];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[2] += initialBuffer[6] + testData[0];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[2] += initialBuffer[6] + testData[11];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[3] += initialBuffer[7] + testData[8];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[3] += initialBuffer[7] + testData[3];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    // The diagonal steps here take message words 4 and 13, then 7 and 5, then 15 and 14, then 1
    // and 9.
    initialBuffer[0] += initialBuffer[5] + testData[4];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[0] += initialBuffer[5] + testData[13];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[1] += initialBuffer[6] + testData[7];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[1] += initialBuffer[6] + testData[5];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[2] += initialBuffer[7] + testData[15];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[2] += initialBuffer[7] + testData[14];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    initialBuffer[3] += initialBuffer[4] + testData[1];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[3] += initialBuffer[4] + testData[9];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
  }

  /**
   * Same G pattern and rotations as mixRound1. Message words are taken in the order 12, 5, 1, 15,
   * 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11.
   */
  private void mixRound7(long[] initialBuffer, long[] testData) {
    initialBuffer[0] += initialBuffer[4] + testData[12];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[0] += initialBuffer[4] + testData[5];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
    initialBuffer[1] += initialBuffer[5] + testData[1];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[1] += initialBuffer[5] + testData[15];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[2] += initialBuffer[6] + testData[14];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[2] += initialBuffer[6] + testData[13];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[3] += initialBuffer[7] + testData[4];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[3] += initialBuffer[7] + testData[10];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    // The diagonal steps here take message words 0 and 7, then 6 and 3, then 9 and 2, then 8 and
    // 11.
    initialBuffer[0] += initialBuffer[5] + testData[0];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[0] += initialBuffer[5] + testData[7];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[1] += initialBuffer[6] + testData[6];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[1] += initialBuffer[6] + testData[3];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[2] += initialBuffer[7] + testData[9];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[2] += initialBuffer[7] + testData[2];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    initialBuffer[3] += initialBuffer[4] + testData[8];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[3] += initialBuffer[4] + testData[11];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
  }

  /**
   * Same G pattern and rotations as mixRound1. Message words are taken in the order 13, 11, 7, 14,
   * 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10.
   */
  private void mixRound8(long[] initialBuffer, long[] testData) {
    initialBuffer[0] += initialBuffer[4] + testData[13];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[0] += initialBuffer[4] + testData[11];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
    initialBuffer[1] += initialBuffer[5] + testData[7];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[1] += initialBuffer[5] + testData[14];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[2] += initialBuffer[6] + testData[12];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[2] += initialBuffer[6] + testData[1];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[3] += initialBuffer[7] + testData[3];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[3] += initialBuffer[7] + testData[9];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    // The diagonal steps here take message words 5 and 0, then 15 and 4, then 8 and 6, then 2 and
    // 10.
    initialBuffer[0] += initialBuffer[5] + testData[5];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[0] += initialBuffer[5] + testData[0];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[1] += initialBuffer[6] + testData[15];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[1] += initialBuffer[6] + testData[4];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[2] += initialBuffer[7] + testData[8];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[2] += initialBuffer[7] + testData[6];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    initialBuffer[3] += initialBuffer[4] + testData[2];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[3] += initialBuffer[4] + testData[10];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
  }

  /**
   * Same G pattern and rotations as mixRound1. Message words are taken in the order 6, 15, 14, 9,
   * 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5.
   */
  private void mixRound9(long[] initialBuffer, long[] testData) {
    initialBuffer[0] += initialBuffer[4] + testData[6];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[0] += initialBuffer[4] + testData[15];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
    initialBuffer[1] += initialBuffer[5] + testData[14];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[1] += initialBuffer[5] + testData[9];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[2] += initialBuffer[6] + testData[11];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[2] += initialBuffer[6] + testData[3];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[3] += initialBuffer[7] + testData[0];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[3] += initialBuffer[7] + testData[8];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    // The diagonal steps here take message words 12 and 2, then 13 and 7, then 1 and 4, then 10
    // and 5.
    initialBuffer[0] += initialBuffer[5] + testData[12];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[0] += initialBuffer[5] + testData[2];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[1] += initialBuffer[6] + testData[13];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[1] += initialBuffer[6] + testData[7];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[2] += initialBuffer[7] + testData[1];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[2] += initialBuffer[7] + testData[4];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    initialBuffer[3] += initialBuffer[4] + testData[10];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[3] += initialBuffer[4] + testData[5];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
  }

  /**
   * Same G pattern and rotations as mixRound1. Message words are taken in the order 10, 2, 8, 4,
   * 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0.
   */
  private void mixRound10(long[] initialBuffer, long[] testData) {
    initialBuffer[0] += initialBuffer[4] + testData[10];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[0] += initialBuffer[4] + testData[2];
    initialBuffer[12] ^= initialBuffer[0];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[8] += initialBuffer[12];
    initialBuffer[4] ^= initialBuffer[8];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
    initialBuffer[1] += initialBuffer[5] + testData[8];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[1] += initialBuffer[5] + testData[4];
    initialBuffer[13] ^= initialBuffer[1];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[9] += initialBuffer[13];
    initialBuffer[5] ^= initialBuffer[9];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[2] += initialBuffer[6] + testData[7];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[2] += initialBuffer[6] + testData[6];
    initialBuffer[14] ^= initialBuffer[2];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[10] += initialBuffer[14];
    initialBuffer[6] ^= initialBuffer[10];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[3] += initialBuffer[7] + testData[1];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[3] += initialBuffer[7] + testData[5];
    initialBuffer[15] ^= initialBuffer[3];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[11] += initialBuffer[15];
    initialBuffer[7] ^= initialBuffer[11];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    // The diagonal steps here take message words 15 and 11, then 9 and 14, then 3 and 12, then 13
    // and 0.
    initialBuffer[0] += initialBuffer[5] + testData[15];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] << 32) | (initialBuffer[15] >>> 32);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] >>> 24) | (initialBuffer[5] << 40);
    initialBuffer[0] += initialBuffer[5] + testData[11];
    initialBuffer[15] ^= initialBuffer[0];
    initialBuffer[15] = (initialBuffer[15] >>> 16) | (initialBuffer[15] << 48);
    initialBuffer[10] += initialBuffer[15];
    initialBuffer[5] ^= initialBuffer[10];
    initialBuffer[5] = (initialBuffer[5] << 1) | (initialBuffer[5] >>> 63);
    initialBuffer[1] += initialBuffer[6] + testData[9];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] << 32) | (initialBuffer[12] >>> 32);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] >>> 24) | (initialBuffer[6] << 40);
    initialBuffer[1] += initialBuffer[6] + testData[14];
    initialBuffer[12] ^= initialBuffer[1];
    initialBuffer[12] = (initialBuffer[12] >>> 16) | (initialBuffer[12] << 48);
    initialBuffer[11] += initialBuffer[12];
    initialBuffer[6] ^= initialBuffer[11];
    initialBuffer[6] = (initialBuffer[6] << 1) | (initialBuffer[6] >>> 63);
    initialBuffer[2] += initialBuffer[7] + testData[3];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] << 32) | (initialBuffer[13] >>> 32);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] >>> 24) | (initialBuffer[7] << 40);
    initialBuffer[2] += initialBuffer[7] + testData[12];
    initialBuffer[13] ^= initialBuffer[2];
    initialBuffer[13] = (initialBuffer[13] >>> 16) | (initialBuffer[13] << 48);
    initialBuffer[8] += initialBuffer[13];
    initialBuffer[7] ^= initialBuffer[8];
    initialBuffer[7] = (initialBuffer[7] << 1) | (initialBuffer[7] >>> 63);
    initialBuffer[3] += initialBuffer[4] + testData[13];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] << 32) | (initialBuffer[14] >>> 32);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] >>> 24) | (initialBuffer[4] << 40);
    initialBuffer[3] += initialBuffer[4] + testData[0];
    initialBuffer[14] ^= initialBuffer[3];
    initialBuffer[14] = (initialBuffer[14] >>> 16) | (initialBuffer[14] << 48);
    initialBuffer[9] += initialBuffer[14];
    initialBuffer[4] ^= initialBuffer[9];
    initialBuffer[4] = (initialBuffer[4] << 1) | (initialBuffer[4] >>> 63);
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // The cast to E is unchecked and erased at run time, so the original Throwable is thrown as it
    // is, checked or not. The RuntimeException return type only lets callers write throw
    // sneakyThrow(t); the method never actually returns.
    throw (E) thrown;
  }

}
