package com.intellij.ide.cwm.login;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.cwm.ClientSession;
import com.intellij.ide.cwm.common.ContextFooter;
import com.intellij.ide.gdpr.Consent;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.codeWithMe.config.ConfigEntry;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;
  private final ClientContext presenter;
  private SessionParticipant state;
  private ProxyWrapper viewState;
  private final String name;
  private final Runnable callback;
  private final @Nullable ConsentHolder consentHolder;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Per-position keys used while unpacking the string table
  private static final int[] CHUNK_KEYS = {80, 9, 109, 112, 96, 19, 5};

  // Seeds of the string cipher, selected by the first character of an entry
  private static final int[] STRING_SEEDS = {
    212, 82, 173, 171, 15, 149, 184, 27, 102, 170,
    249, 233, 96, 177, 72, 12, 242, 51, 146, 169,
    181, 1, 217, 60, 58, 140, 255, 63, 179, 238,
    93, 207, 111, 209, 167, 107, 114, 231, 194, 42,
    252, 190, 80, 79, 8, 155, 47, 113, 6, 139,
    13, 172, 43, 121, 4, 110, 228, 145, 183, 226,
    109, 64, 127, 201, 77, 101, 218, 100, 159, 202,
    99, 166, 186, 24, 246, 90, 104, 45, 138, 62,
    18, 68, 41, 54, 14, 128, 204, 85, 161, 211,
    16, 34, 117, 198, 250, 70, 36, 108, 234, 37,
    131, 205, 148, 119, 112, 160, 106, 224, 132, 192,
    188, 67, 156, 86, 44, 17, 124, 81, 98, 144,
    223, 133, 22, 245, 227, 225, 248, 65, 89, 73,
    116, 31, 195, 197, 94, 151, 213, 199, 136, 142,
    105, 241, 48, 10, 200, 237, 123, 120, 78, 236,
    243, 239, 83, 229, 33, 150, 49, 196, 69, 130,
    152, 19, 254, 163, 208, 57, 175, 40, 137, 26,
    29, 2, 222, 91, 134, 221, 66, 143, 84, 164,
    232, 88, 191, 30, 3, 35, 174, 176, 203, 135,
    253, 147, 158, 118, 9, 162, 103, 206, 38, 157,
    165, 50, 122, 74, 178, 180, 153, 75, 115, 251,
    126, 214, 216, 247, 61, 46, 129, 189, 39, 53,
    56, 215, 32, 76, 168, 210, 185, 92, 11, 235,
    52, 193, 230, 25, 87, 0, 219, 23, 95, 125,
    240, 21, 55, 7, 154, 28, 5, 59, 97, 141,
    20, 187, 182, 71, 244, 220
  };

  static {
    String[] strings = new String[39];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int chunkLength = '\r';
    int position = -1;
    int xorKey = 32;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (xorKey ^ CHUNK_KEYS[index % 7]));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      xorKey = 127;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull ClientContext clientContext,
                      @NotNull Runnable onDismiss,
                      ConsentSettings settings,
                      @NotNull @NlsSafe String name,
                      long key) {
    long consentMixed = key ^ 0x67679c0cb9ecL;
    int consentByte = (int) (consentMixed >>> 56);
    long consentKey = consentMixed << 8 >>> 8;
    long holderMixed = key ^ 0x1896fcfd782fL;
    int holderByte = (int) (holderMixed >>> 56);
    long holderKey = holderMixed << 8 >>> 8;
    long observerMixed = key ^ 0x2ca864e7025L;
    int observerByte = (int) (observerMixed >>> 56);
    long observerKey = observerMixed << 8 >>> 8;
    long layoutKey = key ^ 0x6801bac7a8aeL;
    boolean active = LoginState.isActive();

    this.name = name;
    this.presenter = clientContext;
    this.callback = onDismiss;

    Consent consent;
    if (key > 0L && settings == read(-3430798695788560370L, key, null)) {
      consent = null;
    }
    else {
      Object value = key > 0L
                     ? invoke(null, ReflectionHelper.args((byte) consentByte, consentKey), -3322840856598689438L, key)
                     : settings;
      consent = (Consent) value;
    }
    consentHolder = consent != null ? new ConsentHolder((byte) holderByte, consent, holderKey) : null;

    invoke(read(-3429995524373952503L, key, this),
           ReflectionHelper.args(new ViewRefresher(this), (byte) observerByte, observerKey), -3322687728315767528L, key);

    invoke(this, ReflectionHelper.args(layoutKey, settings), -3430723217943411433L, key);

    setBackground(JBColor.background());

    invoke(clientContext, ReflectionHelper.args(new StateUpdater(this), (byte) observerByte, observerKey),
           -3322687728315767528L, key);
    if (ClientSession.current() == null) {
      LoginState.setActive(!active);
    }
  }

  @Override
  public void dispose() {
    long key = 111860514352001L;
    long checkKey = key ^ 0x57a5618cb5c9L;
    long closeKey = key ^ 0x2a8cc8801d02L;
    long removeKey = key ^ 0x2a8cc8801d02L;
    boolean inactive = LoginState.isInactive();
    boolean alive = (Boolean) invoke(null, ReflectionHelper.args(checkKey, read(-1723874237699846938L, key, this)),
                                     -1724413392472492527L, key);
    if (!inactive) {
      if (alive) {
        invoke(read(-1723874237699846938L, key, this), ReflectionHelper.args(closeKey), -1724184112617655049L, key);
      }
      Object participant = read(-1724777633435000075L, key, this);
      alive = (Boolean) invoke(null, ReflectionHelper.args(checkKey, participant), -1724413392472492527L, key);
    }
    if (!alive) {
      return;
    }
    Object participant = read(-1724777633435000075L, key, this);
    invoke(participant, ReflectionHelper.args(removeKey), -1722203525061211484L, key);
  }

  private void buildLayout(long key, ConsentSettings settings) {
    long headerKey = key ^ 0x7506ce79011L;
    long titleKey = key ^ 0x5dded751c11fL;
    long listenerKey = key ^ 0x26c968d5a986L;
    long firstCardKey = key ^ 0x4bf31dc89ec9L;
    long secondCardKey = key ^ 0x76b5a3160cceL;
    long inputMixed = key ^ 0x3aa2d906a86bL;
    int inputByte = (int) (inputMixed >>> 56);
    long inputKey = inputMixed << 8 >>> 8;
    long cardIdKey = key ^ 0x672bf474e40L;
    long observerMixed = key ^ 0x6acb3c89d88bL;
    int observerByte = (int) (observerMixed >>> 56);
    long observerKey = observerMixed << 8 >>> 8;
    boolean active = LoginState.isActive();
    setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.CENTER;
    c.weightx = 1.0;
    c.insets = JBInsets.emptyInsets();

    c.fill = GridBagConstraints.HORIZONTAL;
    add((JComponent) invoke(this, ReflectionHelper.args(headerKey), 8704976857642484510L, key), c);

    c.fill = GridBagConstraints.NONE;
    Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon successIcon = AllIcons.General.SuccessLogin;

    JLabel mainIcon = new JLabel();
    if (active) {
      if (icon != null) {
        c.gridy++;
        c.insets = JBUI.insetsBottom(24);
        mainIcon.setIcon(icon);
        add(mainIcon, c);
      }
      c.gridy++;
      c.insets = JBInsets.emptyInsets();
    }

    String titleText = (String) invoke(settings, ReflectionHelper.args(titleKey, read(8704932135093854805L, key, this)),
                                       8703690196521828195L, key);
    JLabel mainLabel = new JLabel(titleText);
    mainLabel.setFont(JBFont.h1());
    add(mainLabel, c);

    invoke(read(8703308809055330471L, key, this), ReflectionHelper.args((StateListener) loginState -> {
      long lambdaKey = 23603577426382L;
      Icon stateIcon = loginState == read(1408154004774191466L, lambdaKey, null) ? successIcon : icon;
      mainIcon.setIcon(stateIcon);
      String text = loginState == read(1408154004774191466L, lambdaKey, null)
                    ? IdeBundle.message(decodeString(-1562747610 + -(char) -5455, 1562878680 - (char) -5490, (int) lambdaKey),
                                        new Object[]{read(1322509948793424065L, lambdaKey, this)})
                    : titleText;
      mainLabel.setText(text);
    }, listenerKey), 8746215594862356730L, key);

    JComponent firstCard = (JComponent) invoke(this, ReflectionHelper.args(firstCardKey), 8705116455412486955L, key);
    JComponent secondCard = (JComponent) invoke(this, ReflectionHelper.args(secondCardKey), 8705055395143936876L, key);
    JComponent inputPanel = (JComponent) invoke(this, ReflectionHelper.args((byte) inputByte, inputKey), 8705281294612712529L, key);
    CardLayout cardLayout = new CardLayout();
    JPanel cardPanel = new JPanel(cardLayout);
    cardPanel.setOpaque(false);
    cardPanel.add(((LoginState) read(8727673242524530986L, key, null)).name(), firstCard);
    cardPanel.add(((LoginState) read(8727583509989452798L, key, null)).name(), secondCard);
    cardPanel.add(decodeString(-985777470 - -(char) -8649, 985646400 + (char) -4272, (int) key), inputPanel);
    String initialState = (String) invoke(settings, ReflectionHelper.args(read(8703308809055330471L, key, this), cardIdKey),
                                          8705188408792483427L, key);
    cardLayout.show(cardPanel, initialState);

    boolean addLayoutHandler = !active;
    if (key >= 0L && active) {
      if (settings == read(8740386205117963229L, key, null)) {
        invoke(read(8703308809055330471L, key, this),
               ReflectionHelper.args(new ListReloader(this), (byte) observerByte, observerKey), 8740670060734434742L, key);
      }
      else {
        addLayoutHandler = true;
      }
    }
    if (addLayoutHandler) {
      LayoutHandler layoutHandler = new LayoutHandler(this, cardLayout, cardPanel);
      invoke(read(8703308809055330471L, key, this),
             ReflectionHelper.args(layoutHandler, (byte) observerByte, observerKey), 8740670060734434742L, key);
      invoke(read(8703308809055330471L, key, this), ReflectionHelper.args(layoutHandler, listenerKey),
             8746215594862356730L, key);
    }

    c.gridy++;
    c.fill = GridBagConstraints.BOTH;
    c.weighty = 1.0;
    add(cardPanel, c);
  }

  private JComponent createLinkRow(long key) {
    long observerMixed = key ^ 0x6d9b506e489aL;
    int observerByte = (int) (observerMixed >>> 56);
    long observerKey = observerMixed << 8 >>> 8;
    JBBox box = JBBox.createHorizontalBox();
    box.setMinimumSize(new Dimension(0, 75));
    box.setPreferredSize(new Dimension(0, 75));
    box.setOpaque(false);

    ActionLink linkPanel = new ActionLink(IdeBundle.message(decodeString(-1445439960 - -12993, 1445439960 - 10784, (int) key),
                                                            new Object[0]), event -> {
      long lambdaKey = 123005268185844L;
      long checkKey = lambdaKey ^ 0x5dc68ae48cbcL;
      long actionKey = lambdaKey ^ 0x20ef23e82477L;
      boolean active = LoginState.isActive();
      Object participant = read(-3358188325763982464L, lambdaKey, this);
      if (active) {
        if (!(Boolean) invoke(null, ReflectionHelper.args(checkKey, participant), -3358368914329825436L, lambdaKey)) {
          return;
        }
        participant = read(-3358188325763982464L, lambdaKey, this);
      }
      invoke(participant, ReflectionHelper.args(actionKey), -3356154347084500015L, lambdaKey);
    });

    linkPanel.setVisible(false);
    linkPanel.setBorder(JBUI.Borders.empty(12));
    linkPanel.setAlignmentX(0.0F);
    linkPanel.setAlignmentY(0.0F);

    invoke(read(-1668202751984471882L, key, this),
           ReflectionHelper.args(new LinkHandler(this, linkPanel), (byte) observerByte, observerKey), -1631395651771146841L, key);

    box.add(linkPanel);
    return box;
  }

  private JComponent createButtonPanel(long key) {
    long buttonMixed = key ^ 0x56c254710774L;
    int buttonByte = (int) (buttonMixed >>> 56);
    long buttonKey = buttonMixed << 8 >>> 8;
    long footerKey = key ^ 0x5361bc00abcdL;
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);

    GridBagConstraints buttonConstraints = new GridBagConstraints();
    buttonConstraints.gridx = 0;
    buttonConstraints.gridy = 0;
    boolean active = LoginState.isActive();
    buttonConstraints.fill = GridBagConstraints.NONE;
    buttonConstraints.anchor = GridBagConstraints.CENTER;
    buttonConstraints.weightx = 1.0;
    buttonConstraints.insets = JBUI.insetsTop(22);
    boolean advance = true;
    if (!active) {
      add(Box.createVerticalStrut(40), buttonConstraints);
    }
    else if (read(8359220688616689208L, key, this) == null) {
      panel.add(Box.createVerticalStrut(40), buttonConstraints);
    }
    else {
      panel.add((ConsentHolder) read(8359220688616689208L, key, this), buttonConstraints);
      advance = key > 0L;
    }

    int messageId = 1;
    if (advance) {
      buttonConstraints.gridy++;
      messageId = 1714002390 - (char) -31327;
      buttonConstraints.insets = JBUI.insetsTop(26);
    }
    JButton ok = (JButton) invoke(null, ReflectionHelper.args(
      (byte) buttonByte,
      IdeBundle.message(decodeString(messageId, -1714002390 - -19251, (int) key), new Object[0]),
      buttonKey,
      (ActionListener) event -> {
        long lambdaKey = 52007858439099L;
        invoke(this, ReflectionHelper.args(lambdaKey ^ 0x6775e18a29a6L), -9214268809754204039L, lambdaKey);
      }), 8359107867702804394L, key);
    ok.setPreferredSize(new JBDimension(121, 38));
    ok.setMinimumSize(new JBDimension(121, 38));
    panel.add(ok, buttonConstraints);

    buttonConstraints.gridy++;
    buttonConstraints.weighty = 1.0;
    buttonConstraints.insets = JBInsets.emptyInsets();
    panel.add(Box.createGlue(), buttonConstraints);

    buttonConstraints.gridy++;
    buttonConstraints.weighty = 0.0;
    buttonConstraints.anchor = GridBagConstraints.WEST;
    buttonConstraints.insets = JBUI.insets(0, 20, 20, 0);
    ContextFooter footer = new ContextFooter((ClientContext) read(8360417631262698601L, key, this), footerKey);
    footer.setOpaque(false);
    panel.add(footer, buttonConstraints);
    return panel;
  }

  void runCallback(long key) {
    long shareKey = key ^ 0x7347a85ec631L;
    if (LoginState.isActive() && read(-6230554734334913615L, key, this) != null) {
      invoke(read(-6230554734334913615L, key, this), ReflectionHelper.args(shareKey), -6229686979349990057L, key);
    }

    ((Runnable) read(-6230069605852615720L, key, this)).run();
  }

  private JComponent createInputPanel(byte keyByte, long key) {
    long fullKey = (long) keyByte << 56 | key << 8 >>> 8;
    long buttonMixed = fullKey ^ 0x1ad52e61a3d1L;
    int buttonByte = (int) (buttonMixed >>> 56);
    long buttonKey = buttonMixed << 8 >>> 8;
    long observerMixed = fullKey ^ 0x5069e58f70e0L;
    int observerByte = (int) (observerMixed >>> 56);
    long observerKey = observerMixed << 8 >>> 8;
    JPanel inputContainer = new JPanel(new GridBagLayout());
    inputContainer.setOpaque(false);

    GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0)
      .setDefaultInsets(JBInsets.emptyInsets());

    JEditorPane label = new JEditorPane();
    label.setEditable(false);
    label.setContentType(decodeString(473555910 - 13109, 473555910 - 7055, (int) fullKey));
    label.setOpaque(false);
    label.addHyperlinkListener(new HyperlinkHandler(this, label));
    label.setAlignmentX(0.5F);

    JBTextField inputField = new JBTextField();
    invoke(null, ReflectionHelper.args(inputField), -3411651461071352349L, fullKey);
    inputField.setAlignmentX(0.5F);
    inputField.getEmptyText()
      .setText(IdeBundle.message(decodeString(473555910 - 13104, -473555910 - -21207, (int) fullKey), new Object[0]));
    inputField.setOpaque(false);
    inputField.addKeyListener(new KeyHandler(this, inputField));
    inputField.getDocument().addDocumentListener(new DocumentHandler(this, inputField));

    JButton btn = (JButton) invoke(null, ReflectionHelper.args(
      (byte) buttonByte,
      IdeBundle.message(decodeString(473555910 - 13103, 473555910 - 15987, (int) fullKey), new Object[0]),
      buttonKey,
      (ActionListener) event -> {
        long lambdaKey = 88930593128536L;
        invoke(this, ReflectionHelper.args(inputField, lambdaKey ^ 0x2a6b7de3a0cdL), -4340501640837513343L, lambdaKey);
      }), -3412382413332309233L, fullKey);
    btn.setPreferredSize(new JBDimension(121, 38));
    btn.setMinimumSize(new JBDimension(121, 38));
    invoke(read(-3412770167681988404L, fullKey, this),
           ReflectionHelper.args(new ComponentWrapper(this, label, inputField, btn), (byte) observerByte, observerKey),
           -3375971567724829219L, fullKey);

    invoke(read(-3412770167681988404L, fullKey, this),
           ReflectionHelper.args(new FieldChangeHandler(this, inputField), (byte) observerByte, observerKey),
           -3375971567724829219L, fullKey);

    inputContainer.add(label, bag.nextLine().next().insets(20, 120, 0, 120));
    inputContainer.add(inputField, bag.nextLine().next().insets(22, 150, 0, 150));
    inputContainer.add(btn, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
    inputContainer.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
    return inputContainer;
  }

  private void submitText(JTextComponent inputField, long key) {
    long checkKey = key ^ 0x4893563e3eddL;
    long outlineKey = key ^ 0x56799bc16cbdL;
    long textKey = key ^ 0x14b9070d75ffL;
    long serviceKey = key ^ 0x1f2ff9be9a34L;
    long updateKey = key ^ 0x6ddc4a7d8541L;
    boolean inactive = LoginState.isInactive();
    Object participant = read(7134903401030347233L, key, this);
    if (!inactive) {
      if (!(Boolean) invoke(null, ReflectionHelper.args(checkKey, participant), 7135311571289554181L, key)) {
        invoke(null, ReflectionHelper.args(inputField, outlineKey,
                                           IdeBundle.message(decodeString(-1182120330 - 17222, -1182120330 - 9, (int) key),
                                                             new Object[0])), 7134883589245053277L, key);
        return;
      }
      participant = read(7134903401030347233L, key, this);
    }

    invoke(participant, ReflectionHelper.args(inputField.getText().trim(), textKey), 7135042693532299240L, key);
    Object service = invoke(null, ReflectionHelper.args(serviceKey), 7004163355607696967L, key);
    invoke(service, ReflectionHelper.args(updateKey), 7134997008782503960L, key);
  }

  private static void setComponentProperty(JComponent component, long key, @Nls @Nullable String value) {
    boolean active = LoginState.isActive();
    String property = decodeString(575397300 - 28200, -575397300 - -(char) -13134, (int) key);
    String propertyValue = value;
    if (active) {
      propertyValue = propertyValue != null ? decodeString(575397300 - 28209, 575397300 - (char) -24458, (int) key) : null;
    }
    component.putClientProperty(property, propertyValue);
    component.putClientProperty(decodeString(575397300 - 28210, -575397300 - -(char) -27061, (int) key), value);
  }

  private JComponent createFooterPanel(long key) {
    long linkRowKey = key ^ 0x5674e337d149L;
    long observerMixed = key ^ 0x213821414642L;
    int observerByte = (int) (observerMixed >>> 56);
    long observerKey = observerMixed << 8 >>> 8;
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);

    GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0)
      .setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
    JComponent linkRow = (JComponent) invoke(this, ReflectionHelper.args(linkRowKey), -1873355457542892420L, key);
    JLabel infoLabel = new JLabel(IdeBundle.message(decodeString(-654825720 + -(char) -24370, 654825720 + 22141, (int) key),
                                                    new Object[0]));
    infoLabel.setForeground((Color) read(-1873400848914268109L, key, null));
    ActionLink browseLink = new ActionLink(IdeBundle.message(decodeString(-654825720 + -(char) -24371, -654825720 - 30038,
                                                                          (int) key), new Object[0]), event -> {
      long lambdaKey = 43304281248604L;
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
        long taskKey = 34089623737112L;
        long urlKey = taskKey ^ 0x4e29c47f0210L;
        try {
          String url = (String) invoke(null, ReflectionHelper.args(urlKey), -3364524877652724119L, taskKey);
          BrowserUtil.browse(url);
        }
        catch (Exception e) {
          // only I/O failures are logged, anything else propagates
          if (!(e instanceof IOException)) {
            throw e;
          }
          ((Logger) read(-3422102517752681348L, taskKey, null))
            .error(decodeString(468313110 - 13162, -468313110 - -12403, (int) taskKey), e);
        }
      });
      invoke(appExecutorService, taskArgs, 1340149740688456720L, lambdaKey);
    });
    ActionLink helpLink = new ActionLink(IdeBundle.message(decodeString(-654825720 + -(char) -24372, 654825720 + 19434,
                                                                        (int) key), new Object[0]),
                                         event -> BrowserUtil.browse(decodeString(429647460 + (char) -6015,
                                                                                  429647460 + (char) -293,
                                                                                  (int) 39320855293264L)));

    JLabel loadingLabel = new JLabel(IdeBundle.message(decodeString(-654825720 + -(char) -24373, 654825720 + 21066, (int) key),
                                                       new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
    ActionLink loadingActionLink = new ActionLink(IdeBundle.message(decodeString(-654825720 + -(char) -24374, -654825720 - 22651,
                                                                                 (int) key), new Object[0]), event -> {
      long lambdaKey = 87953718361972L;
      long checkKey = lambdaKey ^ 0x7de7bd97e13cL;
      long resetKey = lambdaKey ^ 0xce149b49f7L;
      long serviceKey = lambdaKey ^ 0x2a5b121745d5L;
      long updateKey = lambdaKey ^ 0x5afa344a9e3cL;
      long reloadKey = lambdaKey ^ 0x5803eba189f6L;
      boolean active = LoginState.isActive();
      if (active) {
        if ((Boolean) invoke(null, ReflectionHelper.args(checkKey, read(-4834970710379112429L, lambdaKey, this)),
                             -4835584633953623324L, lambdaKey)) {
          invoke(read(-4834970710379112429L, lambdaKey, this), ReflectionHelper.args(resetKey), -4834792399985827838L, lambdaKey);
        }
        Object service = invoke(null, ReflectionHelper.args(serviceKey), -4696414372712949338L, lambdaKey);
        invoke(service, ReflectionHelper.args(updateKey), -4818651806221458714L, lambdaKey);
      }
      invoke(read(-4835078350767020919L, lambdaKey, this), ReflectionHelper.args(true, reloadKey, null),
             -4800061750287344656L, lambdaKey);
    });
    JBBox loadingRow = JBBox.createHorizontalBox();
    loadingRow.add(loadingLabel);
    loadingRow.add(Box.createHorizontalStrut(5));
    loadingRow.add(loadingActionLink);
    loadingRow.setVisible(false);
    invoke(read(-1873190900494107026L, key, this),
           ReflectionHelper.args(new ExpandHandler(this, loadingRow), (byte) observerByte, observerKey), -1764193966879714433L, key);
    JBBox infoRow = JBBox.createHorizontalBox();
    infoRow.add(infoLabel);
    infoRow.add(Box.createHorizontalStrut(5));
    infoRow.add(browseLink);
    infoRow.setBorder(JBUI.Borders.empty());
    panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
    panel.add(linkRow, bag.next().insets(JBUI.insetsTop(32)));
    panel.add(Box.createHorizontalGlue(), bag.next());
    panel.add(infoRow, bag.nextLine().next().coverLine(3).insetTop(22));
    panel.add(loadingRow, bag.nextLine().next().coverLine(3).insetTop(25));
    panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
    panel.add(helpLink, bag.nextLine().next().coverLine(3).insetBottom(16));
    return panel;
  }

  private static boolean isAllowed(long key, SessionState state) {
    long stateKey = key ^ 0x21a80cf8e6a9L;
    boolean inactive = LoginState.isInactive();
    if (!inactive && state == null) {
      return false;
    }
    boolean value = (Boolean) invoke(state, ReflectionHelper.args(stateKey), 6721350069063145472L, key);
    if (inactive) {
      return value;
    }
    return !value;
  }

  @NotNull
  private JComponent createListPanel(long key) {
    long buttonMixed = key ^ 0x3df00998443aL;
    int buttonByte = (int) (buttonMixed >>> 56);
    long buttonKey = buttonMixed << 8 >>> 8;
    long loadKey = key ^ 0x7b239905ab0fL;
    JPanel container = new JPanel(new GridBagLayout());
    container.setOpaque(false);
    container.setBorder(JBUI.Borders.empty());
    GridBag bag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());
    JButton addBtn = (JButton) invoke(null, ReflectionHelper.args(
      (byte) buttonByte,
      IdeBundle.message(decodeString(1002423360 + (char) -27850, -1002423360 + -(char) -19524, (int) key), new Object[0]),
      buttonKey,
      (ActionListener) event -> {
        long lambdaKey = 139410293768334L;
        invoke(this, ReflectionHelper.args(null, lambdaKey ^ 0x79fcc011da7cL, event), -4389647613590721537L, lambdaKey);
      }), 3985667405479181540L, key);

    addBtn.setPreferredSize(new JBDimension(230, 38));
    addBtn.setMinimumSize(new JBDimension(230, 38));
    container.add(addBtn, bag.nextLine().next());

    invoke(this, ReflectionHelper.args(loadKey, (Consumer<List>) list -> {
      long lambdaKey = 2488605452959L;
      long separatorMixed = lambdaKey ^ 0x5fd83898120dL;
      int separatorByte = (int) (separatorMixed >>> 56);
      long separatorKey = separatorMixed << 8 >>> 8;
      long boxKey = lambdaKey ^ 0x1b65c4d377d4L;
      if (!(Boolean) invoke(list, ReflectionHelper.emptyArgs(), -6123842660805478793L, lambdaKey)) {
        JComponent info = (JComponent) invoke(null, ReflectionHelper.args((byte) separatorByte, separatorKey),
                                              -6264707468516189976L, lambdaKey);
        container.add(info, bag.nextLine().next().insets(5, 0, 5, 0));

        JBBox iconPanel = (JBBox) invoke(null, ReflectionHelper.args(boxKey), -6264582299958103936L, lambdaKey);
        list.forEach((Consumer<Pair>) pair -> {
          long itemKey = 3459491128043L;
          long iconMixed = itemKey ^ 0x2f8180f2b1aaL;
          int iconByte = (int) (iconMixed >>> 56);
          long iconKey = iconMixed << 8 >>> 8;
          if (LoginState.isInactive()) {
            return;
          }
          if (iconPanel.getComponentCount() > 0) {
            iconPanel.add(Box.createHorizontalGlue());
          }

          JComponent iconButton = (JComponent) invoke(this, ReflectionHelper.args(pair.first, (byte) iconByte, pair.second, iconKey),
                                                      7021630542844793689L, itemKey);
          iconPanel.add(iconButton);
        });
        container.add(iconPanel, bag.nextLine().next());
        revalidate();
      }
    }), 3984625064844361684L, key);

    return container;
  }

  @NotNull
  private static JBBox createEmptyBox(long key) {
    EmptyBox box = new EmptyBox(0);
    return box;
  }

  private JComponent createIconButton(ConfigEntry entry, byte keyByte, Image image, long key) {
    long fullKey = (long) keyByte << 56 | key << 8 >>> 8;
    long nameKey = fullKey ^ 0x463016a3c1c4L;
    JButton button = new ConsentButton(this);
    AccessibleContext acc = button.getAccessibleContext();
    acc.setAccessibleName((String) invoke(entry, ReflectionHelper.args(nameKey), -3397836015059360548L, fullKey));
    Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.addActionListener(event -> {
      long lambdaKey = 28275029354705L;
      invoke(this, ReflectionHelper.args(entry, lambdaKey ^ 0x1e81760cb223L, event), -6103589444649630816L, lambdaKey);
    });
    Dimension preferredSize = button.getPreferredSize();
    preferredSize.width = 30;
    button.setPreferredSize(preferredSize);
    return button;
  }

  private void loadItemsAsync(long key, Consumer loader) {
    long requestKey = key ^ 0x4b336ac9607aL;
    Object request = invoke(read(-7185709141229337560L, key, this), ReflectionHelper.args(requestKey), -7186927378630356784L, key);
    Object withTimeout = invoke(request, ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS), -7184051928836263086L, key);
    Object withFallback = invoke(withTimeout, ReflectionHelper.args((Function<Throwable, List>) error -> {
      long lambdaKey = 25325954179449L;
      return (List) invoke(null, ReflectionHelper.emptyArgs(), -6856039201270125624L, lambdaKey);
    }), -7183968861885980264L, key);
    Object withIcons = invoke(withFallback, ReflectionHelper.args(
      (Function<List, List>) list -> ContainerUtil.map(list, item -> toPair((ConfigEntry) item)),
      AppExecutorUtil.getAppExecutorService()), -7183884037948482001L, key);
    invoke(withIcons, ReflectionHelper.args(loader, EdtExecutorService.getInstance()), -7081611580819373402L, key);
  }

  private static Image loadIcon(long key, ConfigEntry entry) {
    long darkKey = key ^ 0x7cc7908536beL;
    long lightKey = key ^ 0x1d8c3f0b43d8L;
    int activeFlag = LoginState.isActive() ? 1 : 0;
    String url;
    if (UIUtil.isUnderDarcula()) {
      url = (String) invoke(entry, ReflectionHelper.args(darkKey), -4335910519376781235L, key);
    }
    else {
      url = (String) invoke(entry, ReflectionHelper.args(lightKey), -4335945334762717526L, key);
    }

    try {
      String data = url;
      boolean fromData;
      if (key >= 0L && activeFlag == 0) {
        fromData = true;
      }
      else {
        int stringId = key >= 0L ? -1353428820 - -21325 : activeFlag;
        fromData = data.equals(decodeString(stringId, 1353428820 - (char) -26754, (int) key));
        if (fromData) {
          data = decodeString(-1353428820 - -21324, -1353428820 - -(char) -29787, (int) key);
        }
      }
      if (!fromData) {
        return SVGLoader.load(new URL(url), 1.0F);
      }
      return SVGLoader.load(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)), 1.0F);
    }
    catch (IOException e) {
      ((Logger) read(-4336844324217241810L, key, null))
        .warn(decodeString(-1353428820 - -21327, -1353428820 - -27550, (int) key) + url, e);
    }
    catch (Exception e) {
      ((Logger) read(-4336844324217241810L, key, null))
        .error(decodeString(-1353428820 - -21326, -1353428820 - -(char) -30295, (int) key), e);
    }

    return null;
  }

  private void logActionEvent(ConfigEntry entry, long key, ActionEvent event) {
    long recordKey = key ^ 0x2e0f8c99c9cbL;
    long idKey = key ^ 0x1e0dc4204491L;
    long loggerKey = key ^ 0x62937d2ce053L;
    long logMixed = key ^ 0x50200b7fcd99L;
    int logByte = (int) (logMixed >>> 56);
    long logKey = logMixed << 8 >>> 8;
    boolean active = LoginState.isActive();
    invoke(read(1828480222389993743L, key, this), ReflectionHelper.args(recordKey, entry), 1774779372915679448L, key);
    String groupId;
    if (key <= 0L) {
      groupId = (String) (Object) entry;
    }
    else if (active && entry == null) {
      groupId = decodeString(1024967400 + (char) -18851, 1024967400 + (char) -21548, (int) key);
    }
    else {
      groupId = (String) invoke(entry, ReflectionHelper.args(idKey), 1873490407805406981L, key);
    }
    Object logger = invoke(null, ReflectionHelper.args(loggerKey), 1969397720290196512L, key);
    invoke(logger, ReflectionHelper.args(read(1828591679136814139L, key, null), (byte) logByte,
                                         read(1828638123441378909L, key, null), groupId, logKey,
                                         FusInputEvent.from(event)), 1774867065512790376L, key);
  }

  @NotNull
  private static JComponent createSeparator(byte keyByte, long key) {
    long fullKey = (long) keyByte << 56 | key << 8 >>> 8;
    boolean active = LoginState.isActive();
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decodeString(1424599830 + 12302, -1424599830 - -2082, (int) fullKey),
                                           new Object[0]));
    if (active) {
      separator.setCaptionCentered(true);
      separator.setFont(JBFont.regular());
    }
    return separator;
  }

  private void showTooltip(@NotNull @Nls String message, long key, @NotNull JComponent component) {
    JPanel element = new JPanel();
    element.add(new JLabel(message));
    element.setBackground(JBColor.background());
    element.setBorder(JBUI.Borders.customLine(JBColor.gray));
    Popup popup = (Popup) invoke(null, ReflectionHelper.args(component, element), -4808696262777009940L, key);
    popup.show();
    new Alarm(this).addRequest(() -> popup.hide(), 3000);
  }

  private static Popup createPopup(JComponent component, JComponent content) {
    Dimension size = content.getPreferredSize();
    int x = component.getSize().width / 2 - size.width / 2;
    int y = -size.height - 5;
    Point p = new Point(x, y);
    SwingUtilities.convertPointToScreen(p, component);
    return PopupFactory.getSharedInstance().getPopup(component, content, p.x, p.y);
  }

  private static Pair toPair(ConfigEntry entry) {
    long key = 18461459620536L;
    Image image = (Image) invoke(null, ReflectionHelper.args(key ^ 0x5f3fcbeae2f2L, entry), 2387585714845149539L, key);
    return new Pair(entry, image);
  }

  private static String decodeString(int first, int second, int key) {
    int index = (first ^ key ^ 0x63a3) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed = STRING_SEEDS[chars[0] & 0xff];
      int mixed = second ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Reads a field resolved by its keyed id
  private static Object read(long fieldId, long key, Object target) {
    try {
      return ReflectionHelper.field(fieldId, key).get(target);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Calls a method resolved by its keyed id, rethrowing what the target throws
  private static Object invoke(Object target, Object[] args, long methodId, long key) {
    Method method = ReflectionHelper.method(methodId, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
