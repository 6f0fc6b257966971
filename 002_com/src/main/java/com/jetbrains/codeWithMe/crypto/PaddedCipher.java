package com.jetbrains.codeWithMe.crypto;

import com.intellij.ide.G.X;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.vendor.security.provider.core.crypto.AsymmetricBlockCipher;
import com.jetbrains.vendor.security.provider.core.crypto.CipherParameters;
import com.jetbrains.vendor.security.provider.core.crypto.InvalidCipherTextException;
import com.jetbrains.vendor.security.provider.core.crypto.params.AsymmetricKeyParameter;
import com.jetbrains.vendor.security.provider.core.crypto.params.ParametersWithRandom;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

public class PaddedCipher implements AsymmetricBlockCipher {
    private SecureRandom random;
    private AsymmetricBlockCipher delegate;
    private boolean initialized;
    private boolean closed;
    private boolean locked;
    private int offset;
    private byte[] key;
    private byte[] iv;

    private static String[] strings;
    private static final String[] encodedStrings;
    private static final String[] decodedCache;

    static {
        String[] decoded = new String[7];
        int count = 0;
        String[] flags = new String[5];
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '<';
        setStrings(flags);
        int pos = -1;
        int salt = 38;
        boolean lastSet = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mix;
                switch (j % 7) {
                    case 0:
                        mix = 118;
                        break;
                    case 1:
                        mix = 64;
                        break;
                    case 2:
                        mix = 2;
                        break;
                    case 3:
                        mix = 41;
                        break;
                    case 4:
                        mix = 18;
                        break;
                    case 5:
                        mix = 58;
                        break;
                    default:
                        mix = 11;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (salt ^ mix));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastSet) {
                break;
            }
            // switch over to the second block of encoded strings
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u000f';
            pos = -1;
            salt = 35;
            lastSet = true;
        }
        encodedStrings = decoded;
        decodedCache = new String[7];
    }

    public PaddedCipher(AsymmetricBlockCipher cipher, long token) {
        try {
            long strictToken = token ^ 0x4c9d88a8dad8L;
            try {
                ReflectionHelper.field(-4951416982078092885L, token).setInt(this, -1);
                ReflectionHelper.field(-4951170948323886241L, token).set(this, null);
                ReflectionHelper.field(-4951007620410553583L, token).set(this, cipher);
                Object[] strictArgs = ReflectionHelper.args(strictToken);
                Method strictMethod = ReflectionHelper.method(-4950249870741712704L, token);
                boolean strict;
                try {
                    strict = (Boolean) strictMethod.invoke(this, strictArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ReflectionHelper.field(-4951273954650896780L, token).setBoolean(this, strict);
                if (token >= 0L && X.G() == null) {
                    setStrings(new String[4]);
                }
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private boolean readStrictFlag(long token) {
        try {
            long lookupToken = token ^ 0x439152bfff33L;
            String[] flags = useAttempt();
            Object[] firstArgs = ReflectionHelper.args(lookupToken,
                    decodeString(733992000 + 18319, 733992000 + 16482, (int) token), true);
            Method firstLookup = ReflectionHelper.method(7031693121656040702L, token);
            boolean result;
            try {
                result = (Boolean) firstLookup.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (token >= 0L && flags != null) {
                if (result) {
                    return false;
                }
                Object[] secondArgs = ReflectionHelper.args(lookupToken,
                        decodeString(733992000 + 18318, -733992000 - 30103, (int) token), false);
                Method secondLookup = ReflectionHelper.method(7031693121656040702L, token);
                try {
                    result = (Boolean) secondLookup.invoke(null, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (flags != null) {
                result = !result;
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void init(long token, boolean forEncryption, CipherParameters params) {
        try {
            long randomToken = token ^ 0x613dc3b0c7c2L;
            long paramsToken = token ^ 0x2340ba2e9ceeL;
            int paramsTokenHigh = (int) (paramsToken >>> 56);
            long paramsTokenLow = paramsToken << 8 >>> 8;
            long privateToken = token ^ 0x327979f43403L;
            int privateTokenHigh = (int) (privateToken >>> 56);
            long privateTokenLow = privateToken << 8 >>> 8;
            long registrarToken = token ^ 0x1c73df164252L;
            long engineToken = token ^ 0L;
            long blockSizeToken = token ^ 0x76cc6d03a126L;
            String[] flags = useAttempt();
            AsymmetricKeyParameter keyParameter = null;
            boolean plainParameters = true;
            boolean initEngine = true;
            if (flags != null && params instanceof ParametersWithRandom) {
                ParametersWithRandom withRandom = (ParametersWithRandom) params;
                Object[] randomArgs = ReflectionHelper.args(randomToken);
                Method getRandom = ReflectionHelper.method(1699586986109178099L, token);
                Object source;
                try {
                    source = getRandom.invoke(withRandom, randomArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ReflectionHelper.field(1698470264953518102L, token).set(this, source);
                Object[] innerArgs = ReflectionHelper.args((byte) paramsTokenHigh, paramsTokenLow);
                Method getParameters = ReflectionHelper.method(1699801451636054708L, token);
                Object inner;
                try {
                    inner = getParameters.invoke(withRandom, innerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                keyParameter = (AsymmetricKeyParameter) inner;
                plainParameters = false;
                if (token < 0L) {
                    initEngine = false;
                } else if (flags == null) {
                    X.G(new X[5]);
                    plainParameters = true;
                }
            }
            if (plainParameters) {
                keyParameter = (AsymmetricKeyParameter) params;
                Object[] privateArgs = ReflectionHelper.args((byte) privateTokenHigh, privateTokenLow);
                Method isPrivate = ReflectionHelper.method(1699722735305871206L, token);
                boolean privateKey;
                try {
                    privateKey = (Boolean) isPrivate.invoke(keyParameter, privateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    if (!privateKey || token < 0L) {
                        return;
                    }
                    if ((SecureRandom) ReflectionHelper.field(1698470264953518102L, token).get(this) == null) {
                        throw new IllegalArgumentException(decodeString(606198750 - 28177, 606198750 - 28534, (int) token));
                    }
                    return;
                }
                if (!privateKey && forEncryption) {
                    Object[] registrarArgs = ReflectionHelper.args(registrarToken);
                    Method getSecureRandom = ReflectionHelper.method(1699618240204023778L, token);
                    Object source;
                    try {
                        source = getSecureRandom.invoke(null, registrarArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ReflectionHelper.field(1698470264953518102L, token).set(this, source);
                }
            }
            if (initEngine) {
                Object engine = ReflectionHelper.field(1698526569865471945L, token).get(this);
                Object[] initArgs = ReflectionHelper.args(engineToken, forEncryption, params);
                Method engineInit = ReflectionHelper.method(1700212403100575230L, token);
                try {
                    engineInit.invoke(engine, initArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] privateArgs = ReflectionHelper.args((byte) privateTokenHigh, privateTokenLow);
            Method isPrivate = ReflectionHelper.method(1699722735305871206L, token);
            boolean privateKey;
            try {
                privateKey = (Boolean) isPrivate.invoke(keyParameter, privateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(1698639948984382083L, token).setBoolean(this, privateKey);
            ReflectionHelper.field(1699346375016695227L, token).setBoolean(this, forEncryption);
            Object engine = ReflectionHelper.field(1698526569865471945L, token).get(this);
            Object[] sizeArgs = ReflectionHelper.args(blockSizeToken);
            Method getOutputBlockSize = ReflectionHelper.method(1697971577744850371L, token);
            int outputSize;
            try {
                outputSize = (Integer) getOutputBlockSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] buffer = new byte[outputSize];
            ReflectionHelper.field(1697868013784093438L, token).set(this, buffer);
            if (token > 0L && ReflectionHelper.field(1698160913811481971L, token).getInt(this) <= 0) {
                return;
            }
            if ((byte[]) ReflectionHelper.field(1698407256734963591L, token).get(this) != null) {
                return;
            }
            // a random source is required unless a fallback block is present
            if ((SecureRandom) ReflectionHelper.field(1698470264953518102L, token).get(this) == null) {
                throw new IllegalArgumentException(decodeString(606198750 - 28177, 606198750 - 28534, (int) token));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getInputBlockSize(long token) {
        try {
            long sizeToken = token ^ 0L;
            String[] flags = useAttempt();
            Object engine = ReflectionHelper.field(6989627207022907739L, token).get(this);
            Object[] sizeArgs = ReflectionHelper.args(sizeToken);
            Method getSize = ReflectionHelper.method(6989849447851398111L, token);
            int size;
            try {
                size = (Integer) getSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean encrypting = ReflectionHelper.field(6991572912189911849L, token).getBoolean(this);
            if (flags == null) {
                return encrypting ? 1 : 0;
            }
            if (!encrypting) {
                return size;
            }
            // room for the padding header
            return size - 10;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getOutputBlockSize(long token) {
        try {
            long sizeToken = token ^ 0L;
            String[] flags = useAttempt();
            Object engine = ReflectionHelper.field(-5281572106584766737L, token).get(this);
            Object[] sizeArgs = ReflectionHelper.args(sizeToken);
            Method getSize = ReflectionHelper.method(-5280999517453067035L, token);
            int size;
            try {
                size = (Integer) getSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean encrypting = ReflectionHelper.field(-5281811648842799971L, token).getBoolean(this);
            if (flags == null) {
                return encrypting ? 1 : 0;
            }
            if (!encrypting) {
                return size - 10;
            }
            return size;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public byte[] processBlock(byte[] in, int inOff, long token, int inLen) throws InvalidCipherTextException {
        try {
            long encodeToken = token ^ 0x1023dc346083L;
            long decodeToken = token ^ 0x2660a0818b61L;
            String[] flags = useAttempt();
            if (flags != null && ReflectionHelper.field(1821469554828888937L, token).getBoolean(this)) {
                Object[] encodeArgs = ReflectionHelper.args(encodeToken, in, inOff, inLen);
                Method encode = ReflectionHelper.method(1821647361558334248L, token);
                try {
                    return (byte[]) encode.invoke(this, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] decodeArgs = ReflectionHelper.args(in, decodeToken, inOff, inLen);
            Method decode = ReflectionHelper.method(1821194661289635093L, token);
            try {
                return (byte[]) decode.invoke(this, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private byte[] encodeBlock(long token, byte[] in, int inOff, int inLen) throws InvalidCipherTextException {
        try {
            long limitToken = token ^ 0x364e48a518c3L;
            long sizeToken = token ^ 0x364e48a518c3L;
            long processToken = token ^ 0x1023dc346083L;
            String[] flags = useAttempt();
            int blockSize = inLen;
            if (flags != null) {
                Object[] limitArgs = ReflectionHelper.args(limitToken);
                Method getLimit = ReflectionHelper.method(8773051561395876271L, token);
                int limit;
                try {
                    limit = (Integer) getLimit.invoke(this, limitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (blockSize > limit) {
                    throw new IllegalArgumentException(decodeString(1776391710 - (char) -28031,
                            -1776391710 - -(char) -30938, (int) token));
                }
                Object engine = ReflectionHelper.field(8773877010933254552L, token).get(this);
                Object[] sizeArgs = ReflectionHelper.args(sizeToken);
                Method getSize = ReflectionHelper.method(8774095401033763612L, token);
                try {
                    blockSize = (Integer) getSize.invoke(engine, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            byte[] block = new byte[blockSize];
            int privateKey = ReflectionHelper.field(8774061308409552082L, token).getBoolean(this) ? 1 : 0;
            int pos;
            // 0: random non-zero padding, 1: separator, 2: copy the payload
            int state;
            if (flags == null) {
                pos = privateKey;
                state = 0;
            } else if (privateKey != 0) {
                // block type 1: 0x01 followed by 0xFF bytes
                block[0] = 1;
                pos = 1;
                while (pos != block.length - inLen - 1) {
                    block[pos] = -1;
                    pos++;
                    if (token < 0L) {
                        return (byte[]) (Object) flags;
                    }
                }
                state = token > 0L ? 1 : 2;
            } else {
                // block type 2: 0x02 followed by random non-zero bytes
                Object source = ReflectionHelper.field(8773962019043694151L, token).get(this);
                Object[] fillArgs = ReflectionHelper.args(block);
                Method nextBytes = ReflectionHelper.method(8788194877416517251L, token);
                try {
                    nextBytes.invoke(source, fillArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                block[0] = 2;
                pos = 1;
                state = 0;
            }
            byte[] source = null;
            int copyFrom;
            fill:
            while (true) {
                if (state == 0) {
                    if (pos == block.length - inLen - 1) {
                        state = 1;
                        continue;
                    }
                    source = block;
                } else if (state == 1) {
                    block[block.length - inLen - 1] = 0;
                    state = 2;
                    continue;
                } else {
                    source = in;
                    if (token >= 0L) {
                        copyFrom = inOff;
                        break;
                    }
                }
                while (true) {
                    copyFrom = pos;
                    if (flags == null) {
                        break fill;
                    }
                    if (source[pos] != 0) {
                        pos++;
                        state = 0;
                        continue fill;
                    }
                    block[pos] = (byte) ((SecureRandom) ReflectionHelper.field(8773962019043694151L, token)
                            .get(this)).nextInt();
                    if (token < 0L) {
                        state = 0;
                        continue fill;
                    }
                    source = block;
                }
            }
            Object[] copyArgs = ReflectionHelper.args(source, copyFrom, block, block.length - inLen, inLen);
            Method arraycopy = ReflectionHelper.method(8773810630505902982L, token);
            try {
                arraycopy.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object engine = ReflectionHelper.field(8773877010933254552L, token).get(this);
            Object[] processArgs = ReflectionHelper.args(block, 0, processToken, block.length);
            Method process = ReflectionHelper.method(8775806246987230842L, token);
            try {
                return (byte[]) process.invoke(engine, processArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Constant-time check of a type 1 block; returns the payload length or a negative value.
    private static int checkType1Padding(long token, byte[] buf) {
        int foundZero = 0;
        String[] flags = useAttempt();
        int zeroIndex = 0;
        int badPad = -(buf[0] & 0xff ^ 1);
        int i = 1;
        boolean finished = true;
        while (i < buf.length) {
            int value = buf[i] & 0xff;
            int isZero = (value ^ 0) - 1 >> 31;
            int isFF = (value ^ 0xff) - 1 >> 31;
            zeroIndex ^= i & ~foundZero & isZero;
            foundZero |= isZero;
            int result = badPad | ~(foundZero | isFF);
            if (token <= 0L) {
                return result;
            }
            badPad = result;
            i++;
            if (flags == null) {
                finished = false;
                break;
            }
        }
        if (finished) {
            badPad |= zeroIndex - 9;
            i = buf.length - 1 - zeroIndex;
        }
        return i | badPad >> 31;
    }

    // Constant-time check of a type 2 block; returns the payload length or a negative value.
    private static int checkType2Padding(byte[] buf, long token) {
        int foundZero = 0;
        int zeroIndex = 0;
        String[] flags = useAttempt();
        int badPad = -(buf[0] & 0xff ^ 2);
        int i = 1;
        boolean finished = true;
        while (i < buf.length) {
            int isZero = (buf[i] & 0xff ^ 0) - 1 >> 31;
            zeroIndex ^= i & ~foundZero & isZero;
            int result = foundZero | isZero;
            if (token <= 0L) {
                return result;
            }
            foundZero = result;
            i++;
            if (flags == null) {
                finished = false;
                break;
            }
        }
        if (finished) {
            badPad |= zeroIndex - 9;
            i = buf.length - 1 - zeroIndex;
        }
        return i | badPad >> 31;
    }

    // Constant-time check of a type 2 block with a known payload length; negative on bad padding.
    private static int checkType2PaddingLength(long token, byte[] buf, int padLength) {
        int badPad = -(buf[0] & 0xff ^ 2);
        String[] flags = useAttempt();
        int separator = buf.length - 1 - padLength;
        int mask = badPad | separator - 9;
        int i = 1;
        boolean finished = true;
        while (i < separator) {
            int next = mask | (buf[i] & 0xff) - 1;
            if (token <= 0L) {
                return next;
            }
            mask = next;
            i++;
            if (flags == null) {
                finished = false;
                break;
            }
        }
        if (finished) {
            mask |= -(buf[separator] & 0xff);
        }
        return mask >> 31;
    }

    private byte[] decodeBlockOrRandom(byte[] in, long token, int inOff, int inLen) throws InvalidCipherTextException {
        try {
            long sizeToken = token ^ 0x99542b8ca83L;
            long processToken = token ^ 0x1d37be4f6577L;
            long checkToken = token ^ 0x3f84faa63347L;
            String[] flags = useAttempt();
            int padLength = ReflectionHelper.field(8950824345211181350L, token).getBoolean(this) ? 1 : 0;
            if (flags != null) {
                if (padLength == 0) {
                    throw new InvalidCipherTextException(decodeString(194638950 + 4616, -194638950 - 13014, (int) token));
                }
                padLength = ReflectionHelper.field(8949896023217852118L, token).getInt(this);
            }
            byte[] randomBytes = (byte[]) ReflectionHelper.field(8949931466118757410L, token).get(this);
            byte[] candidate = (byte[]) ReflectionHelper.field(8949931466118757410L, token).get(this);
            Object receiver = candidate;
            Object[] fillArgs = flags;
            boolean fill = true;
            if (token >= 0L) {
                if (flags != null && candidate != null) {
                    fill = false;
                } else {
                    if (flags != null) {
                        candidate = new byte[padLength];
                    }
                    randomBytes = candidate;
                    receiver = ReflectionHelper.field(8950713958720164787L, token).get(this);
                    fillArgs = ReflectionHelper.args(randomBytes);
                }
            }
            if (fill) {
                Method nextBytes = ReflectionHelper.method(8935702109897796471L, token);
                try {
                    nextBytes.invoke(receiver, fillArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int badPad = 0;
            Object engine = ReflectionHelper.field(8950657640931757164L, token).get(this);
            Object[] sizeArgs = ReflectionHelper.args(sizeToken);
            Method getSize = ReflectionHelper.method(8950085666374129254L, token);
            int outputSize;
            try {
                outputSize = (Integer) getSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            engine = ReflectionHelper.field(8950657640931757164L, token).get(this);
            Object[] processArgs = ReflectionHelper.args(in, inOff, processToken, inLen);
            Method process = ReflectionHelper.method(8952558326251056014L, token);
            byte[] block;
            try {
                block = (byte[]) process.invoke(engine, processArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] data = block;
            int start;
            if (flags == null) {
                start = block.length - outputSize;
            } else {
                if (block.length != outputSize) {
                    if (token <= 0L) {
                        data = (byte[]) (Object) this;
                    } else if (ReflectionHelper.field(8950035561789325577L, token).getBoolean(this)
                            || block.length < outputSize) {
                        data = (byte[]) ReflectionHelper.field(8950190329846446427L, token).get(this);
                    }
                }
                Object[] checkArgs = ReflectionHelper.args(checkToken, data, padLength);
                Method check = ReflectionHelper.method(8950260742092494488L, token);
                int checkResult;
                try {
                    checkResult = (Integer) check.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                badPad = badPad | checkResult;
                start = data.length - padLength;
            }
            // pick the decoded bytes or the random bytes without branching on the padding result
            byte[] result = new byte[padLength];
            boolean wipe = true;
            int i = 0;
            while (i < padLength) {
                if (token < 0L) {
                    return result;
                }
                result[i] = (byte) (data[start + i] & ~badPad | randomBytes[i] & badPad);
                i++;
                if (flags == null) {
                    wipe = false;
                    break;
                }
            }
            if (wipe) {
                Object[] clearArgs = ReflectionHelper.args(block, (byte) 0);
                Method clear = ReflectionHelper.method(8950299596450488040L, token);
                try {
                    clear.invoke(null, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] clearBufferArgs = ReflectionHelper.args(
                        (byte[]) ReflectionHelper.field(8950190329846446427L, token).get(this), 0,
                        Math.max(0, ((byte[]) ReflectionHelper.field(8950190329846446427L, token).get(this)).length
                                - block.length), (byte) 0);
                Method clearRange = ReflectionHelper.method(8949254178067195924L, token);
                try {
                    clearRange.invoke(null, clearBufferArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private byte[] decodeBlock(byte[] in, long token, int inOff, int inLen) throws InvalidCipherTextException {
        try {
            long randomToken = token ^ 0x3b571eceee16L;
            long sizeToken = token ^ 0x32c25c762495L;
            long processToken = token ^ 0x2660a0818b61L;
            long type2Token = token ^ 0x12940f91896cL;
            long type1Token = token ^ 0x2285ae90af53L;
            String[] flags = useAttempt();
            int expectedLength = ReflectionHelper.field(-7916892709959895248L, token).getBoolean(this) ? 1 : 0;
            if (flags != null) {
                boolean useOutputSize = true;
                if (expectedLength != 0) {
                    expectedLength = ReflectionHelper.field(-7916676870465511232L, token).getInt(this);
                    if (token >= 0L) {
                        if (expectedLength != -1) {
                            Object[] randomArgs = ReflectionHelper.args(in, randomToken, inOff, inLen);
                            Method decodeOrRandom = ReflectionHelper.method(-7916062706170287925L, token);
                            try {
                                return (byte[]) decodeOrRandom.invoke(this, randomArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } else {
                        useOutputSize = false;
                    }
                }
                if (useOutputSize) {
                    Object engine = ReflectionHelper.field(-7917006105198108038L, token).get(this);
                    Object[] sizeArgs = ReflectionHelper.args(sizeToken);
                    Method getSize = ReflectionHelper.method(-7916435163582203792L, token);
                    try {
                        expectedLength = (Integer) getSize.invoke(engine, sizeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            Object engine = ReflectionHelper.field(-7917006105198108038L, token).get(this);
            Object[] processArgs = ReflectionHelper.args(in, inOff, processToken, inLen);
            Method process = ReflectionHelper.method(-7913991082333567592L, token);
            byte[] block;
            try {
                block = (byte[]) process.invoke(engine, processArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int strict = ReflectionHelper.field(-7916533491991318753L, token).getBoolean(this) ? 1 : 0;
            int length = block.length;
            if (flags != null) {
                length = length != expectedLength ? 1 : 0;
            }
            int incorrectLength = strict & length;
            byte[] data = block;
            int blockType = block.length;
            if (token >= 0L && flags != null) {
                if (block.length < expectedLength) {
                    data = (byte[]) ReflectionHelper.field(-7916397991157770419L, token).get(this);
                }
                blockType = ReflectionHelper.field(-7916892709959895248L, token).getBoolean(this) ? 1 : 0;
            }
            int separator;
            if (flags == null) {
                separator = blockType;
            } else if (blockType != 0) {
                Object[] checkArgs = ReflectionHelper.args(data, type2Token);
                Method check = ReflectionHelper.method(-7916018526423739103L, token);
                try {
                    separator = (Integer) check.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] checkArgs = ReflectionHelper.args(type1Token, data);
                Method check = ReflectionHelper.method(-7915930053485310701L, token);
                try {
                    separator = (Integer) check.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            byte[] result;
            try {
                int resultLength = separator;
                if (token >= 0L && flags != null) {
                    if (resultLength < 0) {
                        throw new InvalidCipherTextException(decodeString(357821100 + (char) -563,
                                -357821100 + -(char) -19181, (int) token));
                    }
                    resultLength = incorrectLength;
                }
                if (flags != null) {
                    if (resultLength != 0) {
                        throw new InvalidCipherTextException(decodeString(357821100 + (char) -562, 357952170 - (char) -1129,
                                (int) token));
                    }
                    resultLength = separator;
                }
                byte[] copy = new byte[resultLength];
                Object[] copyArgs = ReflectionHelper.args(data, data.length - separator, copy, 0, separator);
                Method arraycopy = ReflectionHelper.method(-7917081806641538972L, token);
                try {
                    arraycopy.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                result = copy;
            } finally {
                // wipe the decrypted block and the unused part of the buffer
                Object[] clearArgs = ReflectionHelper.args(block, (byte) 0);
                Method clear = ReflectionHelper.method(-7916235947869589250L, token);
                try {
                    clear.invoke(null, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] clearBufferArgs = ReflectionHelper.args(
                        (byte[]) ReflectionHelper.field(-7916397991157770419L, token).get(this), 0,
                        Math.max(0, ((byte[]) ReflectionHelper.field(-7916397991157770419L, token).get(this)).length
                                - block.length), (byte) 0);
                Method clearRange = ReflectionHelper.method(-7916175763874855422L, token);
                try {
                    clearRange.invoke(null, clearBufferArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void setStrings(String[] decoded1) {
        strings = decoded1;
    }

    public static String[] useAttempt() {
        return strings;
    }

    private static Exception wrapException(Exception ex) {
        return ex;
    }

    private static String decodeString(int e, int id, int s) {
        int index = (e ^ s ^ 0x7e24) & 0xFFFF;
        if (decodedCache[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int key;
            switch (chars[0] & 0xFF) {
                default:
                    key = 126;
                    break;
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 223;
                    break;
                case 2:
                    key = 212;
                    break;
                case 3:
                    key = 224;
                    break;
                case 4:
                    key = 53;
                    break;
                case 5:
                    key = 202;
                    break;
                case 6:
                    key = 114;
                    break;
                case 7:
                    key = 150;
                    break;
                case 8:
                    key = 34;
                    break;
                case 9:
                    key = 115;
                    break;
                case 10:
                    key = 221;
                    break;
                case 11:
                    key = 226;
                    break;
                case 12:
                    key = 122;
                    break;
                case 13:
                    key = 43;
                    break;
                case 14:
                    key = 208;
                    break;
                case 15:
                    key = 4;
                    break;
                case 16:
                    key = 76;
                    break;
                case 17:
                    key = 137;
                    break;
                case 18:
                    key = 155;
                    break;
                case 19:
                    key = 154;
                    break;
                case 20:
                    key = 234;
                    break;
                case 21:
                    key = 162;
                    break;
                case 22:
                    key = 139;
                    break;
                case 23:
                    key = 39;
                    break;
                case 24:
                    key = 14;
                    break;
                case 25:
                    key = 141;
                    break;
                case 26:
                    key = 214;
                    break;
                case 27:
                    key = 136;
                    break;
                case 28:
                    key = 228;
                    break;
                case 29:
                    key = 46;
                    break;
                case 30:
                    key = 113;
                    break;
                case 31:
                    key = 47;
                    break;
                case 32:
                    key = 149;
                    break;
                case 33:
                    key = 70;
                    break;
                case 34:
                    key = 16;
                    break;
                case 35:
                    key = 253;
                    break;
                case 36:
                    key = 174;
                    break;
                case 37:
                    key = 67;
                    break;
                case 38:
                    key = 51;
                    break;
                case 39:
                    key = 1;
                    break;
                case 40:
                    key = 205;
                    break;
                case 41:
                    key = 100;
                    break;
                case 42:
                    key = 92;
                    break;
                case 43:
                    key = 153;
                    break;
                case 44:
                    key = 116;
                    break;
                case 45:
                    key = 143;
                    break;
                case 46:
                    key = 112;
                    break;
                case 47:
                    key = 200;
                    break;
                case 48:
                    key = 119;
                    break;
                case 49:
                    key = 31;
                    break;
                case 50:
                    key = 193;
                    break;
                case 51:
                    key = 88;
                    break;
                case 52:
                    key = 157;
                    break;
                case 53:
                    key = 180;
                    break;
                case 54:
                    key = 121;
                    break;
                case 55:
                    key = 249;
                    break;
                case 56:
                    key = 248;
                    break;
                case 57:
                    key = 159;
                    break;
                case 58:
                    key = 25;
                    break;
                case 59:
                    key = 63;
                    break;
                case 60:
                    key = 201;
                    break;
                case 61:
                    key = 132;
                    break;
                case 62:
                    key = 56;
                    break;
                case 63:
                    key = 20;
                    break;
                case 64:
                    key = 12;
                    break;
                case 65:
                    key = 86;
                    break;
                case 66:
                    key = 230;
                    break;
                case 67:
                    key = 246;
                    break;
                case 68:
                    key = 145;
                    break;
                case 69:
                    key = 41;
                    break;
                case 70:
                    key = 245;
                    break;
                case 71:
                    key = 58;
                    break;
                case 72:
                    key = 90;
                    break;
                case 73:
                    key = 125;
                    break;
                case 74:
                    key = 204;
                    break;
                case 75:
                    key = 109;
                    break;
                case 76:
                    key = 55;
                    break;
                case 77:
                    key = 207;
                    break;
                case 78:
                    key = 32;
                    break;
                case 79:
                    key = 243;
                    break;
                case 80:
                    key = 107;
                    break;
                case 81:
                    key = 235;
                    break;
                case 82:
                    key = 206;
                    break;
                case 83:
                    key = 62;
                    break;
                case 84:
                    key = 151;
                    break;
                case 85:
                    key = 252;
                    break;
                case 86:
                    key = 158;
                    break;
                case 87:
                    key = 225;
                    break;
                case 88:
                    key = 236;
                    break;
                case 89:
                    key = 181;
                    break;
                case 90:
                    key = 87;
                    break;
                case 91:
                    key = 94;
                    break;
                case 92:
                    key = 188;
                    break;
                case 93:
                    key = 211;
                    break;
                case 94:
                    key = 48;
                    break;
                case 95:
                    key = 254;
                    break;
                case 96:
                    key = 23;
                    break;
                case 97:
                    key = 65;
                    break;
                case 98:
                    key = 160;
                    break;
                case 99:
                    key = 229;
                    break;
                case 100:
                    key = 57;
                    break;
                case 101:
                    key = 120;
                    break;
                case 102:
                    key = 217;
                    break;
                case 103:
                    key = 50;
                    break;
                case 104:
                    key = 6;
                    break;
                case 105:
                    key = 15;
                    break;
                case 106:
                    key = 183;
                    break;
                case 107:
                    key = 176;
                    break;
                case 108:
                    key = 69;
                    break;
                case 109:
                    key = 171;
                    break;
                case 110:
                    key = 127;
                    break;
                case 111:
                    key = 156;
                    break;
                case 112:
                    key = 2;
                    break;
                case 113:
                    key = 179;
                    break;
                case 114:
                    key = 71;
                    break;
                case 115:
                    key = 129;
                    break;
                case 116:
                    key = 199;
                    break;
                case 117:
                    key = 13;
                    break;
                case 118:
                    key = 169;
                    break;
                case 119:
                    key = 60;
                    break;
                case 120:
                    key = 5;
                    break;
                case 121:
                    key = 8;
                    break;
                case 122:
                    key = 241;
                    break;
                case 123:
                    key = 95;
                    break;
                case 124:
                    key = 82;
                    break;
                case 125:
                    key = 215;
                    break;
                case 126:
                    key = 189;
                    break;
                case 127:
                    key = 194;
                    break;
                case 128:
                    key = 250;
                    break;
                case 129:
                    key = 18;
                    break;
                case 130:
                    key = 177;
                    break;
                case 131:
                    key = 78;
                    break;
                case 132:
                    key = 161;
                    break;
                case 133:
                    key = 99;
                    break;
                case 134:
                    key = 213;
                    break;
                case 135:
                    key = 142;
                    break;
                case 136:
                    key = 147;
                    break;
                case 137:
                    key = 152;
                    break;
                case 138:
                    key = 105;
                    break;
                case 139:
                    key = 135;
                    break;
                case 140:
                    key = 210;
                    break;
                case 141:
                    key = 24;
                    break;
                case 142:
                    key = 59;
                    break;
                case 143:
                    key = 44;
                    break;
                case 144:
                    key = 84;
                    break;
                case 145:
                    key = 195;
                    break;
                case 146:
                    key = 106;
                    break;
                case 147:
                    key = 198;
                    break;
                case 148:
                    key = 81;
                    break;
                case 149:
                    key = 103;
                    break;
                case 150:
                    key = 9;
                    break;
                case 151:
                    key = 29;
                    break;
                case 152:
                    key = 218;
                    break;
                case 153:
                    key = 22;
                    break;
                case 154:
                    key = 98;
                    break;
                case 155:
                    key = 66;
                    break;
                case 156:
                    key = 220;
                    break;
                case 157:
                    key = 30;
                    break;
                case 158:
                    key = 190;
                    break;
                case 159:
                    key = 244;
                    break;
                case 160:
                    key = 185;
                    break;
                case 161:
                    key = 170;
                    break;
                case 162:
                    key = 54;
                    break;
                case 163:
                    key = 232;
                    break;
                case 164:
                    key = 242;
                    break;
                case 165:
                    key = 164;
                    break;
                case 166:
                    key = 130;
                    break;
                case 167:
                    key = 74;
                    break;
                case 168:
                    key = 3;
                    break;
                case 169:
                    key = 233;
                    break;
                case 170:
                    key = 35;
                    break;
                case 171:
                    key = 37;
                    break;
                case 172:
                    key = 144;
                    break;
                case 173:
                    key = 148;
                    break;
                case 174:
                    key = 40;
                    break;
                case 175:
                    key = 166;
                    break;
                case 176:
                    key = 118;
                    break;
                case 177:
                    key = 64;
                    break;
                case 178:
                    key = 239;
                    break;
                case 179:
                    key = 192;
                    break;
                case 180:
                    key = 238;
                    break;
                case 181:
                    key = 186;
                    break;
                case 182:
                    key = 45;
                    break;
                case 183:
                    key = 49;
                    break;
                case 184:
                    key = 175;
                    break;
                case 185:
                    key = 77;
                    break;
                case 186:
                    key = 93;
                    break;
                case 187:
                    key = 191;
                    break;
                case 188:
                    key = 96;
                    break;
                case 189:
                    key = 163;
                    break;
                case 190:
                    key = 138;
                    break;
                case 191:
                    key = 128;
                    break;
                case 192:
                    key = 27;
                    break;
                case 193:
                    key = 255;
                    break;
                case 194:
                    key = 184;
                    break;
                case 195:
                    key = 182;
                    break;
                case 196:
                    key = 75;
                    break;
                case 197:
                    key = 85;
                    break;
                case 198:
                    key = 131;
                    break;
                case 199:
                    key = 11;
                    break;
                case 200:
                    key = 110;
                    break;
                case 201:
                    key = 91;
                    break;
                case 202:
                    key = 165;
                    break;
                case 203:
                    key = 26;
                    break;
                case 204:
                    key = 21;
                    break;
                case 205:
                    key = 83;
                    break;
                case 206:
                    key = 146;
                    break;
                case 207:
                    key = 89;
                    break;
                case 208:
                    key = 251;
                    break;
                case 209:
                    key = 19;
                    break;
                case 210:
                    key = 38;
                    break;
                case 211:
                    key = 140;
                    break;
                case 212:
                    key = 124;
                    break;
                case 213:
                    key = 133;
                    break;
                case 214:
                    key = 102;
                    break;
                case 215:
                    key = 247;
                    break;
                case 216:
                    key = 187;
                    break;
                case 217:
                    key = 231;
                    break;
                case 218:
                    key = 108;
                    break;
                case 219:
                    key = 117;
                    break;
                case 220:
                    key = 79;
                    break;
                case 221:
                    key = 36;
                    break;
                case 222:
                    key = 52;
                    break;
                case 223:
                    key = 222;
                    break;
                case 224:
                    key = 168;
                    break;
                case 225:
                    key = 172;
                    break;
                case 226:
                    key = 167;
                    break;
                case 227:
                    key = 28;
                    break;
                case 228:
                    key = 104;
                    break;
                case 229:
                    key = 134;
                    break;
                case 230:
                    key = 61;
                    break;
                case 231:
                    key = 73;
                    break;
                case 232:
                    key = 240;
                    break;
                case 233:
                    key = 17;
                    break;
                case 234:
                    key = 42;
                    break;
                case 235:
                    key = 123;
                    break;
                case 236:
                    key = 216;
                    break;
                case 237:
                    key = 219;
                    break;
                case 238:
                    key = 72;
                    break;
                case 239:
                    key = 80;
                    break;
                case 240:
                    key = 196;
                    break;
                case 241:
                    key = 227;
                    break;
                case 242:
                    key = 0;
                    break;
                case 243:
                    key = 209;
                    break;
                case 244:
                    key = 203;
                    break;
                case 245:
                    key = 68;
                    break;
                case 246:
                    key = 197;
                    break;
                case 247:
                    key = 237;
                    break;
                case 248:
                    key = 173;
                    break;
                case 249:
                    key = 97;
                    break;
                case 250:
                    key = 111;
                    break;
                case 251:
                    key = 178;
                    break;
                case 252:
                    key = 7;
                    break;
                case 253:
                    key = 101;
                    break;
                case 254:
                    key = 33;
                    break;
            }
            int k = ((id ^ s) & 0xFF) - key;
            if (k < 0) {
                k += 256;
            }
            int l = (((id ^ s) & 0xFFFF) >>> 8) - key;
            if (l < 0) {
                l += 256;
            }
            for (int m = 0; m < chars.length; ++m) {
                if (m % 2 == 0) {
                    chars[m] = (char) (chars[m] ^ k);
                    k = (char) ((chars[m] ^ (k >>> 3 | k << 5)) & 0xFF);
                } else {
                    chars[m] = (char) (chars[m] ^ l);
                    l = (char) ((chars[m] ^ (l >>> 3 | l << 5)) & 0xFF);
                }
            }
            decodedCache[index] = (new String(chars)).intern();
        }

        return decodedCache[index];

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
