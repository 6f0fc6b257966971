package com.intellij.ide.remote;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

class PropertyProxy implements JsonTarget {
  private final Object[] values;
  private boolean initialized;
  private int refCount;
  private int counter;
  final ProductProperty[] properties;
  final ProductProperty productCode;

  PropertyProxy(long key, ProductProperty[] properties, ProductProperty productCode) {
    try {
      this.properties = properties;
      this.productCode = productCode;
      this.values = new Object[((ProductProperty[]) ReflectionHelper.field(5190887933337703151L, key).get(this)).length];
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  Object getValues(long key) {
    try {
      boolean bypassed = FlowGuard.isBypassed();
      int observedState = ReflectionHelper.field(-1432892787329826075L, key).getBoolean(this) ? 1 : 0;
      int expected = bypassed ? 1 : 0;
      if (key >= 0L) {
        if (!bypassed) {
          if (observedState == 0) {
            return null;
          }
          // only reached for key 0, where the cast fails
          if (key <= 0L) {
            return (Object[]) (Object) this;
          }
          observedState = ((Object[]) ReflectionHelper.field(-1432936948261835187L, key).get(this)).length;
        }
        expected = 1;
      }
      if (observedState == expected) {
        return ((Object[]) ReflectionHelper.field(-1432936948261835187L, key).get(this))[0];
      }
      return (Object[]) ReflectionHelper.field(-1432936948261835187L, key).get(this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean invokeProperty(String value, byte token, long key, String targetInterface) {
    try {
      // high byte from the token, low 56 bits from the key
      long propKey = (long) token << 56 | key << 8 >>> 8;
      boolean active = FlowGuard.isActive();
      int state = ReflectionHelper.field(3835295686607754351L, propKey).getInt(this);
      if (!active) {
        return (state & 1) != 0;
      }
      if (state != 1 || value == null) {
        return true;
      }
      state = ReflectionHelper.field(3835364929992484704L, propKey).getInt(this);
      if (state != 2) {
        return true;
      }
      if (value.equals(decodeString(-1570480740 - -11023, 1570480740 - (char) -29588, (int) propKey))) {
        Object instance = ReflectionHelper.field(3834818700031773721L, propKey).get(this);
        Object[] args = ReflectionHelper.args(targetInterface);
        Method method = ReflectionHelper.method(3669903920370665755L, propKey);
        boolean methodAccessible;
        try {
          methodAccessible = ((Boolean) method.invoke(instance, args)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (methodAccessible) {
          ReflectionHelper.field(3835143824257735617L, propKey).setBoolean(this, true);
        }
      }
      int i = 0;
      int result;
      do {
        if (i >= ((ProductProperty[]) ReflectionHelper.field(3836783988171075544L, propKey).get(this)).length) {
          break;
        }
        Object current = (ProductProperty[]) ReflectionHelper.field(3836783988171075544L, propKey).get(this);
        if (token >= 0) {
          ProductProperty prop = ((ProductProperty[]) current)[i];
          Object[] args = ReflectionHelper.args(value);
          Method method = ReflectionHelper.method(3669903920370665755L, propKey);
          try {
            current = method.invoke(prop, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        result = ((Boolean) current).booleanValue() ? 1 : 0;
        if (key <= 0L) {
          continue;
        }
        if (result != 0) {
          ((Object[]) ReflectionHelper.field(3835186816819197801L, propKey).get(this))[i] = targetInterface;
        }
        i++;
        result = active ? 1 : 0;
      } while (result != 0);
      return true;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean incrementCounter(long key, String productCode) {
    try {
      boolean bypassed = FlowGuard.isBypassed();
      boolean matched = decodeString(-360835710 - -30179, 360835710 - 31371, (int)key).equals(productCode);
      if (bypassed) {
        return matched;
      }
      if (matched) {
        int newVal = ReflectionHelper.field(3960537460299913120L, key).getInt(this) + 1;
        ReflectionHelper.field(3960537460299913120L, key).setInt(this, newVal);
        return true;
      }
      return false;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean decrementCounter(String productCode, long key) {
    try {
      boolean active = FlowGuard.isActive();
      boolean matched = decodeString(-1609801740 - -14021, -1609801740 - -8346, (int)key).equals(productCode);
      if (!active) {
        return matched;
      }
      if (matched) {
        int newVal = ReflectionHelper.field(3110205516589025919L, key).getInt(this) - 1;
        ReflectionHelper.field(3110205516589025919L, key).setInt(this, newVal);
        return true;
      }
      return true;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean isAtMostOne(String test, long key) {
    try {
      boolean bypassed = FlowGuard.isBypassed();
      if (key > 0L && !bypassed) {
        int newVal = ReflectionHelper.field(-1792758078264789689L, key).getInt(this) + 1;
        ReflectionHelper.field(-1792758078264789689L, key).setInt(this, newVal);
        if (test != null) {
          return false;
        }
      }
      int current = ReflectionHelper.field(-1792827339253086648L, key).getInt(this);
      int limit = 1;
      if (!bypassed) {
        if (current > limit) {
          return false;
        }
        current = ReflectionHelper.field(-1792758078264789689L, key).getInt(this);
        limit = 2;
      }
      return current <= limit;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean releaseSlot(@Nullable long key, @Nullable String productCode) {
    try {
      boolean active = FlowGuard.isActive();
      int result = 1;
      try {
        if (productCode == null) {
          int state = ReflectionHelper.field(3129041996247452218L, key).getInt(this);
          if (!active) {
            result = state;
          } else if (state == 1 && ReflectionHelper.field(3129111205818235189L, key).getInt(this) == 2) {
            if (ReflectionHelper.field(3128885703604585876L, key).getBoolean(this)) {
              result = 0;
            } else {
              for (int i = 0; i < ((Object[]) ReflectionHelper.field(3128999064910752060L, key).get(this)).length; i++) {
                ((Object[]) ReflectionHelper.field(3128999064910752060L, key).get(this))[i] = null;
                // returns without decrementing the counter
                if (key <= 0L) {
                  return active;
                }
              }
            }
          }
        }
      } catch (Throwable e) {
        final int newVal = ReflectionHelper.field(3129111205818235189L, key).getInt(this) - 1;
        ReflectionHelper.field(3129111205818235189L, key).setInt(this, newVal);
        throw e;
      }
      final int newVal = ReflectionHelper.field(3129111205818235189L, key).getInt(this) - 1;
      ReflectionHelper.field(3129111205818235189L, key).setInt(this, newVal);
      return (result & 1) != 0;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static final String[] const_surrogate;
  private static final String[] decoded_const_surrogate;

  static {
    String[] arr = new String[3];
    int index = 0;
    String data = "";

    int charsStringSize = data.length();

    char sepInd = '\u0004';
    int k = -1;

    // each chunk is prefixed by its length; every char is XORed with a position-dependent mask
    while (true) {
      k++;
      char[] chars = data.substring(k, k + sepInd).toCharArray();

      int i = 0;
      do {
        int key;
        switch (i % 7) {
          case 0:
            key = 0x28;
            break;
          case 1:
            key = 0x6B;
            break;
          case 2:
            key = 0x19;
            break;
          case 3:
            key = 0x18;
            break;
          case 4:
            key = 0x70;
            break;
          case 5:
            key = 0x24;
            break;
          default:
            key = 0x53;
        }

        chars[i] = (char)(chars[i] ^ (0x3B ^ key));
        i++;
      } while (i < chars.length);

      arr[index++] = new String(chars).intern();

      if ((k += sepInd) < charsStringSize) {
        sepInd = data.charAt(k);
      } else {
        break;
      }
    }

    const_surrogate = arr;
    decoded_const_surrogate = new String[3];
  }

  private static String decodeString(int methodID, int var, int ind) {
    int index = (methodID ^ ind ^ 0xFFFFB91E) & 0xFFFF;
    String result = decoded_const_surrogate[index];

    if (result == null) {
      int secretKey = 0;

      // encrypted string for this index
      char[] chars = const_surrogate[index].toCharArray();

      switch (chars[0] & 0xFF) {
        case 0:
    secretKey = 0x29;
        break;
        case 1:
    secretKey = 0x58;
        break;
        case 2:
    secretKey = 0xE4;
        break;
        case 3:
    secretKey = 0x1B;
        break;
        case 4:
    secretKey = 0x75;
        break;
        case 5:
    secretKey = 0xD5;
        break;
        case 6:
    secretKey = 0xA0;
        break;
        case 7:
    secretKey = 0xCD;
        break;
        case 8:
    secretKey = 0x8A;
        break;
        case 9:
    secretKey = 0x38;
        break;
        case 10:
    secretKey = 0xFC;
        break;
        case 11:
    secretKey = 0xE7;
        break;
        case 12:
    secretKey = 0x6A;
        break;
        case 13:
    secretKey = 0xF3;
        break;
        case 14:
    secretKey = 0xC0;
        break;
        case 15:
    secretKey = 0x4E;
        break;
        case 16:
    secretKey = 0x18;
        break;
        case 17:
    secretKey = 0xDF;
        break;
        case 18:
    secretKey = 0x21;
        break;
        case 19:
    secretKey = 0xF5;
        break;
        case 20:
    secretKey = 0xD4;
        break;
        case 21:
    secretKey = 0xC4;
        break;
        case 22:
    secretKey = 0x91;
        break;
        case 23:
    secretKey = 0xBC;
        break;
        case 24:
    secretKey = 0x08;
        break;
        case 25:
    secretKey = 0x73;
        break;
        case 26:
    secretKey = 0x7D;
        break;
        case 27:
    secretKey = 0x25;
        break;
        case 28:
    secretKey = 0xDB;
        break;
        case 29:
    secretKey = 0x83;
        break;
        case 30:
    secretKey = 0x36;
        break;
        case 31:
    secretKey = 0xB6;
        break;
        case 32:
    secretKey = 0x47;
        break;
        case 33:
    secretKey = 0x8E;
        break;

        case 34:
    secretKey = 0xDC;
        break;

        case 35:
    secretKey = 0xA1;
        break;

        case 36:
    secretKey = 0x5E;
        break;

        case 37:
    secretKey = 0xFB;
        break;

        case 38:
    secretKey = 0x7F;
        break;

        case 39:
    secretKey = 0xFD;
        break;

        case 40:
    secretKey = 0x95;
        break;

        case 41:
    secretKey = 0xCC;
        break;

        case 42:
    secretKey = 0xB7;
        break;

        case 43:
    secretKey = 0x6C;
        break;

        case 44:
    secretKey = 0x3E;
        break;

        case 45:
    secretKey = 0x28;
        break;

        case 46:
    secretKey = 0x84;
        break;

        case 47:
    secretKey = 0x6D;
        break;

        case 48:
    secretKey = 0x20;
        break;

        case 49:
    secretKey = 0xF4;
        break;

        case 50:
    secretKey = 0xFF;
        break;

        case 51:
    secretKey = 0xF9;
        break;

        case 52:
    secretKey = 0x1F;
        break;

        case 53:
    secretKey = 0xF2;
        break;

        case 54:
    secretKey = 0xA8;
        break;

        case 55:
    secretKey = 0xD3;
        break;

        case 56:
    secretKey = 0x90;
        break;

        case 57:
    secretKey = 0xA6;
        break;

        case 58:
    secretKey = 0x3B;
        break;

        case 59:
    secretKey = 0x3F;
        break;

        case 60:
    secretKey = 0x4B;
        break;

        case 61:
    secretKey = 0x1D;
        break;

        case 62:
    secretKey = 0x5A;
        break;

        case 63:
    secretKey = 0xAD;
        break;

        case 64:
    secretKey = 0xD1;
        break;

        case 65:
    secretKey = 0xCF;
        break;

        case 66:
    secretKey = 0xB4;
        break;

        case 67:
    secretKey = 0x4C;
        break;

        case 68:
    secretKey = 0xF1;
        break;

        case 69:
    secretKey = 0x97;
        break;

        case 70:
    secretKey = 0xE3;
        break;

        case 71:
    secretKey = 0x80;
        break;

        case 72:
    secretKey = 0xDD;
        break;

        case 73:
    secretKey = 0xCE;
        break;

        case 74:
    secretKey = 0xD8;
        break;

        case 75:
    secretKey = 0x4D;
        break;

        case 76:
    secretKey = 0x68;
        break;

        case 77:
    secretKey = 0x56;
        break;

        case 78:
    secretKey = 0xF0;
        break;

        case 79:
    secretKey = 0xE9;
        break;

        case 80:
    secretKey = 0x8F;
        break;

        case 81:
    secretKey = 0x60;
        break;

        case 82:
    secretKey = 0x3C;
        break;

        case 83:
    secretKey = 0x09;
        break;

        case 84:
    secretKey = 0xEF;
        break;

        case 85:
    secretKey = 0x82;
        break;

        case 86:
    secretKey = 0x15;
        break;

        case 87:
    secretKey = 0x0B;
        break;

        case 88:
    secretKey = 0xEA;
        break;

        case 89:
    secretKey = 0x42;
        break;

        case 90:
    secretKey = 0xAA;
        break;

        case 91:
    secretKey = 0x03;
        break;

        case 92:
    secretKey = 0xAC;
        break;

        case 93:
    secretKey = 0x0F;
        break;

        case 94:
    secretKey = 0x9C;
        break;

        case 95:
    secretKey = 0xE1;
        break;

        case 96:
    secretKey = 0x22;
        break;

        case 97:
    secretKey = 0xD6;
        break;

        case 98:
    secretKey = 0xAE;
        break;

        case 99:
    secretKey = 0x32;
        break;

        case 100:
    secretKey = 0x11;
        break;

        case 101:
    secretKey = 0x99;
        break;

        case 102:
    secretKey = 0xE5;
        break;

        case 103:
    secretKey = 0x1E;
        break;

        case 104:
    secretKey = 0x23;
        break;

        case 105:
    secretKey = 0xC6;
        break;

        case 106:
    secretKey = 0x17;
        break;

        case 107:
    secretKey = 0x10;
        break;

        case 108:
    secretKey = 0x0E;
        break;

        case 109:
    secretKey = 0x78;
        break;

        case 110:
    secretKey = 0x7E;
        break;

        case 111:
    secretKey = 0xB0;
        break;

        case 112:
    secretKey = 0xC9;
        break;

        case 113:
    secretKey = 0x81;
        break;

        case 114:
    secretKey = 0x19;
        break;

        case 115:
    secretKey = 0x98;
        break;

        case 116:
    secretKey = 0x45;
        break;

        case 117:
    secretKey = 0x8D;
        break;

        case 118:
    secretKey = 0x34;
        break;

        case 119:
    secretKey = 0x0D;
        break;

        case 120:
    secretKey = 0xF6;
        break;

        case 121:
    secretKey = 0x33;
        break;

        case 122:
    secretKey = 0xF8;
        break;

        case 123:
    secretKey = 0x3A;
        break;

        case 124:
    secretKey = 0x65;
        break;

        case 125:
    secretKey = 0xB8;
        break;

        case 126:
    secretKey = 0xCB;
        break;

        case 127:
    secretKey = 0x35;
        break;

        case 128:
    secretKey = 0x71;
        break;

        case 129:
    secretKey = 0x26;
        break;

        case 130:
    secretKey = 0x9E;
        break;

        case 131:
    secretKey = 0x44;
        break;

        case 132:
    secretKey = 0x7B;
        break;

        case 133:
    secretKey = 0xE0;
        break;

        case 134:
    secretKey = 0x94;
        break;

        case 135:
    secretKey = 0x39;
        break;

        case 136:
    secretKey = 0x64;
        break;

        case 137:
    secretKey = 0xD7;
        break;

        case 138:
    secretKey = 0xA4;
        break;

        case 139:
    secretKey = 0xB5;
        break;

        case 140:
    secretKey = 0x06;
        break;

        case 141:
    secretKey = 0xC3;
        break;

        case 142:
    secretKey = 0x5F;
        break;

        case 143:
    secretKey = 0x01;

        break;

        case 144:
    secretKey = 0x8C;

        break;

        case 145:
    secretKey = 0x72;

        break;

        case 146:
    secretKey = 0x16;

        break;

        case 147:
    secretKey = 0x05;

        break;

        case 148:
    secretKey = 0xB2;

        break;

        case 149:
    secretKey = 0x5C;

        break;

        case 150:
    secretKey = 0x46;

        break;

        case 151:
    secretKey = 0x59;

        break;

        case 152:
    secretKey = 0xD9;

        break;

        case 153:
    secretKey = 0xAF;

        break;

        case 154:
    secretKey = 0xCA;

        break;

        case 155:
    secretKey = 0x1A;

        break;

        case 156:
    secretKey = 0x67;

        break;

        case 157:
    secretKey = 0x85;

        break;

        case 158:
    secretKey = 0x14;

        break;

        case 159:
    secretKey = 0x31;

        break;

        case 160:
    secretKey = 0xBD;

        break;

        case 161:
    secretKey = 0x0A;

        break;

        case 162:
    secretKey = 0xAB;

        break;

        case 163:
    secretKey = 0x6F;

        break;

        case 164:
    secretKey = 0x3D;

        break;

        case 165:
    secretKey = 0x0C;

        break;

        case 166:
    secretKey = 0x86;

        break;

        case 167:
    secretKey = 0xBB;

        break;

        case 168:
    secretKey = 0x07;

        break;

        case 169:
    secretKey = 0x43;

        break;

        case 170:
    secretKey = 0x2C;

        break;

        case 171:
    secretKey = 0x57;

        break;

        case 172:
    secretKey = 0x76;

        break;

        case 173:
    secretKey = 0x02;

        break;

        case 174:
    secretKey = 0x96;

        break;

        case 175:
    secretKey = 0xDA;

        break;

        case 176:
    secretKey = 0x12;

        break;

        case 177:
    secretKey = 0x4A;

        break;

        case 178:
    secretKey = 0x24;

        break;

        case 179:
    secretKey = 0xA5;

        break;

        case 180:
    secretKey = 0x2F;

        break;

        case 181:
    secretKey = 0x52;

        break;

        case 182:
    secretKey = 0xEB;

        break;

        case 183:
    secretKey = 0x62;

        break;

        case 184:
    secretKey = 0x41;

        break;

        case 185:
    secretKey = 0xB3;

        break;

        case 186:
    secretKey = 0xBF;

        break;

        case 187:
    secretKey = 0xBE;

        break;

        case 188:
    secretKey = 0x8B;

        break;

        case 189:
    secretKey = 0xB1;

        break;

        case 190:
    secretKey = 0x04;

        break;

        case 191:
    secretKey = 0xE2;

        break;

        case 192:
    secretKey = 0x7C;

        break;

        case 193:
    secretKey = 0x2E;

        break;

        case 194:
    secretKey = 0xC1;

        break;

        case 195:
    secretKey = 0x7A;

        break;

        case 196:
    secretKey = 0x77;

        break;

        case 197:
    secretKey = 0x74;

        break;

        case 198:
    secretKey = 0x1C;

        break;

        case 199:
    secretKey = 0x13;

        break;

        case 200:
    secretKey = 0xFE;

        break;

        case 201:
    secretKey = 0xDE;

        break;

        case 202:
    secretKey = 0xE6;

        break;

        case 203:
    secretKey = 0x48;

        break;

        case 204:
    secretKey = 0xE8;

        break;

        case 205:
    secretKey = 0x87;

        break;

        case 206:
    secretKey = 0xA3;

        break;

        case 207:
    secretKey = 0x69;

        break;

        case 208:
    secretKey = 0x5D;

        break;

        case 209:
    secretKey = 0xED;

        break;

        case 210:
    secretKey = 0x54;

        break;

        case 211:
    secretKey = 0xBA;

        break;

        case 212:
    secretKey = 0xA9;

        break;

        case 213:
    secretKey = 0xC7;

        break;

        case 214:
    secretKey = 0x37;

        break;

        case 215:
    secretKey = 0x66;

        break;

        case 216:
    secretKey = 0xFA;

        break;

        case 217:
    secretKey = 0xD2;

        break;

        case 218:
    secretKey = 0xEE;

        break;

        case 219:
    secretKey = 0x2A;

        break;

        case 220:
    secretKey = 0x9B;

        break;

        case 221:
    secretKey = 0x5B;

        break;

        case 222:
    secretKey = 0xC8;

        break;

        case 223:
    secretKey = 0xC2;

        break;

        case 224:
    secretKey = 0x2D;

        break;

        case 225:
    secretKey = 0x53;

        break;

        case 226:
    secretKey = 0xD0;

        break;

        case 227:
    secretKey = 0xB9;

        break;

        case 228:
    secretKey = 0x6B;

        break;

        case 229:
    secretKey = 0x40;

        break;

        case 230:
    secretKey = 0x89;

        break;

        case 231:
    secretKey = 0x9A;

        break;

        case 232:
    secretKey = 0x9D;

        break;

        case 233:
    secretKey = 0x93;

        break;

        case 234:
    secretKey = 0x30;

        break;

        case 235:
    secretKey = 0xA7;

        break;

        case 236:
    secretKey = 0x4F;

        break;

        case 237:
    secretKey = 0x79;

        break;

        case 238:
    secretKey = 0x70;

        break;

        case 239:
    secretKey = 0x49;

        break;

        case 240:
    secretKey = 0x50;

        break;

        case 241:
    secretKey = 0x2B;

        break;

        case 242:
    secretKey = 0xA2;

        break;

        case 243:
    secretKey = 0x6E;

        break;

        case 244:
    secretKey = 0x27;

        break;

        case 245:
    secretKey = 0x55;

        break;

        case 246:
    secretKey = 0xC5;

        break;

        case 247:
    secretKey = 0x9F;

        break;

        case 248:
    secretKey = 0x61;

        break;

        case 249:
    secretKey = 0x88;

        break;

        case 250:
    secretKey = 0xEC;

        break;

        case 251:
    secretKey = 0x92;

        break;

        case 252:
    secretKey = 0x00;

        break;

        case 253:
    secretKey = 0x63;

        break;

        case 254:
    secretKey = 0x51;

        break;

        case 255:
    secretKey = 0xF7;

        break;

      }

      // initialize master key
      int masterKey1 = var ^ ind;

      masterKey1 &= 0xFF;
      masterKey1 -= secretKey;

      if (masterKey1 < 0)
    masterKey1 += 0x100;

      int masterKey2 = var ^ ind;

      masterKey2 &= 0xFFFF;
      masterKey2 >>>= 8;
      masterKey2 -= secretKey;

      if (masterKey2 < 0)
    masterKey2 += 0x100;

      // decrypt, rolling separate keys for even and odd positions
      for (int pos = 0, evenKey = masterKey1, oddKey = masterKey2; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] ^= evenKey;
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
        }
        else {
          chars[pos] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
        }
      }

      decoded_const_surrogate[index] = new String(chars).intern();
    }

    return decoded_const_surrogate[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
