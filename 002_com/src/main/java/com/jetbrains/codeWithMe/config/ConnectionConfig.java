/*
 * Builds a connection record with final fields from a DOM node list. parseConnection walks sibling
 * elements and compares each tag, ignoring case, against names returned by decrypt. It fills four
 * text values and an entry list by invoking static methods that ReflectionHelper resolves from
 * numeric ids and the caller's key. parseEntries turns the children of one block into ConfigEntry
 * objects, skipping elements whose condition is false or whose id or address comes back null.
 * Literal text comes from decrypt, which decodes slots of a table unpacked once in the static
 * initializer, and failures in the getters and parseConnection are rethrown unwrapped through
 * sneakyThrow.
 */
package com.jetbrains.codeWithMe.config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances come only from parseConnection, because the constructor is private, and every field is
 * assigned once there.
 */
public class ConnectionConfig {
    /**
     * Text taken from the matching element during parseConnection; it is never null once
     * construction succeeds.
     */
    private final String address;
    /**
     * Read-only view over the list built by parseEntries or by whatever method parseConnection
     * resolves for the entry block; it may hold no elements.
     */
    private final List<ConfigEntry> entries;
    /**
     * Required value; parseConnection checks it before any other and fails first when it is
     * absent.
     */
    private final String id;
    private final String hostName;
    private final String title;

    /**
     * Encoded string table filled by the static initializer; decrypt reads a slot from here the
     * first time that slot is asked for.
     */
    private static final String[] encoded;
    /**
     * Lazy cache parallel to encoded; a null slot means it has not been decoded yet, and a decoded
     * slot is never recomputed.
     */
    private static final String[] decoded;

    static {
        // Unpacks the string table: two runs of length-prefixed segments, each run with its own XOR key.
        String[] strings = new String[15];
        // Next free index in strings; each decoded segment takes one slot in order, so the two
        // runs together must not yield more than 15 segments.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first segment's length is fixed at 8; every later length is read from the character
        // that follows the previous segment.
        char segmentLength = '\b';
        // Starts at -1 because the loop increments pos before reading, which also skips over the
        // length character of each later segment.
        int pos = -1;
        // Key for the first run; it is XORed with a position mask, so for example j = 0 uses 126 ^
        // 0x32 = 0x4C and j = 1 uses 126 ^ 0x71 = 0x0F.
        int xorKey = 126;
        // Marks that the second run is active, so reaching the end of its packed text ends the
        // loop instead of switching runs again.
        boolean lastRun = false;
        while (true) {
            pos++;
            // Copies exactly segmentLength characters starting at pos; a length that runs past the
            // end of packed makes substring throw during class initialisation.
            char[] buffer = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles with period 7, so position 7 reuses the mask of position 0,
                // position 8 that of position 1, and so on.
                switch (j % 7) {
                    case 0:
                        mask = 0x32;
                        break;
                    case 1:
                        mask = 0x71;
                        break;
                    case 2:
                        mask = 0x57;
                        break;
                    case 3:
                        mask = 0x35;
                        break;
                    case 4:
                        mask = 0x1E;
                        break;
                    case 5:
                        mask = 0x62;
                        break;
                    default:
                        mask = 0x6D;
                        break;
                }
                // XORing with the key and the mask together means one pass both encodes and
                // decodes; each character is flipped in place inside buffer.
                buffer[j] = (char) (buffer[j] ^ (xorKey ^ mask));
                j++;
            } while (j < buffer.length);
            // Interning lets later equality checks and decrypt results share one instance per
            // distinct string.
            strings[count++] = new String(buffer).intern();
            // Advances pos past the segment just read; if text remains, the character at the new
            // pos is the next segment length.
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            // End of packed text: after the first run the loop switches to the second run, and
            // after the second run it stops.
            if (lastRun) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            // The second run's first segment length is 37, and its key is 88 instead of 126; the
            // position masks stay the same.
            segmentLength = '%';
            pos = -1;
            xorKey = 88;
            lastRun = true;
        }
        // The decoded segments become the encoded table that decrypt works from, and decoded
        // starts as all nulls of the same size, 15.
        encoded = strings;
        decoded = new String[15];
    }

    /**
     * Stores the parsed values as given; parseConnection has already checked that id, hostName,
     * address and title are non-null.
     */
    private ConnectionConfig(String id, String hostName, String address, String title, List<ConfigEntry> entries) {
        this.id = id;
        this.hostName = hostName;
        this.address = address;
        this.title = title;
        // unmodifiableList wraps the given list instead of copying it, so a null list fails here
        // and the caller must not keep changing the list it passed.
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * The field actually read is the one ReflectionHelper resolves from the fixed id and the
     * caller's key, then reads from this instance; a wrong key surfaces as whatever that helper
     * throws.
     */
    public String getHostName(long key) {
        try {
            return (String) ReflectionHelper.resolveField(5431894430462549340L, key).get(this);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing throw in front of it lets the compiler accept
            // that this path does not fall through without a return value.
            throw sneakyThrow(thrown);
        }
    }

    public String getAddress(long key) {
        try {
            return (String) ReflectionHelper.resolveField(2451660670872454383L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same lookup scheme as getHostName, with its own fixed id; the cast fails with
     * ClassCastException if the resolved field does not hold a String.
     */
    public String getId(long key) {
        try {
            return (String) ReflectionHelper.resolveField(-3206469460703684224L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getTitle(long key) {
        try {
            return (String) ReflectionHelper.resolveField(-835439272956993122L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes the key in two parts, like parseConnection, and rebuilds the 64-bit value before
     * resolving the field.
     */
    public List getEntries(byte keyByte, long keyBits) {
        try {
            // keyBits << 8 >>> 8 clears the top byte of keyBits, and the keyByte shift supplies
            // it; for example keyByte 0x12 with keyBits 0xFF00000000000001 gives
            // 0x1200000000000001, and a negative keyByte works because its sign-extended bits are
            // shifted out.
            return (List) ReflectionHelper.resolveField(1313905505561081894L, (long) keyByte << 56 | keyBits << 8 >>> 8)
                    .get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The result is a mutable ArrayList of ConfigEntry; an empty or all-skipped node list yields
     * an empty list, never null.
     */
    private static List parseEntries(NodeList nodes, long key) {
        List entries = new ArrayList<>();
        // Only the direct nodes of the given list are examined; nested elements below them are not
        // searched.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Text, comment and other non-element nodes in the list are passed over without
            // effect.
            if (!(node instanceof Element)) {
                continue;
            }
            Element el = (Element) node;
            // Each decrypt call uses the low 32 bits of key to pick a table slot, so the key must
            // be the one this table was built for, or the lookup lands on another slot or fails.
            String tag = decrypt(-755094270 - -(char) -22141, 755094270 - (char) -24374, (int) key);
            // The tag match ignores case, so an element named in upper case matches as well.
            if (!tag.equalsIgnoreCase(el.getTagName())) {
                continue;
            }

            // an element whose condition attribute is set to anything other than true is skipped
            String condition = el.getAttribute(decrypt(-755094270 - -(char) -22142, 755094270 - (char) -29253,
                    (int) key));
            // An absent or empty attribute counts as enabled; any text other than true, ignoring
            // case, such as "false", "no" or "1", skips the element.
            if (condition != null && !condition.isEmpty() && !Boolean.parseBoolean(condition)) {
                continue;
            }
            // id and address are read before the other attributes so the element can be skipped
            // before any ConfigEntry is built.
            String id = el.getAttribute(decrypt(-755094270 - -(char) -22139, 755094270 - (char) -24703, (int) key));
            String address = el.getAttribute(decrypt(-755094270 - -(char) -22140, -755094270 - -(char) -29149,
                    (int) key));
            if (id == null || address == null) {
                continue;
            }
            // The constructor arguments run id, two further attributes, then address; address is
            // read earlier but passed last, so keep this order if ConfigEntry's parameters change.
            entries.add(new ConfigEntry(id,
                    el.getAttribute(decrypt(-755094270 - -(char) -22145, -755094270 - -(char) -12223, (int) key)),
                    el.getAttribute(decrypt(-755094270 - -(char) -22146, -755094270 - -(char) -29435, (int) key)),
                    address));
        }
        // Entries keep the document order of their elements, with skipped elements leaving no gap.
        return entries;
    }

    /**
     * Returns a new ConnectionConfig or throws; the declared Exception also covers failures
     * rethrown unchanged from the resolved methods.
     */
    public static ConnectionConfig parseConnection(NodeList nodes, byte keyByte, long keyBits) throws Exception {
        try {
            // the key's top byte is passed apart from its lower 56 bits
            long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
            // Derived key passed to the text-reading calls; the XOR constant only touches the low
            // 48 bits, so the top byte from keyByte survives, and key 0 gives 0x65EE0FA5164B.
            long textKey = key ^ 0x65EE0FA5164BL;
            // Separate derived key handed to the entry-block parser, which uses it in place of the
            // connection key.
            long entriesKey = key ^ 0x7FF92CC48774L;
            String id = null;
            String hostName = null;
            String address = null;
            String title = null;
            List entries = null;
            // Each value is overwritten whenever a later element with the same tag appears, so the
            // last matching element wins.
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }
                Element element = (Element) node;
                String tagName = element.getTagName();
                // The element's value comes from a static method resolved by id and key, called
                // with arguments built from textKey and the element.
                if (decrypt(-29752890 - -20529, -29752890 - 60, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = ReflectionHelper.elementCallArgs(textKey, element);
                    Method method = ReflectionHelper.resolveMethod(2253334685045927490L, key);
                    try {
                        // Invoked with a null receiver, so the resolved method must be static or
                        // invoke throws.
                        id = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping InvocationTargetException lets the method's own exception
                        // propagate, and the outer catch passes it on through sneakyThrow
                        // unchanged.
                        throw e.getTargetException();
                    }
                } else if (decrypt(-29752890 - -20528, 29752890 - 18132, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = ReflectionHelper.elementCallArgs(textKey, element);
                    Method method = ReflectionHelper.resolveMethod(2253334685045927490L, key);
                    try {
                        hostName = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else if (decrypt(-29752890 - -20531, -29752890 - -5793, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = ReflectionHelper.elementCallArgs(textKey, element);
                    Method method = ReflectionHelper.resolveMethod(2253334685045927490L, key);
                    try {
                        address = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else if (decrypt(-29752890 - -20530, -29752890 - -12238, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = ReflectionHelper.elementCallArgs(textKey, element);
                    Method method = ReflectionHelper.resolveMethod(2253334685045927490L, key);
                    try {
                        title = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else if (decrypt(-29752890 - -20533, 29752890 - 15383, (int) key).equalsIgnoreCase(tagName)) {
                    // The entry block passes the element's child nodes, not the element itself,
                    // together with entriesKey to a different resolved method.
                    Object[] args = ReflectionHelper.nodeListCallArgs(element.getChildNodes(), entriesKey);
                    Method method = ReflectionHelper.resolveMethod(2253394632640824280L, key);
                    try {
                        // If no element matches this tag, entries stays null and is handed to the
                        // constructor as is.
                        entries = (List) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Required values are checked in the order id, hostName, address, title, so a document
            // missing several reports only the first of these.
            if (id == null) {
                throw new Exception(decrypt(-29752890 - -20532, 29752890 - 28213, (int) key));
            }
            if (hostName == null) {
                throw new Exception(decrypt(-29752890 - -20535, -29752890 - -17086, (int) key));
            }
            if (address == null) {
                throw new Exception(decrypt(-29752890 - -20534, -29752890 - -15311, (int) key));
            }
            if (title == null) {
                throw new Exception(decrypt(-29752890 - -20537, 29752890 - 11570, (int) key));
            }
            // Reached only when all four text values are non-null; entries is not checked here.
            return new ConnectionConfig(id, hostName, address, title, entries);
        } catch (Throwable thrown) {
            // The catch also receives the Exceptions thrown just above, and rethrows them as they
            // are instead of wrapping them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the trimmed value of the first child node only, so for an element holding "  abc "
     * it returns "abc"; the key parameter is not used.
     */
    private static String readText(long key, Element element) {
        Node node = element.getFirstChild();
        // No child gives null; for an element child, getNodeValue returns null in DOM, so null
        // comes back there as well.
        String text = node == null ? (String) null : node.getNodeValue();
        // Text split across several child nodes yields only the first piece, because only
        // getFirstChild is read.
        return text != null ? text.trim() : null;
    }

    /**
     * Returns the cached string for the slot picked from slotSeed and key, decoding it on first
     * use; keySeed only affects that first decode.
     */
    private static String decrypt(int slotSeed, int keySeed, int key) {
        // Only the low 16 bits select the slot, and since the tables hold 15 entries the seeds and
        // key must combine to a value from 0 to 14, or the array access throws.
        int slot = (slotSeed ^ key ^ 0x4BD9) & 0xFFFF;
        // Decoding happens once per slot; later calls with the same slot return the cached string
        // even if keySeed differs.
        if (decoded[slot] == null) {
            // Works on a fresh char copy, so the encoded entry itself is never changed.
            char[] data = encoded[slot].toCharArray();
            int initialIntegral;
            // The low byte of the still-encoded first character picks a starting value from a
            // 256-entry table, before that character is decoded by the loop below.
            switch (data[0] & 0xFF) {
                case 0:
                    initialIntegral = 38;
                    break;
                case 1:
                    initialIntegral = 103;
                    break;
                case 2:
                    initialIntegral = 197;
                    break;
                case 3:
                    initialIntegral = 79;
                    break;
                case 4:
                    initialIntegral = 107;
                    break;
                case 5:
                    initialIntegral = 215;
                    break;
                case 6:
                    initialIntegral = 156;
                    break;
                case 7:
                    initialIntegral = 207;
                    break;
                case 8:
                    initialIntegral = 238;
                    break;
                case 9:
                    initialIntegral = 234;
                    break;
                case 10:
                    initialIntegral = 247;
                    break;
                case 11:
                    initialIntegral = 98;
                    break;
                case 12:
                    initialIntegral = 246;
                    break;
                case 13:
                    initialIntegral = 175;
                    break;
                case 14:
                    initialIntegral = 113;
                    break;
                case 15:
                    initialIntegral = 255;
                    break;
                case 16:
                    initialIntegral = 17;
                    break;
                case 17:
                    initialIntegral = 229;
                    break;
                case 18:
                    initialIntegral = 239;
                    break;
                case 19:
                    initialIntegral = 18;
                    break;
                case 20:
                    initialIntegral = 35;
                    break;
                case 21:
                    initialIntegral = 96;
                    break;
                case 22:
                    initialIntegral = 171;
                    break;
                case 23:
                    initialIntegral = 20;
                    break;
                case 24:
                    initialIntegral = 194;
                    break;
                case 25:
                    initialIntegral = 88;
                    break;
                case 26:
                    initialIntegral = 139;
                    break;
                case 27:
                    initialIntegral = 143;
                    break;
                case 28:
                    initialIntegral = 95;
                    break;
                case 29:
                    initialIntegral = 26;
                    break;
                case 30:
                    initialIntegral = 11;
                    break;
                case 31:
                    initialIntegral = 235;
                    break;
                case 32:
                    initialIntegral = 245;
                    break;
                case 33:
                    initialIntegral = 178;
                    break;
                case 34:
                    initialIntegral = 109;
                    break;
                case 35:
                    initialIntegral = 45;
                    break;
                case 36:
                    initialIntegral = 231;
                    break;
                case 37:
                    initialIntegral = 195;
                    break;
                case 38:
                    initialIntegral = 210;
                    break;
                case 39:
                    initialIntegral = 80;
                    break;
                case 40:
                    initialIntegral = 179;
                    break;
                case 41:
                    initialIntegral = 150;
                    break;
                case 42:
                    initialIntegral = 201;
                    break;
                case 43:
                    initialIntegral = 216;
                    break;
                case 44:
                    initialIntegral = 159;
                    break;
                case 45:
                    initialIntegral = 97;
                    break;
                case 46:
                    initialIntegral = 248;
                    break;
                case 47:
                    initialIntegral = 40;
                    break;
                case 48:
                    initialIntegral = 53;
                    break;
                case 49:
                    initialIntegral = 65;
                    break;
                case 50:
                    initialIntegral = 191;
                    break;
                case 51:
                    initialIntegral = 82;
                    break;
                case 52:
                    initialIntegral = 126;
                    break;
                case 53:
                    initialIntegral = 72;
                    break;
                case 54:
                    initialIntegral = 183;
                    break;
                case 55:
                    initialIntegral = 90;
                    break;
                case 56:
                    initialIntegral = 28;
                    break;
                case 57:
                    initialIntegral = 4;
                    break;
                case 58:
                    initialIntegral = 189;
                    break;
                case 59:
                    initialIntegral = 121;
                    break;
                case 60:
                    initialIntegral = 169;
                    break;
                case 61:
                    initialIntegral = 199;
                    break;
                case 62:
                    initialIntegral = 24;
                    break;
                case 63:
                    initialIntegral = 165;
                    break;
                case 64:
                    initialIntegral = 151;
                    break;
                case 65:
                    initialIntegral = 188;
                    break;
                case 66:
                    initialIntegral = 144;
                    break;
                case 67:
                    initialIntegral = 154;
                    break;
                case 68:
                    initialIntegral = 240;
                    break;
                case 69:
                    initialIntegral = 16;
                    break;
                case 70:
                    initialIntegral = 99;
                    break;
                case 71:
                    initialIntegral = 73;
                    break;
                case 72:
                    initialIntegral = 168;
                    break;
                case 73:
                    initialIntegral = 61;
                    break;
                case 74:
                    initialIntegral = 227;
                    break;
                case 75:
                    initialIntegral = 133;
                    break;
                case 76:
                    initialIntegral = 60;
                    break;
                case 77:
                    initialIntegral = 47;
                    break;
                case 78:
                    initialIntegral = 202;
                    break;
                case 79:
                    initialIntegral = 14;
                    break;
                case 80:
                    initialIntegral = 19;
                    break;
                case 81:
                    initialIntegral = 0;
                    break;
                case 82:
                    initialIntegral = 10;
                    break;
                case 83:
                    initialIntegral = 242;
                    break;
                case 84:
                    initialIntegral = 58;
                    break;
                case 85:
                    initialIntegral = 51;
                    break;
                case 86:
                    initialIntegral = 116;
                    break;
                case 87:
                    initialIntegral = 136;
                    break;
                case 88:
                    initialIntegral = 117;
                    break;
                case 89:
                    initialIntegral = 164;
                    break;
                case 90:
                    initialIntegral = 42;
                    break;
                case 91:
                    initialIntegral = 91;
                    break;
                case 92:
                    initialIntegral = 36;
                    break;
                case 93:
                    initialIntegral = 174;
                    break;
                case 94:
                    initialIntegral = 63;
                    break;
                case 95:
                    initialIntegral = 2;
                    break;
                case 96:
                    initialIntegral = 223;
                    break;
                case 97:
                    initialIntegral = 233;
                    break;
                case 98:
                    initialIntegral = 57;
                    break;
                case 99:
                    initialIntegral = 148;
                    break;
                case 100:
                    initialIntegral = 220;
                    break;
                case 101:
                    initialIntegral = 138;
                    break;
                case 102:
                    initialIntegral = 224;
                    break;
                case 103:
                    initialIntegral = 74;
                    break;
                case 104:
                    initialIntegral = 204;
                    break;
                case 105:
                    initialIntegral = 192;
                    break;
                case 106:
                    initialIntegral = 29;
                    break;
                case 107:
                    initialIntegral = 219;
                    break;
                case 108:
                    initialIntegral = 114;
                    break;
                case 109:
                    initialIntegral = 123;
                    break;
                case 110:
                    initialIntegral = 44;
                    break;
                case 111:
                    initialIntegral = 160;
                    break;
                case 112:
                    initialIntegral = 158;
                    break;
                case 113:
                    initialIntegral = 62;
                    break;
                case 114:
                    initialIntegral = 253;
                    break;
                case 115:
                    initialIntegral = 211;
                    break;
                case 116:
                    initialIntegral = 167;
                    break;
                case 117:
                    initialIntegral = 12;
                    break;
                case 118:
                    initialIntegral = 214;
                    break;
                case 119:
                    initialIntegral = 3;
                    break;
                case 120:
                    initialIntegral = 196;
                    break;
                case 121:
                    initialIntegral = 157;
                    break;
                case 122:
                    initialIntegral = 56;
                    break;
                case 123:
                    initialIntegral = 64;
                    break;
                case 124:
                    initialIntegral = 93;
                    break;
                case 125:
                    initialIntegral = 190;
                    break;
                case 126:
                    initialIntegral = 129;
                    break;
                case 127:
                    initialIntegral = 134;
                    break;
                case 128:
                    initialIntegral = 131;
                    break;
                case 129:
                    initialIntegral = 48;
                    break;
                case 130:
                    initialIntegral = 106;
                    break;
                case 131:
                    initialIntegral = 122;
                    break;
                case 132:
                    initialIntegral = 111;
                    break;
                case 133:
                    initialIntegral = 49;
                    break;
                case 134:
                    initialIntegral = 37;
                    break;
                case 135:
                    initialIntegral = 78;
                    break;
                case 136:
                    initialIntegral = 124;
                    break;
                case 137:
                    initialIntegral = 39;
                    break;
                case 138:
                    initialIntegral = 21;
                    break;
                case 139:
                    initialIntegral = 181;
                    break;
                case 140:
                    initialIntegral = 108;
                    break;
                case 141:
                    initialIntegral = 67;
                    break;
                case 142:
                    initialIntegral = 55;
                    break;
                case 143:
                    initialIntegral = 13;
                    break;
                case 144:
                    initialIntegral = 254;
                    break;
                case 145:
                    initialIntegral = 100;
                    break;
                case 146:
                    initialIntegral = 52;
                    break;
                case 147:
                    initialIntegral = 172;
                    break;
                case 148:
                    initialIntegral = 208;
                    break;
                case 149:
                    initialIntegral = 22;
                    break;
                case 150:
                    initialIntegral = 222;
                    break;
                case 151:
                    initialIntegral = 118;
                    break;
                case 152:
                    initialIntegral = 155;
                    break;
                case 153:
                    initialIntegral = 92;
                    break;
                case 154:
                    initialIntegral = 43;
                    break;
                case 155:
                    initialIntegral = 30;
                    break;
                case 156:
                    initialIntegral = 115;
                    break;
                case 157:
                    initialIntegral = 105;
                    break;
                case 158:
                    initialIntegral = 141;
                    break;
                case 159:
                    initialIntegral = 87;
                    break;
                case 160:
                    initialIntegral = 70;
                    break;
                case 161:
                    initialIntegral = 33;
                    break;
                case 162:
                    initialIntegral = 153;
                    break;
                case 163:
                    initialIntegral = 6;
                    break;
                case 164:
                    initialIntegral = 206;
                    break;
                case 165:
                    initialIntegral = 86;
                    break;
                case 166:
                    initialIntegral = 186;
                    break;
                case 167:
                    initialIntegral = 102;
                    break;
                case 168:
                    initialIntegral = 101;
                    break;
                case 169:
                    initialIntegral = 7;
                    break;
                case 170:
                    initialIntegral = 75;
                    break;
                case 171:
                    initialIntegral = 85;
                    break;
                case 172:
                    initialIntegral = 66;
                    break;
                case 173:
                    initialIntegral = 132;
                    break;
                case 174:
                    initialIntegral = 251;
                    break;
                case 175:
                    initialIntegral = 94;
                    break;
                case 176:
                    initialIntegral = 31;
                    break;
                case 177:
                    initialIntegral = 71;
                    break;
                case 178:
                    initialIntegral = 25;
                    break;
                case 179:
                    initialIntegral = 170;
                    break;
                case 180:
                    initialIntegral = 250;
                    break;
                case 181:
                    initialIntegral = 212;
                    break;
                case 182:
                    initialIntegral = 81;
                    break;
                case 183:
                    initialIntegral = 162;
                    break;
                case 184:
                    initialIntegral = 152;
                    break;
                case 185:
                    initialIntegral = 112;
                    break;
                case 186:
                    initialIntegral = 1;
                    break;
                case 187:
                    initialIntegral = 149;
                    break;
                case 188:
                    initialIntegral = 241;
                    break;
                case 189:
                    initialIntegral = 177;
                    break;
                case 190:
                    initialIntegral = 83;
                    break;
                case 191:
                    initialIntegral = 120;
                    break;
                case 192:
                    initialIntegral = 27;
                    break;
                case 193:
                    initialIntegral = 104;
                    break;
                case 194:
                    initialIntegral = 5;
                    break;
                case 195:
                    initialIntegral = 69;
                    break;
                case 196:
                    initialIntegral = 32;
                    break;
                case 197:
                    initialIntegral = 166;
                    break;
                case 198:
                    initialIntegral = 23;
                    break;
                case 199:
                    initialIntegral = 142;
                    break;
                case 200:
                    initialIntegral = 59;
                    break;
                case 201:
                    initialIntegral = 180;
                    break;
                case 202:
                    initialIntegral = 198;
                    break;
                case 203:
                    initialIntegral = 187;
                    break;
                case 204:
                    initialIntegral = 161;
                    break;
                case 205:
                    initialIntegral = 232;
                    break;
                case 206:
                    initialIntegral = 119;
                    break;
                case 207:
                    initialIntegral = 182;
                    break;
                case 208:
                    initialIntegral = 200;
                    break;
                case 209:
                    initialIntegral = 130;
                    break;
                case 210:
                    initialIntegral = 145;
                    break;
                case 211:
                    initialIntegral = 228;
                    break;
                case 212:
                    initialIntegral = 54;
                    break;
                case 213:
                    initialIntegral = 243;
                    break;
                case 214:
                    initialIntegral = 41;
                    break;
                case 215:
                    initialIntegral = 68;
                    break;
                case 216:
                    initialIntegral = 173;
                    break;
                case 217:
                    initialIntegral = 135;
                    break;
                case 218:
                    initialIntegral = 221;
                    break;
                case 219:
                    initialIntegral = 209;
                    break;
                case 220:
                    initialIntegral = 213;
                    break;
                case 221:
                    initialIntegral = 163;
                    break;
                case 222:
                    initialIntegral = 50;
                    break;
                case 223:
                    initialIntegral = 77;
                    break;
                case 224:
                    initialIntegral = 244;
                    break;
                case 225:
                    initialIntegral = 125;
                    break;
                case 226:
                    initialIntegral = 46;
                    break;
                case 227:
                    initialIntegral = 89;
                    break;
                case 228:
                    initialIntegral = 140;
                    break;
                case 229:
                    initialIntegral = 110;
                    break;
                case 230:
                    initialIntegral = 185;
                    break;
                case 231:
                    initialIntegral = 137;
                    break;
                case 232:
                    initialIntegral = 8;
                    break;
                case 233:
                    initialIntegral = 127;
                    break;
                case 234:
                    initialIntegral = 146;
                    break;
                case 235:
                    initialIntegral = 237;
                    break;
                case 236:
                    initialIntegral = 15;
                    break;
                case 237:
                    initialIntegral = 252;
                    break;
                case 238:
                    initialIntegral = 203;
                    break;
                case 239:
                    initialIntegral = 193;
                    break;
                case 240:
                    initialIntegral = 236;
                    break;
                case 241:
                    initialIntegral = 226;
                    break;
                case 242:
                    initialIntegral = 205;
                    break;
                case 243:
                    initialIntegral = 128;
                    break;
                case 244:
                    initialIntegral = 76;
                    break;
                case 245:
                    initialIntegral = 230;
                    break;
                case 246:
                    initialIntegral = 249;
                    break;
                case 247:
                    initialIntegral = 184;
                    break;
                case 248:
                    initialIntegral = 34;
                    break;
                case 249:
                    initialIntegral = 225;
                    break;
                case 250:
                    initialIntegral = 176;
                    break;
                case 251:
                    initialIntegral = 218;
                    break;
                case 252:
                    initialIntegral = 84;
                    break;
                case 253:
                    initialIntegral = 147;
                    break;
                case 254:
                    initialIntegral = 9;
                    break;
                default:
                    initialIntegral = 217;
                    break;
            }
            int keyA = initialIntegral;
            // keySeed and the low 32 bits of the caller's key are combined into one value whose
            // low two bytes seed the two streams.
            int loadKey = keySeed ^ key;
            // Subtraction wraps into 0 to 255: with a low byte of 0x34 and a table value of 0x40,
            // 0x34 - 0x40 = -12 becomes 244.
            int rotateSourceLow = (loadKey & 0xFF) - keyA;
            if (rotateSourceLow < 0) rotateSourceLow += 0x100;
            // Same for the second byte; with loadKey 0x1234 and a table value of 0x40, 0x12 - 0x40
            // = -46 becomes 210.
            int rotateSourceHigh = ((loadKey & 0xFFFF) >>> 0x8) - keyA;
            if (rotateSourceHigh < 0) rotateSourceHigh += 0x100;
            // Even positions use the low stream and odd positions the high stream, so each stream
            // decodes every other character.
            for (int j = 0x0; j < data.length; j++) {
                if (j % 2 == 0) {
                    // The stream value never exceeds 0xFF, so only the low byte of each character
                    // changes and any higher bits pass through untouched.
                    data[j] = (char) (data[j] ^ rotateSourceLow);
                    // The next stream value is the old value rotated right by 3 within 8 bits,
                    // XORed with the character just decoded; for example 0x01 rotates to 0x20.
                    // Each step depends on the previous output, so characters must be processed
                    // strictly in order.
                    rotateSourceLow = ((((rotateSourceLow >>> 3 | rotateSourceLow << 5) ^ data[j])) & 0xFF);
                } else {
                    data[j] = (char) (data[j] ^ rotateSourceHigh);
                    // Mirrors the even-position update for the high stream, again masked to 8 bits
                    // so the rotation stays within one byte.
                    rotateSourceHigh = (((rotateSourceHigh >>> 3 | rotateSourceHigh << 5) ^ data[j]) & 0xFF);
                }
            }
            // Interning makes repeated decodes of equal text, for example from concurrent callers,
            // produce the same String instance.
            decoded[slot] = new String(data).intern();
        }
        return decoded[slot];
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable, checked or not, is thrown as
     * it is without being wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Always throws; the RuntimeException return type exists only so callers can write throw
        // sneakyThrow(t).
        throw (T) throwable;
    }
}
