package com.intellij.ide.G.login;

import com.intellij.ide.collab.remote.ClientContext;
import com.intellij.ide.remote.ConsentContext;
import com.intellij.ide.remote.ConsentSource;
import com.intellij.ide.remote.Holder;
import com.intellij.ide.collab.session.SessionDescriptor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.collab.model.RemotePeer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fields and methods are reached through {@link ReflectionHelper} using encoded keys.
 */
public final class ClientSessionHandler implements ClientService {
  /**
   * Declared non-final and set to null by the constructor, so code that reads it has to handle the
   * unset case.
   */
  private SessionState state;
  /**
   * Created as an empty ArrayList by the constructor and never reassigned. ArrayList is
   * unsynchronized, so access from more than one thread needs outside coordination.
   */
  final Collection<SessionMessage> messages;
  private final ConsentContext consentContext;
  /**
   * Created empty by the constructor and never reassigned. Like the message list it is an
   * unsynchronized ArrayList.
   */
  final Collection<SessionListener> listeners;
  private final ClientContext clientContext;
  /**
   * Assigned once at the end of the static initializer. decrypt indexes it by slot and transforms
   * the entry further before returning it.
   */
  private static final String[] encryptedStrings;
  /**
   * Allocated by the static initializer with the same length as the decoded table, so any slot
   * valid for one array is valid for the other. decrypt fills entries lazily.
   */
  private static final String[] stringCache;

  /**
   * Keeps both contexts as given and starts with no state and empty message and listener lists. No
   * reflective lookup happens during construction.
   */
  public ClientSessionHandler(ConsentContext consentContext, ClientContext context) {
    super();
    this.state = null;
    this.messages = new ArrayList<SessionMessage>();
    this.listeners = new ArrayList<SessionListener>();
    this.consentContext = consentContext;
    this.clientContext = context;
  }

  /**
   * Splits the key into a byte and a 56-bit part, invokes a resolved method on the value of a
   * field of this instance, and returns that method's future. A null future triggers a static
   * reporting call, but only when the key is non-negative.
   */
  @Override
  @NotNull
  public CompletableFuture requestAsync(long key) {
    try {
      // Worked example of the split: if mixed is 0x0A00000000000003, high is 10 (the top byte) and
      // low is 3 (the key shifted left then right by 8 clears the top byte). The receiving method
      // can rebuild mixed as (long) high << 56 | low.
      long mixed = key ^ 0x120a7d4fbe4cL;
      int high = (int) (mixed >>> 56);
      long low = mixed << 8 >>> 8;
      try {
        // The receiver is read from the field on every call, so a value replaced in the field is
        // picked up by the next request.
        Object target = ReflectionHelper.field(-242272440980723882L, key).get(this);
        Object[] args = ReflectionHelper.args((byte) high, low);
        Method method = ReflectionHelper.method(-234248336583783359L, key);
        CompletableFuture future;
        try {
          future = (CompletableFuture) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          // Reflective invocation wraps the callee's exception, and rethrowing the target keeps
          // the caller's exception type unchanged.
          throw e.getTargetException();
        }
        // A negative key skips this check, so a null future is then returned to the caller as is.
        if (key >= 0L && future == null) {
          Object[] reportArgs = ReflectionHelper.args(0);
          Method reportMethod = ReflectionHelper.method(-242144810368643550L, key);
          try {
            // Passes the index 0 to a static method resolved by the helper; getDescriptor makes
            // the same kind of call with 1.
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalStateException e) {
        // identity returns its argument, so this rethrows the same IllegalStateException object,
        // which the outer catch then rethrows again.
        throw identity(e);
      }
    } catch (Throwable thrown) {
      // rethrow throws the original Throwable, checked or not, without wrapping it; the throw
      // keyword here only satisfies the compiler.
      throw rethrow(thrown);
    }
  }

  /**
   * Runs a keyed call on this instance, resolves a name for the peer, and creates a ConsentSource
   * from the factory field with that name. It then wraps the source in a ProxyWrapper, stores the
   * wrapper in a field, makes two registration calls against parts of the wrapper and finally
   * calls a start method on it. The order matters because the later steps read the wrapper back
   * from the field.
   */
  @Override
  public void connect(long key, RemotePeer peer) {
    try {
      long mixed = key ^ 0x65cfaf528eecL;
      int high = (int) (mixed >>> 56);
      long low = mixed << 8 >>> 8;
      // Three independent keys are derived up front by XOR with constants: one for the name
      // lookup, one for creation and one for the start call.
      long nameKey = key ^ 0x300248b98d5aL;
      long createKey = key ^ 0x15cd9ffe4036L;
      long startKey = key ^ 0x250e9097cc16L;
      // Read once, before any reflective call, so the whole connect sees a single value of the
      // flag.
      boolean flag = LoginState.primaryFlag();
      Object[] args = ReflectionHelper.args((byte) high, low);
      Method method = ReflectionHelper.method(-3444492973081846448L, key);
      boolean flagCopy;
      try {
        // Runs before the name lookup; if it throws, nothing is created and no field is changed.
        method.invoke(this, args);
        flagCopy = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String name;
      // These labelled blocks choose how the peer name is obtained. A positive key invokes the
      // name method on peer and takes its result. With the flag clear and peer null, the name is
      // simply null. A key of zero or below skips the call.
      resolved: {
        Object target;
        InvocationTargetException failure;
        invoked: {
          try {
            target = peer;
            // For a key of zero or below, the cast after the invoked block is applied to peer
            // itself.
            if (key <= 0L) {
              break invoked;
            }
            // When the flag is set, the name call is made even if peer is null.
            if (!flagCopy) {
              if (target == null) {
                name = null;
                break resolved;
              }
              target = peer;
            }
          } catch (IllegalStateException e) {
            throw identity(e);
          }
          Object[] nameArgs = ReflectionHelper.args(nameKey);
          Method nameMethod = ReflectionHelper.method(-3443890775588469042L, key);
          Object receiver = target;
          try {
            // Invokes the name method on peer with nameKey; its result becomes target and is cast
            // to String below.
            target = nameMethod.invoke(receiver, nameArgs);
          } catch (InvocationTargetException e) {
            failure = e;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          name = (String) target;
          break resolved;
        } catch (InvocationTargetException e) {
          failure = e;
        }
        throw failure.getTargetException();
      }
      String peerName = name;
      // The factory and the context are read from fields of this instance on each connect.
      Object factory = ReflectionHelper.field(-3443835568915018816L, key).get(this);
      Object context = ReflectionHelper.field(-3443752778258542065L, key).get(this);
      Object[] noArgs = ReflectionHelper.noArgs();
      Method staticMethod = ReflectionHelper.method(-3444455100633658395L, key);
      Object extra;
      try {
        // A static no-argument call supplies the fourth creation argument.
        extra = staticMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The creation arguments are passed in the order key, peer name, context, extra;
      // connectAsync uses a different order and a different method id.
      Object[] createArgs = ReflectionHelper.args(createKey, peerName, context, extra);
      Method createMethod = ReflectionHelper.method(-3373841278946663303L, key);
      ConsentSource source;
      try {
        source = (ConsentSource) createMethod.invoke(factory, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The wrapper receives this handler and the new source, and replaces whatever the field held
      // before.
      ProxyWrapper wrapper = new ProxyWrapper(this, source);
      // The store must come first, because each later step reads the wrapper back through this
      // field rather than from the local variable.
      ReflectionHelper.field(-3443272166924904982L, key).set(this, wrapper);
      Object current = ReflectionHelper.field(-3443272166924904982L, key).get(this);
      Object firstTarget = ReflectionHelper.field(-3443981896879905341L, key).get(current);
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(-3444581877721587747L,
          key).get(this));
      Method firstMethod = ReflectionHelper.method(-3443181146597587689L, key);
      try {
        // Passes the value of one field of this instance to the resolved method on the first part
        // of the wrapper.
        firstMethod.invoke(firstTarget, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object currentAgain = ReflectionHelper.field(-3443272166924904982L, key).get(this);
      Object secondTarget = ReflectionHelper.field(-3444011778546751887L, key).get(currentAgain);
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(-3444641519677461828L,
          key).get(this));
      Method secondMethod = ReflectionHelper.method(-3443181146597587689L, key);
      try {
        // Uses the same method id as the first registration but a different wrapper part and a
        // different field of this instance as its argument.
        secondMethod.invoke(secondTarget, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object started = ReflectionHelper.field(-3443272166924904982L, key).get(this);
      Object[] startArgs = ReflectionHelper.args(startKey);
      Method startMethod = ReflectionHelper.method(-3443082611676944675L, key);
      try {
        // The start call comes last, after both registrations, and uses startKey.
        startMethod.invoke(started, startArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // All failures, including those from the reflective lookups, reach the caller unchanged.
      throw rethrow(thrown);
    }
  }

  /**
   * Makes one keyed call on this instance synchronously, then submits a task to the application
   * executor and returns. The task creates a ConsentSource, waits for a result with a timeout, and
   * schedules the participant setup on the Swing event thread. Failures inside the task do not
   * reach the caller of this method.
   */
  @Override
  public void connectAsync(boolean option, @Nullable long key, @Nullable String text) {
    try {
      long mixed = key ^ 0x5b0ba7516b57L;
      // Same byte and 56-bit split as requestAsync, done inline.
      Object[] args = ReflectionHelper.args((byte) (int) (mixed >>> 56), mixed << 8 >>> 8);
      Method method = ReflectionHelper.method(3857769724601661675L, key);
      try {
        // This call finishes before the task is submitted, so its effects are in place before the
        // background work begins.
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The shared pool from AppExecutorUtil, so the blocking wait below runs off the calling
      // thread.
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // Background task: wait for the connection, then build the participant on the UI thread.
      Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          // The task uses its own fixed key instead of the caller's, so its lookups do not depend
          // on the key passed to connectAsync.
          long taskKey = 108706481129011L;
          long createKey = taskKey ^ 0x6405f0b07b5eL;
          Object factory = ReflectionHelper.field(4989779670427213514L, taskKey).get(this);
          Object context = ReflectionHelper.field(4989740995115616005L, taskKey).get(this);
          Object[] noArgs = ReflectionHelper.noArgs();
          Method staticMethod = ReflectionHelper.method(4987909976807857903L, taskKey);
          Object extra;
          try {
            extra = staticMethod.invoke(null, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Here null comes first and createKey second, while connect passes createKey first and
          // the peer name second; the two calls also resolve different method ids.
          Object[] createArgs = ReflectionHelper.args(null, createKey, context, extra);
          Method createMethod = ReflectionHelper.method(4989980804573344574L, taskKey);
          ConsentSource source;
          try {
            source = (ConsentSource) createMethod.invoke(factory, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ConsentSource pending = source;
          // Passes a timeout of 1000 milliseconds, so an executor thread may stay blocked for up
          // to one second.
          Object[] waitArgs = ReflectionHelper.args(1000L, TimeUnit.MILLISECONDS);
          Method waitMethod = ReflectionHelper.method(5142808723852270504L, taskKey);
          Object result;
          try {
            result = waitMethod.invoke(pending, waitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Holder holder = (Holder) result;
          // Swing work is handed to the event dispatch thread and runs after this task has
          // returned, so the background thread does no UI work.
          SwingUtilities.invokeLater(() -> {
            try {
              long uiKey = 43242128763230L;
              // Same split as the other methods, applied to the fixed key and fed to the
              // SessionParticipant constructor as a byte and a 56-bit part.
              long uiMixed = uiKey ^ 0x21c7012d7945L;
              int high = (int) (uiMixed >>> 56);
              long low = uiMixed << 8 >>> 8;
              long firstKey = uiKey ^ 0x2b6336af7671L;
              long secondKey = uiKey ^ 0x6d7c4af70b8fL;
              // The participant captures the holder from the wait and the option and text passed
              // to connectAsync.
              SessionParticipant participant = new SessionParticipant(this, (byte) high, low, holder, option, text);
              Object firstTarget = ReflectionHelper.field(7661620066733023140L, uiKey).get(participant);
              Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(7662150625568794042L,
                  uiKey).get(this));
              Method firstMethod = ReflectionHelper.method(7660713748033847152L, uiKey);
              try {
                // Registers the value of a field of this instance through a part of the
                // participant, mirroring the first registration in connect.
                firstMethod.invoke(firstTarget, firstArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object secondTarget = ReflectionHelper.field(7661581626468277270L, uiKey).get(participant);
              Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(7662068430809895131L,
                  uiKey).get(this));
              Method secondMethod = ReflectionHelper.method(7660713748033847152L, uiKey);
              try {
                // The second registration reuses the same method id with another participant part
                // and another field of this instance.
                secondMethod.invoke(secondTarget, secondArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] thirdArgs = ReflectionHelper.args(firstKey);
              Method thirdMethod = ReflectionHelper.method(7661057651218610949L, uiKey);
              try {
                // Two keyed calls on the participant, made in order with keys derived from the
                // fixed key.
                thirdMethod.invoke(participant, thirdArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] fourthArgs = ReflectionHelper.args(secondKey);
              Method fourthMethod = ReflectionHelper.method(7661136683349240049L, uiKey);
              try {
                fourthMethod.invoke(participant, fourthArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The participant is stored only after all four calls succeed, so the field never
              // receives a participant whose setup failed partway.
              ReflectionHelper.field(7660627745370222477L, uiKey).set(this, participant);
            } catch (Throwable thrown) {
              // Thrown on the event dispatch thread, where it goes to that thread's exception
              // handling and not to the caller.
              throw rethrow(thrown);
            }
          });
        } catch (Throwable thrown) {
          // Thrown on the executor thread; the caller of connectAsync has already returned and is
          // not told.
          throw rethrow(thrown);
        }
      });
      Method executeMethod = ReflectionHelper.method(3983182673313929678L, key);
      try {
        // Submission goes through a reflectively resolved method on the executor service, and the
        // method returns as soon as it succeeds.
        executeMethod.invoke(appExecutorService, taskArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the full key, reads a SessionState from a field and, unless the flag is set, detaches
   * it through two calls. It closes the session unless a check on it returns true or the key is
   * negative. A null session with the flag clear returns without doing anything.
   */
  private void closeCurrent(byte keyPart, long key) {
    try {
      // Reverses the split used by the public methods. Example: keyPart 10 and key
      // 0xFF00000000000003 give 0x0A00000000000003, because the shifts clear the top byte of key
      // before the OR. A negative keyPart works too, since shifting by 56 drops the sign-extended
      // bits.
      long fullKey = (long) keyPart << 56 | key << 8 >>> 8;
      long checkKey = fullKey ^ 0x5f47fd9fe534L;
      long closeKey = fullKey ^ 0x3c6586bab56L;
      // Read once; the flag decides both whether detaching is skipped and whether the check is
      // skipped.
      boolean flag = LoginState.primaryFlag();
      SessionState current;
      detached: {
        IllegalStateException failure;
        try {
          current = (SessionState) ReflectionHelper.field(6835179982052989702L, fullKey).get(this);
          // With the flag set, the null check and both detach calls are skipped, and the value
          // just read goes on to the close step.
          if (flag) {
            break detached;
          }
          // Nothing is stored, so there is nothing to detach or close.
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw identity(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw identity(failure);
          }
        }
        try {
          Object owner = ReflectionHelper.field(6835179982052989702L, fullKey).get(this);
          // Each detach call passes a field of this instance to a part of the current state,
          // reached through the field again rather than the local variable.
          Object firstTarget = ReflectionHelper.field(6834460346905422639L, fullKey).get(owner);
          Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(6835908740021653809L,
              fullKey).get(this));
          Method firstMethod = ReflectionHelper.method(6835253238617517558L, fullKey);
          try {
            firstMethod.invoke(firstTarget, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object ownerAgain = ReflectionHelper.field(6835179982052989702L, fullKey).get(this);
          Object secondTarget = ReflectionHelper.field(6834225935599216797L, fullKey).get(ownerAgain);
          Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(6835981576631919696L,
              fullKey).get(this));
          Method secondMethod = ReflectionHelper.method(6835253238617517558L, fullKey);
          try {
            secondMethod.invoke(secondTarget, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The field is read again after the calls, so the steps below use whatever it holds now.
          current = (SessionState) ReflectionHelper.field(6835179982052989702L, fullKey).get(this);
          break detached;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw identity(failure);
      }
      checked: {
        IllegalStateException failure;
        try {
          // Tests the key parameter itself, not fullKey, so a key with its top bit set returns
          // here before the close.
          if (key < 0L) {
            return;
          }
          // With the flag set, the check call is skipped and the close goes ahead.
          if (flag) {
            break checked;
          }
          Object[] checkArgs = ReflectionHelper.args(checkKey);
          Method checkMethod = ReflectionHelper.method(6834905853731625885L, fullKey);
          SessionState checked = current;
          boolean booleanValue;
          try {
            // Unboxing the result throws NullPointerException if the check returns null.
            booleanValue = (Boolean) checkMethod.invoke(checked, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A true result leaves the state open and returns.
          if (booleanValue) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw identity(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw identity(failure);
          }
        }
        try {
          // The field is read once more just before closing.
          current = (SessionState) ReflectionHelper.field(6835179982052989702L, fullKey).get(this);
          break checked;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw identity(failure);
      }
      Object[] closeArgs = ReflectionHelper.args(closeKey);
      Method closeMethod = ReflectionHelper.method(6834811476242229922L, fullKey);
      SessionState closing = current;
      try {
        // The close call uses closeKey, which is derived from fullKey.
        closeMethod.invoke(closing, closeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Makes one keyed call on a value held in a field, then visits every element of a collection
   * from another field. For each listener it computes a value by a reflective call on this
   * instance and passes it to a notify method on the listener.
   */
  @Override
  public void notifyListeners(long key) {
    try {
      // The derived key is the only argument of the first call.
      long mixed = key ^ 0x2b0286ff1344L;
      Object target = ReflectionHelper.field(-3427210300626760827L, key).get(this);
      Object[] args = ReflectionHelper.args(mixed);
      Method method = ReflectionHelper.method(-3334416796435061185L, key);
      try {
        // This call completes before any listener is notified.
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((Collection) ReflectionHelper.field(-3425145157622030440L, key).get(this))
          .forEach((Consumer<SessionListener>) listener -> {
        try {
          // Each lambda call uses a fixed key, independent of the key given to notifyListeners.
          long listenerKey = 133504845731859L;
          Object[] valueArgs = ReflectionHelper.args(listenerKey ^ 0xc42fa3f6319L);
          Method valueMethod = ReflectionHelper.method(-2665220947809327945L, listenerKey);
          Object value;
          try {
            // The value is computed again for every listener instead of once before the loop, so
            // each listener gets the result current at its turn.
            value = valueMethod.invoke(this, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = ReflectionHelper.args(value);
          Method notifyMethod = ReflectionHelper.method(-2665158567718589416L, listenerKey);
          try {
            // An exception from one listener leaves forEach, so listeners later in the collection
            // are not notified.
            notifyMethod.invoke(listener, notifyArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // rethrow lets checked exceptions escape the Consumer lambda, which cannot declare them.
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls a keyed method on this instance, asks its result for a name with a no-argument call, and
   * returns one of two static LoginState fields. A null name selects the first field and any other
   * name selects the second.
   */
  @Override
  public LoginState getState(long key) {
    try {
      long mixed = key ^ 0x53f63ed9394fL;
      int high = (int) (mixed >>> 56);
      long low = mixed << 8 >>> 8;
      try {
        Object[] args = ReflectionHelper.args((byte) high, low);
        Method method = ReflectionHelper.method(-5186046762245561175L, key);
        Object result;
        try {
          // The split key goes to a method on this instance; its result is the receiver of the
          // name call.
          result = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        Method nameMethod = ReflectionHelper.method(-5000573117135353406L, key);
        String name;
        try {
          // A null result from the first call makes this invoke fail, so the exception reaches the
          // caller.
          name = (String) nameMethod.invoke(result, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (name == null) {
          // Static fields are read with a null receiver.
          return (LoginState) ReflectionHelper.field(-5093902515624412806L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      // Reached whenever the name is non-null.
      return (LoginState) ReflectionHelper.field(-5093952974982632530L, key).get(null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the full key, asks a value held in a field for a descriptor with a derived key, and
   * returns it. A null descriptor triggers a static reporting call with index 1, but only when
   * keyPart is non-negative.
   */
  @Override
  @NotNull
  public SessionDescriptor getDescriptor(byte keyPart, long key) {
    try {
      long fullKey = (long) keyPart << 56 | key << 8 >>> 8;
      // The descriptor key is derived from the rebuilt key, not from key alone, so keyPart affects
      // the lookup too.
      long descriptorKey = fullKey ^ 0xd0f2e3bee3cL;
      try {
        Object target = ReflectionHelper.field(-9130759989232182596L, fullKey).get(this);
        Object[] args = ReflectionHelper.args(descriptorKey);
        Method method = ReflectionHelper.method(-8950068741859743344L, fullKey);
        SessionDescriptor descriptor;
        try {
          descriptor = (SessionDescriptor) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When keyPart is negative the check is skipped and a null descriptor is returned as is.
        if (keyPart >= 0 && descriptor == null) {
          Object[] reportArgs = ReflectionHelper.args(1);
          Method reportMethod = ReflectionHelper.method(-9130491037015821368L, fullKey);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return descriptor;
      } catch (IllegalStateException e) {
        throw identity(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes the message to a method resolved for the rebuilt key on a value held in a field of this
   * instance. The key arrives as a byte and a 56-bit part and is joined as in closeCurrent.
   */
  @Override
  public void addMessage(SessionMessage message, byte keyPart, long key) {
    try {
      long fullKey = (long) keyPart << 56 | key << 8 >>> 8;
      Object target = ReflectionHelper.field(-6856127755996145068L, fullKey).get(this);
      Object[] args = ReflectionHelper.args(message);
      Method method = ReflectionHelper.method(-6773637026540114730L, fullKey);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes the message to a resolved method on a value held in a field of this instance. Unlike
   * addMessage, the key arrives whole.
   */
  @Override
  public void removeMessage(SessionMessage message, long key) {
    try {
      Object target = ReflectionHelper.field(4036384173509689994L, key).get(this);
      Object[] args = ReflectionHelper.args(message);
      Method method = ReflectionHelper.method(4113935796695683589L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes the listener to a resolved method on a value held in a field of this instance.
   */
  @Override
  public void addListener(SessionListener listener, long key) {
    try {
      Object target = ReflectionHelper.field(-3326145946718101960L, key).get(this);
      Object[] args = ReflectionHelper.args(listener);
      Method method = ReflectionHelper.method(-3390514522376053285L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The key comes before the listener here, the reverse of addListener, so callers must match this
   * order.
   */
  @Override
  public void removeListener(long key, SessionListener listener) {
    try {
      Object target = ReflectionHelper.field(896058317894304640L, key).get(this);
      Object[] args = ReflectionHelper.args(listener);
      Method method = ReflectionHelper.method(971795935512585838L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes the packed string table used by decrypt.
  static {
    // Both decoded tables are written into this one array, and count keeps running across them, so
    // the second table's entries follow the first's.
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk length comes from this literal; every later length is read from the
    // character that precedes its chunk in packed.
    char chunkLength = '*';
    // Starts at -1 so the increment below lands on index 0; later the increment skips the length
    // character before each chunk.
    int offset = -1;
    nextChunk: while (true) {
      // The first table is decoded with seed 123, and the second with seed 105 after the switch
      // further down.
      int seed = 123;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
        int decoding;
        // Chunks of length 0 or 1 go straight to the transform step; longer ones check for
        // completion first. The two steps then alternate.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = seedValue;
            limit = limitCopy;
            // Finishes once position reaches the chunk length; the transformed characters are
            // interned and stored.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              // stage is -1 while decoding the first table (default branch) and 0 for the second.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Moves offset past the chunk onto the next length character; a position still
                  // inside packed means another chunk follows.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Both arrays are published only after the last chunk of the second table, so
                  // decrypt must not run before the class is initialized.
                  encryptedStrings = decoded;
                  stringCache = new String[4];
                  break nextChunk;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue nextChunk;
                  }
                  // The first table is exhausted, so the state is reset to read the second packed
                  // string from its start.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u001b';
                  offset = -1;
                  break;
              }
              // Seed and stage for the second table; this also runs after each non-final chunk of
              // the second table.
              seed = 105;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int keyValue = seedValue;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] targetRef = target;
            int charIndex = targetIndex;
            int mixKey = keyValue;
            char original = target[targetIndex];
            int salt;
            // The salt cycles with the position. For example position 9 gives 9 % 7 = 2 and takes
            // the third case.
            switch (position % 7) {
              case 0:
                salt = 126;
                break;
              case 1:
                salt = 52;
                break;
              case 2:
                salt = 40;
                break;
              case 3:
                salt = 110;
                break;
              case 4:
                salt = 53;
                break;
              case 5:
                salt = 42;
                break;
              default:
                salt = 13;
                break;
            }
            // Each character is XORed with the seed mixed with the positional salt, and written
            // back in place.
            targetRef[charIndex] = (char) (original ^ (mixKey ^ salt));
            position++;
            // The seed is 123 or 105, never zero, so control returns to the completion check after
            // each character.
            if (seedValue != 0) {
              decoding = 1;
              break;
            }
            keyValue = seedValue;
            target = buffer;
            targetIndex = seedValue;
          }
        }
      }
    }
  }

  // Throws the not-null violation for the return value identified by index.
  private static void reportNull(int index) {
    // A fixed key, cast to int, is the third argument of every decrypt call below.
    long key = 13874606628675L;
    // Read once; when clear, the second format argument is never filled and stays null.
    boolean flag = LoginState.secondaryFlag();
    String format;
    Object[] formatArgs;
    built: {
      IllegalStateException failure;
      second: {
        IllegalStateException pending;
        handled: {
          try {
            // The format string and the first argument come from the decrypted table on every
            // path.
            format = decrypt(-1862242560 - 15921, 1862242560 + 4351, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = decrypt(-1862242560 - 15922, 1862242560 + 15962, (int) key);
            if (!flag) {
              break built;
            }
            // With the flag set, index 1 selects one decrypted second argument and any other index
            // selects another.
            switch (index) {
              case 1:
                break second;
              default:
                break;
            }
          } catch (IllegalStateException e) {
            try {
              throw identity(e);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              break handled;
            }
          }
          try {
            try {
              formatArgs[1] = decrypt(-1862242560 - 15923, -1862242560 - 5959, (int) key);
              if (!flag) {
                break second;
              }
              break built;
            } catch (IllegalStateException e) {
              pending = e;
            }
          } catch (IllegalStateException e) {
            failure = e;
            throw identity(failure);
          }
        }
        try {
          throw identity(pending);
        } catch (IllegalStateException e) {
          failure = e;
          throw identity(failure);
        }
      }
      try {
        formatArgs[1] = decrypt(-1862242560 - 15924, 1862242560 + 26769, (int) key);
        break built;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw identity(failure);
    }
    // String.format prints a null argument as "null", so the unfilled slot still yields a message.
    String message = String.format(format, formatArgs);
    // Never returns normally: either a decrypt call throws or this IllegalStateException does.
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so each "throw identity(e)" rethrows the same exception
   * object.
   */
  private static IllegalStateException identity(IllegalStateException e) {
    return e;
  }

  /**
   * Computes a slot from the first and third arguments and, on the first request, turns the table
   * entry for that slot into a string and caches it. Later calls with the same slot return the
   * cached, interned string without decoding again.
   */
  private static String decrypt(int first, int second, int third) {
    // Only the low 16 bits count, so any two argument pairs that agree there share a slot and a
    // cache entry.
    int slot = (first ^ third ^ 0xffffef8c) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character chooses a base value from this table, and both
      // running keys start from it.
      switch (chars[0] & 0xff) {
        case 0: shift = 234; break;
        case 1: shift = 212; break;
        case 2: shift = 8; break;
        case 3: shift = 246; break;
        case 4: shift = 89; break;
        case 5: shift = 228; break;
        case 6: shift = 124; break;
        case 7: shift = 171; break;
        case 8: shift = 236; break;
        case 9: shift = 235; break;
        case 10: shift = 242; break;
        case 11: shift = 107; break;
        case 12: shift = 175; break;
        case 13: shift = 199; break;
        case 14: shift = 181; break;
        case 15: shift = 207; break;
        case 16: shift = 115; break;
        case 17: shift = 200; break;
        case 18: shift = 244; break;
        case 19: shift = 51; break;
        case 20: shift = 137; break;
        case 21: shift = 177; break;
        case 22: shift = 169; break;
        case 23: shift = 224; break;
        case 24: shift = 237; break;
        case 25: shift = 59; break;
        case 26: shift = 26; break;
        case 27: shift = 201; break;
        case 28: shift = 151; break;
        case 29: shift = 41; break;
        case 30: shift = 29; break;
        case 31: shift = 90; break;
        case 32: shift = 60; break;
        case 33: shift = 37; break;
        case 34: shift = 11; break;
        case 35: shift = 198; break;
        case 36: shift = 133; break;
        case 37: shift = 120; break;
        case 38: shift = 87; break;
        case 39: shift = 13; break;
        case 40: shift = 112; break;
        case 41: shift = 86; break;
        case 42: shift = 210; break;
        case 43: shift = 166; break;
        case 44: shift = 110; break;
        case 45: shift = 49; break;
        case 46: shift = 143; break;
        case 47: shift = 142; break;
        case 48: shift = 243; break;
        case 49: shift = 140; break;
        case 50: shift = 196; break;
        case 51: shift = 152; break;
        case 52: shift = 144; break;
        case 53: shift = 146; break;
        case 54: shift = 218; break;
        case 55: shift = 125; break;
        case 56: shift = 4; break;
        case 57: shift = 34; break;
        case 58: shift = 116; break;
        case 59: shift = 250; break;
        case 60: shift = 208; break;
        case 61: shift = 170; break;
        case 62: shift = 64; break;
        case 63: shift = 63; break;
        case 64: shift = 24; break;
        case 65: shift = 230; break;
        case 66: shift = 39; break;
        case 67: shift = 216; break;
        case 68: shift = 70; break;
        case 69: shift = 155; break;
        case 70: shift = 68; break;
        case 71: shift = 222; break;
        case 72: shift = 79; break;
        case 73: shift = 55; break;
        case 74: shift = 123; break;
        case 75: shift = 189; break;
        case 76: shift = 94; break;
        case 77: shift = 78; break;
        case 78: shift = 99; break;
        case 79: shift = 20; break;
        case 80: shift = 25; break;
        case 81: shift = 214; break;
        case 82: shift = 118; break;
        case 83: shift = 156; break;
        case 84: shift = 81; break;
        case 85: shift = 223; break;
        case 86: shift = 173; break;
        case 87: shift = 119; break;
        case 88: shift = 254; break;
        case 89: shift = 164; break;
        case 90: shift = 27; break;
        case 91: shift = 139; break;
        case 92: shift = 227; break;
        case 93: shift = 161; break;
        case 94: shift = 190; break;
        case 95: shift = 136; break;
        case 96: shift = 172; break;
        case 97: shift = 187; break;
        case 98: shift = 229; break;
        case 99: shift = 153; break;
        case 100: shift = 240; break;
        case 101: shift = 28; break;
        case 102: shift = 35; break;
        case 103: shift = 80; break;
        case 104: shift = 148; break;
        case 105: shift = 239; break;
        case 106: shift = 42; break;
        case 107: shift = 113; break;
        case 108: shift = 121; break;
        case 109: shift = 72; break;
        case 110: shift = 67; break;
        case 111: shift = 197; break;
        case 112: shift = 77; break;
        case 113: shift = 241; break;
        case 114: shift = 138; break;
        case 115: shift = 253; break;
        case 116: shift = 221; break;
        case 117: shift = 103; break;
        case 118: shift = 150; break;
        case 119: shift = 22; break;
        case 120: shift = 183; break;
        case 121: shift = 141; break;
        case 122: shift = 128; break;
        case 123: shift = 91; break;
        case 124: shift = 38; break;
        case 125: shift = 163; break;
        case 126: shift = 14; break;
        case 127: shift = 100; break;
        case 128: shift = 209; break;
        case 129: shift = 65; break;
        case 130: shift = 255; break;
        case 131: shift = 62; break;
        case 132: shift = 44; break;
        case 133: shift = 127; break;
        case 134: shift = 48; break;
        case 135: shift = 206; break;
        case 136: shift = 46; break;
        case 137: shift = 40; break;
        case 138: shift = 188; break;
        case 139: shift = 233; break;
        case 140: shift = 194; break;
        case 141: shift = 204; break;
        case 142: shift = 1; break;
        case 143: shift = 36; break;
        case 144: shift = 145; break;
        case 145: shift = 30; break;
        case 146: shift = 176; break;
        case 147: shift = 117; break;
        case 148: shift = 58; break;
        case 149: shift = 95; break;
        case 150: shift = 205; break;
        case 151: shift = 131; break;
        case 152: shift = 203; break;
        case 153: shift = 97; break;
        case 154: shift = 159; break;
        case 155: shift = 130; break;
        case 156: shift = 220; break;
        case 157: shift = 57; break;
        case 158: shift = 56; break;
        case 159: shift = 165; break;
        case 160: shift = 247; break;
        case 161: shift = 114; break;
        case 162: shift = 217; break;
        case 163: shift = 213; break;
        case 164: shift = 252; break;
        case 165: shift = 82; break;
        case 166: shift = 231; break;
        case 167: shift = 168; break;
        case 168: shift = 85; break;
        case 169: shift = 225; break;
        case 170: shift = 73; break;
        case 171: shift = 134; break;
        case 172: shift = 160; break;
        case 173: shift = 111; break;
        case 174: shift = 74; break;
        case 175: shift = 105; break;
        case 176: shift = 10; break;
        case 177: shift = 108; break;
        case 178: shift = 21; break;
        case 179: shift = 202; break;
        case 180: shift = 92; break;
        case 181: shift = 180; break;
        case 182: shift = 249; break;
        case 183: shift = 96; break;
        case 184: shift = 32; break;
        case 185: shift = 45; break;
        case 186: shift = 129; break;
        case 187: shift = 191; break;
        case 188: shift = 238; break;
        case 189: shift = 132; break;
        case 190: shift = 219; break;
        case 191: shift = 147; break;
        case 192: shift = 76; break;
        case 193: shift = 18; break;
        case 194: shift = 102; break;
        case 195: shift = 53; break;
        case 196: shift = 69; break;
        case 197: shift = 75; break;
        case 198: shift = 154; break;
        case 199: shift = 182; break;
        case 200: shift = 47; break;
        case 201: shift = 162; break;
        case 202: shift = 109; break;
        case 203: shift = 186; break;
        case 204: shift = 185; break;
        case 205: shift = 83; break;
        case 206: shift = 215; break;
        case 207: shift = 211; break;
        case 208: shift = 23; break;
        case 209: shift = 251; break;
        case 210: shift = 52; break;
        case 211: shift = 88; break;
        case 212: shift = 19; break;
        case 213: shift = 71; break;
        case 214: shift = 248; break;
        case 215: shift = 17; break;
        case 216: shift = 226; break;
        case 217: shift = 93; break;
        case 218: shift = 7; break;
        case 219: shift = 5; break;
        case 220: shift = 157; break;
        case 221: shift = 101; break;
        case 222: shift = 167; break;
        case 223: shift = 195; break;
        case 224: shift = 9; break;
        case 225: shift = 84; break;
        case 226: shift = 192; break;
        case 227: shift = 0; break;
        case 228: shift = 158; break;
        case 229: shift = 31; break;
        case 230: shift = 33; break;
        case 231: shift = 122; break;
        case 232: shift = 2; break;
        case 233: shift = 193; break;
        case 234: shift = 15; break;
        case 235: shift = 66; break;
        case 236: shift = 3; break;
        case 237: shift = 104; break;
        case 238: shift = 179; break;
        case 239: shift = 12; break;
        case 240: shift = 174; break;
        case 241: shift = 135; break;
        case 242: shift = 50; break;
        case 243: shift = 106; break;
        case 244: shift = 43; break;
        case 245: shift = 232; break;
        case 246: shift = 126; break;
        case 247: shift = 98; break;
        case 248: shift = 178; break;
        case 249: shift = 61; break;
        case 250: shift = 54; break;
        case 251: shift = 245; break;
        case 252: shift = 6; break;
        case 253: shift = 184; break;
        case 254: shift = 16; break;
        default: shift = 149; break;
      }
      int base = shift;
      int mask;
      // Worked example: if the low byte of second ^ third is 16 and base is 20, the result is -4,
      // which the wrap below turns into 252.
      int evenKey = ((mask = second ^ third) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Same derivation from the second-lowest byte of second ^ third, wrapped into 0 to 255.
      int oddKey = ((mask & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey, so the two interleaved streams
      // are keyed independently.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          // On the 8-bit key this is a right rotation by 3, mixed with the decoded character just
          // written. For example key 1 rotates to 32 before the XOR, so every later character
          // depends on the earlier ones.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The cache write is not synchronized; two threads decoding the same slot at once compute
      // the same string, so either write gives the same result.
      stringCache[slot] = new String(chars).intern();
    }
    // Returns the cached, interned entry, which is the same object on every call for a given slot.
    return stringCache[slot];
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call sites, so the compiler accepts the call, while
    // the cast is unchecked and throws the original Throwable whatever its real type.
    throw (T) thrown;
  }
}
