/*
 * Builds a Swing panel with two check boxes, a toggle link and a hidden HTML details pane, and
 * later reports which options the user selected. The constructor uses the current client sessions
 * and a comparison against the master ActionSession to decide whether any components are added; if
 * it returns early, the panel has no children. Nearly every call to a collaborating method or
 * field goes through ReflectionHelper handles resolved from a pair of longs, and most of those
 * longs are the caller's key XORed with a constant, so each caller must pass the key that matches
 * its handles. Texts come from decodeString, which decodes entries of the static table filled in
 * the static initializer and caches the results. Any throwable, checked or not, is rethrown
 * unchanged through sneakyThrow.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import com.intellij.ide.consent.ActionSession;
import com.intellij.ide.consent.ClientSession;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel with the subscription and tips check boxes and an expandable details text.
 */
class SubscriptionTipsPanel extends JPanel {
  /**
   * The constructor gives this box its label from a message call with an empty argument array; as
   * a final field it is assigned before any of the constructor's early returns.
   */
  private final JCheckBox tipsCheckBox;

  /**
   * Its label is formatted with the product name that a reflected call on sessionHost returns for
   * the session.
   */
  private final JCheckBox subscriptionCheckBox;

  private boolean subscribed;

  private boolean initialized;

  private boolean visible;

  /**
   * Created eagerly, so it is an empty list rather than null before any listener is added.
   */
  private final List<Runnable> listeners = new ArrayList<>();

  // Decodes the two encrypted string blocks into the string table
  static {
    // Eleven slots; this count must match internedStrings and every index that decodeString can
    // compute.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first part of the first block; after that, each part's length is read from the
    // char that follows the previous part.
    char partLength = '\u0015';
    int position = -1;
    boolean secondBlock = false;
    while (true) {
      // Every char is XORed with blockKey ^ mask, where blockKey depends on the block and mask
      // cycles with period seven over the char's position within its part.
      int blockKey = secondBlock ? 26 : 20;
      // position is incremented before use, so starting at -1 the first part begins at offset 0
      // and later parts begin just after their length char.
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 26;
            break;
          case 1:
            mask = 71;
            break;
          case 2:
            mask = 117;
            break;
          case 3:
            mask = 123;
            break;
          case 4:
            mask = 11;
            break;
          case 5:
            mask = 109;
            break;
          default:
            mask = 112;
            break;
        }
        // Example: in the first block, the char at index 8 uses the mask for 8 % 7 = 1, which is
        // 71, so it is XORed with 20 ^ 71 = 83.
        chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // If data remains, the char at the new position holds the next part's length and the loop
      // stays in the same block.
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      // The loop exits after the second block; after the first block it resets position, data and
      // length and switches to the second block's key.
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0017';
      position = -1;
      secondBlock = true;
    }
    encodedStrings = decoded;
    // A lazily filled cache for decodeString; a null entry means that index has not been decoded
    // yet.
    internedStrings = new String[11];
  }

  /**
   * Looks up a theme color by a decoded name, falling back to a fixed light color paired with
   * DarculaColors.BLUE for dark themes; when key is non-negative and the lookup gives null, a
   * reflected handle is invoked with argument 0 before the color is returned.
   */
  @NotNull
  private static JBColor namedColor(long key) {
    try {
      try {
        JBColor color = JBColor.namedColor(SubscriptionTipsPanel.decodeString(-719967510 - -9026, -719967510 - 7889, (int) key),
                                           new JBColor(new Color(2388147), DarculaColors.BLUE));
        // The null check runs only for non-negative keys; with a negative key the looked-up value
        // is returned as is.
        if (key >= 0L && color == null) {
          Object[] failArgs = ReflectionHelper.args(0);
          Method failMethod = ReflectionHelper.method(8559182688039490786L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the target's own throwable propagates; every
            // reflected invoke in this file repeats this pattern.
            throw e.getTargetException();
          }
        }
        return color;
      } catch (IllegalStateException e) {
        // unwrap returns its argument unchanged, so the same IllegalStateException is rethrown.
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides from the sessions and the key whether to populate the panel; every handle and decoded
   * text depends on key, so all derived keys are computed up front.
   */
  SubscriptionTipsPanel(SessionHost sessionHost, long key, ActionSession session) {
    super(new GridBagLayout());
    // Each sub-key is key XOR a fixed constant; for example, key 0x1 gives messageKey
    // 0x2b3342a6aeb2.
    long messageKey = key ^ 0x2b3342a6aeb3L;
    long masterSessionKey = key ^ 0x7b53f5d7c944L;
    long applicationInfoKey = key ^ 0x63eb0d7ee801L;
    long registeredKey = key ^ 0x4c1a8431ec4eL;
    long htmlPaneKey = key ^ 0xd398b3dc68dL;
    long linkKey = key ^ 0x515360558693L;
    try {
      // Three boolean fields of the panel are cleared before any early return, so a panel that
      // returns early keeps all three false.
      ReflectionHelper.field(-8422143466310634625L, key).setBoolean(this, false);
      // Read once; throughout the constructor a null result is the condition for the branches that
      // add check boxes and look up acceptance.
      ClientSession[] sessions = ClientSessions.getCurrentSessions();
      ReflectionHelper.field(-8422031429981975976L, key).setBoolean(this, false);
      ReflectionHelper.field(-8422175030800023047L, key).setBoolean(this, false);

      // The subscription label is formatted with the product name that sessionHost returns for
      // this session.
      String subscriptionMessageKey = decodeString(1622646600 + 5297, 1622646600 - 2582, (int) key);
      Object[] productNameArgs = ReflectionHelper.args(session);
      Method productNameMethod = ReflectionHelper.method(-8436050278449010369L, key);
      String productName;
      try {
        productName = (String) productNameMethod.invoke(sessionHost, productNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subscriptionTextArgs = ReflectionHelper.args(messageKey, subscriptionMessageKey, new Object[]{productName});
      Method subscriptionTextMethod = ReflectionHelper.method(-8522156248511581555L, key);
      String subscriptionText;
      try {
        subscriptionText = (String) subscriptionTextMethod.invoke(null, subscriptionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both final check boxes are created before the acceptance checks, because Java requires
      // final fields to be assigned on every path that completes the constructor, including the
      // early returns.
      subscriptionCheckBox = new JCheckBox(subscriptionText);

      Object[] tipsTextArgs = ReflectionHelper.args(messageKey, decodeString(1622646600 + 5298, -1622646600 - 20508, (int) key),
                                                    new Object[0]);
      Method tipsTextMethod = ReflectionHelper.method(-8522156248511581555L, key);
      String tipsText;
      try {
        tipsText = (String) tipsTextMethod.invoke(null, tipsTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      // Stays true unless the application info below reports that tips are unavailable.
      boolean tipsAvailable = true;
      Object[] masterSessionArgs = ReflectionHelper.args(masterSessionKey);
      Method masterSessionMethod = ReflectionHelper.method(-8446508048202515756L, key);
      ActionSession masterSession;
      try {
        masterSession = (ActionSession) masterSessionMethod.invoke(sessionHost, masterSessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // accepted starts as whether this session equals the master session returned by sessionHost.
      boolean accepted = session.equals(masterSession);
      // For the master session with no client sessions, the application info decides; every other
      // case is handled by the else branch.
      if (sessions == null && accepted) {
        Object[] applicationInfoArgs = ReflectionHelper.args(applicationInfoKey);
        Method applicationInfoMethod = ReflectionHelper.method(-8422548772466698097L, key);
        ApplicationInfoEx applicationInfo;
        try {
          applicationInfo = (ApplicationInfoEx) applicationInfoMethod.invoke(null, applicationInfoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a non-positive key this block is skipped, so the form check is bypassed and
        // tipsAvailable stays true.
        if (key > 0L) {
          // without a subscription form the panel stays empty
          if (applicationInfo.getSubscriptionFormId() == null) {
            return;
          }
          tipsAvailable = applicationInfo.areSubscriptionTipsAvailable();
          ReflectionHelper.field(-8422175030800023047L, key).setBoolean(this, true);
        }
      }
      else {
        // Only when sessions is null does a reflected call on sessionHost replace accepted;
        // otherwise the equality result stands, so a non-master session returns here with an empty
        // panel.
        if (sessions == null) {
          Object[] registeredArgs = ReflectionHelper.args(registeredKey, session);
          Method registeredMethod = ReflectionHelper.method(-8500735211616436124L, key);
          try {
            accepted = (Boolean) registeredMethod.invoke(sessionHost, registeredArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!accepted) {
          return;
        }
        ReflectionHelper.field(-8422175030800023047L, key).setBoolean(this, true);
      }

      // 18 and 2 are GridBagConstraints.NORTHWEST and HORIZONTAL, so components stick to the top
      // left and stretch across the width.
      GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      // detailsText starts as the sessions array and is replaced by a message string only when key
      // is positive.
      Object detailsText = sessions;
      if (key > 0L) {
        if (sessions == null) {
          if (tipsAvailable) {
            // Added only when tips are available, this first check box, read back through a field
            // handle, gets 15 pixels of space below it so it stands apart from the next one.
            add((JCheckBox) ReflectionHelper.field(-8422483030193219048L, key).get(this), bag.nextLine().insetBottom(15));
            ReflectionHelper.field(-8422143466310634625L, key).setBoolean(this, true);
          }
          add((JCheckBox) ReflectionHelper.field(-8422406277381036386L, key).get(this), bag.nextLine());
          ReflectionHelper.field(-8422031429981975976L, key).setBoolean(this, true);
        }
        Object[] detailsTextArgs = ReflectionHelper.args(messageKey, decodeString(1622646600 + 5299, -1622646600 - -1011, (int) key),
                                                         new Object[0]);
        Method detailsTextMethod = ReflectionHelper.method(-8522156248511581555L, key);
        try {
          detailsText = detailsTextMethod.invoke(null, detailsTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A reflected static factory builds the details pane from htmlPaneKey and the text.
      Object[] detailsPaneArgs = ReflectionHelper.args(htmlPaneKey, detailsText);
      Method detailsPaneMethod = ReflectionHelper.method(-8422363117935428586L, key);
      JEditorPane detailsPane;
      try {
        detailsPane = (JEditorPane) detailsPaneMethod.invoke(null, detailsPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Links inside the details open in the browser; the pane stays hidden until the toggle shows
      // it.
      detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      detailsPane.setVisible(false);

      // Shared by the toggle runnable and DetailsLinkListener, so both read and change the same
      // expanded state.
      AtomicBoolean expanded = new AtomicBoolean(false);
      Object[] linkTextArgs = ReflectionHelper.args(messageKey, decodeString(1622646600 + 5300, -1622646600 - 14215, (int) key),
                                                    new Object[0]);
      Method linkTextMethod = ReflectionHelper.method(-8522156248511581555L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkPaneArgs = ReflectionHelper.args(htmlPaneKey, linkText);
      Method linkPaneMethod = ReflectionHelper.method(-8422363117935428586L, key);
      JEditorPane linkPane;
      try {
        linkPane = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The listener receives this panel, the shared flag and the details pane.
      linkPane.addHyperlinkListener(new DetailsLinkListener(this, expanded, detailsPane));
      linkPane.setFont(JBUI.Fonts.smallFont());

      // toggles the details text and notifies the listeners
      Object[] toggleArgs = ReflectionHelper.args(null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          // The runnable uses a fixed key rather than the constructor's key, so its handles do not
          // depend on the caller's key.
          long toggleKey = 84507837252109L;
          ClientSession[] toggleSessions = ClientSessions.getCurrentSessions();
          Object[] getArgs = ReflectionHelper.noArgs();
          Method getMethod = ReflectionHelper.method(-4362443062462338709L, toggleKey);
          boolean expand;
          try {
            expand = (Boolean) getMethod.invoke(expanded, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The value is flipped only when no client sessions exist; otherwise the same value is
          // written back.
          if (toggleSessions == null) {
            expand = !expand;
          }
          Object[] setArgs = ReflectionHelper.args(expand);
          Method setMethod = ReflectionHelper.method(-4355234125518196670L, toggleKey);
          try {
            setMethod.invoke(expanded, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The flag is read again after the write so the pane's visibility follows the stored
          // value.
          Object[] shownArgs = ReflectionHelper.noArgs();
          Method shownMethod = ReflectionHelper.method(-4362443062462338709L, toggleKey);
          boolean shown;
          try {
            shown = (Boolean) shownMethod.invoke(expanded, shownArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // After setting visibility, each Runnable in a list field of the panel runs; inside the
          // lambda, this refers to the panel.
          detailsPane.setVisible(shown);
          ((List) ReflectionHelper.field(-4482069893103503733L, toggleKey).get(this))
            .forEach((Consumer<Runnable>) Runnable::run);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, linkKey);
      // A reflected static call builds the toggle from a null first argument, the ArrowDown icon,
      // the runnable and linkKey.
      Method toggleMethod = ReflectionHelper.method(-8386177786001008631L, key);
      ExpandLink toggle;
      try {
        toggle = (ExpandLink) toggleMethod.invoke(null, toggleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The toggle sits left of the link text on one row 15 pixels below the check boxes, and the
      // hidden details pane goes 10 pixels below that row.
      Box box = JBBox.createHorizontalBox();
      box.add(toggle);
      box.add(linkPane);
      add(box, bag.nextLine().insetTop(15));
      add(detailsPane, bag.nextLine().insetTop(10));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a stored flag, replacing it with the check box state only when clientKey is positive,
   * sessions is null and the flag is true; so the result can be true only if the flag is true.
   */
  boolean isSubscriptionSelected(long clientKey) {
    try {
      ClientSession[] sessions = ClientSessions.getCurrentSessions();
      boolean selected = ReflectionHelper.field(-5673239151320348379L, clientKey).getBoolean(this);
      if (clientKey > 0L && sessions == null && selected) {
        selected = ((JCheckBox) ReflectionHelper.field(-5672487819297628094L, clientKey).get(this)).isSelected();
      }
      return selected;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  boolean isDetailsSelected(byte keyByte, long slaveKey) {
    try {
      // Takes the top byte from keyByte and the low 56 bits from slaveKey; for example, keyByte -1
      // and slaveKey 0x42 give 0xFF00000000000042, because the shift by 56 drops the sign-extended
      // bits.
      long key = (long) keyByte << 56 | slaveKey << 8 >>> 8;
      ClientSession[] sessions = ClientSessions.getCurrentSessions();
      boolean selected = ReflectionHelper.field(-1010586815211130689L, key).getBoolean(this);
      // With client sessions present, or with the flag false, the flag itself is returned and the
      // check box is not read.
      if (sessions == null && selected) {
        selected = ((JCheckBox) ReflectionHelper.field(-1010255811039683463L, key).get(this)).isSelected();
      }
      return selected;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends the listener, through a reflected method, to the list held in the field that clientKey
   * resolves.
   */
  void addListener(Runnable listener, long clientKey) {
    try {
      Object listenerList = ReflectionHelper.field(1046805861854050752L, clientKey).get(this);
      Object[] addArgs = ReflectionHelper.args(listener);
      Method addMethod = ReflectionHelper.method(930351957203813272L, clientKey);
      try {
        addMethod.invoke(listenerList, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns null when a flag is false; otherwise returns a list of zero, one or two decoded
   * strings chosen by the two selection queries.
   */
  @Nullable
  List collectTips(byte keyByte, long slaveKey) {
    try {
      long key = (long) keyByte << 56 | slaveKey << 8 >>> 8;
      long subscriptionKey = key ^ 0x59bf07b4daefL;
      long detailsKey = key ^ 0x83c17359a52L;
      // Splits detailsKey the way isDetailsSelected rebuilds it; for example, 0xAB00000000000042
      // gives the byte 0xAB (passed as -85) and the rest 0x42, which recombine to the same value.
      int detailsKeyByte = (int) (detailsKey >>> 56);
      long detailsKeyRest = detailsKey << 8 >>> 8;
      ClientSession[] sessions = ClientSessions.getCurrentSessions();
      // The flag is checked before any list is created, so a panel that returned early in its
      // constructor reports null.
      if (!ReflectionHelper.field(7758338757537816908L, key).getBoolean(this)) {
        return null;
      }
      ArrayList result = new ArrayList<>();
      Object[] subscriptionArgs = ReflectionHelper.args(subscriptionKey);
      Method subscriptionMethod = ReflectionHelper.method(7655695677337718110L, key);
      boolean selected;
      try {
        selected = (Boolean) subscriptionMethod.invoke(this, subscriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a negative keyByte or with client sessions present, no first entry is added and the
      // details query is skipped, so the check below reuses the first query's result.
      if (keyByte >= 0 && sessions == null) {
        if (selected) {
          Object[] addArgs = ReflectionHelper.args(decodeString(1737988200 + (char) -17696,
                                                                -1737988200 + -(char) -30078, (int) key));
          Method addMethod = ReflectionHelper.method(7621520085398808244L, key);
          try {
            addMethod.invoke(result, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] detailsArgs = ReflectionHelper.args((byte) detailsKeyByte, detailsKeyRest);
        Method detailsMethod = ReflectionHelper.method(7655583051630549027L, key);
        try {
          selected = (Boolean) detailsMethod.invoke(this, detailsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // After the block above has run, this entry depends on the details selection instead of the
      // first query.
      if (sessions == null && selected) {
        Object[] addArgs = ReflectionHelper.args(decodeString(1737988200 + (char) -17693,
                                                              -1737988200 + -(char) -28178, (int) key));
        Method addMethod = ReflectionHelper.method(7621520085398808244L, key);
        try {
          ((Boolean) addMethod.invoke(result, addArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an HTML document whose style element holds a CSS font declaration with the small font,
   * the disabled label foreground and a link color from a reflected call; the text goes in raw, so
   * any markup in it is kept.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long clientNameKey,
                                            @NlsContexts.DetailedDescription String tipsText) {
    try {
      long colorKey = clientNameKey ^ 0x48b53e9c3b59L;
      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder text = new HtmlBuilder();
      HtmlChunk.Element style = HtmlChunk.tag(SubscriptionTipsPanel.decodeString(-343272330 - -24828, 343272330 - 9286, (int) clientNameKey));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionHelper.args(colorKey);
      Method colorMethod = ReflectionHelper.method(5589345399500644259L, clientNameKey);
      JBColor linkColor;
      try {
        linkColor = (JBColor) colorMethod.invoke(null, colorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The style chunk is appended before the body so its font declaration applies to the whole
      // text.
      text.append(style.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
      text.append(HtmlChunk.raw(tipsText).wrapWith(HtmlChunk.body()));

      htmlPane.setText(text.wrapWith(HtmlChunk.html()).toString());
      return htmlPane;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the live ApplicationInfo when an application exists; otherwise it falls back to the
   * shadow instance only when no client sessions exist, and returns null in the remaining case.
   */
  private static ApplicationInfoEx getApplicationInfo(long serviceKey) {
    ClientSession[] sessions = ClientSessions.getCurrentSessions();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (sessions == null && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)info;
  }

  /**
   * Always throws an IllegalStateException whose message is formatted from three decoded strings,
   * the first serving as the format.
   */
  private static void fail(int errorKey) {
    long failKey = 113155962666764L;
    String format = String.format(SubscriptionTipsPanel.decodeString(754307850 - (char)-28953, 754307850 - (char)-11796, (int) failKey),
                                  SubscriptionTipsPanel.decodeString(754307850 - (char)-28952, -754307850 - -(char)-17849, (int) failKey), SubscriptionTipsPanel.decodeString(754307850 - (char)-28951, 754307850 - (char)-32106, (int) failKey));
    throw new IllegalStateException(format);
  }


  /**
   * Returns its argument unchanged, so callers write throw unwrap(e).
   */
  private static IllegalStateException unwrap(IllegalStateException illegalState) {
    return illegalState;
  }

  private static final String[] encodedStrings;
  private static final String[] internedStrings;
  /**
   * Decodes table entry index on first use and caches it; string and indexKey choose the slot, and
   * indexKey with execution seed the two running keys.
   */
  private static String decodeString(int string, int execution, int indexKey) {
    // The mask gives 0 to 65535, but only 0 to 10 are valid slots, so callers must pass values
    // that land in that range.
    int index = (string ^ indexKey ^ 15143) & 65535;
    if (internedStrings[index] == null) {
      char[] encoded = encodedStrings[index].toCharArray();
      // The low byte of indexKey ^ execution minus a table value, wrapped into 0 to 255; for
      // example, 10 minus 40 gives -30, and adding 256 gives 226.
      int key = ((indexKey ^ execution) & 255) - get_encryption_header(encoded[0] & 255);
      if (key < 0) {
        key = key + 256;
      }
      // The second key comes from bits 8 to 15 of the same XOR and is wrapped the same way.
      int key_second = ((((indexKey ^ execution) & 65535) >>> 8) - get_encryption_header(encoded[0] & 255));
      if (key_second < 0) {
        key_second = key_second + 256;
      }
      // Even positions use key and odd positions use key_second; after each char, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so for example key 1
      // rotates to 32 before the XOR, and each char depends on all earlier chars of the same
      // parity.
      for (int i = 0; i < encoded.length; i++) {
        if (i % 2 == 0) {
          encoded[i] = (char)(encoded[i] ^ key);
          key = ((key >>> 3 | key << 5) ^ encoded[i]) & 0xFF;
        } else {
          encoded[i] = (char)(encoded[i] ^ key_second);
          key_second = ((key_second >>> 3 | key_second << 5) ^ encoded[i]) & 0xFF;
        }
      }
      // The cache is keyed only by index, so a later call for the same slot returns the first
      // result even if its other arguments differ.
      internedStrings[index] = new String(encoded).intern();
    }
    return internedStrings[index];
  }

  /**
   * Maps an 8-bit value to a seed byte for decodeString; values 0 to 254 each have their own case,
   * and 255 reaches the default.
   */
  private static int get_encryption_header(int encryption_rule) {
    switch (encryption_rule) {
      case 0:
        return 116;
      case 1:
        return 61;
      case 2:
        return 147;
      case 3:
        return 253;
      case 4:
        return 66;
      case 5:
        return 210;
      case 6:
        return 198;
      case 7:
        return 156;
      case 8:
        return 33;
      case 9:
        return 40;
      case 10:
        return 52;
      case 11:
        return 241;
      case 12:
        return 217;
      case 13:
        return 193;
      case 14:
        return 65;
      case 15:
        return 16;
      case 16:
        return 69;
      case 17:
        return 25;
      case 18:
        return 250;
      case 19:
        return 184;
      case 20:
        return 97;
      case 21:
        return 175;
      case 22:
        return 47;
      case 23:
        return 240;
      case 24:
        return 94;
      case 25:
        return 146;
      case 26:
        return 140;
      case 27:
        return 75;
      case 28:
        return 141;
      case 29:
        return 54;
      case 30:
        return 57;
      case 31:
        return 186;
      case 32:
        return 191;
      case 33:
        return 49;
      case 34:
        return 17;
      case 35:
        return 74;
      case 36:
        return 109;
      case 37:
        return 7;
      case 38:
        return 215;
      case 39:
        return 88;
      case 40:
        return 174;
      case 41:
        return 123;
      case 42:
        return 12;
      case 43:
        return 139;
      case 44:
        return 41;
      case 45:
        return 15;
      case 46:
        return 21;
      case 47:
        return 242;
      case 48:
        return 222;
      case 49:
        return 118;
      case 50:
        return 229;
      case 51:
        return 152;
      case 52:
        return 24;
      case 53:
        return 208;
      case 54:
        return 199;
      case 55:
        return 23;
      case 56:
        return 224;
      case 57:
        return 112;
      case 58:
        return 121;
      case 59:
        return 18;
      case 60:
        return 213;
      case 61:
        return 216;
      case 62:
        return 10;
      case 63:
        return 205;
      case 64:
        return 248;
      case 65:
        return 209;
      case 66:
        return 50;
      case 67:
        return 30;
      case 68:
        return 34;
      case 69:
        return 173;
      case 70:
        return 14;
      case 71:
        return 26;
      case 72:
        return 58;
      case 73:
        return 113;
      case 74:
        return 72;
      case 75:
        return 68;
      case 76:
        return 168;
      case 77:
        return 194;
      case 78:
        return 20;
      case 79:
        return 79;
      case 80:
        return 157;
      case 81:
        return 188;
      case 82:
        return 100;
      case 83:
        return 60;
      case 84:
        return 125;
      case 85:
        return 135;
      case 86:
        return 162;
      case 87:
        return 53;
      case 88:
        return 246;
      case 89:
        return 81;
      case 90:
        return 29;
      case 91:
        return 201;
      case 92:
        return 105;
      case 93:
        return 43;
      case 94:
        return 202;
      case 95:
        return 159;
      case 96:
        return 111;
      case 97:
        return 243;
      case 98:
        return 85;
      case 99:
        return 155;
      case 100:
        return 150;
      case 101:
        return 203;
      case 102:
        return 136;
      case 103:
        return 232;
      case 104:
        return 86;
      case 105:
        return 127;
      case 106:
        return 83;
      case 107:
        return 178;
      case 108:
        return 70;
      case 109:
        return 130;
      case 110:
        return 189;
      case 111:
        return 1;
      case 112:
        return 225;
      case 113:
        return 234;
      case 114:
        return 165;
      case 115:
        return 119;
      case 116:
        return 93;
      case 117:
        return 207;
      case 118:
        return 153;
      case 119:
        return 142;
      case 120:
        return 67;
      case 121:
        return 204;
      case 122:
        return 228;
      case 123:
        return 89;
      case 124:
        return 143;
      case 125:
        return 124;
      case 126:
        return 133;
      case 127:
        return 39;
      case 128:
        return 160;
      case 129:
        return 148;
      case 130:
        return 176;
      case 131:
        return 55;
      case 132:
        return 120;
      case 133:
        return 48;
      case 134:
        return 32;
      case 135:
        return 37;
      case 136:
        return 90;
      case 137:
        return 137;
      case 138:
        return 195;
      case 139:
        return 126;
      case 140:
        return 77;
      case 141:
        return 235;
      case 142:
        return 166;
      case 143:
        return 2;
      case 144:
        return 164;
      case 145:
        return 73;
      case 146:
        return 19;
      case 147:
        return 167;
      case 148:
        return 59;
      case 149:
        return 3;
      case 150:
        return 63;
      case 151:
        return 78;
      case 152:
        return 244;
      case 153:
        return 171;
      case 154:
        return 149;
      case 155:
        return 27;
      case 156:
        return 82;
      case 157:
        return 95;
      case 158:
        return 252;
      case 159:
        return 38;
      case 160:
        return 108;
      case 161:
        return 239;
      case 162:
        return 101;
      case 163:
        return 227;
      case 164:
        return 56;
      case 165:
        return 182;
      case 166:
        return 183;
      case 167:
        return 158;
      case 168:
        return 9;
      case 169:
        return 151;
      case 170:
        return 62;
      case 171:
        return 87;
      case 172:
        return 99;
      case 173:
        return 102;
      case 174:
        return 4;
      case 175:
        return 28;
      case 176:
        return 196;
      case 177:
        return 247;
      case 178:
        return 144;
      case 179:
        return 129;
      case 180:
        return 115;
      case 181:
        return 44;
      case 182:
        return 11;
      case 183:
        return 154;
      case 184:
        return 230;
      case 185:
        return 206;
      case 186:
        return 238;
      case 187:
        return 98;
      case 188:
        return 200;
      case 189:
        return 45;
      case 190:
        return 185;
      case 191:
        return 36;
      case 192:
        return 96;
      case 193:
        return 114;
      case 194:
        return 22;
      case 195:
        return 181;
      case 196:
        return 254;
      case 197:
        return 71;
      case 198:
        return 5;
      case 199:
        return 218;
      case 200:
        return 233;
      case 201:
        return 35;
      case 202:
        return 187;
      case 203:
        return 134;
      case 204:
        return 0;
      case 205:
        return 51;
      case 206:
        return 226;
      case 207:
        return 214;
      case 208:
        return 237;
      case 209:
        return 180;
      case 210:
        return 245;
      case 211:
        return 104;
      case 212:
        return 64;
      case 213:
        return 145;
      case 214:
        return 92;
      case 215:
        return 91;
      case 216:
        return 122;
      case 217:
        return 223;
      case 218:
        return 117;
      case 219:
        return 220;
      case 220:
        return 80;
      case 221:
        return 6;
      case 222:
        return 236;
      case 223:
        return 197;
      case 224:
        return 103;
      case 225:
        return 192;
      case 226:
        return 13;
      case 227:
        return 31;
      case 228:
        return 8;
      case 229:
        return 138;
      case 230:
        return 161;
      case 231:
        return 249;
      case 232:
        return 255;
      case 233:
        return 106;
      case 234:
        return 84;
      case 235:
        return 251;
      case 236:
        return 179;
      case 237:
        return 169;
      case 238:
        return 163;
      case 239:
        return 190;
      case 240:
        return 128;
      case 241:
        return 170;
      case 242:
        return 231;
      case 243:
        return 132;
      case 244:
        return 42;
      case 245:
        return 177;
      case 246:
        return 219;
      case 247:
        return 221;
      case 248:
        return 76;
      case 249:
        return 46;
      case 250:
        return 110;
      case 251:
        return 131;
      case 252:
        return 172;
      case 253:
        return 212;
      case 254:
        return 211;
      // Because decodeString always passes a masked value from 0 to 255, only 255 reaches this
      // case.
      default:
        return 107;
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The return type lets callers write throw sneakyThrow(e), so the compiler sees the path end;
    // T is inferred as an unchecked type at each call, so no checked exception has to be declared.
    throw (T) thrown;
  }
}
