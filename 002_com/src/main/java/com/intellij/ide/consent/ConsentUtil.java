package com.intellij.ide.consent;

import com.intellij.account.model.AssetSource;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.session.ActionSession;
import com.intellij.ide.session.ClientInfo;
import com.intellij.ide.session.SessionEntry;
import com.intellij.ide.fusbridge.ConsentSettings;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class ConsentUtil
{
   @NotNull public static final ActionSession delegate;

   private static final String[] decodedStrings;

   private static final String[] decodedCache;

   public static void applyDataConsent( byte keyHigh, long u, SessionHost manager ) {
      long key = (long)keyHigh << 56 | u << 8 >>> 8;

      long enterKey = key ^ 0x3c5f26ac17ffL;

      long handlerKey = key ^ 0x387e811dcf82L;

      long exitKey = key ^ 0x10f88ec24926L;

      try {
         Object instance;
         Object[] args = ReflectionHelper.wrapArgs(enterKey);
         Method method = ReflectionHelper.findMethod(-1371088772747457652L, key);
         try {
            method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            String expected = decodeString(1721342310 - (char)-14244, 1721342310 - (char)-22840, (int)key);
            Object o;
            Object[] np = ReflectionHelper.wrapArgs(decodeString(1721342310 - (char)-14245, 1721342310 - (char)-11434, (int)key));
            Method nm = ReflectionHelper.findMethod(-1398517824673976845L, key);
            try {
               o = nm.invoke(null, np);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (expected.equalsIgnoreCase((String)o)) {
               instance = new LegacyDialogs();
            } else {
               instance = new ConsentDisabledHandler();
            }
            Object[] ei = ReflectionHelper.wrapArgs(manager, handlerKey);
            Method mi = ReflectionHelper.findMethod(-1185966932399673887L, key);
            try {
               mi.invoke(instance, ei);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (Throwable failure) {
            Object[] em = ReflectionHelper.wrapArgs(enterKey);
            Method mm = ReflectionHelper.findMethod(-1371088772747457652L, key);
            try {
               instance = mm.invoke(null, em);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] ep = ReflectionHelper.wrapArgs(exitKey);
            Method mp = ReflectionHelper.findMethod(-1370996417780647775L, key);
            try {
               mp.invoke(instance, ep);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            throw failure;
         }

         Object[] em = ReflectionHelper.wrapArgs(enterKey);
         Method mm = ReflectionHelper.findMethod(-1371088772747457652L, key);
         try {
            instance = mm.invoke(null, em);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] ep = ReflectionHelper.wrapArgs(exitKey);
         Method mp = ReflectionHelper.findMethod(-1370996417780647775L, key);
         try {
            mp.invoke(instance, ep);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static boolean hasVisibleWindow( long key ) {
      SessionEntry[] state = EntryRegistry.getState();
      Window[] windows = Window.getWindows();
      int index = 0;

      while (index < windows.length) {
         Window window = windows[index];
         if (key > 0L && state == null) {
            if (window instanceof Frame && window.isVisible()) {
               return true;
            }
            index++;
         }
         if (state != null) break;
      }
      return false;
   }

   public static boolean isStartupCompleted( long startups ) {
      SessionEntry[] state = EntryRegistry.getState();

      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      if (startups > 0L && state == null && isInitialStart == null) {
         return false;
      }
      boolean completed = isInitialStart.isCompleted();
      if (state != null) {
         return completed;
      }
      return !completed;
   }

   public static boolean isDefaultInstance( @NotNull ActionSession actionSession, byte action, long session ) {
      long v = (long)action << 56 | session << 8 >>> 8;

      SessionEntry[] state = EntryRegistry.getState();
      try {
         if (state == null && actionSession == null) {
            Object[] args = ReflectionHelper.wrapArgs(0);
            Method method = ReflectionHelper.findMethod(-8223482093314651921L, v);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Field instance = ReflectionHelper.findField(-8219673399593337255L, v);
         return actionSession == (ActionSession)instance.get(null);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static boolean matchesConfigValue( @NotNull ActionSession sessionIdx, @NotNull SessionHost sessionIdx2, long l ) {
      long v = l ^ 0xec4aa722f95L;

      SessionEntry[] state = EntryRegistry.getState();
      try {
         if (sessionIdx == null) {
            Object[] args = ReflectionHelper.wrapArgs(1);
            Method method = ReflectionHelper.findMethod(4237180237004963778L, l);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (l >= 0L && sessionIdx2 == null) {
            Object[] args = ReflectionHelper.wrapArgs(2);
            Method method = ReflectionHelper.findMethod(4237180237004963778L, l);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         String expected = decodeString(-1940753490 - 28512, 1940753490 + 4974, (int)l);
         Object[] args = ReflectionHelper.wrapArgs(decodeString(-1940753490 - 28511, 1940753490 + 17357, (int)l));
         Method method = ReflectionHelper.findMethod(4166200737582004405L, l);
         String actual;
         try {
            actual = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         boolean matches = expected.equalsIgnoreCase(actual);
         if (state != null) {
            return matches;
         }
         if (matches) {
            return true;
         }
         args = ReflectionHelper.wrapArgs(sessionIdx, v, sessionIdx2);
         method = ReflectionHelper.findMethod(4199888130185790944L, l);
         boolean booleanExpr;
         try {
            booleanExpr = ((Boolean)method.invoke(null, args));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (state != null) {
            return booleanExpr;
         }
         if (booleanExpr) {
            return true;
         }
         return false;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static boolean isConsentEqual( @NotNull ActionSession session, @NotNull long key, @NotNull SessionHost session2 ) {
      long lookupKey = key ^ 0x226db3405616L;

      long compareKey = key ^ 0x1524c2a6731cL;

      SessionEntry[] state = EntryRegistry.getState();
      try {
         if (session == null) {
            Object[] args = ReflectionHelper.wrapArgs(3);
            Method method = ReflectionHelper.findMethod(1538104880970747991L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (key > 0L && session2 == null) {
            Object[] args = ReflectionHelper.wrapArgs(4);
            Method method = ReflectionHelper.findMethod(1538104880970747991L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] args = ReflectionHelper.wrapArgs(lookupKey);
         Method method = ReflectionHelper.findMethod(1555325789967132038L, key);
         ActionSession current;
         try {
            current = (ActionSession)method.invoke(session2, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         boolean bl = session.equals(current);
         if (key >= 0L && state == null) {
            if (bl) {
               return false;
            }
            args = ReflectionHelper.wrapArgs(compareKey, session);
            method = ReflectionHelper.findMethod(1537147369314131766L, key);
            try {
               bl = ((Boolean)method.invoke(session2, args));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (state != null) {
            return bl;
         }
         return !bl;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static boolean checkConsentState( @NotNull long key, @NotNull ActionSession session, @NotNull SessionHost session2 ) {
      long clientKey = key ^ 0x2dd6110b8107L;
      int clientHigh = (int)(clientKey >>> 56);
      long clientLow = clientKey << 8 >>> 8;

      long infoKey = key ^ 0x71e061937267L;

      SessionEntry[] state = EntryRegistry.getState();
      try {
         if (session == null) {
            Object[] args = ReflectionHelper.wrapArgs(5);
            Method method = ReflectionHelper.findMethod(6215859580835337036L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] args = state;
         if (key > 0L) {
            if (state == null && session2 == null) {
               Object[] checkArgs = ReflectionHelper.wrapArgs(6);
               Method check = ReflectionHelper.findMethod(6215859580835337036L, key);
               try {
                  check.invoke(null, checkArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            args = ReflectionHelper.wrapArgs((byte)clientHigh, session, clientLow);
         }
         Method method = ReflectionHelper.findMethod(6236427692198213719L, key);
         ClientInfo ci;
         try {
            ci = ((ClientInfo)method.invoke(session2, args));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] infoArgs = state;
         if (key > 0L) {
            if (state == null && ci == null) {
               return false;
            }
            infoArgs = ReflectionHelper.wrapArgs(infoKey);
         }
         Method method2 = ReflectionHelper.findMethod(6131616563907055332L, key);
         boolean booleanState;
         try {
            booleanState = ((Boolean)method2.invoke(ci, infoArgs));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return booleanState;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @NotNull
   static ConsentSettings resolveCachedProvider( @NotNull SessionHost session, long key ) {
      long sessionKey = key ^ 0x185c8bb37974L;

      long resolveKey = key ^ 0x4e814910ed7eL;
      int resolveHigh = (int)(resolveKey >>> 56);
      long resolveLow = resolveKey << 8 >>> 8;

      long flagKey = key ^ 0x191fc46f98a8L;

      long sourceKey = key ^ 0x4a4a33fe0fb0L;

      long matchKey = key ^ 0x18b24457493fL;
      int matchHigh = (int)(matchKey >>> 56);
      long matchLow = matchKey << 8 >>> 8;

      long firstCheckKey = key ^ 0x75f28e04c2afL;

      long secondCheckKey = key ^ 0x75859137c108L;

      long thirdCheckKey = key ^ 0x6f9bd46c85feL;

      long fourthCheckKey = key ^ 0x501b8dfcfb62L;
      int fourthHigh = (int)(fourthCheckKey >>> 56);
      long fourthLow = fourthCheckKey << 8 >>> 8;

      SessionEntry[] state = EntryRegistry.getState();
      try {
         if (state == null && session == null) {
            Object[] checkArgs = ReflectionHelper.wrapArgs(7);
            Method check = ReflectionHelper.findMethod(4195745220458807093L, key);
            try {
               check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] args = ReflectionHelper.wrapArgs(sessionKey);
         Method method = ReflectionHelper.findMethod(4249034793956510436L, key);
         ActionSession netSession;
         try {
            netSession = ((ActionSession)method.invoke(session, args));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object resolved = netSession;
         if (key > 0L) {
            if (netSession == null) {
               ConsentSettings settings = (ConsentSettings)ReflectionHelper.findField(4195890729771517217L, key).get(null);
               if (settings == null) {
                  Object[] checkArgs = ReflectionHelper.wrapArgs(8);
                  Method check = ReflectionHelper.findMethod(4195745220458807093L, key);
                  try {
                     check.invoke(null, checkArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               return settings;
            }
            Object[] args2 = ReflectionHelper.wrapArgs((byte)resolveHigh, netSession, resolveLow);
            Method method2 = ReflectionHelper.findMethod(4248405894661493806L, key);
            try {
               resolved = method2.invoke(session, args2);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         ClientInfo info = ((ClientInfo)resolved);
         if (key > 0L && state == null && info == null) {
            ConsentSettings settings = (ConsentSettings)ReflectionHelper.findField(4195890729771517217L, key).get(null);
            if (settings == null) {
               Object[] checkArgs = ReflectionHelper.wrapArgs(9);
               Method check = ReflectionHelper.findMethod(4195745220458807093L, key);
               try {
                  check.invoke(null, checkArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return settings;
         }
         Object[] infoArgs = state;
         if (key >= 0L) {
            if (state == null) {
               args = ReflectionHelper.wrapArgs(flagKey);
               method = ReflectionHelper.findMethod(4137583188564365405L, key);
               boolean boolState;
               try {
                  boolState = ((Boolean)method.invoke(info, args));
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (boolState) {
                  ConsentSettings settings = (ConsentSettings)ReflectionHelper.findField(4195817772980126115L, key).get(null);
                  if (settings == null) {
                     Object[] checkArgs = ReflectionHelper.wrapArgs(10);
                     Method check = ReflectionHelper.findMethod(4195745220458807093L, key);
                     try {
                        check.invoke(null, checkArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  return settings;
               }
            }
            infoArgs = ReflectionHelper.wrapArgs(sourceKey);
         }
         method = ReflectionHelper.findMethod(4149661693727127812L, key);
         AssetSource result;
         try {
            result = ((AssetSource)method.invoke(info, infoArgs));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] sourceArgs = state;
         if (key >= 0L) {
            if (state == null && result == null) {
               ConsentSettings settings = (ConsentSettings)ReflectionHelper.findField(4195890729771517217L, key).get(null);
               if (settings == null) {
                  Object[] checkArgs = ReflectionHelper.wrapArgs(11);
                  Method check = ReflectionHelper.findMethod(4195745220458807093L, key);
                  try {
                     check.invoke(null, checkArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               return settings;
            }
            sourceArgs = ReflectionHelper.wrapArgs((byte)matchHigh, matchLow);
         }
         method = ReflectionHelper.findMethod(4250377271277693992L, key);
         boolean result2;
         try {
            result2 = ((Boolean)method.invoke(result, sourceArgs));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (key > 0L && state == null) {
            if (result2) {
               ConsentSettings settings = (ConsentSettings)ReflectionHelper.findField(4195502497466234859L, key).get(null);
               if (settings == null) {
                  Object[] checkArgs = ReflectionHelper.wrapArgs(12);
                  Method check = ReflectionHelper.findMethod(4195745220458807093L, key);
                  try {
                     check.invoke(null, checkArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               return settings;
            }
            args = ReflectionHelper.wrapArgs(firstCheckKey);
            method = ReflectionHelper.findMethod(4250805709272222782L, key);
            try {
               result2 = ((Boolean)method.invoke(result, args));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (key > 0L && state == null) {
            if (result2) {
               ConsentSettings settings = (ConsentSettings)ReflectionHelper.findField(4195546342235559888L, key).get(null);
               if (settings == null) {
                  Object[] checkArgs = ReflectionHelper.wrapArgs(13);
                  Method check = ReflectionHelper.findMethod(4195745220458807093L, key);
                  try {
                     check.invoke(null, checkArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               return settings;
            }
            args = ReflectionHelper.wrapArgs(secondCheckKey);
            method = ReflectionHelper.findMethod(4250698878927292125L, key);
            try {
               result2 = ((Boolean)method.invoke(result, args));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (key >= 0L && state == null) {
            if (result2) {
               ConsentSettings settings = (ConsentSettings)ReflectionHelper.findField(4195632417388318528L, key).get(null);
               if (settings == null) {
                  Object[] checkArgs = ReflectionHelper.wrapArgs(14);
                  Method check = ReflectionHelper.findMethod(4195745220458807093L, key);
                  try {
                     check.invoke(null, checkArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               return settings;
            }
            args = ReflectionHelper.wrapArgs(thirdCheckKey);
            method = ReflectionHelper.findMethod(4251285562653723972L, key);
            try {
               result2 = ((Boolean)method.invoke(result, args));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (key != 0L && state == null) {
            if (result2) {
               ConsentSettings settings = (ConsentSettings)ReflectionHelper.findField(4195178883365010510L, key).get(null);
               if (settings == null) {
                  Object[] checkArgs = ReflectionHelper.wrapArgs(15);
                  Method check = ReflectionHelper.findMethod(4195745220458807093L, key);
                  try {
                     check.invoke(null, checkArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               return settings;
            }
            args = ReflectionHelper.wrapArgs((byte)fourthHigh, fourthLow);
            method = ReflectionHelper.findMethod(4250281877255121453L, key);
            try {
               result2 = ((Boolean)method.invoke(result, args));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (result2) {
            ConsentSettings settings = (ConsentSettings)ReflectionHelper.findField(4195172879127971655L, key).get(null);
            if (settings == null) {
               Object[] checkArgs = ReflectionHelper.wrapArgs(16);
               Method check = ReflectionHelper.findMethod(4195745220458807093L, key);
               try {
                  check.invoke(null, checkArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return settings;
         }
         ConsentSettings settings = (ConsentSettings)ReflectionHelper.findField(4195449206433203669L, key).get(null);
         if (key > 0L && settings == null) {
            Object[] checkArgs = ReflectionHelper.wrapArgs(17);
            Method check = ReflectionHelper.findMethod(4195745220458807093L, key);
            try {
               check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return settings;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static boolean checkApplicationState( long key ) {
      long countKey = key ^ 0x3b56eb265966L;

      SessionEntry[] state = EntryRegistry.getState();
      try {
         Application application = ApplicationManager.getApplication();
         Object[] args = ReflectionHelper.emptyArgs();
         Method method = ReflectionHelper.findMethod(-7468691878843350867L, key);
         boolean flag;
         try {
            flag = ((Boolean)method.invoke(application, args));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (state != null) {
            return flag;
         }
         if (!flag) {
            return true;
         }
         args = ReflectionHelper.wrapArgs(countKey);
         method = ReflectionHelper.findMethod(-7272598555030964318L, key);
         int count;
         try {
            count = (Integer)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return count != 0;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static boolean isSessionPermitted( @NotNull byte keyHigh, @NotNull ActionSession session, long keyLow ) {
      long key = (long)keyHigh << 56 | keyLow << 8 >>> 8;

      long lookupKey = key ^ 0x3e9331b22492L;

      long checkKey = key ^ 0x446698c0014L;

      try {
         if (session == null) {
            Object[] args = ReflectionHelper.wrapArgs(18);
            Method method = ReflectionHelper.findMethod(-8256761303244552091L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] args = ReflectionHelper.wrapArgs(lookupKey);
         Method method = ReflectionHelper.findMethod(-8157185659489324780L, key);
         Object target;
         try {
            target = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.wrapArgs(target, checkKey, session);
         method = ReflectionHelper.findMethod(-8272078262594828624L, key);
         try {
            return (Boolean)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static boolean checkEntry( @Nullable SessionEntry entry, @NotNull long key, @NotNull ActionSession session ) {
      long sessionKey = key ^ 0x384714f3aec8L;
      int sessionHigh = (int)(sessionKey >>> 56);
      long sessionLow = sessionKey << 8 >>> 8;

      long entryKey = key ^ 0x492f2f2b65c7L;

      SessionEntry[] state = EntryRegistry.getState();
      try {
         if (state == null && session == null) {
            Object[] args = ReflectionHelper.wrapArgs(19);
            Method method = ReflectionHelper.findMethod(-8251136502799087503L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] args = ReflectionHelper.wrapArgs((byte)sessionHigh, sessionLow);
         Method method = ReflectionHelper.findMethod(-8254249761793452216L, key);
         boolean valid;
         try {
            valid = ((Boolean)method.invoke(session, args));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (state != null) {
            return valid;
         }
         if (!valid) {
            return false;
         }
         Object[] entryArgs = null;
         if (key > 0L) {
            if (entry == null) {
               return false;
            }
            entryArgs = ReflectionHelper.wrapArgs(entryKey);
         }
         method = ReflectionHelper.findMethod(-8204916572268512872L, key);
         boolean accepted;
         try {
            accepted = ((Boolean)method.invoke(entry, entryArgs));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return !accepted;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Nls
   @NotNull
   static String buildDisplayText( @NotNull SessionHost host, byte keyHigh, long key ) {
      long mixed = (long)keyHigh << 56 | key << 8 >>> 8;

      long nameKey = mixed ^ 0x1a749117557bL;

      long messageKey = mixed ^ 0x4a142666328cL;

      SessionEntry[] state = EntryRegistry.getState();
      try {
         Object value = host;
         if (state == null) {
            if (host == null) {
               Object[] checkArgs = ReflectionHelper.wrapArgs(20);
               Method check = ReflectionHelper.findMethod(1600266762486108986L, mixed);
               try {
                  check.invoke(null, checkArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            Object[] args = ReflectionHelper.wrapArgs(nameKey);
            Method method = ReflectionHelper.findMethod(1655240581106476779L, mixed);
            Object name;
            try {
               name = method.invoke(host, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            args = ReflectionHelper.wrapArgs(name);
            method = ReflectionHelper.findMethod(1636849955931107244L, mixed);
            Object wrapped;
            try {
               wrapped = method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            args = ReflectionHelper.wrapArgs((Function<ActionSession, String>) session -> {
               try {
                  long lambdaKey = 140353338837210L;
                  Object[] lambdaArgs = ReflectionHelper.wrapArgs(session);
                  Method lambdaMethod = ReflectionHelper.findMethod(-8437362664121423558L, lambdaKey);
                  try {
                     return (String)lambdaMethod.invoke(host, lambdaArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable t) {
                  throw rethrow(t);
               }
            });
            method = ReflectionHelper.findMethod(1636793016406587143L, mixed);
            Object mapped;
            try {
               mapped = method.invoke(wrapped, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            args = ReflectionHelper.wrapArgs((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
            method = ReflectionHelper.findMethod(1600235722549325508L, mixed);
            try {
               value = method.invoke(mapped, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         String text = (String)value;
         int selector = StringUtil.isEmptyOrSpaces(text) ? 1 : 0;
         if (state == null) {
            if (selector != 0) {
               String fallback = decodeString(74972040 - (char)-11560, -74972040 - -(char)-20451, (int)mixed);
               if (keyHigh < 0) {
                  return fallback;
               }
               Object[] args = ReflectionHelper.wrapArgs(messageKey, fallback, new Object[0]);
               Method method = ReflectionHelper.findMethod(1550462218105515698L, mixed);
               try {
                  fallback = (String)method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (fallback != null) {
                  return fallback;
               }
               Object[] checkArgs = ReflectionHelper.wrapArgs(21);
               Method check = ReflectionHelper.findMethod(1600266762486108986L, mixed);
               try {
                  check.invoke(null, checkArgs);
                  return fallback;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            if (key < 0L) {
               if (text != null) {
                  return text;
               }
               Object[] checkArgs = ReflectionHelper.wrapArgs(22);
               Method check = ReflectionHelper.findMethod(1600266762486108986L, mixed);
               try {
                  check.invoke(null, checkArgs);
                  return text;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            selector = text.length();
         }
         int limit = 25;
         if (key >= 0L) {
            // Long texts are cut to 24 characters plus a suffix
            if (selector > limit) {
               text = text.substring(0, 24) + decodeString(74972040 - (char)-11561, 74972040 - (char)-30773, (int)mixed);
            }
            selector = 74972040 - (char)-11562;
            limit = -74972040 - -(char)-20767;
         }
         String result = decodeString(selector, limit, (int)mixed);
         if (key > 0L) {
            if (state == null) {
               Object[] args = ReflectionHelper.wrapArgs(messageKey, result, new Object[] { text });
               Method method = ReflectionHelper.findMethod(1550462218105515698L, mixed);
               try {
                  result = (String)method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (result != null) {
                  return result;
               }
               Object[] checkArgs = ReflectionHelper.wrapArgs(22);
               Method check = ReflectionHelper.findMethod(1600266762486108986L, mixed);
               try {
                  check.invoke(null, checkArgs);
                  return result;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            Object[] checkArgs = ReflectionHelper.wrapArgs(1);
            Method check = ReflectionHelper.findMethod(1600266762486108986L, mixed);
            try {
               check.invoke(null, checkArgs);
               return result;
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return result;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @NotNull
   public static @Unmodifiable List<IdeaPluginDescriptor> getEnabledPlugins( long u ) {
      try {
         List<IdeaPluginDescriptor> defaultPlugins = ContainerUtil.filter(PluginManager.getPlugins(), plugin -> {
            SessionEntry[] state = EntryRegistry.getState();
            if (state == null && plugin.isEnabled()) {
               return false;
            }
            return plugin.getProductCode() != null;
         });
         if (u >= 0L && defaultPlugins == null) {
            Object[] args = ReflectionHelper.wrapArgs(23);
            Method method = ReflectionHelper.findMethod(3344872538913663844L, u);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return defaultPlugins;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static void enableTraceDataCollection( long u ) {
      SessionEntry[] state = EntryRegistry.getState();
      TraceConsentManager consentManager = TraceConsentManager.getInstance();
      if (u >= 0L && state == null) {
         if (consentManager == null) return;
      }
      if (consentManager.canCollectTraceConsent()) {
         LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
      }
   }

   private static void throwFormattedError( int arg ) {
      long code = 114167231819993L;

      boolean illegalState;
      switch (arg) {
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 21:
         case 22:
         case 23: {
            illegalState = true;
            break;
         }
         default: {
            illegalState = false;
            break;
         }
      }

      String format;
      if (illegalState) {
         format = decodeString(-1588830540 - 21037, 1588830540 + 16332, (int)code);
      } else {
         format = decodeString(-1588830540 - 21040, 1588830540 + 16521, (int)code);
      }
      SessionEntry[] state = EntryRegistry.getState();

      int size = arg;
      if (state == null) {
         size = illegalState ? 2 : 3;
      }
      Object[] params = new Object[size];

      if (state == null) {
         switch (arg) {
            case 2:
            case 4:
            case 6:
            case 7:
            case 20: {
               params[0] = decodeString(-1588830540 - 21043, 1588830540 + 11032, (int)code);
               break;
            }
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23: {
               params[0] = decodeString(-1588830540 - 21044, 1588830540 + 23190, (int)code);
               break;
            }
            case 18:
            case 19: {
               params[0] = decodeString(-1588830540 - 21041, 1588830540 + 8240, (int)code);
               break;
            }
            default: {
               params[0] = decodeString(-1588830540 - 21038, 1588830540 - 937, (int)code);
               break;
            }
         }
      }

      // Without a state table each case sets one value; with it, the cases fall through to the next ones.
      switch (arg) {
         default:
            params[1] = decodeString(-1588830540 - 21042, 1588830540 - 533, (int)code);
            if (state == null) break;
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
            params[1] = decodeString(-1588830540 - 21015, -1588830540 - 16173, (int)code);
            if (state == null) break;
         case 21:
         case 22:
            params[1] = decodeString(-1588830540 - 21016, 1588830540 + 4942, (int)code);
            if (state == null) break;
         case 23:
            params[1] = decodeString(-1588830540 - 21013, -1588830540 - 24075, (int)code);
      }

      switch (arg) {
         default:
            params[2] = decodeString(-1588830540 - 21014, -1588830540 - -3309, (int)code);
            if (state == null) break;
         case 1:
         case 2:
            params[2] = decodeString(-1588830540 - 21019, 1588830540 + 15346, (int)code);
            if (state == null) break;
         case 3:
         case 4:
            params[2] = decodeString(-1588830540 - 21020, 1588830540 + 17452, (int)code);
            if (state == null) break;
         case 5:
         case 6:
            params[2] = decodeString(-1588830540 - 21017, 1588830540 + 1378, (int)code);
            if (state == null) break;
         case 7:
            params[2] = decodeString(-1588830540 - 21018, 1588830540 + 5335, (int)code);
            if (state == null) break;
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 21:
         case 22:
         case 23:
            if (state == null) break;
         case 18:
         case 19:
            params[2] = decodeString(-1588830540 - 21023, 1588830540 + 22333, (int)code);
            if (state == null) break;
         case 20:
            params[2] = decodeString(-1588830540 - 21024, -1588830540 - -3059, (int)code);
      }

      String message = String.format(format, params);
      if (illegalState) {
         throw new IllegalStateException(message);
      }
      throw new IllegalArgumentException(message);
   }
   private static String decodeString(int i1, int i2, int i3) {
      int index = (i1 ^ i3 ^ 0x3c54) & 0xffff;
      if (decodedCache[index] == null) {
         char[] chars = decodedStrings[index].toCharArray();
         int shift = 130;
         switch ((int)chars[0] & 0xff) {
            case 0: { shift = 14; break; }
            case 1: { shift = 143; break; }
            case 2: { shift = 46; break; }
            case 3: { shift = 239; break; }
            case 4: { shift = 185; break; }
            case 5: { shift = 85; break; }
            case 6: { shift = 236; break; }
            case 7: { shift = 39; break; }
            case 8: { shift = 49; break; }
            case 9: { shift = 152; break; }
            case 10: { shift = 192; break; }
            case 11: { shift = 120; break; }
            case 12: { shift = 6; break; }
            case 13: { shift = 92; break; }
            case 14: { shift = 22; break; }
            case 15: { shift = 138; break; }
            case 16: { shift = 10; break; }
            case 17: { shift = 59; break; }
            case 18: { shift = 227; break; }
            case 19: { shift = 36; break; }
            case 20: { shift = 38; break; }
            case 21: { shift = 71; break; }
            case 22: { shift = 91; break; }
            case 23: { shift = 56; break; }
            case 24: { shift = 148; break; }
            case 25: { shift = 40; break; }
            case 26: { shift = 53; break; }
            case 27: { shift = 159; break; }
            case 28: { shift = 136; break; }
            case 29: { shift = 34; break; }
            case 30: { shift = 66; break; }
            case 31: { shift = 118; break; }
            case 32: { shift = 5; break; }
            case 33: { shift = 190; break; }
            case 34: { shift = 169; break; }
            case 35: { shift = 80; break; }
            case 36: { shift = 252; break; }
            case 37: { shift = 243; break; }
            case 38: { shift = 249; break; }
            case 39: { shift = 181; break; }
            case 40: { shift = 103; break; }
            case 41: { shift = 224; break; }
            case 42: { shift = 215; break; }
            case 43: { shift = 81; break; }
            case 44: { shift = 145; break; }
            case 45: { shift = 93; break; }
            case 46: { shift = 62; break; }
            case 47: { shift = 235; break; }
            case 48: { shift = 124; break; }
            case 49: { shift = 86; break; }
            case 50: { shift = 8; break; }
            case 51: { shift = 106; break; }
            case 52: { shift = 170; break; }
            case 53: { shift = 219; break; }
            case 54: { shift = 125; break; }
            case 55: { shift = 196; break; }
            case 56: { shift = 168; break; }
            case 57: { shift = 139; break; }
            case 58: { shift = 96; break; }
            case 59: { shift = 245; break; }
            case 60: { shift = 95; break; }
            case 61: { shift = 221; break; }
            case 62: { shift = 154; break; }
            case 63: { shift = 163; break; }
            case 64: { shift = 83; break; }
            case 65: { shift = 204; break; }
            case 66: { shift = 27; break; }
            case 67: { shift = 107; break; }
            case 68: { shift = 229; break; }
            case 69: { shift = 248; break; }
            case 70: { shift = 48; break; }
            case 71: { shift = 0; break; }
            case 72: { shift = 97; break; }
            case 73: { shift = 140; break; }
            case 74: { shift = 16; break; }
            case 75: { shift = 102; break; }
            case 76: { shift = 69; break; }
            case 77: { shift = 250; break; }
            case 78: { shift = 57; break; }
            case 79: { shift = 240; break; }
            case 80: { shift = 128; break; }
            case 81: { shift = 214; break; }
            case 82: { shift = 44; break; }
            case 83: { shift = 255; break; }
            case 84: { shift = 65; break; }
            case 85: { shift = 193; break; }
            case 86: { shift = 223; break; }
            case 87: { shift = 186; break; }
            case 88: { shift = 98; break; }
            case 89: { shift = 26; break; }
            case 90: { shift = 123; break; }
            case 91: { shift = 129; break; }
            case 92: { shift = 212; break; }
            case 93: { shift = 197; break; }
            case 94: { shift = 28; break; }
            case 95: { shift = 247; break; }
            case 96: { shift = 61; break; }
            case 97: { shift = 156; break; }
            case 98: { shift = 206; break; }
            case 99: { shift = 171; break; }
            case 100: { shift = 131; break; }
            case 101: { shift = 200; break; }
            case 102: { shift = 203; break; }
            case 103: { shift = 155; break; }
            case 104: { shift = 110; break; }
            case 105: { shift = 7; break; }
            case 106: { shift = 35; break; }
            case 107: { shift = 173; break; }
            case 108: { shift = 89; break; }
            case 109: { shift = 11; break; }
            case 110: { shift = 73; break; }
            case 111: { shift = 37; break; }
            case 112: { shift = 109; break; }
            case 113: { shift = 178; break; }
            case 114: { shift = 94; break; }
            case 115: { shift = 253; break; }
            case 116: { shift = 31; break; }
            case 117: { shift = 117; break; }
            case 118: { shift = 244; break; }
            case 119: { shift = 50; break; }
            case 120: { shift = 21; break; }
            case 121: { shift = 41; break; }
            case 122: { shift = 195; break; }
            case 123: { shift = 144; break; }
            case 124: { shift = 188; break; }
            case 125: { shift = 162; break; }
            case 126: { shift = 251; break; }
            case 127: { shift = 116; break; }
            case 128: { shift = 225; break; }
            case 129: { shift = 115; break; }
            case 130: { shift = 175; break; }
            case 131: { shift = 164; break; }
            case 132: { shift = 3; break; }
            case 133: { shift = 151; break; }
            case 134: { shift = 230; break; }
            case 135: { shift = 218; break; }
            case 136: { shift = 12; break; }
            case 137: { shift = 202; break; }
            case 138: { shift = 63; break; }
            case 139: { shift = 208; break; }
            case 140: { shift = 234; break; }
            case 141: { shift = 242; break; }
            case 142: { shift = 205; break; }
            case 143: { shift = 60; break; }
            case 144: { shift = 246; break; }
            case 145: { shift = 88; break; }
            case 146: { shift = 77; break; }
            case 147: { shift = 174; break; }
            case 148: { shift = 9; break; }
            case 149: { shift = 99; break; }
            case 150: { shift = 67; break; }
            case 151: { shift = 232; break; }
            case 152: { shift = 191; break; }
            case 153: { shift = 210; break; }
            case 154: { shift = 179; break; }
            case 155: { shift = 142; break; }
            case 156: { shift = 166; break; }
            case 157: { shift = 114; break; }
            case 158: { shift = 1; break; }
            case 159: { shift = 231; break; }
            case 160: { shift = 30; break; }
            case 161: { shift = 52; break; }
            case 162: { shift = 23; break; }
            case 163: { shift = 180; break; }
            case 164: { shift = 101; break; }
            case 165: { shift = 237; break; }
            case 166: { shift = 194; break; }
            case 167: { shift = 74; break; }
            case 168: { shift = 220; break; }
            case 169: { shift = 112; break; }
            case 170: { shift = 226; break; }
            case 171: { shift = 132; break; }
            case 172: { shift = 158; break; }
            case 173: { shift = 126; break; }
            case 174: { shift = 105; break; }
            case 175: { shift = 177; break; }
            case 176: { shift = 135; break; }
            case 177: { shift = 233; break; }
            case 178: { shift = 207; break; }
            case 179: { shift = 33; break; }
            case 180: { shift = 47; break; }
            case 181: { shift = 121; break; }
            case 182: { shift = 149; break; }
            case 183: { shift = 70; break; }
            case 184: { shift = 199; break; }
            case 185: { shift = 134; break; }
            case 186: { shift = 165; break; }
            case 187: { shift = 2; break; }
            case 188: { shift = 160; break; }
            case 189: { shift = 84; break; }
            case 190: { shift = 161; break; }
            case 191: { shift = 238; break; }
            case 192: { shift = 75; break; }
            case 193: { shift = 153; break; }
            case 194: { shift = 108; break; }
            case 195: { shift = 13; break; }
            case 196: { shift = 72; break; }
            case 197: { shift = 122; break; }
            case 198: { shift = 19; break; }
            case 199: { shift = 184; break; }
            case 200: { shift = 20; break; }
            case 201: { shift = 76; break; }
            case 202: { shift = 82; break; }
            case 203: { shift = 187; break; }
            case 204: { shift = 157; break; }
            case 205: { shift = 119; break; }
            case 206: { shift = 172; break; }
            case 207: { shift = 201; break; }
            case 208: { shift = 182; break; }
            case 209: { shift = 167; break; }
            case 210: { shift = 4; break; }
            case 211: { shift = 147; break; }
            case 212: { shift = 150; break; }
            case 213: { shift = 127; break; }
            case 214: { shift = 68; break; }
            case 215: { shift = 222; break; }
            case 216: { shift = 213; break; }
            case 217: { shift = 55; break; }
            case 218: { shift = 58; break; }
            case 219: { shift = 43; break; }
            case 220: { shift = 32; break; }
            case 221: { shift = 137; break; }
            case 222: { shift = 254; break; }
            case 223: { shift = 24; break; }
            case 224: { shift = 90; break; }
            case 225: { shift = 183; break; }
            case 226: { shift = 241; break; }
            case 227: { shift = 42; break; }
            case 228: { shift = 87; break; }
            case 229: { shift = 146; break; }
            case 230: { shift = 217; break; }
            case 231: { shift = 79; break; }
            case 232: { shift = 189; break; }
            case 233: { shift = 78; break; }
            case 234: { shift = 209; break; }
            case 235: { shift = 133; break; }
            case 236: { shift = 198; break; }
            case 237: { shift = 176; break; }
            case 238: { shift = 100; break; }
            case 239: { shift = 104; break; }
            case 240: { shift = 216; break; }
            case 241: { shift = 113; break; }
            case 242: { shift = 51; break; }
            case 243: { shift = 18; break; }
            case 244: { shift = 64; break; }
            case 245: { shift = 29; break; }
            case 246: { shift = 54; break; }
            case 247: { shift = 15; break; }
            case 248: { shift = 141; break; }
            case 249: { shift = 17; break; }
            case 250: { shift = 111; break; }
            case 251: { shift = 25; break; }
            case 252: { shift = 45; break; }
            case 253: { shift = 228; break; }
            case 254: { shift = 211; break; }
         }

         int deltaA = ((i2 ^ i3) & 0xff) - shift;
         if (deltaA < 0) deltaA += 256;
         int deltaB = (((i2 ^ i3) & 0xffff) >>> 8) - shift;
         if (deltaB < 0) deltaB += 256;
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ deltaA);
               deltaA = ((deltaA >>> 3 | deltaA << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char)(chars[i] ^ deltaB);
               deltaB = ((deltaB >>> 3 | deltaB << 5) ^ chars[i]) & 0xff;
            }
         }
         decodedCache[index] = new String(chars).intern();
      }
      return decodedCache[index];
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
      throw (T)thrown;
   }

   static {
      try {
         long seed = 77364080532415L;
         long mixed = seed ^ 0x31ac86b579ebL;
         int high = (int)(mixed >>> 56);
         long low = mixed << 8 >>> 8;
         String[] strings = new String[26];
         int count = 0;
         String packed = "";
         int length = packed.length();
         int chunk = 4;
         int position = -1;
         int xorKey = 43;
         boolean firstBlock = true;
         while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunk).toCharArray();
            int index = 0;
            do {
               int salt;
               switch (index % 7) {
                  case 0: { salt = 67; break; }
                  case 1: { salt = 94; break; }
                  case 2: { salt = 49; break; }
                  case 3: { salt = 109; break; }
                  case 4: { salt = 95; break; }
                  case 5: { salt = 41; break; }
                  default: { salt = 123; break; }
               }
               chars[index] = (char)(chars[index] ^ (xorKey ^ salt));
               index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunk) < length) {
               chunk = packed.charAt(position);
               continue;
            }
            if (!firstBlock) {
               break;
            }
            // Continue with the second packed block, which uses another key and first chunk length
            firstBlock = false;
            packed = "";
            length = packed.length();
            chunk = 24;
            position = -1;
            xorKey = 92;
         }
         decodedStrings = strings;
         decodedCache = new String[26];
         Object[] args = ReflectionHelper.wrapArgs(decodeString(-1165343370 - 23946, -1165343370 + -(char)-21032, (int)seed),
               decodeString(-1165343370 - 23955, -1165343370 + -(char)-20951, (int)seed), (byte)high, low);
         Method method = ReflectionHelper.findMethod(-2780791766621039574L, seed);
         ActionSession session;
         try {
            session = (ActionSession)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         delegate = session;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }
}
