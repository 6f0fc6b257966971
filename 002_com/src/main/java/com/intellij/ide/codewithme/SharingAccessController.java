package com.intellij.ide.codewithme;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.ActionSession;
import com.intellij.ide.codewithme.ClientSession;
import com.intellij.ide.G.login.ClientContext;
import com.intellij.ide.G.login.ClientService;
import com.intellij.ide.consent.ActionHost;
import com.intellij.ide.consent.SessionHost;
import com.intellij.ide.codewithme.session.SessionInfo;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.x;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Members are reached through reflective handles that are resolved from numeric keys.
 */
final class SharingAccessController extends AbstractSession implements AccessControl {
  private final static @NotNull ValueHolder<@NotNull Boolean> readOnlyFlag;
  private final static @NotNull ValueHolder<@NotNull Boolean> writableFlag;
  private @Nullable LicenseGroup currentHolder;

  SharingAccessController(@NotNull byte icon, @NotNull long controlKey, @NotNull ClientSession requester, @NotNull ActionSession action, @NotNull SessionHost host, @NotNull ClientService service, @NotNull ActionHost actionHost) {
    super(((long) icon << 56 | controlKey << 8 >>> 8) ^ 0x1e8debd67ccL, requester, action, host, service, actionHost);
    long key = (long) icon << 56 | controlKey << 8 >>> 8;
    try {
      Object[] args = x.a(key ^ 0x69ff51def12bL);
      Method method = x.d(3818769559155595847L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void setUpControls(long controlKey) {
    try {
      long setKey = controlKey ^ 0x314b442d43aeL;
      long hostKey = controlKey ^ 0x496dfab4a4cdL;
      long textKey = controlKey ^ 0x318c4903e057L;
      long linkKey = controlKey ^ 0x4f415412017fL;
      int linkPrefix = (int) (linkKey >>> 56);
      long linkRest = linkKey << 8 >>> 8;
      long filesKey = controlKey ^ 0x1adb278aea8dL;
      int filesPrefix = (int) (filesKey >>> 56);
      long filesRest = filesKey << 8 >>> 8;
      long membersKey = controlKey ^ 0x3f42cda68eecL;
      long listenerKey = controlKey ^ 0x4e4c0aa8139cL;
      long accessKey = controlKey ^ 0x64ab31e2f686L;
      Object[] args;
      Method method;

      args = x.a(setKey, x.c(-4279027627149197539L, controlKey).get(null), Boolean.valueOf(false));
      method = x.d(-4320253607743220079L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = x.a(setKey, x.c(-4190758771990647925L, controlKey).get(null), Boolean.valueOf(false));
      method = x.d(-4320253607743220079L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = x.a(setKey, x.c(-4190696683934489350L, controlKey).get(null), Boolean.valueOf(false));
      method = x.d(-4320253607743220079L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object defaultsField = x.c(-4279195591676699454L, controlKey).get(null);
      args = x.d();
      method = x.d(-4035832089583179527L, controlKey);
      Object defaults;
      try {
        defaults = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a(setKey, defaultsField, defaults);
      method = x.d(-4320253607743220079L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object sessionHost = x.c(-4302160978040724131L, controlKey).get(this);
      args = x.a(hostKey);
      method = x.d(-4189193100499084370L, controlKey);
      Object info;
      try {
        info = method.invoke(sessionHost, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a(info);
      method = x.d(-4292992828087796361L, controlKey);
      Object optionalInfo;
      try {
        optionalInfo = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a((Function<SessionInfo, String>) SessionInfo::getUrl);
      method = x.d(-4292927650816268836L, controlKey);
      Object optionalUrl;
      try {
        optionalUrl = method.invoke(optionalInfo, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a("");
      method = x.d(-4239873408013390302L, controlKey);
      Object urlValue;
      try {
        urlValue = method.invoke(optionalUrl, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String url = (String) urlValue;

      Object linkField = x.c(-4281993707604863504L, controlKey).get(null);
      args = x.a(textKey, decodeString(1796314350 + (char) -4800, -1796445420 - -(char) -772, (int) controlKey), new Object[0]);
      method = x.d(-4080504579329737623L, controlKey);
      String linkText;
      try {
        linkText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a(setKey, linkField, new LinkItem(linkText, AllIcons.Ide.External_link_arrow, url, (byte) linkPrefix, linkRest));
      method = x.d(-4320253607743220079L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object statusField = x.c(-4278841488676394952L, controlKey).get(null);
      args = x.a(x.c(-4264075255777255374L, controlKey).get(null), x.c(-4264625225743615260L, controlKey).get(null),
          x.c(-4264545011426201397L, controlKey).get(null), x.c(-4264485155053322918L, controlKey).get(null));
      method = x.d(-4210322506678437405L, controlKey);
      Object statuses;
      try {
        statuses = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a(setKey, statusField, statuses);
      method = x.d(-4320253607743220079L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = x.a(x.c(-4279513282560242405L, controlKey).get(null), (byte) filesPrefix, x.c(-4279195591676699454L, controlKey).get(null),
          (Function<Set, Boolean>) set -> {
            try {
              long lambdaKey = 13681428106099L;
              String marker = ValueHolder.marker();
              Object[] callArgs = x.d();
              Method call = x.d(-8499087670348484512L, lambdaKey);
              boolean result;
              try {
                result = (Boolean) call.invoke(set, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (marker != null) {
                result = !result;
              }
              return result;
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, filesRest);
      method = x.d(-4276014150305763363L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = x.a(x.c(-4279027627149197539L, controlKey).get(null), x.c(-4303519972002617344L, controlKey).get(null), membersKey,
          x.c(-4279195591676699454L, controlKey).get(null),
          (BiFunction<SessionMember, Set, Boolean>) (member, set) -> {
            try {
              long lambdaKey = 36805202200482L;
              long checkKey = lambdaKey ^ 0x4caf76adc9dL;
              long contextKey = lambdaKey ^ 0x10bec1b2a425L;
              String marker = ValueHolder.marker();
              Object[] callArgs;
              Method call;
              Object context = member;
              if (marker != null) {
                if (context == null) {
                  return false;
                }
                callArgs = x.a(checkKey);
                call = x.d(-4191828158445109824L, lambdaKey);
                boolean excluded;
                try {
                  excluded = (Boolean) call.invoke(context, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (excluded) {
                  return false;
                }
                callArgs = x.a(contextKey);
                call = x.d(-4193425842840985563L, lambdaKey);
                try {
                  context = call.invoke(member, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (context != (ClientContext) x.c(-4186394278567225594L, lambdaKey).get(null)) {
                return false;
              }
              callArgs = x.d();
              call = x.d(-4117414021616845647L, lambdaKey);
              boolean result;
              try {
                result = (Boolean) call.invoke(set, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (marker == null) {
                return result;
              }
              return !result;
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      method = x.d(-4274301457358616241L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = x.a(listenerKey, x.c(-4273160499900897803L, controlKey).get(null), (Consumer<PermissionGroup>) permissionGroup -> {
        try {
          long lambdaKey = 135330151784560L;
          long listenKey = lambdaKey ^ 0x7eb602535d7L;
          String marker = ValueHolder.marker();
          if (marker != null && permissionGroup == null) {
            return;
          }
          Object[] callArgs = x.a(listenKey, x.c(-2093474494692186748L, lambdaKey).get(null), (Consumer<LicenseGroup>) holder -> {
            try {
              long innerKey = 6590278451702L;
              long refreshKey = innerKey ^ 0xdf4a81e8410L;
              long displayKey = innerKey ^ 0x6d1dead836d4L;
              int displayPrefix = (int) (displayKey >>> 56);
              long displayRest = displayKey << 8 >>> 8;
              String innerMarker = ValueHolder.marker();
              Object[] innerArgs;
              Method innerCall;
              if (innerMarker != null && holder instanceof AccessControl) {
                innerArgs = x.a(refreshKey);
                innerCall = x.d(-4460598685423231182L, innerKey);
                try {
                  innerCall.invoke(this, innerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else {
                innerArgs = x.a((byte) displayPrefix, displayRest);
                innerCall = x.d(-4460479769821944152L, innerKey);
                try {
                  innerCall.invoke(this, innerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              x.c(-4459977177264210954L, innerKey).set(this, holder);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method call = x.d(-2155165120652137799L, lambdaKey);
          try {
            call.invoke(permissionGroup, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = x.d(-4290945181140936710L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = x.a(accessKey, x.c(-4279027627149197539L, controlKey).get(null), x.c(-4190758771990647925L, controlKey).get(null),
          (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 125098278128274L;
              long checkKey = lambdaKey ^ 0x453bae4d9a11L;
              long resetKey = lambdaKey ^ 0xc2bdbb027c5L;
              String marker = ValueHolder.marker();
              Object[] callArgs;
              Method call;
              boolean enabled = (Boolean) pair.getFirst();
              if (marker != null) {
                if (!enabled) {
                  return;
                }
                enabled = (Boolean) pair.getSecond();
                if (!enabled) {
                  return;
                }
                callArgs = x.a(checkKey, x.c(684235867313776723L, lambdaKey).get(null));
                call = x.d(638755539835853037L, lambdaKey);
                Object checked;
                try {
                  checked = call.invoke(this, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                enabled = (Boolean) checked;
              }
              if (!enabled) {
                return;
              }
              callArgs = x.a(resetKey);
              call = x.d(684415313705802264L, lambdaKey);
              try {
                call.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      method = x.d(-4294958029307786074L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void refreshState(long controlKey) {
    try {
      long setKey = controlKey ^ 0xbf3ec15c073L;
      long lookupKey = controlKey ^ 0x3cf7db09d565L;
      long contextKey = controlKey ^ 0x39cd63982661L;
      String marker = ValueHolder.marker();
      boolean isLocal = x.c(5047118562663055334L, controlKey).get(this) instanceof LocalEvent;
      Object[] args;
      Method method;
      ValueHolder readWriteFlag = (ValueHolder) x.c(5047019132119541543L, controlKey).get(null);
      if (marker != null) {
        args = x.a(setKey, readWriteFlag, Boolean.valueOf(true));
        method = x.d(5176424342189577548L, controlKey);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!isLocal) {
          Object defaultsField = x.c(5134109007153848095L, controlKey).get(null);
          args = x.d();
          method = x.d(4909172771990088484L, controlKey);
          Object defaults;
          try {
            defaults = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = x.a(setKey, defaultsField, defaults);
          method = x.d(5176424342189577548L, controlKey);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        readWriteFlag = (ValueHolder) x.c(5159974922084461533L, controlKey).get(null);
      }

      args = x.a(lookupKey, readWriteFlag);
      method = x.d(5163703575238334361L, controlKey);
      Object found;
      try {
        found = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionMember member = (SessionMember) found;

      boolean matches;
      Object context = member;
      Object expected = marker;
      if (controlKey > 0L && marker != null && context == null) {
        matches = false;
      } else {
        if (controlKey > 0L) {
          if (marker != null) {
            args = x.a(contextKey);
            method = x.d(5154893253932196449L, controlKey);
            try {
              context = method.invoke(member, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          expected = x.c(5161927705497654594L, controlKey).get(null);
        }
        matches = context == (ClientContext) expected;
      }

      ValueHolder selectedFlag = (ValueHolder) x.c(5046940482670536790L, controlKey).get(null);
      boolean isSelectedFileWriteAccess = matches;
      if (marker != null) {
        isSelectedFileWriteAccess = !isSelectedFileWriteAccess;
      }
      args = x.a(setKey, selectedFlag, Boolean.valueOf(isSelectedFileWriteAccess));
      method = x.d(5176424342189577548L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateDisplay(byte icon, long controlKey) {
    try {
      long key = (long) icon << 56 | controlKey << 8 >>> 8;
      Object[] args = x.a(key ^ 0x6b1aaed372b7L, x.c(-806428280795998749L, key).get(null), Boolean.valueOf(false));
      Method method = x.d(-787502757222045816L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void applyAccess(@NotNull OptionItem option, long controlKey, boolean newValue) {
    try {
      long readKey = controlKey ^ 0xa6eff62af23L;
      long writeKey = controlKey ^ 0x3d6ac87eba35L;
      String marker = ValueHolder.marker();
      Object[] args = x.a(readKey, x.c(4397257515375699289L, controlKey).get(null));
      Method method = x.d(4462820468395978207L, controlKey);
      Object current;
      try {
        current = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet optionAccessRights = new HashSet<>((Collection) current);
      if (marker != null) {
        if (newValue) {
          args = x.a(option);
          method = x.d(4345215069009139226L, controlKey);
          try {
            method.invoke(optionAccessRights, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (controlKey < 0L) {
            return;
          }
        } else {
          args = x.a(option);
          method = x.d(4345313502674689108L, controlKey);
          try {
            ((Boolean) method.invoke(optionAccessRights, args)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      args = x.a(writeKey, x.c(4397257515375699289L, controlKey).get(null), optionAccessRights);
      method = x.d(4436164493202845450L, controlKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void resetPermissions(long controlKey) {
    try {
      long lookupKey = controlKey ^ 0x43266ed60488L;
      long resetKey = controlKey ^ 0x70e00a7e3ce0L;
      String marker = ValueHolder.marker();
      Object[] args = x.a(lookupKey, this);
      Method method = x.d(3366843064397435041L, controlKey);
      PermissionGroup permissionGroup;
      try {
        permissionGroup = (PermissionGroup) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (controlKey < 0L) {
        return;
      }
      if (marker != null && permissionGroup == null) {
        return;
      }
      args = x.a(resetKey);
      method = x.d(3366746030523859938L, controlKey);
      try {
        method.invoke(permissionGroup, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table and caches the result.
  private static String decodeString(int indexKey, int seedKey, int hash) {
    int index = (indexKey ^ hash ^ 17429) & 0xffff;
    if (stringCache[index] != null) {
      return stringCache[index];
    }

    int seed;
    char[] data = stringTable[index].toCharArray();
    switch (data[0] & 0xff) {
      case 0: seed = 81; break;
      case 1: seed = 215; break;
      case 2: seed = 158; break;
      case 3: seed = 120; break;
      case 4: seed = 31; break;
      case 5: seed = 0; break;
      case 6: seed = 92; break;
      case 7: seed = 5; break;
      case 8: seed = 151; break;
      case 9: seed = 45; break;
      case 10: seed = 22; break;
      case 11: seed = 116; break;
      case 12: seed = 44; break;
      case 13: seed = 169; break;
      case 14: seed = 73; break;
      case 15: seed = 55; break;
      case 16: seed = 217; break;
      case 17: seed = 191; break;
      case 18: seed = 61; break;
      case 19: seed = 235; break;
      case 20: seed = 41; break;
      case 21: seed = 219; break;
      case 22: seed = 109; break;
      case 23: seed = 225; break;
      case 24: seed = 181; break;
      case 25: seed = 30; break;
      case 26: seed = 93; break;
      case 27: seed = 105; break;
      case 28: seed = 19; break;
      case 29: seed = 154; break;
      case 30: seed = 183; break;
      case 31: seed = 64; break;
      case 32: seed = 159; break;
      case 33: seed = 146; break;
      case 34: seed = 77; break;
      case 35: seed = 71; break;
      case 36: seed = 226; break;
      case 37: seed = 176; break;
      case 38: seed = 24; break;
      case 39: seed = 68; break;
      case 40: seed = 67; break;
      case 41: seed = 163; break;
      case 42: seed = 142; break;
      case 43: seed = 94; break;
      case 44: seed = 248; break;
      case 45: seed = 139; break;
      case 46: seed = 82; break;
      case 47: seed = 20; break;
      case 48: seed = 189; break;
      case 49: seed = 209; break;
      case 50: seed = 2; break;
      case 51: seed = 246; break;
      case 52: seed = 85; break;
      case 53: seed = 145; break;
      case 54: seed = 244; break;
      case 55: seed = 255; break;
      case 56: seed = 52; break;
      case 57: seed = 231; break;
      case 58: seed = 37; break;
      case 59: seed = 65; break;
      case 60: seed = 74; break;
      case 61: seed = 98; break;
      case 62: seed = 115; break;
      case 63: seed = 123; break;
      case 64: seed = 7; break;
      case 65: seed = 102; break;
      case 66: seed = 203; break;
      case 67: seed = 9; break;
      case 68: seed = 3; break;
      case 69: seed = 46; break;
      case 70: seed = 205; break;
      case 71: seed = 161; break;
      case 72: seed = 241; break;
      case 73: seed = 112; break;
      case 74: seed = 152; break;
      case 75: seed = 228; break;
      case 76: seed = 253; break;
      case 77: seed = 42; break;
      case 78: seed = 56; break;
      case 79: seed = 110; break;
      case 80: seed = 230; break;
      case 81: seed = 51; break;
      case 82: seed = 43; break;
      case 83: seed = 16; break;
      case 84: seed = 27; break;
      case 85: seed = 107; break;
      case 86: seed = 83; break;
      case 87: seed = 224; break;
      case 88: seed = 197; break;
      case 89: seed = 60; break;
      case 90: seed = 166; break;
      case 91: seed = 179; break;
      case 92: seed = 178; break;
      case 93: seed = 218; break;
      case 94: seed = 75; break;
      case 95: seed = 119; break;
      case 96: seed = 208; break;
      case 97: seed = 175; break;
      case 98: seed = 195; break;
      case 99: seed = 206; break;
      case 100: seed = 84; break;
      case 101: seed = 223; break;
      case 102: seed = 233; break;
      case 103: seed = 121; break;
      case 104: seed = 100; break;
      case 105: seed = 124; break;
      case 106: seed = 190; break;
      case 107: seed = 192; break;
      case 108: seed = 87; break;
      case 109: seed = 58; break;
      case 110: seed = 143; break;
      case 111: seed = 242; break;
      case 112: seed = 156; break;
      case 113: seed = 122; break;
      case 114: seed = 57; break;
      case 115: seed = 99; break;
      case 116: seed = 53; break;
      case 117: seed = 76; break;
      case 118: seed = 79; break;
      case 119: seed = 229; break;
      case 120: seed = 220; break;
      case 121: seed = 144; break;
      case 122: seed = 140; break;
      case 123: seed = 78; break;
      case 124: seed = 194; break;
      case 125: seed = 89; break;
      case 126: seed = 39; break;
      case 127: seed = 1; break;
      case 128: seed = 69; break;
      case 129: seed = 214; break;
      case 130: seed = 32; break;
      case 131: seed = 150; break;
      case 132: seed = 234; break;
      case 133: seed = 10; break;
      case 134: seed = 18; break;
      case 135: seed = 138; break;
      case 136: seed = 245; break;
      case 137: seed = 164; break;
      case 138: seed = 212; break;
      case 139: seed = 6; break;
      case 140: seed = 132; break;
      case 141: seed = 50; break;
      case 142: seed = 180; break;
      case 143: seed = 111; break;
      case 144: seed = 28; break;
      case 145: seed = 238; break;
      case 146: seed = 193; break;
      case 147: seed = 211; break;
      case 148: seed = 49; break;
      case 149: seed = 200; break;
      case 150: seed = 187; break;
      case 151: seed = 21; break;
      case 152: seed = 25; break;
      case 153: seed = 173; break;
      case 154: seed = 167; break;
      case 155: seed = 184; break;
      case 156: seed = 227; break;
      case 157: seed = 59; break;
      case 158: seed = 114; break;
      case 159: seed = 17; break;
      case 160: seed = 237; break;
      case 161: seed = 12; break;
      case 162: seed = 221; break;
      case 163: seed = 95; break;
      case 164: seed = 202; break;
      case 165: seed = 182; break;
      case 166: seed = 177; break;
      case 167: seed = 170; break;
      case 168: seed = 135; break;
      case 169: seed = 129; break;
      case 170: seed = 80; break;
      case 171: seed = 14; break;
      case 172: seed = 141; break;
      case 173: seed = 148; break;
      case 174: seed = 13; break;
      case 175: seed = 251; break;
      case 176: seed = 243; break;
      case 177: seed = 128; break;
      case 178: seed = 210; break;
      case 179: seed = 35; break;
      case 180: seed = 88; break;
      case 181: seed = 90; break;
      case 182: seed = 97; break;
      case 183: seed = 188; break;
      case 184: seed = 199; break;
      case 185: seed = 8; break;
      case 186: seed = 103; break;
      case 187: seed = 70; break;
      case 188: seed = 162; break;
      case 189: seed = 252; break;
      case 190: seed = 38; break;
      case 191: seed = 126; break;
      case 192: seed = 136; break;
      case 193: seed = 66; break;
      case 194: seed = 96; break;
      case 195: seed = 172; break;
      case 196: seed = 201; break;
      case 197: seed = 250; break;
      case 198: seed = 34; break;
      case 199: seed = 196; break;
      case 200: seed = 232; break;
      case 201: seed = 47; break;
      case 202: seed = 133; break;
      case 203: seed = 15; break;
      case 204: seed = 240; break;
      case 205: seed = 236; break;
      case 206: seed = 160; break;
      case 207: seed = 106; break;
      case 208: seed = 113; break;
      case 209: seed = 63; break;
      case 210: seed = 86; break;
      case 211: seed = 171; break;
      case 212: seed = 168; break;
      case 213: seed = 153; break;
      case 214: seed = 11; break;
      case 215: seed = 104; break;
      case 216: seed = 62; break;
      case 217: seed = 149; break;
      case 218: seed = 247; break;
      case 219: seed = 249; break;
      case 220: seed = 23; break;
      case 221: seed = 198; break;
      case 222: seed = 101; break;
      case 223: seed = 29; break;
      case 224: seed = 174; break;
      case 225: seed = 207; break;
      case 226: seed = 204; break;
      case 227: seed = 127; break;
      case 228: seed = 33; break;
      case 229: seed = 36; break;
      case 230: seed = 157; break;
      case 231: seed = 54; break;
      case 232: seed = 165; break;
      case 233: seed = 216; break;
      case 234: seed = 117; break;
      case 235: seed = 155; break;
      case 236: seed = 254; break;
      case 237: seed = 118; break;
      case 238: seed = 147; break;
      case 239: seed = 40; break;
      case 240: seed = 185; break;
      case 241: seed = 48; break;
      case 242: seed = 137; break;
      case 243: seed = 239; break;
      case 244: seed = 130; break;
      case 245: seed = 213; break;
      case 246: seed = 4; break;
      case 247: seed = 186; break;
      case 248: seed = 222; break;
      case 249: seed = 131; break;
      case 250: seed = 72; break;
      case 251: seed = 134; break;
      case 252: seed = 26; break;
      case 253: seed = 91; break;
      case 254: seed = 108; break;
      default: seed = 125; break;
    }

    int mixed = seedKey ^ hash;
    int seed0 = (mixed & 0xff) - seed;
    if (seed0 < 0) {
        seed0 += 256;
    }

    int seed1 = ((mixed & 0xffff) >>> 8) - seed;
    if (seed1 < 0) {
        seed1 += 256;
    }

    for (int i = 0; i < data.length; i++) {
      if (i % 2 == 0) {
        data[i] ^= seed0;
        seed0 = ((seed0 >>> 3) | (seed0 << 5)) & 0xff;
        seed0 = (seed0 ^ data[i]) & 0xff;
      } else {
        data[i] ^= seed1;
        seed1 = ((seed1 >>> 3) | (seed1 << 5)) & 0xff;
        seed1 = (seed1 ^ data[i]) & 0xff;
      }
    }

    stringCache[index] = new String(data).intern();
    return stringCache[index];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private final static String[] stringTable;
  private final static String[] stringCache;

  // Unpacks the length-prefixed chunks of the packed strings into the string table.
  static {
    String[] data = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0019';
    int offset = -1;
    int key = 114;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0: mask = 96; break;
          case 1: mask = 60; break;
          case 2: mask = 76; break;
          case 3: mask = 31; break;
          case 4: mask = 102; break;
          case 5: mask = 62; break;
          default: mask = 45; break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      data[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u0006';
      offset = -1;
      key = 77;
      lastPart = true;
    }

    stringTable = data;
    stringCache = new String[11];
    readOnlyFlag = new ValueHolder<>();
    writableFlag = new ValueHolder<>();
  }
}
