package com.jetbrains.codeWithMe.config;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jetbrains.annotations.Nullable;

public class PropertyReflector {

    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
    private static Set<String> config;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long key = 23395570056885L;
            String[] strings = new String[10];
            int count = 0;
            String blob = "";
            int blobLength = ""
                    .length();
            char chunkLength = '\u0016';
            int offset = -1;
            int mask = 41;
            boolean lastBlob = false;
            // each blob holds chunks, every chunk after the first is prefixed by its length
            while (true) {
                offset++;
                char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
                int pos = 0;
                do {
                    int salt;
                    switch (pos % 7) {
                    case 0: salt = 66; break;
                    case 1: salt = 36; break;
                    case 2: salt = 105; break;
                    case 3: salt = 61; break;
                    case 4: salt = 78; break;
                    case 5: salt = 54; break;
                    default:
                        salt = 103;
                    }
                    chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
                    pos++;
                } while (pos < chars.length);
                strings[count++] = new String(chars).intern();
                if ((offset += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(offset);
                    continue;
                }
                if (lastBlob) {
                    break;
                }
                blob = "";
                blobLength = ""
                        .length();
                chunkLength = '\u0007';
                offset = -1;
                mask = 98;
                lastBlob = true;
            }
            encodedStrings = strings;
            decodedStrings = new String[10];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            //список полей, которые хочется игнорировать
            HashSet set = new HashSet<>(Arrays.asList(new String[]{
                decodeString(883149660 + 24443, -883149660 + -(char) -20436, (int) key),
                decodeString(883149660 + 24442, -883149660 + -(char) -31810, (int) key),
                decodeString(883149660 + 24441, -883149660 - 31373, (int) key),
                decodeString(883149660 + 24440, 883149660 + 27221, (int) key),
                decodeString(883149660 + 24447, -883149660 - 31843, (int) key),
                decodeString(883149660 + 24446, 883149660 + 21441, (int) key)
            }));
            ReflectionHelper.field(9039472499910892379L, key).set(null, set);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static boolean isReserved(byte prefix, String name, long key) {
        try {
            return ((Set) ReflectionHelper.field(-6846633253215140142L, (long) prefix << 56 | key << 8 >>> 8)
                    .get(null)).contains(name);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static List getProperties(Class type, byte prefix, long key) {
        try {
            long propertiesKey = (long) prefix << 56 | key << 8 >>> 8;
            long collectKey = propertiesKey ^ 0x70d52fda4c04L;
            List cached = (List) ((ConcurrentHashMap) ReflectionHelper.field(1018292640862302816L, propertiesKey)
                    .get(null)).get(type);
            if (cached != null) {
                return cached;
            }
            Object[] collectArgs = ReflectionHelper.args(type, collectKey);
            Method collectMethod = ReflectionHelper.method(1021827583457391591L, propertiesKey);
            List collected;
            try {
                collected = (List) collectMethod.invoke(null, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ConcurrentHashMap) ReflectionHelper.field(1018292640862302816L, propertiesKey).get(null))
                    .put(type, collected);
            return collected;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String describe(Object bean, long key) {
        try {
            long propertiesSeed = key ^ 0x4a5ac7f27513L;
            int propertiesPrefix = (int) (propertiesSeed >>> 56);
            long propertiesKey = propertiesSeed << 8 >>> 8;
            long nameSeed = key ^ 0x59e4e5cd2fceL;
            int namePrefix = (int) (nameSeed >>> 56);
            long nameKey = nameSeed << 8 >>> 8;
            long readMethodKey = key ^ 0x3ec5f444f22aL;
            long handleKey = key ^ 0x7295a5815e63L;
            final StringBuilder sb = new StringBuilder();
            Class clazz = bean.getClass();
            sb.append(clazz.getSimpleName());
            sb.append("");
            boolean first = true;

            Object[] propertiesArgs = ReflectionHelper.args(clazz, (byte) propertiesPrefix, propertiesKey);
            Method propertiesMethod = ReflectionHelper.method(8802869575198081782L, key);
            List properties;
            try {
                properties = (List) propertiesMethod.invoke(null, propertiesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            for (Object element : properties) {
                PropertyInfo field = (PropertyInfo) element;
                try {
                    Object[] nameArgs = ReflectionHelper.args((byte) namePrefix, nameKey);
                    Method nameMethod = ReflectionHelper.method(8802936953464665189L, key);
                    String instanceProperty;
                    try {
                        instanceProperty = (String) nameMethod.invoke(field, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] readMethodArgs = ReflectionHelper.args(readMethodKey);
                    Method readMethodGetter = ReflectionHelper.method(8803043145378171663L, key);
                    Method readMethod;
                    try {
                        readMethod = (Method) readMethodGetter.invoke(field, readMethodArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] readArgs = ReflectionHelper.args(bean, new Object[0]);
                    Method readInvoker = ReflectionHelper.method(8860881424343643236L, key);
                    Object value;
                    try {
                        value = readInvoker.invoke(readMethod, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] annotationArgs = ReflectionHelper.args(ToStringExclude.class);
                    Method annotationGetter = ReflectionHelper.method(8877619498074026249L, key);
                    Annotation exclude;
                    try {
                        exclude = (Annotation) annotationGetter.invoke(readMethod, annotationArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    String maybeNull;
                    if (exclude != null) {
                        // excluded values are only shown masked, empty ones stay empty
                        maybeNull = value == null ? "" : value.toString();
                        if (!maybeNull.isEmpty()) {
                            maybeNull = decodeString(753390360 + 22906, -753390360 + -(char) -31838, (int) key);
                        }
                    } else {
                        Object[] handleArgs = ReflectionHelper.args(handleKey, clazz);
                        Method handleGetter = ReflectionHelper.method(8877691634918394966L, key);
                        MethodHandle handle;
                        try {
                            handle = (MethodHandle) handleGetter.invoke(null, handleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (handle != null) {
                            Object[] bindArgs = ReflectionHelper.args(bean);
                            Method bindMethod = ReflectionHelper.method(8877165532560370475L, key);
                            Object bound;
                            try {
                                bound = bindMethod.invoke(handle, bindArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] formatArgs = ReflectionHelper.args(Arrays.asList(instanceProperty, value));
                            Method formatMethod = ReflectionHelper.method(8877239793256122723L, key);
                            Object formatted;
                            try {
                                formatted = formatMethod.invoke(bound, formatArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            maybeNull = (String) formatted;
                        } else {
                            maybeNull = bean.toString();
                        }
                    }

                    if (!first) {
                        sb.append(decodeString(753390360 + 22905, -753390360 + -(char) -28749, (int) key));
                    } else {
                        first = false;
                    }
                    sb.append(instanceProperty).append(decodeString(753390360 + 22904, -753390360 + -(char) -26889, (int) key))
                            .append(maybeNull).append("");
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }
            return sb.append("").toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    private static MethodHandle getHandle(long key, Class type) throws NoSuchMethodException, IllegalAccessException {
        try {
            ConcurrentHashMap cache = (ConcurrentHashMap) ReflectionHelper.field(2689657733887570806L, key).get(null);
            if (cache.containsKey(type)) {
                return (MethodHandle) ((ConcurrentHashMap) ReflectionHelper.field(2689657733887570806L, key)
                        .get(null)).get(type);
            }
            Object[] lookupArgs = ReflectionHelper.emptyArgs();
            Method lookupMethod = ReflectionHelper.method(2679404463052142913L, key);
            MethodHandles.Lookup lookup;
            try {
                lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                String name = decodeString(-1989642600 - -(char) -936, -1989642600 - -(char) -9293, (int) key);
                Object[] typeArgs = ReflectionHelper.args(String.class, String.class, new Class[]{});
                Method typeMethod = ReflectionHelper.method(2688743033424004149L, key);
                Object methodType;
                try {
                    methodType = typeMethod.invoke(null, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] findArgs = ReflectionHelper.args(type, name, methodType);
                Method findMethod = ReflectionHelper.method(2688659336119839385L, key);
                MethodHandle mh;
                try {
                    mh = (MethodHandle) findMethod.invoke(lookup, findArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ((ConcurrentHashMap) ReflectionHelper.field(2689657733887570806L, key).get(null)).put(type, mh);
                return mh;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String decodeString(int prefix, int suffix, int seed) {
        int index = (prefix ^ seed ^ 0x5466) & 0xFFFF;
        if (decodedStrings[index] == null) {
            int key;
            char[] chars = encodedStrings[index].toCharArray();

            switch (chars[0] & 0xFF) {
            case 0: key = 235; break;
            case 1: key = 21; break;
            case 2: key = 216; break;
            case 3: key = 72; break;
            case 4: key = 63; break;
            case 5: key = 178; break;
            case 6: key = 218; break;
            case 7: key = 7; break;
            case 8: key = 105; break;
            case 9: key = 45; break;
            case 10: key = 155; break;
            case 11: key = 10; break;
            case 12: key = 226; break;
            case 13: key = 98; break;
            case 14: key = 194; break;
            case 15: key = 243; break;
            case 16: key = 172; break;
            case 17: key = 196; break;
            case 18: key = 161; break;
            case 19: key = 165; break;
            case 20: key = 148; break;
            case 21: key = 84; break;
            case 22: key = 103; break;
            case 23: key = 111; break;
            case 24: key = 249; break;
            case 25: key = 231; break;
            case 26: key = 64; break;
            case 27: key = 202; break;
            case 28: key = 220; break;
            case 29: key = 106; break;
            case 30: key = 135; break;
            case 31: key = 18; break;
            case 32: key = 251; break;
            case 33: key = 38; break;
            case 34: key = 201; break;
            case 35: key = 59; break;
            case 36: key = 70; break;
            case 37: key = 221; break;
            case 38: key = 186; break;
            case 39: key = 217; break;
            case 40: key = 79; break;
            case 41: key = 89; break;
            case 42: key = 36; break;
            case 43: key = 109; break;
            case 44: key = 61; break;
            case 45: key = 87; break;
            case 46: key = 157; break;
            case 47: key = 49; break;
            case 48: key = 229; break;
            case 49: key = 159; break;
            case 50: key = 73; break;
            case 51: key = 246; break;
            case 52: key = 100; break;
            case 53: key = 142; break;
            case 54: key = 68; break;
            case 55: key = 212; break;
            case 56: key = 75; break;
            case 57: key = 242; break;
            case 58: key = 173; break;
            case 59: key = 203; break;
            case 60: key = 34; break;
            case 61: key = 176; break;
            case 62: key = 227; break;
            case 63: key = 80; break;
            case 64: key = 48; break;
            case 65: key = 237; break;
            case 66: key = 222; break;
            case 67: key = 168; break;
            case 68: key = 120; break;
            case 69: key = 247; break;
            case 70: key = 3; break;
            case 71: key = 125; break;
            case 72: key = 185; break;
            case 73: key = 192; break;
            case 74: key = 225; break;
            case 75: key = 209; break;
            case 76: key = 51; break;
            case 77: key = 99; break;
            case 78: key = 117; break;
            case 79: key = 183; break;
            case 80: key = 154; break;
            case 81: key = 35; break;
            case 82: key = 65; break;
            case 83: key = 118; break;
            case 84: key = 11; break;
            case 85: key = 91; break;
            case 86: key = 152; break;
            case 87: key = 123; break;
            case 88: key = 41; break;
            case 89: key = 22; break;
            case 90: key = 167; break;
            case 91: key = 200; break;
            case 92: key = 66; break;
            case 93: key = 171; break;
            case 94: key = 8; break;
            case 95: key = 146; break;
            case 96: key = 37; break;
            case 97: key = 252; break;
            case 98: key = 205; break;
            case 99: key = 81; break;
            case 100: key = 230; break;
            case 101: key = 191; break;
            case 102: key = 236; break;
            case 103: key = 187; break;
            case 104: key = 139; break;
            case 105: key = 207; break;
            case 106: key = 86; break;
            case 107: key = 195; break;
            case 108: key = 92; break;
            case 109: key = 253; break;
            case 110: key = 182; break;
            case 111: key = 211; break;
            case 112: key = 132; break;
            case 113: key = 77; break;
            case 114: key = 129; break;
            case 115: key = 14; break;
            case 116: key = 32; break;
            case 117: key = 101; break;
            case 118: key = 166; break;
            case 119: key = 108; break;
            case 120: key = 177; break;
            case 121: key = 162; break;
            case 122: key = 76; break;
            case 123: key = 245; break;
            case 124: key = 180; break;
            case 125: key = 96; break;
            case 126: key = 158; break;
            case 127: key = 121; break;
            case 128: key = 141; break;
            case 129: key = 94; break;
            case 130: key = 137; break;
            case 131: key = 55; break;
            case 132: key = 50; break;
            case 133: key = 83; break;
            case 134: key = 67; break;
            case 135: key = 160; break;
            case 136: key = 219; break;
            case 137: key = 23; break;
            case 138: key = 6; break;
            case 139: key = 122; break;
            case 140: key = 74; break;
            case 141: key = 15; break;
            case 142: key = 119; break;
            case 143: key = 26; break;
            case 144: key = 62; break;
            case 145: key = 78; break;
            case 146: key = 17; break;
            case 147: key = 206; break;
            case 148: key = 85; break;
            case 149: key = 93; break;
            case 150: key = 214; break;
            case 151: key = 127; break;
            case 152: key = 145; break;
            case 153: key = 54; break;
            case 154: key = 1; break;
            case 155: key = 24; break;
            case 156: key = 136; break;
            case 157: key = 16; break;
            case 158: key = 181; break;
            case 159: key = 204; break;
            case 160: key = 163; break;
            case 161: key = 52; break;
            case 162: key = 198; break;
            case 163: key = 102; break;
            case 164: key = 151; break;
            case 165: key = 156; break;
            case 166: key = 25; break;
            case 167: key = 199; break;
            case 168: key = 69; break;
            case 169: key = 233; break;
            case 170: key = 254; break;
            case 171: key = 184; break;
            case 172: key = 0; break;
            case 173: key = 40; break;
            case 174: key = 140; break;
            case 175: key = 112; break;
            case 176: key = 5; break;
            case 177: key = 197; break;
            case 178: key = 215; break;
            case 179: key = 255; break;
            case 180: key = 53; break;
            case 181: key = 189; break;
            case 182: key = 188; break;
            case 183: key = 210; break;
            case 184: key = 170; break;
            case 185: key = 97; break;
            case 186: key = 20; break;
            case 187: key = 90; break;
            case 188: key = 250; break;
            case 189: key = 47; break;
            case 190: key = 114; break;
            case 191: key = 115; break;
            case 192: key = 126; break;
            case 193: key = 144; break;
            case 194: key = 234; break;
            case 195: key = 213; break;
            case 196: key = 228; break;
            case 197: key = 143; break;
            case 198: key = 174; break;
            case 199: key = 95; break;
            case 200: key = 71; break;
            case 201: key = 128; break;
            case 202: key = 248; break;
            case 203: key = 13; break;
            case 204: key = 104; break;
            case 205: key = 88; break;
            case 206: key = 113; break;
            case 207: key = 190; break;
            case 208: key = 110; break;
            case 209: key = 208; break;
            case 210: key = 116; break;
            case 211: key = 30; break;
            case 212: key = 239; break;
            case 213: key = 169; break;
            case 214: key = 124; break;
            case 215: key = 39; break;
            case 216: key = 153; break;
            case 217: key = 12; break;
            case 218: key = 4; break;
            case 219: key = 2; break;
            case 220: key = 134; break;
            case 221: key = 58; break;
            case 222: key = 147; break;
            case 223: key = 130; break;
            case 224: key = 107; break;
            case 225: key = 149; break;
            case 226: key = 193; break;
            case 227: key = 60; break;
            case 228: key = 29; break;
            case 229: key = 56; break;
            case 230: key = 179; break;
            case 231: key = 27; break;
            case 232: key = 133; break;
            case 233: key = 241; break;
            case 234: key = 240; break;
            case 235: key = 164; break;
            case 236: key = 175; break;
            case 237: key = 42; break;
            case 238: key = 43; break;
            case 239: key = 238; break;
            case 240: key = 82; break;
            case 241: key = 33; break;
            case 242: key = 57; break;
            case 243: key = 244; break;
            case 244: key = 44; break;
            case 245: key = 223; break;
            case 246: key = 138; break;
            case 247: key = 131; break;
            case 248: key = 46; break;
            case 249: key = 28; break;
            case 250: key = 31; break;
            case 251: key = 19; break;
            case 252: key = 224; break;
            case 253: key = 232; break;
            case 254: key = 9; break;
            default:
                key = 150;
            }
            int mixed = suffix ^ seed;
            int evenKey = (mixed & 0xFF) - key;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - key;
            if (oddKey < 0) {
                oddKey += 256;
            }

            int pos = 0;
            // even and odd positions use separate rolling keys
            while (pos < chars.length) {
                if ((pos % 2) != 0) {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[pos]) & 0xFF;
                } else {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[pos]) & 0xFF;
                }
                pos++;
            }
            decodedStrings[index] = String.valueOf(chars).intern();
        }
        return decodedStrings[index];
    }

    private static List collectProperties(Class clazz, long key) {
        try {
            long reservedSeed = key ^ 0x642348c1e2deL;
            int reservedPrefix = (int) (reservedSeed >>> 56);
            long reservedKey = reservedSeed << 8 >>> 8;
            long infoKey = key ^ 0x2ffbfa66a3feL;
            try {
                final List<PropertyInfo> list = new ArrayList<>();
                for (final PropertyDescriptor descriptor : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
                    final String name = descriptor.getName();
                    Object[] reservedArgs = ReflectionHelper.args((byte) reservedPrefix, name, reservedKey);
                    Method reservedMethod = ReflectionHelper.method(4767694497646686888L, key);
                    boolean reserved;
                    try {
                        reserved = (Boolean) reservedMethod.invoke(null, reservedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (reserved) {
                        continue;
                    }
                    list.add(new PropertyInfo(name, descriptor.getPropertyType(), descriptor.getReadMethod(),
                            descriptor.getWriteMethod(), infoKey));
                }
                return list;
            } catch (final Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
