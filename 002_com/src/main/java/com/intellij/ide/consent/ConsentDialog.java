/*
 * Shows a consent dialog for a ConsentSession in which the title, panels, OK button text and
 * closing logic run through methods and fields that ReflectionHelper resolves at run time from
 * numeric ids and per-call keys. The constructor picks a title, stores the session, host and
 * presenter, and starts initialization. init, createCenterPanel and createSouthPanel then build
 * the UI, swapping the default south panel for a ConsentPanel above a row holding the consent
 * component and the right-side buttons. finish takes an exit code and checks a flow state, a
 * holder and a confirmation step before it sends or saves, notifies and closes. String literals
 * come from a packed table that decryptString decodes lazily.
 */
package com.intellij.ide.consent;

import com.intellij.ide.codewithme.ClientSession;
import com.intellij.ide.codewithme.ConsentSession;
import com.intellij.ide.codewithme.ui.ConsentHandler;
import com.intellij.ide.fusbridge.ConsentValue;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog that DialogWrapper drives through its usual hooks. Nearly every step looks up a Method or
 * Field through ReflectionHelper from a constant id plus a key, invokes it, and passes any
 * Throwable through rethrow, so callers see the original exception unchecked.
 */
public class ConsentDialog extends DialogWrapper {
  /**
   * Session passed in at construction; it is assigned after the title is set and before the
   * reflective initialization call.
   */
  private final ConsentSession session;
  /**
   * Session host supplied by the caller; the three-argument constructor also hands it to the
   * ConsentFactory it builds.
   */
  private final SessionHost listener;
  /**
   * Presenter for the consent content; the short constructor supplies a ConsentFactory built from
   * the same listener and a derived key.
   */
  private final ConsentPresenter presenter;
  /**
   * Encoded entries filled by the static initializer; decryptString only reads one slot per lookup
   * and never writes here.
   */
  private static final String[] strings;
  /**
   * Decoded strings by slot, null until decryptString first decodes that slot; it has the same
   * size as strings, so one slot index serves both.
   */
  private static final String[] cachedStrings;

  // Unpacks the encoded string table read by decryptString.
  static {
    // Thirteen slots, and count advances once per decoded chunk, so the packed data can yield at
    // most thirteen chunks without overrunning the array.
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is this char's value, not a digit; each later length is read from
    // the char just before its chunk.
    char chunkLength = '!';
    int offset = -1;
    outer:
    while (true) {
      // Key for the first packed string; the second string is decoded with 101, which is set after
      // the switch-over below.
      int key = 70;
      // The pre-increment skips the length char; for the first chunk it moves offset from -1 to 0.
      String chunk = packed.substring(++offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int position = 0;
        do {
          int mask;
          // The mask depends only on position modulo 7, so position 8 reuses the mask of position
          // 1, and each char is XORed with key XOR mask.
          switch (position % 7) {
            case 0 -> mask = 49; case 1 -> mask = 101; case 2 -> mask = 60;
            case 3 -> mask = 9; case 4 -> mask = 14; case 5 -> mask = 68;
            default -> mask = 58;
          }
          chars[position] = (char) (chars[position] ^ (key ^ mask));
          position++;
        } while (position < chars.length);
        // Interned so that equal decoded strings share one instance.
        String value = new String(chars).intern();
        decoded[count++] = value;
        // Advance past the chunk; if data remains, the char at the new offset is the next chunk's
        // length.
        if ((offset += chunkLength) < packedLength) {
          chunkLength = packed.charAt(offset);
          // pass is -1 while the first string is read, so control returns to the outer loop, which
          // resets key to 70 and pass to -1. On the second string pass is 0, and the next chunk is
          // read below with key 101.
          if (pass != 0) {
            continue outer;
          }
        } else if (pass == 0) {
          break outer;
        } else {
          // First string exhausted: switch to the second packed string, whose first chunk length
          // is 16, then continue below with key 101.
          packed = "";
          packedLength = packed.length();
          chunkLength = '\u0010';
          offset = -1;
        }
        key = 101;
        chunk = packed.substring(++offset, offset + chunkLength);
        pass = 0;
      }
    }
    strings = decoded;
    cachedStrings = new String[13];
  }

  /**
   * Derives two keys by XOR with fixed constants, one for the main constructor and one for the
   * ConsentFactory presenter, so a caller passes a single key and both derived values stay tied to
   * it.
   */
  ConsentDialog(ConsentSession session, long key, SessionHost listener) {
    this(key ^ 0x728ae7e435eL, session, listener, new ConsentFactory(listener, key ^ 0x3de626d750e6L));
  }

  /**
   * Key used to resolve every method in this constructor; the mode and message keys are derived
   * from it.
   */
  ConsentDialog(long key, ConsentSession session, SessionHost listener, ConsentPresenter presenter) {
    super(true);
    try {
      long modeKey = key ^ 0x770a6c96c0d2L;
      long messageKey = key ^ 0x5efe6c714d93L;
      Object[] modeArgs = ReflectionHelper.argsFor(modeKey);
      Method modeMethod = ReflectionHelper.getMethod(7677391914917598548L, key);
      Object mode;
      // Each reflective call unwraps InvocationTargetException, so the callee's own exception, not
      // the reflection wrapper, reaches the outer catch and rethrow.
      try {
        // Static call (null receiver) that yields the object whose boolean answer chooses between
        // the two title strings.
        mode = modeMethod.invoke(null, modeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.noArgs();
      Method checkMethod = ReflectionHelper.getMethod(7610325832789371003L, key);
      boolean titleFlag;
      try {
        titleFlag = (Boolean) checkMethod.invoke(mode, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // Both branches call the same message method and differ only in the decoded string passed as
      // its first argument; the method's String result becomes the title.
      if (titleFlag) {
        Object[] titleArgs = ReflectionHelper.argsFor(messageKey,
            decryptString(-1314894240 + -(char) -19601, -1314894240 - 31699, (int) key), new Object[0]);
        Method messageMethod = ReflectionHelper.getMethod(7681819104252039597L, key);
        try {
          title = (String) messageMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = ReflectionHelper.argsFor(messageKey,
            decryptString(-1314894240 + -(char) -19600, -1314894240 + -(char) -15418, (int) key), new Object[0]);
        Method messageMethod = ReflectionHelper.getMethod(7681819104252039597L, key);
        try {
          title = (String) messageMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The title is set before the fields below are assigned, so nothing in the title lookup can
      // rely on them.
      setTitle(title);

      this.session = session;
      this.listener = listener;
      this.presenter = presenter;

      // The cancel action is disabled here and its button hidden in init, so the dialog offers no
      // regular cancel button.
      getCancelAction().setEnabled(false);
      Object[] initArgs = ReflectionHelper.noArgs();
      Method initMethod = ReflectionHelper.getMethod(7610257569366289144L, key);
      try {
        // Invoked on this after all three fields are assigned, so whatever initialization it runs
        // can read them.
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      // rethrow throws the original Throwable itself; the throw keyword only tells the compiler
      // that this path ends.
      throw rethrow(e);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 124950044380891L;
      long listenerKey = key ^ 0xd5a52b85b7cL;
      // super.init must run first, because DialogWrapper creates its buttons there, and the cancel
      // button looked up below comes from that step.
      super.init();
      Object addPane = ReflectionHelper.getField(-8306293234810884023L, key).get(this);
      Object[] args = ReflectionHelper.argsFor(listenerKey,
          ReflectionHelper.getField(-8305065405152533399L, key).get(null), (Consumer<Boolean>) this::updateOkButton);
      // Registers updateOkButton as a Consumer<Boolean> on the object read from this, together
      // with a static value; each Boolean it delivers relabels the OK button.
      Method method = ReflectionHelper.getMethod(-8305664601070320622L, key);
      try {
        method.invoke(addPane, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button is hidden rather than removed, matching the cancel action disabled in the
      // constructor.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void show() {
    try {
      long key = 11681754983078L;
      // Passes an instance field and a derived key to a static method before the dialog is shown;
      // super.show runs only if that call returns normally.
      Object[] args = ReflectionHelper.argsFor(ReflectionHelper.getField(2937778799583561352L, key).get(this),
          key ^ 0x6c54b89ffc80L);
      Method method = ReflectionHelper.getMethod(2937360927971676705L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * The caller supplies the key, from which the method, the fields and the argument key are
   * resolved; the holder's answer for a static value is returned.
   */
  public boolean isAccepted(long key) {
    try {
      long argKey = key ^ 0x58bb2842070bL;
      Object holder = ReflectionHelper.getField(-7644574847669966566L, key).get(this);
      Object[] args = ReflectionHelper.argsFor(argKey, ReflectionHelper.getField(-7643339853977060038L, key).get(null));
      Method method = ReflectionHelper.getMethod(-7643454981691670574L, key);
      Object result;
      try {
        result = method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The boxed result is unboxed here, and a non-Boolean result fails with ClassCastException.
      return (Boolean) result;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Null leaves the content pane without a border; createSouthPanel applies createDefaultBorder
    // to the south panel itself.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 18264620091423L;
      // The int 1 equals DialogWrapper's CANCEL_EXIT_CODE. It goes with a derived key to a method
      // on this, resolved from the constant id, in place of the default cancel handling.
      Object[] args = ReflectionHelper.argsFor(1, key ^ 0x38c9bb01169bL);
      Method method = ReflectionHelper.getMethod(5366314067212571809L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 36199202981496L;
      // Same pattern as doCancelAction, with 0 (DialogWrapper's OK_EXIT_CODE) in place of 1.
      Object[] args = ReflectionHelper.argsFor(0, key ^ 0x8b96392d8fcL);
      Method method = ReflectionHelper.getMethod(-8926193532114249018L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  @Override
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons,
                                    @NotNull List<? extends JButton> rightButtons,
                                    boolean addHelpToLeftSide) {
    try {
      long key = 111381497275432L;
      long componentKey = key ^ 0x293aa7646e4aL;
      long panelKey = key ^ 0x55d668d2c1d1L;
      // Read once before building; a non-null state keeps the default south panel, as the check
      // inside the loop below shows.
      ClientSession[] mockState = NotificationUtil.getState();

      // The default panel is built first; it is either returned as is or emptied and refilled
      // below.
      JPanel base = super.createSouthPanel(leftButtons, rightButtons, addHelpToLeftSide);

      JBBox box = JBBox.createHorizontalBox();
      Object[] componentArgs = ReflectionHelper.argsFor(componentKey);
      Method componentMethod = ReflectionHelper.getMethod(7370619502264504473L, key);
      JComponent component;
      try {
        // Component from a method on this that takes componentKey. It leads the horizontal row,
        // followed by a 20-pixel strut and then the right-side buttons.
        component = (JComponent) componentMethod.invoke(this, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(component);
      box.add(Box.createHorizontalStrut(20));

      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.getMethod(7313299759148469963L, key);
      Iterator<?> iterator;
      try {
        // rightButtons is walked through iterator, hasNext and next, each resolved by id, in the
        // same steps a for-each loop would take.
        iterator = (Iterator<?>) iteratorMethod.invoke(rightButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.getMethod(7313270511712495607L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.getMethod(7313160648956030292L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JButton jbButton = (JButton) next;
        // Adding the button to box takes it out of any container it was in, since a Swing
        // component has only one parent.
        box.add(jbButton);
        // With a flow state set, the default south panel is kept unchanged
        if (mockState != null) {
          return base;
        }
      }

      // Everything the default panel held is dropped. The ConsentPanel and the button row become
      // its only children, placed by layout constraints decoded through decryptString.
      base.removeAll();
      // ConsentPanel receives a ConsentSession field read from this and panelKey, which is derived
      // from the method's fixed key.
      base.add(new ConsentPanel((ConsentSession) ReflectionHelper.getField(7370433977398270650L, key).get(this), panelKey),
          decryptString(-110360940 - 29040, -110360940 - 15323, (int) key));
      base.add(box, decryptString(-110360940 - 29039, 110360940 + 13817, (int) key));
      // The border is set here because createContentPaneBorder returns null.
      base.setBorder(createDefaultBorder());
      return base;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 120993950490120L;
      // packedKey carries two arguments: its top byte (via >>> 56) and its low 56 bits (via << 8
      // >>> 8). For 0x1200000000000034 those are 0x12 and 0x34.
      long packedKey = key ^ 0x1a051c06cf45L;
      Object[] args = ReflectionHelper.argsFor((byte) (int) (packedKey >>> 56),
          ReflectionHelper.getField(6658855589532082330L, key).get(this),
          ReflectionHelper.getField(6659542729232577062L, key).get(this), packedKey << 8 >>> 8,
          ReflectionHelper.getField(6660552390942056317L, key).get(this));
      Method method = ReflectionHelper.getMethod(6660759028956393949L, key);
      try {
        // DialogWrapper places the returned panel at the center; the static builder receives three
        // instance fields alongside the split key.
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * The seed comes from the caller, and all keys, fields and methods here derive from it, using
   * the same top-byte and low-56-bit split as createCenterPanel.
   */
  private JComponent createConsentComponent(long seed) {
    try {
      long itemKey = seed ^ 0x788ab9d39ae1L;
      long refreshKey = seed ^ 0x214ea253243dL;
      int refreshByte = (int) (refreshKey >>> 56);
      long refreshLong = refreshKey << 8 >>> 8;
      long handlerKey = seed ^ 0x596fbe352aefL;
      long registerKey = seed ^ 0x729f89a0c11eL;
      int registerByte = (int) (registerKey >>> 56);
      long registerLong = registerKey << 8 >>> 8;

      Object owner = ReflectionHelper.getField(577344331500713200L, seed).get(this);
      Object[] itemArgs = ReflectionHelper.argsFor(itemKey, ReflectionHelper.getField(578624356808804057L, seed).get(null));
      Method itemMethod = ReflectionHelper.getMethod(578393699348800056L, seed);
      Object item;
      try {
        // Looks up an item from the owner field for a static value; the result must be an
        // ActionItem, or the cast below fails.
        item = itemMethod.invoke(owner, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionItem analyticsItem = (ActionItem) item;

      Object[] refreshArgs = ReflectionHelper.argsFor((byte) refreshByte, refreshLong,
          ReflectionHelper.getField(577712157660088589L, seed).get(null), (Supplier<Runnable>) this::getRefreshAction);
      Method refreshMethod = ReflectionHelper.getMethod(577635325360670122L, seed);
      try {
        // Gives the item a Supplier<Runnable> rather than a Runnable, so the refresh action, which
        // calls refreshState, is created only when the item asks for it.
        refreshMethod.invoke(analyticsItem, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] handlerArgs = ReflectionHelper.argsFor(handlerKey, analyticsItem);
      Method handlerMethod = ReflectionHelper.getMethod(577839866576281060L, seed);
      ConsentHandler consent;
      try {
        // A static factory builds the ConsentHandler around the configured item; because it is
        // returned as a JComponent, ConsentHandler is a JComponent subtype.
        consent = (ConsentHandler) handlerMethod.invoke(null, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] registerArgs = ReflectionHelper.argsFor((Runnable) this::registerHandler, (byte) registerByte, registerLong);
      Method registerMethod = ReflectionHelper.getMethod(577764584901915343L, seed);
      try {
        // Registers registerHandler as a Runnable on the handler, along with a byte and a long
        // split from registerKey.
        registerMethod.invoke(consent, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return consent;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * exitCode is passed unchanged to close; longKey yields every derived key and also picks
   * branches by its sign.
   */
  private void finish(int exitCode, long longKey) {
    try {
      long checkKey = longKey ^ 0x1ca83313ce07L;
      long confirmKey = longKey ^ 0x17615b22169dL;
      long acceptKey = longKey ^ 0x36a171bc135cL;
      long packedKey = longKey ^ 0x1aa99c81eed4L;
      int packedByte = (int) (packedKey >>> 56);
      long packedLong = packedKey << 8 >>> 8;
      long saveKey = longKey ^ 0x695bce309e57L;
      long notifyKey = longKey ^ 0x39893753c347L;
      // A non-null flow state sets sendState at once and skips both the holder check and the
      // confirmation step.
      ClientSession[] mockState = NotificationUtil.getState();

      boolean sendState = mockState != null;
      if (!sendState) {
        // Without a flow state, the holder's answer for a static value decides whether the send
        // path is taken directly.
        Object holder = ReflectionHelper.getField(6693835306198573078L, longKey).get(this);
        Object[] args = ReflectionHelper.argsFor(checkKey,
            ReflectionHelper.getField(6692668957872993334L, longKey).get(null));
        Method method = ReflectionHelper.getMethod(6692553709060241118L, longKey);
        Object result;
        try {
          result = method.invoke(holder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        sendState = (Boolean) result;
      }

      // Confirmation branch: a static check receives a SessionHost field, the root pane and a key.
      // A false answer returns without closing, which leaves the dialog open.
      if (!sendState) {
        Object[] confirmArgs = ReflectionHelper.argsFor(ReflectionHelper.getField(6694377139026883242L, longKey).get(this),
            getRootPane(), confirmKey);
        Method confirmMethod = ReflectionHelper.getMethod(6692591843256598180L, longKey);
        boolean confirmed;
        try {
          confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!confirmed) {
          return;
        }

        SessionHost host = (SessionHost) ReflectionHelper.getField(6694377139026883242L, longKey).get(this);
        Object state = null;
        // Only a positive longKey asks the host whether to accept; a false answer sets state to a
        // static value. With longKey zero or negative, state stays null and sendState stays false.
        if (longKey > 0L) {
          Object[] acceptArgs = ReflectionHelper.argsFor(acceptKey);
          Method acceptMethod = ReflectionHelper.getMethod(6694298780221828964L, longKey);
          try {
            sendState = (Boolean) acceptMethod.invoke(host, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!sendState) {
            host = (SessionHost) ReflectionHelper.getField(6694377139026883242L, longKey).get(this);
            state = ReflectionHelper.getField(6689689275756179850L, longKey).get(null);
          }
        }

        // Save path: a static save call receives host and state, for example a null state when
        // longKey is negative. With longKey zero or negative the dialog closes right after saving
        // and skips the notification below.
        if (!sendState) {
          Object[] saveArgs = ReflectionHelper.argsFor(saveKey, host, state);
          Method saveMethod = ReflectionHelper.getMethod(6692431663640707856L, longKey);
          try {
            saveMethod.invoke(null, saveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (longKey <= 0L) {
            close(exitCode);
            return;
          }
        }
      }

      // Send path: the holder is queried with the same method as the earlier check but a different
      // static value. Its result, cast to ConsentValue, is sent with the host field, a static
      // constant and the byte/long split of packedKey.
      if (sendState) {
        Object owner = ReflectionHelper.getField(6694377139026883242L, longKey).get(this);
        Object constant = ReflectionHelper.getField(6689689275756179850L, longKey).get(null);
        Object holder = ReflectionHelper.getField(6693835306198573078L, longKey).get(this);
        Object[] valueArgs = ReflectionHelper.argsFor(checkKey,
            ReflectionHelper.getField(6692750303639142143L, longKey).get(null));
        Method valueMethod = ReflectionHelper.getMethod(6692553709060241118L, longKey);
        Object value;
        try {
          value = valueMethod.invoke(holder, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sendArgs = ReflectionHelper.argsFor(owner, constant, (byte) packedByte, (ConsentValue) value, packedLong);
        Method sendMethod = ReflectionHelper.getMethod(6692414951285806502L, longKey);
        try {
          sendMethod.invoke(null, sendArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Reached after sending, or after saving with a positive longKey; passes the SessionHost
      // field to a static method before closing with exitCode.
      Object[] notifyArgs = ReflectionHelper.argsFor(notifyKey,
          ReflectionHelper.getField(6694377139026883242L, longKey).get(this));
      Method notifyMethod = ReflectionHelper.getMethod(6694541481770494201L, longKey);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      close(exitCode);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Runnable registered on the consent handler in createConsentComponent; it uses its own fixed
   * key.
   */
  private void registerHandler() {
    try {
      long key = 17208571587708L;
      long receiverKey = key ^ 0x6a03eeff16ddL;
      long convertKey = key ^ 0x7f2143a92321L;
      long registerKey = key ^ 0x50a65891ec06L;

      Object[] receiverArgs = ReflectionHelper.argsFor(receiverKey);
      Method receiverMethod = ReflectionHelper.getMethod(-1307525645981480274L, key);
      Object receiver;
      try {
        // A static call with no receiver supplies the object that receives the registration.
        receiver = receiverMethod.invoke(null, receiverArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object constant = ReflectionHelper.getField(-1283900825406258318L, key).get(null);
      Object[] convertArgs = ReflectionHelper.argsFor(convertKey,
          ReflectionHelper.getField(-1288768032934161682L, key).get(this));
      Method convertMethod = ReflectionHelper.getMethod(-1288239691233661803L, key);
      Object converted;
      try {
        // An instance field is converted by a static call; the result is registered on the
        // receiver with a static constant and a derived key.
        converted = convertMethod.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] registerArgs = ReflectionHelper.argsFor(constant, registerKey, converted);
      Method registerMethod = ReflectionHelper.getMethod(-1288110790924087032L, key);
      try {
        registerMethod.invoke(receiver, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private Runnable getRefreshAction() {
    // Each call returns a Runnable bound to this dialog that runs refreshState.
    return this::refreshState;
  }

  private void refreshState() {
    try {
      long key = 93346326118738L;
      // Same int-and-key call shape as doOKAction, with code 0, on a method of this resolved from
      // its own id.
      Object[] args = ReflectionHelper.argsFor(0, key ^ 0x7cb0c9ac5fd6L);
      Method method = ReflectionHelper.getMethod(231300202991869420L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Consumer registered in init: accepted is unboxed at once, and the resulting text replaces the
   * OK button label.
   */
  private void updateOkButton(Boolean accepted) {
    try {
      long key = 88534976205819L;
      long checkKey = key ^ 0x4e71fd42de23L;
      long messageKey = key ^ 0x53bb85dfb597L;
      long packedKey = key ^ 0x19afa3b9871bL;
      int packedByte = (int) (packedKey >>> 56);
      long packedLong = packedKey << 8 >>> 8;
      ClientSession[] mockState = NotificationUtil.getState();

      // The host is consulted only when no flow state is set and accepted is false; for example,
      // accepted true goes straight to the message text.
      boolean useMessage = accepted;
      if (mockState == null && !useMessage) {
        SessionHost host = (SessionHost) ReflectionHelper.getField(-7955524789487026219L, key).get(this);
        Object[] args = ReflectionHelper.argsFor(checkKey);
        Method method = ReflectionHelper.getMethod(-7955162798457282021L, key);
        try {
          useMessage = (Boolean) method.invoke(host, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String newValue;
      // True takes a fixed message looked up by a decoded key; false asks a static method for text
      // based on the host, with the byte/long split of packedKey. With a flow state set and
      // accepted false, the host-based text is used.
      if (useMessage) {
        Object[] args = ReflectionHelper.argsFor(messageKey,
            decryptString(1479649230 - 17629, -1479649230 - -(char) -28208, (int) key), new Object[0]);
        Method method = ReflectionHelper.getMethod(-7881509889067030103L, key);
        try {
          newValue = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        SessionHost host = (SessionHost) ReflectionHelper.getField(-7955524789487026219L, key).get(this);
        Object[] args = ReflectionHelper.argsFor(host, (byte) packedByte, packedLong);
        Method method = ReflectionHelper.getMethod(-7955081231457617976L, key);
        try {
          newValue = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      setOKButtonText(newValue);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decryptString(int index, int index2, int seed) {
    // The slot is the low 16 bits of index XOR seed XOR a constant, and both arrays are indexed by
    // it, so index and seed must combine to a slot below 13.
    int slot = (index ^ seed ^ 0xfffff10e) & 0xFFFF;

    // Decoding happens once per slot; later calls return the cached interned string.
    if (cachedStrings[slot] == null) {
      // toCharArray yields a fresh array, so decoding in place leaves the entry in strings
      // unchanged.
      char[] encryptedChars = strings[slot].toCharArray();
      // The low byte of the first char selects key0 from the switch below; the value 255 falls to
      // the default.
      int signedIndex0 = encryptedChars[0] & 0xFF;
      int key0 = 0;
      switch (signedIndex0) {
        case 0 -> key0 = 79; case 1 -> key0 = 47; case 2 -> key0 = 220;
        case 3 -> key0 = 152; case 4 -> key0 = 15; case 5 -> key0 = 52;
        case 6 -> key0 = 69; case 7 -> key0 = 175; case 8 -> key0 = 159;
        case 9 -> key0 = 232; case 10 -> key0 = 224; case 11 -> key0 = 241;
        case 12 -> key0 = 200; case 13 -> key0 = 231; case 14 -> key0 = 186;
        case 15 -> key0 = 142; case 16 -> key0 = 21; case 17 -> key0 = 205;
        case 18 -> key0 = 246; case 19 -> key0 = 145; case 20 -> key0 = 104;
        case 21 -> key0 = 94; case 22 -> key0 = 51; case 23 -> key0 = 247;
        case 24 -> key0 = 169; case 25 -> key0 = 160; case 26 -> key0 = 64;
        case 27 -> key0 = 105; case 28 -> key0 = 197; case 29 -> key0 = 86;
        case 30 -> key0 = 122; case 31 -> key0 = 161; case 32 -> key0 = 208;
        case 33 -> key0 = 113; case 34 -> key0 = 137; case 35 -> key0 = 178;
        case 36 -> key0 = 19; case 37 -> key0 = 132; case 38 -> key0 = 143;
        case 39 -> key0 = 33; case 40 -> key0 = 140; case 41 -> key0 = 191;
        case 42 -> key0 = 252; case 43 -> key0 = 115; case 44 -> key0 = 223;
        case 45 -> key0 = 135; case 46 -> key0 = 23; case 47 -> key0 = 154;
        case 48 -> key0 = 111; case 49 -> key0 = 109; case 50 -> key0 = 192;
        case 51 -> key0 = 71; case 52 -> key0 = 30; case 53 -> key0 = 8;
        case 54 -> key0 = 117; case 55 -> key0 = 244; case 56 -> key0 = 49;
        case 57 -> key0 = 14; case 58 -> key0 = 212; case 59 -> key0 = 216;
        case 60 -> key0 = 189; case 61 -> key0 = 230; case 62 -> key0 = 170;
        case 63 -> key0 = 48; case 64 -> key0 = 119; case 65 -> key0 = 226;
        case 66 -> key0 = 17; case 67 -> key0 = 138; case 68 -> key0 = 107;
        case 69 -> key0 = 129; case 70 -> key0 = 81; case 71 -> key0 = 188;
        case 72 -> key0 = 31; case 73 -> key0 = 46; case 74 -> key0 = 78;
        case 75 -> key0 = 27; case 76 -> key0 = 38; case 77 -> key0 = 93;
        case 78 -> key0 = 164; case 79 -> key0 = 131; case 80 -> key0 = 234;
        case 81 -> key0 = 133; case 82 -> key0 = 128; case 83 -> key0 = 96;
        case 84 -> key0 = 34; case 85 -> key0 = 114; case 86 -> key0 = 215;
        case 87 -> key0 = 242; case 88 -> key0 = 5; case 89 -> key0 = 147;
        case 90 -> key0 = 217; case 91 -> key0 = 250; case 92 -> key0 = 36;
        case 93 -> key0 = 168; case 94 -> key0 = 179; case 95 -> key0 = 0;
        case 96 -> key0 = 177; case 97 -> key0 = 233; case 98 -> key0 = 237;
        case 99 -> key0 = 11; case 100 -> key0 = 185; case 101 -> key0 = 153;
        case 102 -> key0 = 53; case 103 -> key0 = 68; case 104 -> key0 = 37;
        case 105 -> key0 = 9; case 106 -> key0 = 100; case 107 -> key0 = 150;
        case 108 -> key0 = 206; case 109 -> key0 = 88; case 110 -> key0 = 243;
        case 111 -> key0 = 108; case 112 -> key0 = 144; case 113 -> key0 = 102;
        case 114 -> key0 = 70; case 115 -> key0 = 203; case 116 -> key0 = 194;
        case 117 -> key0 = 239; case 118 -> key0 = 123; case 119 -> key0 = 16;
        case 120 -> key0 = 204; case 121 -> key0 = 10; case 122 -> key0 = 60;
        case 123 -> key0 = 77; case 124 -> key0 = 90; case 125 -> key0 = 172;
        case 126 -> key0 = 173; case 127 -> key0 = 62; case 128 -> key0 = 225;
        case 129 -> key0 = 219; case 130 -> key0 = 118; case 131 -> key0 = 253;
        case 132 -> key0 = 65; case 133 -> key0 = 227; case 134 -> key0 = 248;
        case 135 -> key0 = 101; case 136 -> key0 = 35; case 137 -> key0 = 73;
        case 138 -> key0 = 183; case 139 -> key0 = 56; case 140 -> key0 = 146;
        case 141 -> key0 = 207; case 142 -> key0 = 99; case 143 -> key0 = 41;
        case 144 -> key0 = 229; case 145 -> key0 = 6; case 146 -> key0 = 24;
        case 147 -> key0 = 7; case 148 -> key0 = 202; case 149 -> key0 = 85;
        case 150 -> key0 = 213; case 151 -> key0 = 180; case 152 -> key0 = 198;
        case 153 -> key0 = 55; case 154 -> key0 = 54; case 155 -> key0 = 22;
        case 156 -> key0 = 40; case 157 -> key0 = 124; case 158 -> key0 = 127;
        case 159 -> key0 = 139; case 160 -> key0 = 190; case 161 -> key0 = 67;
        case 162 -> key0 = 240; case 163 -> key0 = 28; case 164 -> key0 = 39;
        case 165 -> key0 = 74; case 166 -> key0 = 156; case 167 -> key0 = 72;
        case 168 -> key0 = 166; case 169 -> key0 = 13; case 170 -> key0 = 61;
        case 171 -> key0 = 42; case 172 -> key0 = 83; case 173 -> key0 = 155;
        case 174 -> key0 = 59; case 175 -> key0 = 221; case 176 -> key0 = 157;
        case 177 -> key0 = 174; case 178 -> key0 = 82; case 179 -> key0 = 165;
        case 180 -> key0 = 163; case 181 -> key0 = 187; case 182 -> key0 = 214;
        case 183 -> key0 = 184; case 184 -> key0 = 57; case 185 -> key0 = 4;
        case 186 -> key0 = 97; case 187 -> key0 = 120; case 188 -> key0 = 251;
        case 189 -> key0 = 162; case 190 -> key0 = 228; case 191 -> key0 = 245;
        case 192 -> key0 = 66; case 193 -> key0 = 167; case 194 -> key0 = 222;
        case 195 -> key0 = 87; case 196 -> key0 = 136; case 197 -> key0 = 91;
        case 198 -> key0 = 126; case 199 -> key0 = 89; case 200 -> key0 = 149;
        case 201 -> key0 = 130; case 202 -> key0 = 45; case 203 -> key0 = 32;
        case 204 -> key0 = 106; case 205 -> key0 = 171; case 206 -> key0 = 2;
        case 207 -> key0 = 84; case 208 -> key0 = 249; case 209 -> key0 = 95;
        case 210 -> key0 = 181; case 211 -> key0 = 209; case 212 -> key0 = 110;
        case 213 -> key0 = 58; case 214 -> key0 = 182; case 215 -> key0 = 18;
        case 216 -> key0 = 29; case 217 -> key0 = 193; case 218 -> key0 = 255;
        case 219 -> key0 = 112; case 220 -> key0 = 134; case 221 -> key0 = 98;
        case 222 -> key0 = 211; case 223 -> key0 = 254; case 224 -> key0 = 92;
        case 225 -> key0 = 43; case 226 -> key0 = 158; case 227 -> key0 = 80;
        case 228 -> key0 = 196; case 229 -> key0 = 50; case 230 -> key0 = 151;
        case 231 -> key0 = 148; case 232 -> key0 = 125; case 233 -> key0 = 218;
        case 234 -> key0 = 25; case 235 -> key0 = 201; case 236 -> key0 = 199;
        case 237 -> key0 = 235; case 238 -> key0 = 121; case 239 -> key0 = 44;
        case 240 -> key0 = 141; case 241 -> key0 = 103; case 242 -> key0 = 176;
        case 243 -> key0 = 12; case 244 -> key0 = 116; case 245 -> key0 = 195;
        case 246 -> key0 = 236; case 247 -> key0 = 210; case 248 -> key0 = 63;
        case 249 -> key0 = 75; case 250 -> key0 = 26; case 251 -> key0 = 238;
        case 252 -> key0 = 76; case 253 -> key0 = 1; case 254 -> key0 = 3;
        default -> key0 = 20;
      }

      // index2 XOR seed supplies two starting keys, its low byte and its second byte, each minus
      // key0 and wrapped into 0..255. For example, a low byte of 10 with key0 of 30 gives 10 - 30
      // + 256 = 236.
      int mixed = index2 ^ seed;
      int blockKey0 = (mixed & 0xFF) - key0;
      if (blockKey0 < 0) {
        blockKey0 += 256;
      }
      int blockKey1 = ((mixed & 0xFFFF) >>> 8) - key0;
      if (blockKey1 < 0) {
        blockKey1 += 256;
      }

      int charIndex = 0;
      int shiftRight3 = 0;
      int shiftLeft5 = 0;
      char encryptedChar;
      char decryptedChar;
      // Even positions use blockKey0 and odd positions blockKey1; the first char is decoded too,
      // even though it also chose key0.
      while (charIndex < encryptedChars.length) {
        if (charIndex % 2 == 0) {
          encryptedChar = encryptedChars[charIndex];
          decryptedChar = (char) (encryptedChar ^ blockKey0);
          encryptedChars[charIndex] = decryptedChar;
          // After each char its key is rotated right by three bits within a byte (1 becomes 32),
          // then XORed with the decoded char and masked to 0..255, so each key depends on the text
          // decoded so far.
          shiftRight3 = blockKey0 >>> 3;
          shiftLeft5 = blockKey0 << 5;
          blockKey0 = shiftRight3 | shiftLeft5;
          blockKey0 = (blockKey0 ^ encryptedChars[charIndex]) & 0xFF;
        } else {
          encryptedChar = encryptedChars[charIndex];
          decryptedChar = (char) (encryptedChar ^ blockKey1);
          encryptedChars[charIndex] = decryptedChar;
          shiftRight3 = blockKey1 >>> 3;
          shiftLeft5 = blockKey1 << 5;
          blockKey1 = shiftRight3 | shiftLeft5;
          blockKey1 = (blockKey1 ^ encryptedChars[charIndex]) & 0xFF;
        }
        charIndex++;
      }
      String str = new String(encryptedChars);
      cachedStrings[slot] = str.intern();
    }
    return cachedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
