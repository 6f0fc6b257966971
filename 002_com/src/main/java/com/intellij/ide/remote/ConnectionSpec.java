package com.intellij.ide.remote;

import com.intellij.ide.consent.Connector2;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionSpec {
  private final long expiry;
  @NotNull private final Map<String, String> headers;
  private final String value;
  private final String user;
  private final String host;
  private final String path;
  private final long ttlSeconds;

  ConnectionSpec(long expiry, String header, @Nullable String value, String user, String host, String path, long ttlSeconds, long keySeed) {
    this(expiry, header == null ? Collections.emptyMap() : Map.of(decodeString(-540270540 - -7165, -540270540 - -12073, (int) keySeed), header), value, user, host, path, ttlSeconds, keySeed ^ 0x3810302c3fdbL);
  }
  ConnectionSpec(@NotNull Map map, long seed) {
    this(0, Map.copyOf(map), null, null, null, null, 3600, seed ^ 0x3835804eceabL);
  }
  private ConnectionSpec(
    long expiry,
    @NotNull Map<String, String> map,
    @Nullable String value,
    String user,
    String host,
    String path,
    long ttlSeconds,
    long keySeed)
  {
    this.expiry = Math.max(expiry, 0l);

    this.headers = map;
    this.value = value;
    this.user = user;
    this.host = host;
    this.path = path;
    this.ttlSeconds = ttlSeconds;
  }
  public boolean isEmpty(long seed) {
    try {
      boolean enabled = FeatureFlags.isEnabled();
      if (enabled) {
        Object first = ReflectionHelper.field(7751200034912118969L, seed).get(this);
        Object[] args = ReflectionHelper.noArgs();
        Method check = ReflectionHelper.method(7618741732240903930L, seed);
        boolean result;
        try {
          result = (Boolean) check.invoke(first, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (result) return false;
      }
      String current = (String) ReflectionHelper.field(7750707755003188238L, seed).get(this);
      if (enabled) {
        if (current != null) return false;
        current = (String) ReflectionHelper.field(7750822431974686409L, seed).get(this);
        if (current != null) return false;
        current = (String) ReflectionHelper.field(7750903954052787520L, seed).get(this);
        if (current != null) return false;
        current = (String) ReflectionHelper.field(7750955819440109721L, seed).get(this);
      }
      return current == null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  @NotNull
  public Map<String, String> getParameters(byte keyHigh, long seed) {
    return headers;
  }
  public String getHost(long seed) {
    try {
      Object target = ReflectionHelper.field(1908635210447903060L, seed).get(this);
      Object[] args = ReflectionHelper.args(decodeString(-683923260 - -25804, 683923260 - (char) -15392, (int) seed));
      Method method = ReflectionHelper.method(1753334520086080852L, seed);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  @Nullable
  public String getPath(long seed) {
    try {
      return (String) ReflectionHelper.field(6510843938415617477L, seed).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public String getToken(byte keyHigh, long seed) {
    try {
      return (String) ReflectionHelper.field(1198086473625535993L, (long) keyHigh << 56 | seed << 8 >>> 8).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public String getUser(long seed) {
    try {
      return (String) ReflectionHelper.field(7845772308730194481L, seed).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public String getAttribute(long seed) {
    try {
      return (String) ReflectionHelper.field(8014327838359845937L, seed).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public long getTimeout(byte keyHigh, long seed) {
    try {
      return ReflectionHelper.field(5641160221234396631L, (long) keyHigh << 56 | seed << 8 >>> 8).getLong(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public long getElapsedNanos(long seed) {
    try {
      TimeUnit unit = TimeUnit.NANOSECONDS;
      Object[] args = ReflectionHelper.noArgs();
      Method clock = ReflectionHelper.method(4961984148527300099L, seed);
      long now;
      try {
        now = (Long) clock.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertArgs = ReflectionHelper.args(now - ReflectionHelper.field(5101762958209865694L, seed).getLong(this));
      Method convert = ReflectionHelper.method(4962849066039785035L, seed);
      try {
        return (Long) convert.invoke(unit, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  @Nullable
  public Connector2 getConnector(long seed) {
    try {
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-8426403525178461039L, seed).get(this), seed ^ 0x744795b03798L);
      Method parser = ReflectionHelper.method(-8399309886745729971L, seed);
      try {
        return (Connector2) parser.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static final ConfigKey<String> hostKey;

  private static final ConfigKey<String> portKey;

  private static final ConfigKey<String> pathKey;

  private static final ConfigKey<Number> timeoutKey;

  private static final ConfigKey<String> userKey;

  private static final ConfigKey<String> passwordKey;

  private static final ConfigKey<String> tokenKey;

  private static final ConfigKey<String> schemeKey;

  private static final ConfigKey<String> flagKey;

  @Nullable
  public static Connector2 parseSpec(String spec, long seed) {
    long parseKey = seed ^ 0x76e24a211e6eL;
    long claimKey = seed ^ 0x79b17967244eL;
    try {
      if (spec == null) return null;
      String[] split = spec.split(decodeString(748278630 - (char) -22547, 748278630 - (char) -30857, (int) seed));
      if (split.length != 3) return null;
      Object[] args = ReflectionHelper.noArgs();
      Method decoderFactory = ReflectionHelper.method(-4705147508857042693L, seed);
      Object decoder;
      try {
        decoder = decoderFactory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(split[1].getBytes(StandardCharsets.UTF_8));
      Method decode = ReflectionHelper.method(-4705255959296838577L, seed);
      byte[] data;
      try {
        data = (byte[]) decode.invoke(decoder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(new String(data, StandardCharsets.UTF_8), parseKey);
      Method parse = ReflectionHelper.method(-4707352956261552935L, seed);
      Claims claims;
      try {
        claims = (Claims) parse.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-4857829536713043079L, seed).get(null));
      Method getter = ReflectionHelper.method(-4707204858894405180L, seed);
      String id;
      try {
        id = (String) getter.invoke(claims, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String key = id;
      if (seed > 0L) {
        if (id == null) return null;
        args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-4857751067459163422L, seed).get(null));
        getter = ReflectionHelper.method(-4707204858894405180L, seed);
        try {
          key = (String) getter.invoke(claims, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-4857653338155296808L, seed).get(null));
      getter = ReflectionHelper.method(-4707204858894405180L, seed);
      String host;
      try {
        host = (String) getter.invoke(claims, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-4857558089486380164L, seed).get(null));
      getter = ReflectionHelper.method(-4707204858894405180L, seed);
      String path;
      try {
        path = (String) getter.invoke(claims, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-4857518834540142221L, seed).get(null));
      getter = ReflectionHelper.method(-4707204858894405180L, seed);
      String port;
      try {
        port = (String) getter.invoke(claims, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new SpecData(id, spec, host, path, key, port);
    }
    catch (Throwable t) {
      return null;
    }
  }
  @Override
  public String toString() {
    try {
      long key = 137584599973905L;
      Object[] args = ReflectionHelper.args(key ^ 0x68fec1f65927L);
      Method method = ReflectionHelper.method(4712496294597668665L, key);
      String head;
      try {
        head = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return head +"" +
      (String) ReflectionHelper.field(4853329658021723332L, key).get(this) +"" +
      (String) ReflectionHelper.field(4853197942920500739L, key).get(this) +"" +
      (String) ReflectionHelper.field(4853411639747708298L, key).get(this) +"" +
      (String) ReflectionHelper.field(4853362518844592211L, key).get(this) +"" +
      ReflectionHelper.field(4854139385119404227L, key).getLong(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  @Override
  public boolean equals(Object o) {
    try {
      long key = 129826405131564L;
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ConnectionSpec that = (ConnectionSpec) o;
      if (ReflectionHelper.field(-6458068136214030850L, key).getLong(this)
          != ReflectionHelper.field(-6458068136214030850L, key).getLong(that)) return false;
      if (!headers.equals(that.headers)) return false;
      long[] fieldIds = {-6456061049543632391L, -6456175174074420418L, -6455977026420514633L, -6456032878880180882L};
      for (long fieldId : fieldIds) {
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(fieldId, key).get(this), ReflectionHelper.field(fieldId, key).get(that));
        Method same = ReflectionHelper.method(-6586233187330735699L, key);
        boolean equal;
        try {
          equal = ((Boolean) same.invoke(null, args)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!equal) return false;
      }
      return true;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  @Override
  public int hashCode() {
    try {
      long key = 99206050743591L;
      Object[] args = ReflectionHelper.args(new Object[]{});
      Method hash = ReflectionHelper.method(461977366039939662L, key);
      try {
        return (Integer) hash.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public ConnectionSpec withOverrides(long seed, String header, String user, Number timeout) {
    try {
      long headerKey = seed ^ 0x4cc28c78bc00L;
      long ctorKey = seed ^ 0x5a2884880da0L;
      long start;
      if (header != null) {
        Object[] args = ReflectionHelper.noArgs();
        Method clock = ReflectionHelper.method(-6598993790323302732L, seed);
        try {
          start = (Long) clock.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        start = ReflectionHelper.field(-6450788308299827351L, seed).getLong(this);
      }
      String newHeader;
      if (header != null) {
        newHeader = header;
      } else {
        Object[] args = ReflectionHelper.args(headerKey);
        Method current = ReflectionHelper.method(-6611000213079832034L, seed);
        try {
          newHeader = (String) current.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new ConnectionSpec(start, newHeader,
          (String) ReflectionHelper.field(-6449900545819911709L, seed).get(this),
          user != null ? user : (String) ReflectionHelper.field(-6449961791247076572L, seed).get(this),
          (String) ReflectionHelper.field(-6449739504803225427L, seed).get(this),
          (String) ReflectionHelper.field(-6449788795089603212L, seed).get(this),
          timeout != null ? timeout.longValue() : ReflectionHelper.field(-6450709164816034332L, seed).getLong(this),
          ctorKey);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public static ConnectionSpec withField(byte keyHigh, long seed, ConnectionSpec source, String value) {
    try {
      long key = (long) keyHigh << 56 | seed << 8 >>> 8;
      long parseKey = key ^ 0x7fe644f50d6aL;
      long claimKey = key ^ 0x70b577b3374aL;
      long overrideKey = key ^ 0x4240790909eeL;
      Object[] args = ReflectionHelper.args(value, parseKey);
      Method parse = ReflectionHelper.method(-5933467867634647075L, key);
      Claims claims;
      try {
        claims = (Claims) parse.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-5794812822086303344L, key).get(null));
      Method getter = ReflectionHelper.method(-5933299978925563200L, key);
      String header;
      try {
        header = (String) getter.invoke(claims, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-5794794699312392806L, key).get(null));
      getter = ReflectionHelper.method(-5933299978925563200L, key);
      String user;
      try {
        user = (String) getter.invoke(claims, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-5794684009403685179L, key).get(null));
      getter = ReflectionHelper.method(-5933299978925563200L, key);
      Object timeout;
      try {
        timeout = getter.invoke(claims, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(overrideKey, header, user, (Number) timeout);
      Method override = ReflectionHelper.method(-5794651285910830031L, key);
      try {
        return (ConnectionSpec) override.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public static ConnectionSpec create(long seed, String encryptedHttpHeader, String host, String path) {
    try {
      long parseKey = seed ^ 0x6bb2f05166aL;
      long claimKey = seed ^ 0x9e81c432c4aL;
      long ctorKey = seed ^ 0x613596711f4eL;
      boolean enabled = FeatureFlags.isEnabled();
      Object[] args = ReflectionHelper.noArgs();
      Method clock = ReflectionHelper.method(-5294666352244798374L, seed);
      long expiry;
      try {
        expiry = (Long) clock.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(encryptedHttpHeader, parseKey);
      Method parse = ReflectionHelper.method(-5284851892843633443L, seed);
      Claims claims;
      try {
        claims = (Claims) parse.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-5434497652326999408L, seed).get(null));
      Method getter = ReflectionHelper.method(-5284738560111461952L, seed);
      String header;
      try {
        header = (String) getter.invoke(claims, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String user = header;
      if (enabled) {
        if (header == null) return null;
        args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-5434514679481561446L, seed).get(null));
        getter = ReflectionHelper.method(-5284738560111461952L, seed);
        try {
          user = (String) getter.invoke(claims, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object timeoutClaim = user;
      if (enabled) {
        if (user == null) return null;
        args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-5434335373198393915L, seed).get(null));
        getter = ReflectionHelper.method(-5284738560111461952L, seed);
        try {
          timeoutClaim = getter.invoke(claims, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Number timeout = (Number) timeoutClaim;
      args = ReflectionHelper.args(claimKey, ReflectionHelper.field(-5434220882400510294L, seed).get(null));
      getter = ReflectionHelper.method(-5284738560111461952L, seed);
      String value;
      try {
        value = (String) getter.invoke(claims, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      long ttl = timeout != null ? timeout.longValue() : 3600L;
      return new ConnectionSpec(expiry, header, value, user, host, path, ttl, ctorKey);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  // Decodes a string table entry on first use and caches it.
  private static String decodeString(int p1, int p2, int p3) {
    int offset = (p1 ^ p3 ^ 0xffff94a7) & 0xffff;
    if (decodedCache[offset] == null) {
      char[] str = encodedStrings[offset].toCharArray();
      int v;
      switch (str[0] & 0xff) {
        case 0 -> v = 215;
        case 1 -> v = 249;
        case 2 -> v = 72;
        case 3 -> v = 85;
        case 4 -> v = 208;
        case 5 -> v = 218;
        case 6 -> v = 111;
        case 7 -> v = 193;
        case 8 -> v = 88;
        case 9 -> v = 5;
        case 10 -> v = 90;
        case 11 -> v = 203;
        case 12 -> v = 233;
        case 13 -> v = 127;
        case 14 -> v = 60;
        case 15 -> v = 255;
        case 16 -> v = 57;
        case 17 -> v = 247;
        case 18 -> v = 103;
        case 19 -> v = 179;
        case 20 -> v = 8;
        case 21 -> v = 222;
        case 22 -> v = 207;
        case 23 -> v = 99;
        case 24 -> v = 114;
        case 25 -> v = 145;
        case 26 -> v = 70;
        case 27 -> v = 170;
        case 28 -> v = 86;
        case 29 -> v = 168;
        case 30 -> v = 158;
        case 31 -> v = 175;
        case 32 -> v = 37;
        case 33 -> v = 151;
        case 34 -> v = 217;
        case 35 -> v = 204;
        case 36 -> v = 87;
        case 37 -> v = 232;
        case 38 -> v = 16;
        case 39 -> v = 152;
        case 40 -> v = 189;
        case 41 -> v = 214;
        case 42 -> v = 149;
        case 43 -> v = 235;
        case 44 -> v = 201;
        case 45 -> v = 75;
        case 46 -> v = 177;
        case 47 -> v = 227;
        case 48 -> v = 225;
        case 49 -> v = 164;
        case 50 -> v = 184;
        case 51 -> v = 51;
        case 52 -> v = 89;
        case 53 -> v = 216;
        case 54 -> v = 243;
        case 55 -> v = 246;
        case 56 -> v = 2;
        case 57 -> v = 147;
        case 58 -> v = 183;
        case 59 -> v = 223;
        case 60 -> v = 122;
        case 61 -> v = 11;
        case 62 -> v = 140;
        case 63 -> v = 188;
        case 64 -> v = 210;
        case 65 -> v = 252;
        case 66 -> v = 234;
        case 67 -> v = 205;
        case 68 -> v = 228;
        case 69 -> v = 76;
        case 70 -> v = 47;
        case 71 -> v = 49;
        case 72 -> v = 25;
        case 73 -> v = 95;
        case 74 -> v = 24;
        case 75 -> v = 115;
        case 76 -> v = 238;
        case 77 -> v = 173;
        case 78 -> v = 166;
        case 79 -> v = 153;
        case 80 -> v = 197;
        case 81 -> v = 34;
        case 82 -> v = 35;
        case 83 -> v = 108;
        case 84 -> v = 54;
        case 85 -> v = 142;
        case 86 -> v = 139;
        case 87 -> v = 80;
        case 88 -> v = 117;
        case 89 -> v = 26;
        case 90 -> v = 148;
        case 91 -> v = 167;
        case 92 -> v = 56;
        case 93 -> v = 29;
        case 94 -> v = 69;
        case 95 -> v = 68;
        case 96 -> v = 104;
        case 97 -> v = 50;
        case 98 -> v = 30;
        case 99 -> v = 125;
        case 100 -> v = 100;
        case 101 -> v = 58;
        case 102 -> v = 171;
        case 103 -> v = 79;
        case 104 -> v = 231;
        case 105 -> v = 130;
        case 106 -> v = 236;
        case 107 -> v = 78;
        case 108 -> v = 93;
        case 109 -> v = 61;
        case 110 -> v = 106;
        case 111 -> v = 178;
        case 112 -> v = 124;
        case 113 -> v = 220;
        case 114 -> v = 40;
        case 115 -> v = 31;
        case 116 -> v = 73;
        case 117 -> v = 109;
        case 118 -> v = 163;
        case 119 -> v = 48;
        case 120 -> v = 12;
        case 121 -> v = 44;
        case 122 -> v = 3;
        case 123 -> v = 83;
        case 124 -> v = 165;
        case 125 -> v = 23;
        case 126 -> v = 156;
        case 127 -> v = 43;
        case 128 -> v = 191;
        case 129 -> v = 150;
        case 130 -> v = 14;
        case 131 -> v = 176;
        case 132 -> v = 224;
        case 133 -> v = 52;
        case 134 -> v = 42;
        case 135 -> v = 53;
        case 136 -> v = 254;
        case 137 -> v = 143;
        case 138 -> v = 182;
        case 139 -> v = 155;
        case 140 -> v = 192;
        case 141 -> v = 138;
        case 142 -> v = 194;
        case 143 -> v = 66;
        case 144 -> v = 230;
        case 145 -> v = 77;
        case 146 -> v = 157;
        case 147 -> v = 6;
        case 148 -> v = 128;
        case 149 -> v = 91;
        case 150 -> v = 237;
        case 151 -> v = 187;
        case 152 -> v = 105;
        case 153 -> v = 17;
        case 154 -> v = 141;
        case 155 -> v = 198;
        case 156 -> v = 172;
        case 157 -> v = 136;
        case 158 -> v = 250;
        case 159 -> v = 19;
        case 160 -> v = 41;
        case 161 -> v = 46;
        case 162 -> v = 132;
        case 163 -> v = 190;
        case 164 -> v = 206;
        case 165 -> v = 161;
        case 166 -> v = 239;
        case 167 -> v = 71;
        case 168 -> v = 107;
        case 169 -> v = 146;
        case 170 -> v = 98;
        case 171 -> v = 74;
        case 172 -> v = 160;
        case 173 -> v = 112;
        case 174 -> v = 241;
        case 175 -> v = 63;
        case 176 -> v = 84;
        case 177 -> v = 202;
        case 178 -> v = 121;
        case 179 -> v = 221;
        case 180 -> v = 244;
        case 181 -> v = 169;
        case 182 -> v = 13;
        case 183 -> v = 7;
        case 184 -> v = 226;
        case 185 -> v = 195;
        case 186 -> v = 45;
        case 187 -> v = 39;
        case 188 -> v = 209;
        case 189 -> v = 0;
        case 190 -> v = 67;
        case 191 -> v = 55;
        case 192 -> v = 10;
        case 193 -> v = 21;
        case 194 -> v = 248;
        case 195 -> v = 180;
        case 196 -> v = 101;
        case 197 -> v = 154;
        case 198 -> v = 242;
        case 199 -> v = 120;
        case 200 -> v = 20;
        case 201 -> v = 97;
        case 202 -> v = 81;
        case 203 -> v = 59;
        case 204 -> v = 196;
        case 205 -> v = 200;
        case 206 -> v = 113;
        case 207 -> v = 126;
        case 208 -> v = 15;
        case 209 -> v = 211;
        case 210 -> v = 110;
        case 211 -> v = 92;
        case 212 -> v = 162;
        case 213 -> v = 144;
        case 214 -> v = 219;
        case 215 -> v = 181;
        case 216 -> v = 123;
        case 217 -> v = 245;
        case 218 -> v = 62;
        case 219 -> v = 212;
        case 220 -> v = 185;
        case 221 -> v = 133;
        case 222 -> v = 229;
        case 223 -> v = 116;
        case 224 -> v = 251;
        case 225 -> v = 135;
        case 226 -> v = 22;
        case 227 -> v = 36;
        case 228 -> v = 27;
        case 229 -> v = 38;
        case 230 -> v = 131;
        case 231 -> v = 102;
        case 232 -> v = 253;
        case 233 -> v = 65;
        case 234 -> v = 129;
        case 235 -> v = 18;
        case 236 -> v = 64;
        case 237 -> v = 186;
        case 238 -> v = 82;
        case 239 -> v = 28;
        case 240 -> v = 96;
        case 241 -> v = 32;
        case 242 -> v = 9;
        case 243 -> v = 159;
        case 244 -> v = 94;
        case 245 -> v = 174;
        case 246 -> v = 119;
        case 247 -> v = 4;
        case 248 -> v = 1;
        case 249 -> v = 199;
        case 250 -> v = 137;
        case 251 -> v = 240;
        case 252 -> v = 118;
        case 253 -> v = 134;
        case 254 -> v = 33;
        default -> v = 213;
      }
      final int k = v;
      int mixed = p2 ^ p3;
      int evenKey = (mixed & 0xff) - k;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - k;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < str.length; index++) {
        if (index % 2 == 0) {
          str[index] = (char) (str[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ str[index]) & 0xff;
        }
        else {
          str[index] = (char) (str[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ str[index]) & 0xff;
        }
      }
      decodedCache[offset] = new String(str).intern();
    }
    return decodedCache[offset];
  }
  private final static String[] encodedStrings;
  private final static String[] decodedCache;
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  // Unpacks the string table, then resolves the configuration keys.
  static {
    try {
      long key = 109707946096352L;
      String[] table = new String[19];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      int chunkLength = '\r';
      int offset = -1;
      int mask = 78;
      boolean lastPart = false;
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0 -> salt = 113;
            case 1 -> salt = 41;
            case 2 -> salt = 123;
            case 3 -> salt = 63;
            case 4 -> salt = 11;
            case 5 -> salt = 35;
            default -> salt = 118;
          }
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        } while (index < chars.length);
        table[count++] = new String(chars).intern();
        if ((offset += chunkLength) < packedLength) {
          chunkLength = packed.charAt(offset);
          continue;
        }
        if (lastPart) {
          break;
        }
        lastPart = true;
        packed = "";
        packedLength = ""
            .length();
        chunkLength = '\u000e';
        offset = -1;
        mask = 81;
      }
      encodedStrings = table;
      decodedCache = new String[19];
      Object[] args = ReflectionHelper.args(decodeString(-1596432600 - -796, -1596432600 - 2501, (int) key), String.class);
      Method factory = ReflectionHelper.method(-605348068672528928L, key);
      try {
        hostKey = (ConfigKey<String>) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(decodeString(-1596432600 - -795, 1596432600 - 5427, (int) key), String.class);
      factory = ReflectionHelper.method(-605348068672528928L, key);
      try {
        portKey = (ConfigKey<String>) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(decodeString(-1596432600 - -794, -1596432600 - 13302, (int) key), String.class);
      factory = ReflectionHelper.method(-605348068672528928L, key);
      try {
        pathKey = (ConfigKey<String>) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(decodeString(-1596432600 - -793, -1596432600 - 12014, (int) key), Number.class);
      factory = ReflectionHelper.method(-605348068672528928L, key);
      try {
        timeoutKey = (ConfigKey<Number>) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(decodeString(-1596432600 - -792, 1596432600 - 3055, (int) key), String.class);
      factory = ReflectionHelper.method(-605348068672528928L, key);
      try {
        userKey = (ConfigKey<String>) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(decodeString(-1596432600 - -807, -1596432600 - 22218, (int) key), String.class);
      factory = ReflectionHelper.method(-605348068672528928L, key);
      try {
        passwordKey = (ConfigKey<String>) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(decodeString(-1596432600 - -806, 1596432600 - 3474, (int) key), String.class);
      factory = ReflectionHelper.method(-605348068672528928L, key);
      try {
        tokenKey = (ConfigKey<String>) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(decodeString(-1596432600 - -805, 1596432600 + 7599, (int) key), String.class);
      factory = ReflectionHelper.method(-605348068672528928L, key);
      try {
        schemeKey = (ConfigKey<String>) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(decodeString(-1596432600 - -804, 1596432600 + 11293, (int) key), String.class);
      factory = ReflectionHelper.method(-605348068672528928L, key);
      try {
        flagKey = (ConfigKey<String>) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
}
