package com.intellij.ide.remote;

import com.intellij.account.base.ResponseBase;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAssetResponse extends ResponseBase {
  protected final String productName;

  protected final String productVersion;

  @NotNull private final EncodedAsset encodedAsset;

  @NotNull private final License licenseInfo;

  public LicensedAssetResponse(@NotNull long key, @NotNull String productName, @NotNull String productVersion, @NotNull EncodedAsset encodedAsset, @NotNull License licenseInfo) {
    super();
    this.encodedAsset = encodedAsset;
    this.licenseInfo = licenseInfo;
    this.productName = productName;
    this.productVersion = productVersion;
  }

  @Override
  public final String getDefaultName(long key) {
    return "";
  }

  // Members are resolved by numeric id through ReflectionHelper.
  @NotNull
  public String getName(long key) {
    try {
      long mixedKey = key ^ 0x7fc1807e074fL;
      int argByte = (int) (mixedKey >>> 56);
      long argBits = mixedKey << 8 >>> 8;
      Object[] ownerArgs = ReflectionHelper.argumentsFor((byte) argByte, argBits);
      Method ownerGetter = ReflectionHelper.findMethod(3234011578499138672L, key);
      Object owner;
      try {
        owner = ownerGetter.invoke(this, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = ReflectionHelper.noArguments();
      Method valueGetter = ReflectionHelper.findMethod(3453569902462725584L, key);
      String value;
      try {
        value = (String) valueGetter.invoke(owner, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public EncodedAsset getAsset(long key) {
    try {
      EncodedAsset asset = (EncodedAsset) ReflectionHelper.findField(-7553315050798584630L, key).get(this);
      return asset;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  protected License getLicense(byte keyHigh, long key) {
    try {
      long fullKey = (long) keyHigh << 56 | key << 8 >>> 8;
      License license = (License) ReflectionHelper.findField(3359816567638413558L, fullKey).get(this);
      return license;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getOptionalTag(long key) {
    try {
      return (String) ReflectionHelper.findField(-3476303031142497957L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public String getTag(long key) {
    try {
      String value = (String) ReflectionHelper.findField(4285377756991235048L, key).get(this);
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Date currentTimestamp(byte keyHigh, long key) {
    return new Date();
  }

  public char getFallbackChar(byte keyHigh, long key) {
    return '\000';
  }

  public boolean isLicensed(byte keyHigh, long key) {
    try {
      long fullKey = (long) keyHigh << 56 | key << 8 >>> 8;
      long mixedKey = fullKey ^ 0xab0f0101435L;
      int argByte = (int) (mixedKey >>> 56);
      long argBits = mixedKey << 8 >>> 8;
      int flag = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] args = ReflectionHelper.argumentsFor((byte) argByte, argBits);
      Method codeGetter = ReflectionHelper.findMethod(-4505441451286316016L, fullKey);
      char code;
      try {
        code = (Character) codeGetter.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int expected = flag;
      if (keyHigh >= 0) {
        if (expected != 0) {
          return (code & 1) != 0;
        }
        expected = 67;
      }
      code = code == expected ? '\u0001' : '\0';
      return (code & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isTrial(long key) {
    try {
      long mixedKey = key ^ 0x54a3a6146c9cL;
      int argByte = (int) (mixedKey >>> 56);
      long argBits = mixedKey << 8 >>> 8;
      int flag = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] args = ReflectionHelper.argumentsFor((byte) argByte, argBits);
      Method codeGetter = ReflectionHelper.findMethod(-5057495318799170375L, key);
      char code;
      try {
        code = (Character) codeGetter.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int expected = flag;
      if (key >= 0L) {
        if (expected != 0) {
          return (code & 1) != 0;
        }
        expected = 80;
      }
      code = code == expected ? '\u0001' : '\0';
      return (code & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isExpired(byte keyHigh, long key) {
    try {
      long fullKey = (long) keyHigh << 56 | key << 8 >>> 8;
      long mixedKey = fullKey ^ 0x238a362fa05dL;
      int argByte = (int) (mixedKey >>> 56);
      long argBits = mixedKey << 8 >>> 8;
      int flag = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] args = ReflectionHelper.argumentsFor((byte) argByte, argBits);
      Method codeGetter = ReflectionHelper.findMethod(8435626811781384312L, fullKey);
      char code;
      try {
        code = (Character) codeGetter.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int expected = flag;
      if (keyHigh >= 0) {
        if (expected != 0) {
          return (code & 1) != 0;
        }
        expected = 69;
      }
      code = code == expected ? '\u0001' : '\0';
      return (code & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isOffline(long key) {
    try {
      long mixedKey = key ^ 0x4ebde34f286aL;
      int argByte = (int) (mixedKey >>> 56);
      long argBits = mixedKey << 8 >>> 8;
      int flag = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] args = ReflectionHelper.argumentsFor((byte) argByte, argBits);
      Method codeGetter = ReflectionHelper.findMethod(-205423046434160561L, key);
      char code;
      try {
        code = (Character) codeGetter.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int expected = flag;
      if (key >= 0L) {
        if (expected != 0) {
          return (code & 1) != 0;
        }
        expected = 79;
      }
      code = code == expected ? '\u0001' : '\0';
      return (code & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isSupported(long key) {
    try {
      long mixedKey = key ^ 0x4ecafc7c2bcdL;
      int argByte = (int) (mixedKey >>> 56);
      long argBits = mixedKey << 8 >>> 8;
      int flag = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] args = ReflectionHelper.argumentsFor((byte) argByte, argBits);
      Method codeGetter = ReflectionHelper.findMethod(-107751430857817112L, key);
      char code;
      try {
        code = (Character) codeGetter.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int expected = flag;
      if (key >= 0L) {
        if (expected != 0) {
          return (code & 1) != 0;
        }
        expected = 76;
      }
      code = code == expected ? '\u0001' : '\0';
      return (code & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isReadOnly(byte keyHigh, long key) {
    try {
      long fullKey = (long) keyHigh << 56 | key << 8 >>> 8;
      long mixedKey = fullKey ^ 0x6b23ff841200L;
      int argByte = (int) (mixedKey >>> 56);
      long argBits = mixedKey << 8 >>> 8;
      int flag = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] args = ReflectionHelper.argumentsFor((byte) argByte, argBits);
      Method codeGetter = ReflectionHelper.findMethod(-4085867337241707995L, fullKey);
      char code;
      try {
        code = (Character) codeGetter.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int expected = flag;
      if (keyHigh >= 0) {
        if (expected != 0) {
          return (code & 1) != 0;
        }
        expected = 70;
      }
      code = code == expected ? '\u0001' : '\0';
      return (code & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public char getDefaultChar(long key) {
    return '\000';
  }

  public boolean isRenewable(long key) {
    try {
      long mixedKey = key ^ 0x57a09bdf8f67L;
      int flag = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] args = ReflectionHelper.argumentsForKey(mixedKey);
      Method codeGetter = ReflectionHelper.findMethod(-1819644309033660332L, key);
      char code;
      try {
        code = (Character) codeGetter.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int expected = flag;
      if (key >= 0L) {
        if (expected != 0) {
          return (code & 1) != 0;
        }
        expected = 65;
      }
      code = code == expected ? '\u0001' : '\0';
      return (code & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isSubscription(byte keyHigh, long key) {
    try {
      long fullKey = (long) keyHigh << 56 | key << 8 >>> 8;
      long mixedKey = fullKey ^ 0x292c89c28f41L;
      int flag = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] args = ReflectionHelper.argumentsForKey(mixedKey);
      Method codeGetter = ReflectionHelper.findMethod(-1830381572421726094L, fullKey);
      char code;
      try {
        code = (Character) codeGetter.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int expected = flag;
      if (keyHigh >= 0) {
        if (expected != 0) {
          return (code & 1) != 0;
        }
        expected = 68;
      }
      code = code == expected ? '\u0001' : '\0';
      return (code & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isEvaluation(long key) {
    try {
      long mixedKey = key ^ 0x3efeb49cf7deL;
      int flag = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] args = ReflectionHelper.argumentsForKey(mixedKey);
      Method codeGetter = ReflectionHelper.findMethod(-7059891068564690707L, key);
      char code;
      try {
        code = (Character) codeGetter.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int expected = flag;
      if (key >= 0L) {
        if (expected != 0) {
          return (code & 1) != 0;
        }
        expected = 83;
      }
      code = code == expected ? '\u0001' : '\0';
      return (code & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
