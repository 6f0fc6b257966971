/*
 * Connects an ActionSession and SessionHost to IDE actions. The constructor derives several keys
 * from sessionId and builds a Holder with a title and at most one NotificationAction. It passes
 * the holder, the session and a describer backed by SessionHost.describe to reflective methods,
 * while ModelProxy receives a host read from a static field. Static helpers turn action ids into
 * deferred Runnables, and findDataContext builds a project DataContext from the focused window or
 * the open projects. Strings come from two packed tables unpacked at class initialization and
 * decoded lazily per slot, and methods that make reflective calls pass failures on as unchecked
 * throwables through rethrow.
 */
package com.intellij.ide.session.consent.action;

import com.intellij.ide.DataManager;
import com.intellij.ide.session.ActionSession;
import com.intellij.ide.consent.ActionHost;
import com.intellij.ide.consent.ConsentDialog;
import com.intellij.ide.consent.SessionHost;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances come only from the constructor below, which gives ModelProxy a host resolved from
 * static state and a key derived from sessionId.
 */
class ActionProxy extends ModelProxy implements ActionTarget {

  private static final Logger LOG;
  /**
   * Encoded chunks produced by the static block, indexed by the slot decodeString computes; filled
   * once at class initialization.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Cache parallel to ENCODED_STRINGS; a null entry means that slot has not been decoded yet.
   */
  private static final String[] DECODED_STRINGS;

  // Unpacks the two packed string tables into ENCODED_STRINGS.
  static {
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Each chunk's length is stored as a char just before it in the packed text, except the first,
    // whose length is given here; pos starts at -1 so the first increment lands on index 0.
    char chunkLength = '\u001a';
    int xorKey = 33;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        // Each char is XORed with xorKey combined with one of seven masks chosen by position
        // modulo 7, so position 8 uses the mask for remainder 1.
        int mask = switch (j % 7) {
          case 0 -> 89;
          case 1 -> 44;
          case 2 -> 118;
          case 3 -> 19;
          case 4 -> 13;
          case 5 -> 102;
          default -> 72;
        };
        chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
        j++;
      } while (j < chars.length);
      // count only grows, so both tables together must hold at most twelve chunks or the array
      // index overflows.
      strings[count++] = new String(chars).intern();
      pos += chunkLength;
      // After a chunk, pos points at the next length char when text remains; the loop's pos++ then
      // steps past it.
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
      } else if (xorKey == 33) {
        // switch to the second table
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u0015';
        // xorKey doubles as the marker of which table is being read, so when the second table runs
        // out the else branch ends the loop.
        xorKey = 64;
        pos = -1;
      } else {
        break;
      }
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[12];
    LOG = Logger.getInstance(ActionProxy.class);
  }

  /**
   * l4 carries two values: its top byte becomes duration and its low 56 bits consentId. For
   * example l4 = 0x0100000000000005 gives duration 1 and consentId 5.
   */
  ActionProxy(@NotNull ActionSession session, @NotNull long sessionId, @NotNull SessionHost host) {
    super(resolveHost(session, sessionId, host), sessionId ^ 0x3675b9feefb9L);
    long l1 = sessionId ^ 0x68c0c1198cdaL;
    long l2 = sessionId ^ 0x3705722f766fL;
    long l3 = sessionId ^ 0x37c27f01d596L;
    long l4 = sessionId ^ 0x1c521ca67cb5L;
    int duration = (int)(l4 >>> 56);
    long consentId = l4 << 8 >>> 8;
    try {
      Object[] runnableArgs = ReflectionHelper.args(decodeString(1346219970 + (char) -28884, -1346219970 - 28786, (int)sessionId), l1);
      Method runnableMethod = ReflectionHelper.method(6047336565947853462L, sessionId);
      Runnable runnable;
      try {
        // Reflection wraps failures in InvocationTargetException; rethrowing getTargetException
        // lets the outer catch pass on the original exception, and every reflective call in this
        // class follows that pattern.
        runnable = (Runnable)runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationAction notificationAction;
      // The NotificationAction is built only when the first reflective call yields a Runnable;
      // with null the Holder gets an empty action array.
      if (runnable != null) {
        Object[] actionTitleArgs = ReflectionHelper.args(l2, decodeString(1346219970 + (char) -28883, 1346219970 + 30885, (int)sessionId), new Object[0]);
        Method actionTitleMethod = ReflectionHelper.method(5865696885823416913L, sessionId);
        String actionTitle;
        try {
          actionTitle = (String)actionTitleMethod.invoke(null, actionTitleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler runs another reflective call before the runnable, so if that call throws,
        // runnable.run() is skipped and the exception escapes through rethrow.
        notificationAction = new NotificationAction(actionTitle, event -> {
              try {
                long l = 72863703295593L;
                Object[] args = ReflectionHelper.args(l ^ 0x579838f8cc59L);
                Method method = ReflectionHelper.method(-1902651256164142385L, l);
                try {
                  method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                runnable.run();
              } catch (Throwable throwable) {
                throw rethrow(throwable);
              }
            });
      } else {
        notificationAction = null;
      }
      NotificationAction[] actions = (notificationAction != null) ? new NotificationAction[] { notificationAction } : new NotificationAction[0];
      // The title comes from the same reflective method as actionTitle, differing only in the
      // decoded string argument.
      Object[] titleArgs = ReflectionHelper.args(l2, decodeString(1346219970 + (char) -28886, -1346219970 + -(char) -28999, (int)sessionId), new Object[0]);
      Method titleMethod = ReflectionHelper.method(5865696885823416913L, sessionId);
      String title;
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Holder receives the title, a false flag and the zero-or-one element actions array.
      Holder holder = new Holder(title, false, actions);
      Object[] holderArgs = ReflectionHelper.args(l3, ReflectionHelper.field(5941198952366425384L, sessionId).get(null), holder);
      Method putHolderMethod = ReflectionHelper.method(5923190853805867177L, sessionId);
      try {
        // This call and the next invoke the same method on this, first with holder and then with
        // session, each paired with l3 and a value read from a static field.
        putHolderMethod.invoke(this, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sessionArgs = ReflectionHelper.args(l3, ReflectionHelper.field(5943279143331261927L, sessionId).get(null), session);
      Method putSessionMethod = ReflectionHelper.method(5923190853805867177L, sessionId);
      try {
        putSessionMethod.invoke(this, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object propertyKey = ReflectionHelper.field(5952234659331807343L, sessionId).get(null);
      // Only the top byte of l4 reaches the bind call, alongside the low 56 bits kept in
      // consentId.
      byte b = (byte)duration;
      Object sessionKey = ReflectionHelper.field(5943279143331261927L, sessionId).get(null);
      Object[] hostArgs = ReflectionHelper.args(host);
      Method hostMethod = ReflectionHelper.method(5945779205197105927L, sessionId);
      try {
        // host goes to a static reflective method before the bind call on this.
        hostMethod.invoke(null, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Function forwards each ActionSession to host.describe when it is applied, not at
      // construction.
      Object[] bindArgs = ReflectionHelper.args(propertyKey, b, sessionKey, (Function<ActionSession, String>)actionSession -> host.describe(actionSession), consentId);
      Method bindMethod = ReflectionHelper.method(5949410414433909221L, sessionId);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      // Any failure, checked or not, leaves the constructor as the original throwable.
      throw rethrow(throwable);
    } 
  }

  // Checks the arguments and looks up the host before the superclass constructor runs.
  private static ActionHost resolveHost(ActionSession session, long sessionId, SessionHost host) {
    // A null session reports index 0 and a null host index 1 to throwFormatted, which always
    // throws, so the lookup below runs only when both are present.
    if (session == null)
      throwFormatted(0); 
    if (host == null)
      throwFormatted(1); 
    try {
      // The host is not derived from the arguments; it is read from a static field selected by
      // sessionId.
      return (ActionHost)ReflectionHelper.field(5946115486104754578L, sessionId).get(null);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    } 
  }
  
  /**
   * Returns null when a token exists and the focused dialog is not a ConsentDialog, which includes
   * having no focused dialog since instanceof is false for null; otherwise answers with the
   * Boolean from a reflective call on the dialog.
   */
  private static @Nullable Boolean isConsentFocused(long key) {
    try {
      long l = key ^ 0x364bcfa524c4L;
      String token = ClientIdentity.getToken();
      DialogWrapper focusedDialog = DialogWrapper.findInstanceFromFocus();
      if (token != null && !(focusedDialog instanceof ConsentDialog))
        return null; 
      ConsentDialog consentDialog = (ConsentDialog)focusedDialog;
      Object[] args = ReflectionHelper.args(l);
      Method method = ReflectionHelper.method(-5718509152734844900L, key);
      boolean focused;
      try {
        focused = (Boolean)method.invoke(consentDialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return focused;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    } 
  }
  
  private static void closeFocusedConsent(long key) {
    try {
      long l = key ^ 0x4fd1201a997cL;
      String token = ClientIdentity.getToken();
      try {
        Object[] args = ReflectionHelper.args(l);
        Method method = ReflectionHelper.method(3017387991558292192L, key);
        Boolean enabled;
        try {
          enabled = (Boolean)method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only an explicit FALSE stops here; TRUE or null both fall through to closing.
        if (Boolean.FALSE.equals(enabled))
          return; 
      } catch (IllegalArgumentException e) {
        // wrapError returns its argument unchanged, so the IllegalArgumentException is thrown as
        // is and then passes through the outer rethrow.
        throw wrapError(e);
      } 
      DialogWrapper dialogWrapper = DialogWrapper.findInstanceFromFocus();
      if (token != null && dialogWrapper == null)
        return; 
      // Exit code 0 is DialogWrapper.OK_EXIT_CODE and the true flag marks the close as OK.
      dialogWrapper.close(0, true);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    } 
  }
  
  /**
   * Builds a Runnable through a reflective factory, passing actionId and key XOR a constant split
   * into its top byte and low 56 bits, the same layout createActionRunnable reassembles.
   */
  private static @Nullable Runnable createRunnable(@NotNull String actionId, long key) {
    try {
      long l1 = key ^ 0x5266c404e56aL;
      int duration = (int)(l1 >>> 56);
      long consentId = l1 << 8 >>> 8;
      String token = ClientIdentity.getToken();
      // With a token present, a null actionId triggers a reflective call with the argument 2
      // before the factory is tried.
      if (token != null && actionId == null) {
        Object[] args = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(-2366238762476547059L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } 
      try {
        Object[] args = ReflectionHelper.args(actionId, (byte)duration, consentId);
        Method method = ReflectionHelper.method(-2366103418621138897L, key);
        try {
          return (Runnable)method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception exception) {
        ((Logger)ReflectionHelper.field(-2366206019108461446L, key).get(null)).error(exception);
        // Exceptions from the factory, including ones unwrapped from InvocationTargetException,
        // are logged through a Logger read from a static field and give a null result; Errors are
        // not caught here and leave through the outer rethrow.
        return null;
      } 
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    } 
  }
  
  /**
   * Each check that fails returns null: Application presence, the platform and reflective gate,
   * action lookup, the DataContext, and, when required, the enabled-and-visible presentation.
   */
  private static @Nullable Runnable createActionRunnable(@NotNull String actionId, byte keyPrefix, long keyBits) {
    try {
      // Rebuilds the 64-bit key with keyPrefix as the top byte and the low 56 bits of keyBits. For
      // example keyPrefix -1 and keyBits 5 give 0xFF00000000000005, since the byte's
      // sign-extension bits are shifted out.
      long key = (long)keyPrefix << 56 | keyBits << 8 >>> 8;
      long checkKey = key ^ 0x5490aae78affL;
      long contextKey = key ^ 0x433d6a6561e6L;
      // contextKey is split the same way to feed the reflective DataContext lookup below.
      int contextPrefix = (int)(contextKey >>> 56);
      long contextBits = contextKey << 8 >>> 8;
      String token = ClientIdentity.getToken();
      if (actionId == null) {
        // A null actionId triggers a reflective call with the argument 3.
        Object[] args = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(4198265278952878439L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } 
      try {
        // Non-negative keyBits yield null when no Application exists; negative keyBits bypasses
        // this check.
        if (keyBits >= 0L && 
          ApplicationManager.getApplication() == null)
          return null; 
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      } 
      // skip starts from the platform check. With non-negative keyBits and a token, the client
      // case returns null at once; otherwise a reflective check decides, and only FALSE sets skip.
      boolean skip = PlatformUtils.isJetBrainsClient();
      if (keyBits >= 0L && token != null) {
        if (skip)
          return null; 
        Object[] args = ReflectionHelper.args(checkKey);
        Method method = ReflectionHelper.method(4205501296236663139L, key);
        Boolean allowed;
        try {
          allowed = (Boolean)method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        skip = Boolean.FALSE.equals(allowed);
      } 
      if (skip)
        return null; 
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      // Only positive keyBits require a registered action and take the context from the reflective
      // lookup keyed by contextKey's split; zero or negative keyBits leave contextSource holding
      // the action reference.
      if (keyBits > 0L) {
        if (action == null)
          return null; 
        Object[] args = ReflectionHelper.args((byte)contextPrefix, contextBits);
        Method method = ReflectionHelper.method(4198317874857889319L, key);
        try {
          contextSource = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } 
      DataContext context = (DataContext)contextSource;
      if (context == null)
        return null; 
      // No input event is attached, the UI kind is NONE, and the place string comes from
      // decodeString.
      AnActionEvent anActionEvent = AnActionEvent.createEvent(action, context, null, decodeString(1428400860 - 21375, -1428400860 - -31905, (int)key), ActionUiKind.NONE, null);
      // The presentation is checked when keyBits is negative or a token is present, but
      // updateAction runs first only for non-negative keyBits, so negative keyBits check it
      // without an update.
      if (keyBits < 0L || token != null) {
        if (keyBits >= 0L)
          ActionUtil.updateAction(action, anActionEvent); 
        if (!anActionEvent.getPresentation().isEnabledAndVisible())
          return null; 
      } 
      // The Runnable captures the prepared action and event; nothing is performed until it runs.
      return () -> ActionUtil.performAction(action, anActionEvent);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    } 
  }
  
  /**
   * Returns null when no project is found or the project is disposed; otherwise wraps the chosen
   * project in a project DataContext.
   */
  private static @Nullable DataContext findDataContext(byte keyPrefix, long keyBits) {
    long key = (long)keyPrefix << 56 | keyBits << 8 >>> 8;
    Project project = null;
    String token = ClientIdentity.getToken();
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    // Without a token the window reference itself is taken as the project; with a token the
    // project is read from the window's DataContext and kept only when non-null.
    if (token == null) {
      project = (Project)window;
    } else if (window != null) {
      Project focusedProject = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
      if (focusedProject != null)
        project = focusedProject; 
    } 
    // The fallback to openProjects[0] applies only for a non-negative keyPrefix with a token, and
    // an empty project list gives null.
    if (keyPrefix >= 0 && token != null && project == null) {
      Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0)
        return null; 
      project = openProjects[0];
    } 
    // The disposal check runs only when a token is present.
    if (token != null && project.isDisposed())
      return null; 
    return SimpleDataContext.getProjectContext(project);
  }
  
  /**
   * Always ends in an IllegalArgumentException whose message is a decoded format filled with three
   * arguments; index chooses the decoded strings for args[0] and args[2].
   */
  private static void throwFormatted(int index) {
    long l = 87189476631144L;
    String token = ClientIdentity.getToken();
    String format = decodeString(1640472120 + 28233, -1640472120 + -(char) -18967, (int)l);
    Object[] args = new Object[3];
    // Without a token, args[0] and args[2] stay null and only args[1] is set.
    if (token != null) {
      // Index 1 has its own first argument, 2 and 3 share one, and 0 or any other value takes the
      // default; resolveHost passes 0 and 1.
      switch (index) {
        case 1:
          args[0] = decodeString(1640472120 + 28235, -1640472120 + -(char) -14060, (int)l);
          break;
        case 2:
        case 3:
          args[0] = decodeString(1640472120 + 28234, -1640472120 + -(char) -9179, (int)l);
          break;
        default:
          args[0] = decodeString(1640472120 + 28232, 1640472120 + (char) -15304, (int)l);
          break;
      } 
    } 
    args[1] = decodeString(1640472120 + 28245, -1640472120 + -(char) -25627, (int)l);
    if (token != null) {
      // For the third argument 2 and 3 differ, while 0, 1 and other values share the default.
      switch (index) {
        case 2:
          args[2] = decodeString(1640472120 + 28247, 1640472120 + (char) -18945, (int)l);
          break;
        case 3:
          args[2] = decodeString(1640472120 + 28246, -1640472120 - 28639, (int)l);
          break;
        default:
          args[2] = decodeString(1640472120 + 28244, -1640472120 + -(char) -15614, (int)l);
          break;
      } 
    } 
    throw new IllegalArgumentException(String.format(format, args));
  }
  
  /**
   * Returns the exception unchanged, so throw wrapError(e) throws e itself.
   */
  private static Exception wrapError(Exception exception) {
    return exception;
  }
  
  // Decodes and caches the string stored at the slot selected by index and key.
  private static String decodeString(int index, int seed, int key) {
    // The slot is the low 16 bits of index XOR key XOR a constant, so each caller's index and key
    // must combine to one of the twelve table entries.
    int slot = (index ^ key ^ 0x6eed) & 0xffff;
    // Each slot is decoded once; concurrent first calls may each decode it, but both store the
    // same interned string.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      // The low byte of the first encoded char selects a shift from a fixed table.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 89; case 1 -> 95; case 2 -> 160; case 3 -> 132; case 4 -> 59; case 5 -> 136; case 6 -> 79; case 7 -> 171;
        case 8 -> 192; case 9 -> 189; case 10 -> 33; case 11 -> 200; case 12 -> 135; case 13 -> 80; case 14 -> 152; case 15 -> 208;
        case 16 -> 151; case 17 -> 199; case 18 -> 224; case 19 -> 55; case 20 -> 17; case 21 -> 239; case 22 -> 105; case 23 -> 121;
        case 24 -> 44; case 25 -> 119; case 26 -> 5; case 27 -> 149; case 28 -> 48; case 29 -> 42; case 30 -> 240; case 31 -> 4;
        case 32 -> 20; case 33 -> 117; case 34 -> 85; case 35 -> 65; case 36 -> 188; case 37 -> 230; case 38 -> 114; case 39 -> 10;
        case 40 -> 172; case 41 -> 229; case 42 -> 167; case 43 -> 238; case 44 -> 68; case 45 -> 21; case 46 -> 191; case 47 -> 52;
        case 48 -> 106; case 49 -> 212; case 50 -> 142; case 51 -> 116; case 52 -> 181; case 53 -> 109; case 54 -> 237; case 55 -> 14;
        case 56 -> 38; case 57 -> 108; case 58 -> 9; case 59 -> 217; case 60 -> 131; case 61 -> 15; case 62 -> 236; case 63 -> 36;
        case 64 -> 147; case 65 -> 144; case 66 -> 111; case 67 -> 112; case 68 -> 185; case 69 -> 233; case 70 -> 125; case 71 -> 51;
        case 72 -> 22; case 73 -> 83; case 74 -> 118; case 75 -> 140; case 76 -> 211; case 77 -> 54; case 78 -> 129; case 79 -> 6;
        case 80 -> 25; case 81 -> 194; case 82 -> 56; case 83 -> 161; case 84 -> 11; case 85 -> 204; case 86 -> 40; case 87 -> 216;
        case 88 -> 249; case 89 -> 57; case 90 -> 61; case 91 -> 168; case 92 -> 72; case 93 -> 198; case 94 -> 127; case 95 -> 206;
        case 96 -> 148; case 97 -> 223; case 98 -> 158; case 99 -> 77; case 100 -> 19; case 101 -> 102; case 102 -> 183; case 103 -> 179;
        case 104 -> 103; case 105 -> 250; case 106 -> 107; case 107 -> 166; case 108 -> 53; case 109 -> 235; case 110 -> 254; case 111 -> 123;
        case 112 -> 7; case 113 -> 190; case 114 -> 174; case 115 -> 0; case 116 -> 28; case 117 -> 227; case 118 -> 214; case 119 -> 156;
        case 120 -> 187; case 121 -> 175; case 122 -> 134; case 123 -> 91; case 124 -> 93; case 125 -> 169; case 126 -> 27; case 127 -> 98;
        case 128 -> 84; case 129 -> 180; case 130 -> 170; case 131 -> 164; case 132 -> 64; case 133 -> 173; case 134 -> 245; case 135 -> 146;
        case 136 -> 92; case 137 -> 150; case 138 -> 39; case 139 -> 120; case 140 -> 215; case 141 -> 207; case 142 -> 69; case 143 -> 138;
        case 144 -> 247; case 145 -> 71; case 146 -> 154; case 147 -> 246; case 148 -> 143; case 149 -> 75; case 150 -> 231; case 151 -> 163;
        case 152 -> 203; case 153 -> 47; case 154 -> 67; case 155 -> 133; case 156 -> 73; case 157 -> 2; case 158 -> 252; case 159 -> 130;
        case 160 -> 128; case 161 -> 66; case 162 -> 197; case 163 -> 201; case 164 -> 159; case 165 -> 165; case 166 -> 241; case 167 -> 26;
        case 168 -> 8; case 169 -> 178; case 170 -> 196; case 171 -> 186; case 172 -> 35; case 173 -> 81; case 174 -> 157; case 175 -> 97;
        case 176 -> 58; case 177 -> 162; case 178 -> 32; case 179 -> 104; case 180 -> 60; case 181 -> 16; case 182 -> 243; case 183 -> 202;
        case 184 -> 137; case 185 -> 251; case 186 -> 210; case 187 -> 182; case 188 -> 155; case 189 -> 255; case 190 -> 70; case 191 -> 184;
        case 192 -> 226; case 193 -> 74; case 194 -> 100; case 195 -> 34; case 196 -> 90; case 197 -> 244; case 198 -> 45; case 199 -> 145;
        case 200 -> 23; case 201 -> 29; case 202 -> 43; case 203 -> 218; case 204 -> 221; case 205 -> 141; case 206 -> 115; case 207 -> 41;
        case 208 -> 46; case 209 -> 213; case 210 -> 37; case 211 -> 3; case 212 -> 242; case 213 -> 176; case 214 -> 62; case 215 -> 86;
        case 216 -> 139; case 217 -> 63; case 218 -> 18; case 219 -> 78; case 220 -> 153; case 221 -> 76; case 222 -> 49; case 223 -> 87;
        case 224 -> 1; case 225 -> 31; case 226 -> 232; case 227 -> 113; case 228 -> 248; case 229 -> 195; case 230 -> 30; case 231 -> 124;
        case 232 -> 88; case 233 -> 220; case 234 -> 99; case 235 -> 177; case 236 -> 12; case 237 -> 122; case 238 -> 96; case 239 -> 193;
        case 240 -> 24; case 241 -> 110; case 242 -> 222; case 243 -> 126; case 244 -> 253; case 245 -> 228; case 246 -> 209; case 247 -> 219;
        case 248 -> 50; case 249 -> 225; case 250 -> 13; case 251 -> 94; case 252 -> 82; case 253 -> 101; case 254 -> 205;
        default -> 234;
      };
      // seed XOR key supplies two starting keys, its low byte for even positions and its second
      // byte for odd ones, each reduced by shift modulo 256. For example a low byte of 10 with
      // shift 30 gives -20, corrected to 236.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0)
        evenKey += 256; 
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0)
        oddKey += 256; 
      // After each use a key is rotated right by 3 within 8 bits and XORed with the decoded char,
      // so even and odd positions form two separate chains, and the first char is decoded too. For
      // example evenKey 0x01 becomes 0x20 before the XOR.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char)(chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        } 
      } 
      DECODED_STRINGS[slot] = new String(chars).intern();
    } 
    return DECODED_STRINGS[slot];
  }
  
  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // Erasure makes the cast unchecked, so any Throwable is thrown unchanged; the RuntimeException
    // return type only lets callers write throw rethrow(t) so the compiler sees the path end.
    throw (T)throwable;
  }
}
