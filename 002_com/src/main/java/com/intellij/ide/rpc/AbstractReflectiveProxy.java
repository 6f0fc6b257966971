/*
 * Forwards LicenseGroup calls to other objects through reflection. Each forwarding method takes a
 * Field and a Method from ReflectionHelper using a fixed constant plus the caller's key. It reads
 * the receiver from this object or from a static field, then invokes the method with arguments
 * built by ReflectionHelper.packArgs. A Throwable raised by the invoked method is unwrapped from
 * InvocationTargetException; it and every other Throwable then leave through rethrow unchanged and
 * without being declared. A static context string, set to null when the class loads, steers
 * branches in getCurrentActionEvent, resolveStatic and failWithMessage. Message text comes from a
 * four-entry string table filled at class load and decoded on demand, with caching, by
 * decodeString.
 */
package com.intellij.ide.rpc;

import com.intellij.ide.fusbridge.EventData;
import com.intellij.ide.fusbridge.EventGroup;
import com.intellij.ide.consent.ActionHost;
import com.intellij.ide.codewithme.AccessModel;
import com.intellij.ide.remote.model.codewithme.Account;
import com.intellij.ide.codewithme.ClientIdentity;
import com.intellij.ide.codewithme.ConsentSession;
import com.intellij.ide.codewithme.LicenseGroup;
import com.intellij.ide.codewithme.Model;
import com.intellij.ide.codewithme.Options;
import com.intellij.ide.codewithme.PanelModel;
import com.intellij.ide.remote.model.codewithme.Peer;
import com.intellij.ide.codewithme.ProductGroup;
import com.intellij.ide.remote.model.codewithme.Profile;
import com.intellij.ide.codewithme.Session;
import com.intellij.ide.codewithme.SettingsModel;
import com.intellij.ide.codewithme.Subscription;
import com.intellij.ide.remote.model.codewithme.Token;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for {@link LicenseGroup} implementations that wrap another instance and forward
 * their calls to it through reflective field and method lookups.
 */
public abstract class AbstractReflectiveProxy<M extends LicenseGroup> implements LicenseGroup {

  /**
   * The wrapped instance, fixed at construction. The forwarding methods below do not read it by
   * name; they reach fields of this object through ReflectionHelper.lookupField.
   */
  protected final M target;

  /**
   * Stores the argument as given, without a null check, so a null target is accepted here.
   */
  protected AbstractReflectiveProxy(M target) {
    this.target = target;
  }

  /**
   * Returns whatever the looked-up field holds on this instance, cast to LicenseGroup. A lookup
   * failure, access error or failed cast leaves through rethrow as the original exception.
   */
  public LicenseGroup findTarget(long key) {
    try {
      Field field = ReflectionHelper.lookupField(-1304953448686470262L, key);
      return (LicenseGroup) field.get(this);
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  /**
   * Returns the AWT event now being dispatched as an ActionEvent. EventQueue.getCurrentEvent gives
   * the event dispatched by the calling thread's queue, or null when there is none.
   */
  protected @Nullable ActionEvent getCurrentActionEvent(byte keyPart, long key) {
    long l = (long) keyPart << 56 | key << 8 >>> 8;
    String context = getContext();
    AWTEvent current = EventQueue.getCurrentEvent();
    AWTEvent event;
    ActionEvent action;
    ActionEvent actionEvent;
    // With no context set, the instanceof test turns both a null event and any non-action event
    // into a null result.
    if (context == null) {
      if (!(current instanceof ActionEvent)) {
        return null;
      }
      event = current;
      actionEvent = (ActionEvent) event;
      return actionEvent;
    }
    // With a context set, the event is cast with no type check; a null current event comes back as
    // null.
    event = current;
    action = (ActionEvent) event;
    return action;
  }

  /**
   * Reads a delegate from a field of this object and calls the looked-up method on it with
   * arguments packed from the key. The delegate's ActionHost result is returned even when it is
   * null.
   */
  @Override
  public @NotNull ActionHost fetchResult(long key) {
    try {
      // XOR with zero leaves the key as passed, so the same value drives the lookups and the
      // packed arguments.
      key = key ^ 0L;
      Field field = ReflectionHelper.lookupField(-205317239489090737L, key);
      Object delegate = field.get(this);
      Object[] args = ReflectionHelper.packArgs(key);
      Method method = ReflectionHelper.lookupMethod(-410558666168651013L, key);
      ActionHost actionHost;
      try {
        actionHost = (ActionHost) method.invoke(delegate, args);
      } catch (InvocationTargetException exception) {
        // Rethrowing the target exception lets callers see what the delegate actually threw, not
        // the reflection wrapper. The outer catch then passes it on unchanged.
        throw exception.getTargetException();
      }
      // Only for a non-negative key does a null result also trigger a static call, with arguments
      // packed from 0. The method still returns the null afterwards.
      if (key >= 0L && actionHost == null) {
        Object[] args1 = ReflectionHelper.packArgs(0);
        Method method1 = ReflectionHelper.lookupMethod(-197757807945248526L, key);
        try {
          method1.invoke(null, args1);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      return actionHost;
    } catch (Throwable exception) {
      // Every Throwable, checked or not, leaves through rethrow as itself, so callers never see a
      // wrapper exception from this method.
      throw rethrow(exception);
    }
  }

  /**
   * Maps an ActionHost, obtained by a reflective call on this object, to one of two static
   * EventGroup values. It uses a static int table indexed by the value's ordinal.
   */
  protected @NotNull EventGroup resolveHandle(long key) {
    try {
      // Only the packed argument gets the XORed value; every lookup still uses the raw key.
      long l = key ^ 0x3b3fb49c758aL;
      Field field = ReflectionHelper.lookupField(-8589608929814223366L, key);
      // get(null) reads a static field, so the table is shared by all instances.
      int[] switchToEnumResources = (int[]) field.get(null);
      Object[] args = ReflectionHelper.packArgs(l);
      Method method = ReflectionHelper.lookupMethod(-8589519800692867705L, key);
      ActionHost enumValue;
      try {
        enumValue = (ActionHost) method.invoke(this, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      EventGroup strings;
      // The table entry at the ordinal selects the branch. For example, if the ordinal is 3 and
      // the table holds 2 at index 3, the second static field is read. An ordinal beyond the
      // table's length throws ArrayIndexOutOfBoundsException, which leaves through rethrow.
      switch (switchToEnumResources[enumValue.ordinal()]) {
        case 1:
          field = ReflectionHelper.lookupField(-8101436618302236005L, key);
          strings = (EventGroup) field.get(null);
          break;
        case 2:
          field = ReflectionHelper.lookupField(-8186511084439657665L, key);
          strings = (EventGroup) field.get(null);
          break;
        default:
          // Any table entry other than 1 or 2, including 0, ends here with a MatchException that
          // has no message and no cause.
          throw new MatchException(null, null);
      }
      // Mirrors the null handling in fetchResult, but packs 1 instead of 0 for the static call.
      if (key >= 0L && strings == null) {
        Object[] args1 = ReflectionHelper.packArgs(1);
        Method method1 = ReflectionHelper.lookupMethod(-8589675734367115912L, key);
        try {
          method1.invoke(null, args1);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      return strings;
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  /**
   * Reads a delegate from a field of this object and hands it, with the key XORed by a constant,
   * to a static method. That method's EventData result, possibly null, is returned as is.
   */
  public @Nullable EventData resolveTarget(long key) {
    try {
      Field field = ReflectionHelper.lookupField(7085805354958631996L, key);
      Object delegate = field.get(this);
      Object[] args = ReflectionHelper.packArgs(key ^ 0x5f16bc5e7351L, delegate);
      Method method = ReflectionHelper.lookupMethod(7091562100954683394L, key);
      try {
        return (EventData) method.invoke(null, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  /**
   * Chooses an EventData for the target by a chain of instanceof tests. Each block returns a
   * result if the previous test matched, and otherwise runs the next test. A null target fails
   * every instanceof test.
   */
  protected static @Nullable EventData resolveStatic(@Nullable long key, @Nullable LicenseGroup target) {
    try {
      // innerKey goes to the calls made on the target; l equals key and goes to the final static
      // call.
      long innerKey = key ^ 0x189b5ef0851aL;
      long l = key ^ 0L;
      String context = getContext();
      Field field;
      // Which type checks run depends on the sign of the key and on whether a context is set.
      boolean matched = target instanceof Peer;
      // The Peer test runs whatever the key's sign. With no context and a positive key, the order
      // is Peer, Session, SettingsModel, Options, Model, AccessModel, Profile, PanelModel,
      // ProductGroup, Token, ConsentSession, then Account.
      if (context == null) {
        if (matched) {
          field = ReflectionHelper.lookupField(1255447612019361718L, key);
          return (EventData) field.get(null);
        }
        matched = target instanceof Session;
      }
      // A block is skipped when its key or context condition fails. A pending match is then
      // consumed by the next block that runs, which reads that block's field instead.
      if (key > 0L && context == null) {
        if (matched) {
          field = ReflectionHelper.lookupField(1703430843309379110L, key);
          return (EventData) field.get(null);
        }
        matched = target instanceof SettingsModel;
      }
      if (key > 0L && context == null) {
        if (matched) {
          field = ReflectionHelper.lookupField(1703022111286613822L, key);
          return (EventData) field.get(null);
        }
        matched = target instanceof Options;
      }
      if (key > 0L && context == null) {
        if (matched) {
          // Same field constant as the SettingsModel block, so SettingsModel and Options targets
          // resolve to the same static value.
          field = ReflectionHelper.lookupField(1703022111286613822L, key);
          return (EventData) field.get(null);
        }
        matched = target instanceof Model;
      }
      if (key >= 0L && context == null) {
        if (matched) {
          field = ReflectionHelper.lookupField(1255902745348527300L, key);
          return (EventData) field.get(null);
        }
        matched = target instanceof AccessModel;
      }
      if (key >= 0L && context == null) {
        if (matched) {
          field = ReflectionHelper.lookupField(1702954249849523838L, key);
          return (EventData) field.get(null);
        }
        matched = target instanceof Profile;
      }
      if (key > 0L && context == null) {
        if (matched) {
          field = ReflectionHelper.lookupField(1255480977039968111L, key);
          return (EventData) field.get(null);
        }
        matched = target instanceof PanelModel;
      }
      if (key >= 0L && context == null) {
        if (matched) {
          field = ReflectionHelper.lookupField(1601488449705680118L, key);
          return (EventData) field.get(null);
        }
        matched = target instanceof ProductGroup;
      }
      if (key >= 0L && context == null) {
        if (matched) {
          // Shares its field constant with the PanelModel block, so PanelModel and ProductGroup
          // targets give the same value.
          field = ReflectionHelper.lookupField(1601488449705680118L, key);
          return (EventData) field.get(null);
        }
        matched = target instanceof Token;
      }
      // A Token target is not answered by a static field directly. A static value is passed into a
      // method called on the target, and the LicenseGroup that comes back is handed to a static
      // method that yields the EventData.
      if (key > 0L && context == null) {
        if (matched) {
          field = ReflectionHelper.lookupField(1664972293094559853L, key);
          Object delegate = field.get(null);
          Object[] args = ReflectionHelper.packArgs(innerKey, delegate);
          Method method = ReflectionHelper.lookupMethod(1728746810746437059L, key);
          Object invoke;
          try {
            invoke = method.invoke(target, args);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          // A result that is not a LicenseGroup fails this cast and leaves through rethrow.
          Object targetTarget = (LicenseGroup) invoke;
          Object[] args1 = ReflectionHelper.packArgs(l, targetTarget);
          Method method1 = ReflectionHelper.lookupMethod(1241609481630559059L, key);
          try {
            return (EventData) method1.invoke(null, args1);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        matched = target instanceof ConsentSession;
      }
      // Unlike the blocks before it, this one requires only a null context, so it runs for any key
      // sign.
      if (context == null) {
        if (matched) {
          field = ReflectionHelper.lookupField(1630694427422806803L, key);
          Object delegate = field.get(null);
          Object[] args = ReflectionHelper.packArgs(innerKey, delegate);
          Method method = ReflectionHelper.lookupMethod(1728746810746437059L, key);
          Object invoke;
          try {
            invoke = method.invoke(target, args);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          Object targetTarget = (LicenseGroup) invoke;
          Object[] args1 = ReflectionHelper.packArgs(l, targetTarget);
          Method method1 = ReflectionHelper.lookupMethod(1241609481630559059L, key);
          try {
            return (EventData) method1.invoke(null, args1);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        // For a zero or negative key with no earlier match, the target itself is returned, cast to
        // EventData. A null target comes back as null.
        if (key <= 0L) {
          Object unresolved = target;
          return (EventData) unresolved;
        }
        matched = target instanceof Account;
      }
      // With a context set, every block above is skipped, so only the first Peer test decides
      // between this final chain and null. With no context and a positive key, the Account test
      // decides.
      if (!matched) {
        return null;
      }
      // The Account path, and the Peer path when a context is set, uses the same two-call chain as
      // the Token block but with its own static field.
      field = ReflectionHelper.lookupField(1660842103881318855L, key);
      Object delegate = field.get(null);
      Object[] args = ReflectionHelper.packArgs(innerKey, delegate);
      Method method = ReflectionHelper.lookupMethod(1728746810746437059L, key);
      Object invoke;
      try {
        invoke = method.invoke(target, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object targetTarget = (LicenseGroup) invoke;
      Object[] args1 = ReflectionHelper.packArgs(l, targetTarget);
      Method method1 = ReflectionHelper.lookupMethod(1241609481630559059L, key);
      try {
        return (EventData) method1.invoke(null, args1);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  /**
   * Forwards identity and value, with the unchanged key, to a method on a delegate read from this
   * object's field. Nothing is returned.
   */
  @Override
  public void setRemoteField(long key,
                             ClientIdentity identity,
                             Object value) {
    try {
      key = key ^ 0L;
      Field field = ReflectionHelper.lookupField(-9148879143538239647L, key);
      Object delegate = field.get(this);
      Object[] args = ReflectionHelper.packArgs(key, identity, value);
      Method method = ReflectionHelper.lookupMethod(-8647613066328950822L, key);
      try {
        method.invoke(delegate, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  /**
   * Same forwarding as setRemoteField without the value. The delegate's result is returned
   * untyped, null included.
   */
  @Override
  public Object getRemoteField(long key,
                               ClientIdentity identity) {
    try {
      key = key ^ 0L;
      Field field = ReflectionHelper.lookupField(-7773615513465240969L, key);
      Object delegate = field.get(this);
      Object[] args = ReflectionHelper.packArgs(key, identity);
      Method method = ReflectionHelper.lookupMethod(-7861131504463513383L, key);
      try {
        return (Object) method.invoke(delegate, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  /**
   * Rebuilds a 64-bit key from keyPart and the low 56 bits of key, then splits it again so the
   * delegate gets the byte and the 56-bit remainder as separate arguments.
   */
  @Override
  public Subscription invokeWithFunction(ClientIdentity first,
                                         byte keyPart,
                                         ClientIdentity second,
                                         Function function,
                                         long key) {
    try {
      // For example, keyPart 0x12 and key 0xFF00000000000005 give 0x1200000000000005. The byte is
      // sign-extended by the cast, but the left shift discards those bits, so keyPart -1 still
      // yields just 0xFF in the top byte.
      key = (long) keyPart << 56 | key << 8 >>> 8;
      long l = key ^ 0L;
      // The unsigned shift recovers keyPart exactly, and the shift pair clears the top byte. In
      // the example above this gives 0x12 and 5.
      byte b = (byte) (l >>> 56);
      long l1 = l << 8 >>> 8;
      Field field = ReflectionHelper.lookupField(2894562715673296450L, key);
      Object delegate = field.get(this);
      Object[] args = ReflectionHelper.packArgs(first, b, second, function, l1);
      Method method = ReflectionHelper.lookupMethod(2904043719005288216L, key);
      try {
        return (Subscription) method.invoke(delegate, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  /**
   * Forwards all five arguments in their declared order, with the key unchanged, and returns the
   * delegate's Subscription.
   */
  @Override
  public Subscription invokeWithBiFunction(ClientIdentity first,
                                           ClientIdentity second,
                                           long key,
                                           ClientIdentity third,
                                           BiFunction function) {
    try {
      key = key ^ 0L;
      Field field = ReflectionHelper.lookupField(5497392034340117027L, key);
      Object delegate = field.get(this);
      Object[] args = ReflectionHelper.packArgs(first, second, key, third, function);
      Method method = ReflectionHelper.lookupMethod(5488896267317591751L, key);
      try {
        return (Subscription) method.invoke(delegate, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  /**
   * Same pattern with a Consumer: the delegate comes from a field of this object, and its
   * Subscription is returned as is.
   */
  @Override
  public Subscription invokeWithConsumer(long key,
                                         ClientIdentity identity,
                                         Consumer consumer) {
    try {
      key = key ^ 0L;
      Field field = ReflectionHelper.lookupField(-3370141802103765165L, key);
      Object delegate = field.get(this);
      Object[] args = ReflectionHelper.packArgs(key, identity, consumer);
      Method method = ReflectionHelper.lookupMethod(-2900222130344779922L, key);
      try {
        return (Subscription) method.invoke(delegate, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  /**
   * Like invokeWithConsumer, with two identities passed through in order.
   */
  @Override
  public Subscription invokeWithConsumerPair(long key,
                                             ClientIdentity first,
                                             ClientIdentity second,
                                             Consumer consumer) {
    try {
      key = key ^ 0L;
      Field field = ReflectionHelper.lookupField(3756269288699454025L, key);
      Object delegate = field.get(this);
      Object[] args = ReflectionHelper.packArgs(key, first, second, consumer);
      Method method = ReflectionHelper.lookupMethod(3613206995956629875L, key);
      try {
        return (Subscription) method.invoke(delegate, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  /**
   * Builds a message from decoded text and ends by throwing IllegalStateException; it never
   * returns normally.
   */
  private static void failWithMessage(int kind) {
    long l = 32887369572589L;
    String str = getContext();
    // The first decoded string is the format, and the next decoded string is its first argument.
    String string = decodeString(-805031940 - -(char) -14439, -805031940 - -30446, (int) l);
    Object[] format = new Object[2];
    format[0] = decodeString(-805031940 - -(char) -14440, -805031940 - -(char) -23639, (int) l);
    // The second format argument is filled only when no context is set. Kind 1 picks one text, and
    // any other kind picks another. With a context set it stays null.
    if (str == null) {
      switch (kind) {
        case 1:
          format[1] = decodeString(-805031940 - -(char) -14438, 805031940 - (char) -26371, (int) l);
          break;
        default:
          format[1] = decodeString(-805031940 - -(char) -14437, -805031940 - -29970, (int) l);
          break;
      }
    }

    // String.format renders the two arguments into the decoded format; any formatting error is
    // thrown before the IllegalStateException.
    String format1 = String.format(string, format);
    throw new IllegalStateException(format1);
  }

  /**
   * The context is a single static value, so setting it affects every instance and every later
   * call on any thread.
   */
  public static void setContext(String context) {
    AbstractReflectiveProxy.context = context;
  }

  public static String getContext() {
    return context;
  }

  /**
   * Returns its argument unchanged.
   */
  private static MatchException unwrap(MatchException exception) {
    return exception;
  }

  // Decodes the table entry picked by index and key once and caches the result.
  private static String decodeString(int index, int salt, int key) {
    // The slot depends only on index and key, not on salt. The first call to reach a slot fixes
    // its text, and later calls get the cached string whatever salt they pass.
    int slot = (index ^ key ^ 0xffffd778) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      // The starting seed comes from the low byte of the first encoded char through a fixed table.
      // The default branch covers only the value 255, since the mask limits the switch to 0 to
      // 255.
      switch (chars[0] & 0xff) {
        case 0: seed = 181; break;
        case 1: seed = 80; break;
        case 2: seed = 147; break;
        case 3: seed = 162; break;
        case 4: seed = 195; break;
        case 5: seed = 7; break;
        case 6: seed = 152; break;
        case 7: seed = 174; break;
        case 8: seed = 67; break;
        case 9: seed = 109; break;
        case 10: seed = 126; break;
        case 11: seed = 103; break;
        case 12: seed = 77; break;
        case 13: seed = 196; break;
        case 14: seed = 217; break;
        case 15: seed = 180; break;
        case 16: seed = 206; break;
        case 17: seed = 171; break;
        case 18: seed = 101; break;
        case 19: seed = 208; break;
        case 20: seed = 38; break;
        case 21: seed = 2; break;
        case 22: seed = 69; break;
        case 23: seed = 197; break;
        case 24: seed = 28; break;
        case 25: seed = 3; break;
        case 26: seed = 53; break;
        case 27: seed = 125; break;
        case 28: seed = 91; break;
        case 29: seed = 68; break;
        case 30: seed = 1; break;
        case 31: seed = 158; break;
        case 32: seed = 64; break;
        case 33: seed = 185; break;
        case 34: seed = 88; break;
        case 35: seed = 25; break;
        case 36: seed = 232; break;
        case 37: seed = 144; break;
        case 38: seed = 39; break;
        case 39: seed = 130; break;
        case 40: seed = 135; break;
        case 41: seed = 40; break;
        case 42: seed = 104; break;
        case 43: seed = 85; break;
        case 44: seed = 122; break;
        case 45: seed = 225; break;
        case 46: seed = 187; break;
        case 47: seed = 95; break;
        case 48: seed = 145; break;
        case 49: seed = 37; break;
        case 50: seed = 214; break;
        case 51: seed = 146; break;
        case 52: seed = 20; break;
        case 53: seed = 209; break;
        case 54: seed = 72; break;
        case 55: seed = 119; break;
        case 56: seed = 48; break;
        case 57: seed = 14; break;
        case 58: seed = 29; break;
        case 59: seed = 175; break;
        case 60: seed = 248; break;
        case 61: seed = 138; break;
        case 62: seed = 17; break;
        case 63: seed = 148; break;
        case 64: seed = 78; break;
        case 65: seed = 163; break;
        case 66: seed = 137; break;
        case 67: seed = 199; break;
        case 68: seed = 27; break;
        case 69: seed = 8; break;
        case 70: seed = 60; break;
        case 71: seed = 86; break;
        case 72: seed = 150; break;
        case 73: seed = 97; break;
        case 74: seed = 233; break;
        case 75: seed = 83; break;
        case 76: seed = 44; break;
        case 77: seed = 239; break;
        case 78: seed = 84; break;
        case 79: seed = 55; break;
        case 80: seed = 133; break;
        case 81: seed = 246; break;
        case 82: seed = 52; break;
        case 83: seed = 70; break;
        case 84: seed = 179; break;
        case 85: seed = 9; break;
        case 86: seed = 105; break;
        case 87: seed = 168; break;
        case 88: seed = 96; break;
        case 89: seed = 204; break;
        case 90: seed = 16; break;
        case 91: seed = 242; break;
        case 92: seed = 136; break;
        case 93: seed = 15; break;
        case 94: seed = 108; break;
        case 95: seed = 184; break;
        case 96: seed = 21; break;
        case 97: seed = 49; break;
        case 98: seed = 120; break;
        case 99: seed = 71; break;
        case 100: seed = 222; break;
        case 101: seed = 5; break;
        case 102: seed = 170; break;
        case 103: seed = 227; break;
        case 104: seed = 212; break;
        case 105: seed = 157; break;
        case 106: seed = 19; break;
        case 107: seed = 112; break;
        case 108: seed = 234; break;
        case 109: seed = 113; break;
        case 110: seed = 76; break;
        case 111: seed = 161; break;
        case 112: seed = 45; break;
        case 113: seed = 98; break;
        case 114: seed = 213; break;
        case 115: seed = 24; break;
        case 116: seed = 12; break;
        case 117: seed = 193; break;
        case 118: seed = 223; break;
        case 119: seed = 36; break;
        case 120: seed = 79; break;
        case 121: seed = 116; break;
        case 122: seed = 244; break;
        case 123: seed = 215; break;
        case 124: seed = 0; break;
        case 125: seed = 124; break;
        case 126: seed = 93; break;
        case 127: seed = 143; break;
        case 128: seed = 189; break;
        case 129: seed = 106; break;
        case 130: seed = 22; break;
        case 131: seed = 117; break;
        case 132: seed = 183; break;
        case 133: seed = 107; break;
        case 134: seed = 151; break;
        case 135: seed = 226; break;
        case 136: seed = 160; break;
        case 137: seed = 155; break;
        case 138: seed = 186; break;
        case 139: seed = 56; break;
        case 140: seed = 81; break;
        case 141: seed = 132; break;
        case 142: seed = 115; break;
        case 143: seed = 188; break;
        case 144: seed = 111; break;
        case 145: seed = 237; break;
        case 146: seed = 92; break;
        case 147: seed = 192; break;
        case 148: seed = 166; break;
        case 149: seed = 245; break;
        case 150: seed = 202; break;
        case 151: seed = 100; break;
        case 152: seed = 114; break;
        case 153: seed = 42; break;
        case 154: seed = 34; break;
        case 155: seed = 219; break;
        case 156: seed = 224; break;
        case 157: seed = 241; break;
        case 158: seed = 75; break;
        case 159: seed = 129; break;
        case 160: seed = 250; break;
        case 161: seed = 51; break;
        case 162: seed = 30; break;
        case 163: seed = 194; break;
        case 164: seed = 177; break;
        case 165: seed = 149; break;
        case 166: seed = 251; break;
        case 167: seed = 228; break;
        case 168: seed = 13; break;
        case 169: seed = 94; break;
        case 170: seed = 6; break;
        case 171: seed = 59; break;
        case 172: seed = 10; break;
        case 173: seed = 123; break;
        case 174: seed = 153; break;
        case 175: seed = 176; break;
        case 176: seed = 247; break;
        case 177: seed = 74; break;
        case 178: seed = 198; break;
        case 179: seed = 61; break;
        case 180: seed = 58; break;
        case 181: seed = 31; break;
        case 182: seed = 211; break;
        case 183: seed = 235; break;
        case 184: seed = 141; break;
        case 185: seed = 156; break;
        case 186: seed = 169; break;
        case 187: seed = 102; break;
        case 188: seed = 249; break;
        case 189: seed = 229; break;
        case 190: seed = 210; break;
        case 191: seed = 11; break;
        case 192: seed = 65; break;
        case 193: seed = 231; break;
        case 194: seed = 140; break;
        case 195: seed = 240; break;
        case 196: seed = 216; break;
        case 197: seed = 167; break;
        case 198: seed = 218; break;
        case 199: seed = 43; break;
        case 200: seed = 243; break;
        case 201: seed = 73; break;
        case 202: seed = 63; break;
        case 203: seed = 128; break;
        case 204: seed = 165; break;
        case 205: seed = 221; break;
        case 206: seed = 207; break;
        case 207: seed = 173; break;
        case 208: seed = 33; break;
        case 209: seed = 66; break;
        case 210: seed = 172; break;
        case 211: seed = 190; break;
        case 212: seed = 82; break;
        case 213: seed = 26; break;
        case 214: seed = 32; break;
        case 215: seed = 23; break;
        case 216: seed = 205; break;
        case 217: seed = 230; break;
        case 218: seed = 236; break;
        case 219: seed = 47; break;
        case 220: seed = 18; break;
        case 221: seed = 50; break;
        case 222: seed = 62; break;
        case 223: seed = 121; break;
        case 224: seed = 164; break;
        case 225: seed = 41; break;
        case 226: seed = 200; break;
        case 227: seed = 4; break;
        case 228: seed = 178; break;
        case 229: seed = 253; break;
        case 230: seed = 255; break;
        case 231: seed = 110; break;
        case 232: seed = 46; break;
        case 233: seed = 220; break;
        case 234: seed = 127; break;
        case 235: seed = 252; break;
        case 236: seed = 159; break;
        case 237: seed = 87; break;
        case 238: seed = 203; break;
        case 239: seed = 154; break;
        case 240: seed = 57; break;
        case 241: seed = 134; break;
        case 242: seed = 182; break;
        case 243: seed = 54; break;
        case 244: seed = 35; break;
        case 245: seed = 254; break;
        case 246: seed = 238; break;
        case 247: seed = 90; break;
        case 248: seed = 131; break;
        case 249: seed = 118; break;
        case 250: seed = 142; break;
        case 251: seed = 191; break;
        case 252: seed = 201; break;
        case 253: seed = 89; break;
        case 254: seed = 139; break;
        default: seed = 99; break;
      }
      // The salt-key mix supplies two starting states: its low byte for even positions and its
      // second byte for odd positions, each lowered by the seed modulo 256.
      int mixed = salt ^ key;
      int even = (mixed & 0xff) - seed;
      // Wraps a negative difference into 0 to 255. For example, a low byte of 10 with seed 20
      // gives -10, then 246.
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - seed;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions each keep their own rolling state. Each decoded char feeds the next
      // state on its side, so the chars must be processed strictly in order.
      for (int j = 0; j < chars.length; j++) {
        char c = chars[j];
        if (j % 2 == 0) {
          chars[j] = (char) (c ^ even);
          // The state is rotated right by 3 within 8 bits, then XORed with the decoded char. For
          // example, a state of 1 rotates to 32 before the XOR.
          even = ((even >>> 3 | even << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 0xff;
        }
      }
      // Interning makes equal decoded texts share one String; the cached slot is returned on later
      // calls.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Set to null in the static block before any method can read it, and changed only through
   * setContext.
   */
  private static String context;
  /**
   * Filled once by the static block; decodeString reads it by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache of decoded texts, the same size as the encoded table.
   */
  private static final String[] decodedStrings;

  // Fills the table of encoded strings from two packed parts, each a run of length-prefixed segments.
  static {
    // Holds at most four segments; count advances once per decoded segment.
    String[] strings = new String[4];
    int count = 0;
    // Clears the context before any lookup can consult it.
    setContext(null);
    String sub = "";
    int length = "".length();
    // The first part starts with a segment length of 42 and XOR key 48.
    int k = 42;
    int l = -1;
    int key = 48;
    boolean lastPart = false;
    while (true) {
      // l starts at -1, so the first pass begins at 0. Later passes step past the length char that
      // precedes each segment.
      l += 1;
      String encoded = sub.substring(l, l + k);
      char[] array = encoded.toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles with period 7 by position, and each char is XORed with key ^ mask. For
        // example, with key 48, position 0 uses 48 ^ 11 = 59 and position 1 uses 48 ^ 109 = 93.
        switch (j % 7) {
          case 0:
            mask = 11;
            break;
          case 1:
            mask = 109;
            break;
          case 2:
            mask = 11;
            break;
          case 3:
            mask = 115;
            break;
          case 4:
            mask = 86;
            break;
          case 5:
            mask = 123;
            break;
          default:
            mask = 17;
            break;
        }
        array[j] = (char) (array[j] ^ (key ^ mask));
        j++;
      } while (j < array.length);

      String s = new String(array).intern();
      strings[count++] = s;
      l += k;
      // The char right after a segment gives the next segment's length. The loop continues in the
      // same part while such a char exists.
      if (l < length) {
        k = sub.charAt(l);
        continue;
      }
      // Stops after the second part runs out; the first part running out switches parts instead.
      if (lastPart) {
        break;
      }
      // The second part restarts with segment length 9 and XOR key 121.
      sub = "";
      length = "".length();
      k = '\t';
      l = -1;
      key = 121;
      lastPart = true;
    }

    // The table and its same-sized cache are published only after both parts are read.
    encodedStrings = strings;
    decodedStrings = new String[4];
  }

  /**
   * The unchecked cast to T lets any Throwable, checked ones included, be thrown as itself without
   * a throws clause or wrapper. The RuntimeException return type lets callers write throw
   * rethrow(e) so the compiler treats the call as ending the method.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable what) throws T {
    throw (T) what;
  }
}
