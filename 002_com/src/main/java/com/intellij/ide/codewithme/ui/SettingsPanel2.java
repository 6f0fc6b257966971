/*
 * Builds the body of a settings banner panel. createContentPanel stacks four full-width rows in a
 * GridBagLayout: an HTML description, a hint row, a wrapped action panel, and a second wrapped
 * panel that holds the buttons above a hidden label with an animated icon. The helper methods
 * build those pieces, and each checkbox row they add is bound both ways to the model through
 * listener registrations and action listeners. Nearly every factory, field and text lookup goes
 * through ReflectionHelper using a numeric id plus a key. Each key is made by XORing a constant
 * into the caller's key, and it is split into a top byte and a low 56-bit part wherever a callee
 * takes a (byte, long) pair. Literal strings come from decodeString, which decodes entries of the
 * table built by the static initializer on first use and caches them.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.KeyUtil;
import com.intellij.ide.consent.HintCheckBoxRow;
import com.intellij.ide.codewithme.HintInfo;
import com.intellij.ide.codewithme.ui.model.PanelModel;
import com.intellij.ide.codewithme.ui.model.SessionEvent;
import com.intellij.ide.codewithme.SettingsModel;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

/**
 * A NotificationBannerPanel typed on SettingsModel. The constructor hands the superclass the model
 * and a key derived from its own, and the panel body comes from the createContentPanel override.
 * Each helper below takes a key and derives its own lookup keys from it by XOR, so every call must
 * receive the key its caller computed.
 */
class SettingsPanel2 extends NotificationBannerPanel<SettingsModel> {
    /**
     * Masked string entries filled once by the static initializer, in the order their chunks
     * appear in the data. decodeString reads an entry by the index it computes from its arguments,
     * and that index must stay below the 35 slots filled here.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache that runs parallel to encodedStrings. A null slot means the entry has not been
     * decoded yet. After decodeString fills a slot, later calls return the stored interned string
     * without decoding it again.
     */
    private static final String[] decodedStrings;

    // Decrypts the class's string table; entries are chunked and XOR-masked.
    static {
        // Holds at most 35 chunks, and count advances once per chunk. Data that produced more
        // chunks would overrun the array and fail class initialization.
        String[] strings = new String[35];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk only, 0x1b = 27 characters. Every later length is read from
        // the character that sits just before its chunk.
        char chunkLength = '\u001b';
        // Starts at -1 so that the pos++ at the top of the loop lands on 0 for the first chunk. On
        // later passes the same increment steps over the length character.
        int pos = -1;
        // Base of the XOR mask: 44 for the first block, and 18 after the reset for the second
        // block.
        int key = 44;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                // The salt cycles with period 7 over the position inside the chunk, not over the
                // absolute position in the data. Index 7 therefore reuses the salt of index 0
                // (53), index 8 reuses 33, and so on.
                switch (index % 7) {
                    case 0:
                        salt = 53;
                        break;
                    case 1:
                        salt = 33;
                        break;
                    case 2:
                        salt = 108;
                        break;
                    case 3:
                        salt = 49;
                        break;
                    case 4:
                        salt = 53;
                        break;
                    case 5:
                        salt = 36;
                        break;
                    default:
                        salt = 6;
                        break;
                }
                // Each character is XORed with key ^ salt. For example, with key 44 and salt 53
                // the mask is 0b101100 ^ 0b110101 = 0b011001 = 25, so that character is flipped by
                // 25. XOR is its own inverse, so the same mask restores a character masked this
                // way.
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded entries share one String instance.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk just read. While more data remains, the character at the new
            // position becomes the next chunk's length, and the loop continues from the top.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // When one block runs out, the loop ends if it was already in the second block.
            // Otherwise it falls through to load the second block.
            if (secondBlock) {
                break;
            }
            // These steps reset every cursor for the second block: new data, its length, a first
            // chunk length of 0x13 = 19, pos back to -1, and key 18. The mask in the second block
            // therefore differs from the first, even at the same salt position.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0013';
            pos = -1;
            key = 18;
            secondBlock = true;
        }
        // Publishes the filled table. The cache starts all null with the same length, so any index
        // valid for one array is valid for the other.
        encodedStrings = strings;
        decodedStrings = new String[35];
    }

    /**
     * Passes the model straight to the superclass, together with two values derived from key. The
     * string is decoded here from the low 32 bits of key, so a different key yields a different
     * table index.
     */
    SettingsPanel2(@NotNull SettingsModel settingsModel, long key) {
        // The second argument and the KeyUtil key both XOR key with a fixed constant, which keeps
        // the superclass and KeyUtil on keys separate from this constructor's own.
        super(settingsModel, key ^ 0x6ef552743cb0L,
                KeyUtil.resolve(key ^ 0x739f93ef1ad3L, decodeString(1308733950 + 16758, -1308733950 - 7413, (int) key)));
    }

    // Most members are resolved reflectively through ReflectionHelper by numeric keys.
    @Override
    @NotNull
    JPanel createContentPanel(byte keyByte, long key) {
        try {
            // Rebuilds a 64-bit key from the byte as the top 8 bits and the low 56 bits of key.
            // Example: keyByte 0x12 and key 0xFF00000000000001 give 0x1200000000000001. The << 8
            // >>> 8 step clears key's top byte, and shifting by 56 discards the sign extension of
            // a negative byte.
            long fullKey = (long) keyByte << 56 | key << 8 >>> 8;
            // Every sub-key is fullKey XOR a distinct constant, so the lookups below each get
            // their own key while all of them still depend on the caller's key.
            long panelKey = fullKey ^ 0x1278d5066a79L;
            int panelKeyByte = (int) (panelKey >>> 56);
            long panelKeyRest = panelKey << 8 >>> 8;
            long messageKey = fullKey ^ 0x2dd980435407L;
            long buttonKey = fullKey ^ 0x2081467b2dcbL;
            long listenerKey = fullKey ^ 0x5219c3e8a7ccL;
            long cancelButtonKey = fullKey ^ 0x5dd45a929068L;
            long buttonsKey = fullKey ^ 0x2af82d865419L;
            long stackKey = fullKey ^ 0x501a2168e095L;
            long actionPanelKey = fullKey ^ 0x50ffa8f7bf00L;
            long firstWrapperKey = fullKey ^ 0x2d39d4266993L;
            long hintRowKey = fullKey ^ 0x26c2a4c7ce89L;
            int hintRowKeyByte = (int) (hintRowKey >>> 56);
            long hintRowKeyRest = hintRowKey << 8 >>> 8;
            long secondWrapperKey = fullKey ^ 0x553ee0c0a443L;

            // The panel factory gets the split key and a fresh GridBagLayout. Its result is cast
            // to JBPanel and becomes the root returned at the end of this method.
            Object[] panelArgs = ReflectionHelper.packArgs((byte) panelKeyByte, new GridBagLayout(), panelKeyRest);
            Method panelFactory = ReflectionHelper.findMethod(8139019926591610682L, fullKey);
            JBPanel createdPanel;
            try {
                // The factory is invoked with a null receiver, so the method found here must be
                // static, or Method.invoke throws.
                createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException rethrows the exception that the invoked
                // method raised, not the reflection wrapper. Every reflective call in this file
                // repeats this pattern, and the outer catch then passes the exception on
                // unchecked.
                throw e.getTargetException();
            }
            JBPanel panel = createdPanel;
            // Sets defaults for every row added below: fill in both directions, anchor at the
            // top-left cell corner, and horizontal weight 1.0, so each component stretches across
            // the width.
            GridBag constraints = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
                    .setDefaultAnchor(GridBagConstraints.FIRST_LINE_START).setDefaultWeightX(1.0);

            // A text lookup: the message key, a decoded string and an empty Object array are
            // passed to a static method. The same method id is used for every text fetched in this
            // panel.
            Object[] startTextArgs = ReflectionHelper.packArgs(messageKey,
                    decodeString(1571660370 + 6991, -1571660370 - -8322, (int) fullKey), new Object[0]);
            Method startTextMethod = ReflectionHelper.findMethod(8290914577616635961L, fullKey);
            Object startText;
            try {
                startText = startTextMethod.invoke(null, startTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SettingsModel settingsModel = (SettingsModel) ReflectionHelper.findField(8138919438974945925L, fullKey)
                    .get(this);
            // A static call on the model that runs before the start button is built. Moving it
            // below the button factory would change the order in which the model sees these calls.
            Object[] prepareArgs = ReflectionHelper.packArgs(settingsModel);
            Method prepareMethod = ReflectionHelper.findMethod(8136804356780566895L, fullKey);
            try {
                prepareMethod.invoke(null, prepareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] startButtonArgs = ReflectionHelper.packArgs(buttonKey, startText,
                    (Runnable) () -> settingsModel.performAction());
            Method startButtonFactory = ReflectionHelper.findMethod(8112329861411731567L, fullKey);
            JButton createdStartButton;
            try {
                // Invoked on this, so the resolved method must be an instance method of this panel
                // or a class it inherits from.
                createdStartButton = (JButton) startButtonFactory.invoke(this, startButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JButton startButton = createdStartButton;

            // Builds the HTML viewer for the description before any text is set.
            JEditorPane aboutLabel = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet sheet = StyleSheetUtil.getDefaultStyleSheet();
            sheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(1571660370 + 6992, 1571660370 - 1857,
                    (int) fullKey)));
            sheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(1571660370 + 6993, 1571660370 + 3131,
                    (int) fullKey)));
            // The kit has to be set before setText. JEditorPane.setEditorKit replaces the
            // document, so any text set earlier would be lost and would not get these styles.
            aboutLabel.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(sheet).build());
            Object[] aboutTextArgs = ReflectionHelper.packArgs(messageKey,
                    decodeString(1571660370 + 6994, 1571660370 + 4420, (int) fullKey), new Object[0]);
            Method aboutTextMethod = ReflectionHelper.findMethod(8290914577616635961L, fullKey);
            String aboutText;
            try {
                aboutText = (String) aboutTextMethod.invoke(null, aboutTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            aboutLabel.setText(aboutText);

            Object[] requestTextArgs = ReflectionHelper.packArgs(messageKey,
                    decodeString(1571660370 + 6995, -1571660370 - 9735, (int) fullKey), new Object[0]);
            Method requestTextMethod = ReflectionHelper.findMethod(8290914577616635961L, fullKey);
            String requestText;
            try {
                requestText = (String) requestTextMethod.invoke(null, requestTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // LEADING alignment keeps the animated icon and text at the start edge of the label.
            JLabel requestLabel = new JLabel(requestText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
            requestLabel.setBorder(JBUI.Borders.emptyTop(14));
            // Starts hidden. Only the event listener registered below changes its visibility.
            requestLabel.setVisible(false);
            SettingsModel listenedModel = (SettingsModel) ReflectionHelper.findField(8138919438974945925L, fullKey)
                    .get(this);
            // Registers a consumer for SessionEvent on the model. The second argument is a static
            // field read with a null receiver, so that field must be static.
            Object[] listenerArgs = ReflectionHelper.packArgs(listenerKey,
                    ReflectionHelper.findField(8071748837917395932L, fullKey).get(null),
                    (Consumer<SessionEvent>) event -> {
                        try {
                            // The event handler uses a fixed key, not fullKey, so its lookups do
                            // not depend on the key this panel was built with.
                            long eventKey = 7495219014637L;
                            long stateKey = eventKey ^ 0x23628bb7f0d2L;
                            boolean visible;
                            // A null event always hides the label. Otherwise a boolean read from
                            // the event decides visibility, and a null Boolean there would throw
                            // on unboxing.
                            if (event == null) {
                                visible = false;
                            } else {
                                Object[] stateArgs = ReflectionHelper.packArgs(stateKey);
                                Method stateMethod = ReflectionHelper.findMethod(-1613267405008858737L, eventKey);
                                try {
                                    visible = (Boolean) stateMethod.invoke(event, stateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            requestLabel.setVisible(visible);
                        } catch (Throwable t) {
                            // A Consumer cannot throw checked exceptions, so any Throwable from
                            // the lookup or the call is passed on through rethrow$ without
                            // wrapping.
                            throw rethrow$(t);
                        }
                    });
            Method listenerMethod = ReflectionHelper.findMethod(8073834070523132066L, fullKey);
            try {
                listenerMethod.invoke(listenedModel, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // A two-element array: slot 0 is the start button and slot 1 is the button from the
            // factory below. The packing factory gets them in that order.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = startButton;
            Object[] cancelButtonArgs = ReflectionHelper.packArgs(cancelButtonKey);
            Method cancelButtonFactory = ReflectionHelper.findMethod(8111055395043637610L, fullKey);
            JButton cancelButton;
            try {
                cancelButton = (JButton) cancelButtonFactory.invoke(this, cancelButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = cancelButton;
            Object[] buttonsArgs = ReflectionHelper.packArgs(buttonsKey, buttons);
            Method buttonsFactory = ReflectionHelper.findMethod(8128035077873393645L, fullKey);
            Object buttonsPanel;
            try {
                buttonsPanel = buttonsFactory.invoke(null, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The arguments are buttons panel, label, key, the same order as
            // createStackedPanel(first, second, key). The label therefore sits below the buttons.
            Object[] stackArgs = ReflectionHelper.packArgs(buttonsPanel, requestLabel, stackKey);
            Method stackFactory = ReflectionHelper.findMethod(8533608897648282913L, fullKey);
            JPanel createdStack;
            try {
                createdStack = (JPanel) stackFactory.invoke(null, stackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JPanel firstActionPanel = createdStack;

            Object context = ReflectionHelper.findField(8138427861514182965L, fullKey).get(this);
            PanelModel firstModel = (PanelModel) ReflectionHelper.findField(8138919438974945925L, fullKey).get(this);
            // An empty JBPanel, passed as one of the wrapper factory's arguments.
            JBPanel firstContent = new JBPanel();
            // The arguments are key, model, button, the same order as createActionPanel(key,
            // settingsModel, actionButton), and the call is made on this. In createActionPanel,
            // that button's enabled state follows the model.
            Object[] actionPanelArgs = ReflectionHelper.packArgs(actionPanelKey,
                    (SettingsModel) ReflectionHelper.findField(8138919438974945925L, fullKey).get(this), startButton);
            Method actionPanelFactory = ReflectionHelper.findMethod(8533656734294871259L, fullKey);
            Object actionPanel;
            try {
                actionPanel = actionPanelFactory.invoke(this, actionPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Eight positional arguments, including two nulls and a false. Any change to the order
            // must match the resolved factory's parameter list exactly, because Method.invoke
            // checks both count and types.
            Object[] firstWrapperArgs = ReflectionHelper.packArgs(context, firstWrapperKey, firstModel, firstContent,
                    actionPanel, null, null, false);
            Method firstWrapperFactory = ReflectionHelper.findMethod(8183719350919332388L, fullKey);
            WrappedContentPanel firstContainer;
            try {
                firstContainer = (WrappedContentPanel) firstWrapperFactory.invoke(null, firstWrapperArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Rows are added top to bottom in call order: description, hint row, first container,
            // second container. nextLine().next() starts a new row at its first cell, and
            // coverLine spans it across the line.
            panel.add(aboutLabel, constraints.nextLine().next().coverLine());
            Object[] hintRowArgs = ReflectionHelper.packArgs((byte) hintRowKeyByte, hintRowKeyRest);
            Method hintRowFactory = ReflectionHelper.findMethod(8533703797270804565L, fullKey);
            JPanel hintRowPanel;
            try {
                hintRowPanel = (JPanel) hintRowFactory.invoke(this, hintRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.add(hintRowPanel, constraints.nextLine().next().coverLine());
            // The only row added without coverLine, so the first container takes a single cell,
            // still stretched by the default horizontal weight.
            panel.add(firstContainer, constraints.nextLine().next());

            PanelModel secondModel = (PanelModel) ReflectionHelper.findField(8138919438974945925L, fullKey).get(this);
            Object[] headerTextArgs = ReflectionHelper.packArgs(messageKey,
                    decodeString(1571660370 + 6996, -1571660370 - 16192, (int) fullKey), new Object[0]);
            Method headerTextMethod = ReflectionHelper.findMethod(8290914577616635961L, fullKey);
            Object headerText;
            try {
                headerText = headerTextMethod.invoke(null, headerTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] footerTextArgs = ReflectionHelper.packArgs(messageKey,
                    decodeString(1571660370 + 6997, 1571660370 + 17811, (int) fullKey), new Object[0]);
            Method footerTextMethod = ReflectionHelper.findMethod(8290914577616635961L, fullKey);
            Object footerText;
            try {
                footerText = footerTextMethod.invoke(null, footerTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondWrapperArgs = ReflectionHelper.packArgs(secondModel, firstActionPanel, headerText, false,
                    footerText, secondWrapperKey, false, null, false);
            Method secondWrapperFactory = ReflectionHelper.findMethod(8138113438061708403L, fullKey);
            WrappedContentPanel secondContainer;
            try {
                secondContainer = (WrappedContentPanel) secondWrapperFactory.invoke(this, secondWrapperArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The only add here that sets weighty. The last row therefore takes all extra vertical
            // space, and the rows above keep their preferred heights. insetTop(16) adds a gap
            // above it.
            panel.add(secondContainer, constraints.nextLine().next().coverLine().insetTop(16).weighty(1.0));
            return panel;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @NotNull
    private static JPanel createStackedPanel(@NotNull JComponent first, @NotNull JComponent second, long key) {
        try {
            // Only the derived key reaches the factory. The lookup itself uses the unmodified key.
            long panelKey = key ^ 0x4366bdffc975L;
            Object[] panelArgs = ReflectionHelper.packArgs(panelKey);
            Method panelFactory = ReflectionHelper.findMethod(-8042206591432483821L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel panel = createdPanel;
            // GroupLayout is bound to panel as its host. Passing a different container would make
            // the layout reject this panel.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            // On the horizontal axis, a parallel LEADING group places both components at the same
            // left edge, each at its own width.
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            // Both components must appear in both groups. GroupLayout fails at layout time if a
            // component is in only one axis.
            horizontalGroup.addComponent(first).addComponent(second);

            // The vertical order is first, then second, then a gap with minimum 0 and maximum
            // Short.MAX_VALUE. Extra height goes into that gap, so both components stay at the
            // top.
            verticalGroup.addComponent(first).addComponent(second).addGap(0, 0, Short.MAX_VALUE);

            return panel;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @NotNull
    private JPanel createHintRow(byte keyByte, long key) {
        try {
            // The same recombination as in createContentPanel: the byte becomes the top 8 bits and
            // key supplies the low 56 bits.
            long fullKey = (long) keyByte << 56 | key << 8 >>> 8;
            long panelKey = fullKey ^ 0x35be3850e769L;
            long messageKey = fullKey ^ 0xb1b24849a8eL;
            long hintKey = fullKey ^ 0x3cd81eb62c61L;
            long rowKey = fullKey ^ 0x5a80ff6db10aL;
            int rowKeyByte = (int) (rowKey >>> 56);
            long rowKeyRest = rowKey << 8 >>> 8;
            Object[] panelArgs = ReflectionHelper.packArgs(panelKey);
            Method panelFactory = ReflectionHelper.findMethod(-4721987451106381297L, fullKey);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel panel = createdPanel;
            GroupLayout layout = new GroupLayout(panel);

            // The group named col is the horizontal one: a sequential group running left to right.
            // The group named row is the vertical one, aligned on text baselines.
            GroupLayout.SequentialGroup col = layout.createSequentialGroup();
            GroupLayout.ParallelGroup row = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            Object[] textArgs = ReflectionHelper.packArgs(messageKey,
                    decodeString(-110492010 - -27787, 110492010 - 3759, (int) fullKey), new Object[0]);
            Method textMethod = ReflectionHelper.findMethod(-4790114614233446736L, fullKey);
            String text;
            try {
                text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A trailing space separates the label text from the hint row that follows it in the
            // same sequence.
            JLabel label = new JLabel(text + " ");
            SettingsModel settingsModel = (SettingsModel) ReflectionHelper.findField(-4721348176154967028L, fullKey)
                    .get(this);
            Object[] hintArgs = ReflectionHelper.packArgs(hintKey,
                    ReflectionHelper.findField(-4681386786835410056L, fullKey).get(null));
            Method hintMethod = ReflectionHelper.findMethod(-4717913874435156808L, fullKey);
            Object hint;
            try {
                hint = hintMethod.invoke(settingsModel, hintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HintCheckBoxRow hintRow = new HintCheckBoxRow((HintInfo) hint, (byte) rowKeyByte, rowKeyRest);
            // Horizontally the order is label, hint row, then a gap from 0 up to Short.MAX_VALUE.
            // Extra width goes to the gap, so both components stay at the left at preferred size.
            col.addComponent(label).addComponent(hintRow).addGap(0, 0, Short.MAX_VALUE);
            row.addComponent(label).addComponent(hintRow);

            layout.setHorizontalGroup(col);
            layout.setVerticalGroup(row);
            // The layout was created with panel as its host, so setting it after the groups are
            // filled still lays out the same components.
            panel.setLayout(layout);

            return panel;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @NotNull
    private JComponent createActionPanel(long key, @NotNull SettingsModel settingsModel,
            @NotNull JButton actionButton) {
        try {
            long panelKey = key ^ 0x4383346096e0L;
            long enableKey = key ^ 0x2e66b1f18ccL;
            long checkBoxRowKey = key ^ 0x4337b06fcbc8L;
            long hintKey = key ^ 0x4ae512865de8L;
            long hintRowKey = key ^ 0x1d3bf37f4018L;
            Object[] panelArgs = ReflectionHelper.packArgs(panelKey);
            Method panelFactory = ReflectionHelper.findMethod(-3462890622820301946L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel buttonsPanel = createdPanel;
            GroupLayout buttonsLayout = new GroupLayout(buttonsPanel);
            // As in createHintRow, col is the horizontal group (parallel, LEADING) and row is the
            // vertical group (sequential). The add helpers append to these same two groups.
            GroupLayout.ParallelGroup col = buttonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup row = buttonsLayout.createSequentialGroup();
            buttonsLayout.setHorizontalGroup(col);
            buttonsLayout.setVerticalGroup(row);
            buttonsPanel.setLayout(buttonsLayout);
            // Registers a Boolean consumer on the model that enables or disables actionButton. The
            // button itself is not placed in this panel, only its enabled state is bound here.
            Object[] enableArgs = ReflectionHelper.packArgs(enableKey,
                    ReflectionHelper.findField(-3566288872786133956L, key).get(null),
                    (Consumer<Boolean>) enabled -> actionButton.setEnabled(enabled));
            Method enableMethod = ReflectionHelper.findMethod(-3527350190311897182L, key);
            try {
                enableMethod.invoke(settingsModel, enableArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Key, model, layout, col, row: the same order as addCheckBoxRow, invoked on this. The
            // rows it adds land in the groups set on the layout above.
            Object[] checkBoxRowArgs = ReflectionHelper.packArgs(checkBoxRowKey, settingsModel, buttonsLayout, col, row);
            Method checkBoxRowMethod = ReflectionHelper.findMethod(-3932504323573832790L, key);
            try {
                checkBoxRowMethod.invoke(this, checkBoxRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] hintArgs = ReflectionHelper.packArgs(hintKey,
                    ReflectionHelper.findField(-3566810932237422925L, key).get(null));
            Method hintMethod = ReflectionHelper.findMethod(-3526340022169524943L, key);
            Object hint;
            try {
                hint = hintMethod.invoke(settingsModel, hintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HintInfo endSessionHint = (HintInfo) hint;
            // When the model returns no hint, no second row is added, and the panel holds only the
            // checkbox row and its description.
            if (endSessionHint != null) {
                // These arguments follow addHintRow's static parameter order: model, layout, col,
                // key, row, hint. The call uses a null receiver to match.
                Object[] hintRowArgs = ReflectionHelper.packArgs(settingsModel, buttonsLayout, col, hintRowKey, row,
                        endSessionHint);
                Method hintRowMethod = ReflectionHelper.findMethod(-3932582967504034763L, key);
                try {
                    hintRowMethod.invoke(null, hintRowArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return buttonsPanel;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Adds a checkbox bound both ways to the model, a HintCheckBoxRow beside it, and below them an
     * HTML description indented to line up with the checkbox text. Everything is appended to the
     * caller's groups.
     */
    private void addCheckBoxRow(
            long key,
            @NotNull SettingsModel settingsModel,
            @NotNull GroupLayout buttonsLayout,
            @NotNull GroupLayout.ParallelGroup col,
            @NotNull GroupLayout.SequentialGroup row
    ) {
        try {
            long messageKey = key ^ 0x3e1198db20cfL;
            long checkBoxKey = key ^ 0x31231ee39772L;
            long listenerKey = key ^ 0x41d1db70d304L;
            long registerKey = key ^ 0x3b4404972284L;
            long htmlKey = key ^ 0x73b1c0c615f3L;
            int htmlKeyByte = (int) (htmlKey >>> 56);
            long htmlKeyRest = htmlKey << 8 >>> 8;
            long hintKey = key ^ 0x9d2a2e99620L;
            long hintRowKey = key ^ 0x6f8a43320b4bL;
            int hintRowKeyByte = (int) (hintRowKey >>> 56);
            long hintRowKeyRest = hintRowKey << 8 >>> 8;
            long textXKey = key ^ 0x59f0c7adf101L;
            Object[] textArgs = ReflectionHelper.packArgs(messageKey,
                    decodeString(1161149130 + 3735, 1161149130 + 6437, (int) key), new Object[0]);
            Method textMethod = ReflectionHelper.findMethod(560466335120424177L, key);
            String text;
            try {
                text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Concatenating with an empty string turns a null text into the literal string null
            // instead of passing null to the factory.
            Object[] checkBoxArgs = ReflectionHelper.packArgs(text + "", checkBoxKey);
            Method checkBoxFactory = ReflectionHelper.findMethod(289760033707801908L, key);
            JCheckBox createdCheckBox;
            try {
                createdCheckBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JCheckBox checkBox = createdCheckBox;
            // The model-to-checkbox direction: the model calls this consumer with a Boolean and
            // the checkbox follows it. A null value would throw on unboxing inside setSelected.
            Object[] listenerArgs = ReflectionHelper.packArgs(listenerKey,
                    ReflectionHelper.findField(381042480445437940L, key).get(null),
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method listenerMethod = ReflectionHelper.findMethod(343424242750213226L, key);
            try {
                listenerMethod.invoke(settingsModel, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            checkBox.addActionListener(event -> {
                try {
                    // A fixed key, not the method's key parameter, so this handler's lookups do
                    // not depend on the key the row was built with.
                    long toggleKey = 129357055807136L;
                    Object[] toggleArgs = ReflectionHelper.packArgs(toggleKey ^ 0x765f6663cb35L,
                            ReflectionHelper.findField(5569532805838209015L, toggleKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()));
                    Method toggleMethod = ReflectionHelper.findMethod(5532944704406846703L, toggleKey);
                    try {
                        toggleMethod.invoke(settingsModel, toggleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
            // Hands the checkbox to a method invoked on this panel, after both listeners are
            // attached.
            Object[] registerArgs = ReflectionHelper.packArgs(registerKey, checkBox);
            Method registerMethod = ReflectionHelper.findMethod(314336898205332912L, key);
            try {
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] hintTextArgs = ReflectionHelper.packArgs(messageKey,
                    decodeString(1161149130 + 3736, 1161149130 + 9240, (int) key), new Object[0]);
            Method hintTextMethod = ReflectionHelper.findMethod(560466335120424177L, key);
            Object hintText;
            try {
                hintText = hintTextMethod.invoke(null, hintTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The HTML factory gets the split key, the hint text and the platform's medium font,
            // and returns a JEditorPane.
            Object[] htmlArgs = ReflectionHelper.packArgs((byte) htmlKeyByte, htmlKeyRest, hintText, JBFont.medium());
            Method htmlFactory = ReflectionHelper.findMethod(424143405755876107L, key);
            JEditorPane createdHint;
            try {
                createdHint = (JEditorPane) htmlFactory.invoke(null, htmlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JEditorPane checkboxHint = createdHint;
            // Hyperlinks in the description go to the platform's browser listener. Without it,
            // clicking a link would do nothing.
            checkboxHint.addHyperlinkListener(new BrowserHyperlinkListener());
            Object[] hintArgs = ReflectionHelper.packArgs(hintKey,
                    ReflectionHelper.findField(381108214375202517L, key).get(null));
            Method hintMethod = ReflectionHelper.findMethod(344436694733844217L, key);
            Object autoShareHint;
            try {
                autoShareHint = hintMethod.invoke(settingsModel, hintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HintCheckBoxRow hintRow = new HintCheckBoxRow((HintInfo) autoShareHint, (byte) hintRowKeyByte,
                    hintRowKeyRest);
            GroupLayout.ParallelGroup rowGroup = col.addGroup(
                    buttonsLayout.createSequentialGroup().addComponent(checkBox).addComponent(hintRow)
            );
            GroupLayout.SequentialGroup indentGroup = buttonsLayout.createSequentialGroup();
            // Key and checkbox, the same order as getCheckBoxTextX(key, checkBox), called with a
            // null receiver to match that static method.
            Object[] textXArgs = ReflectionHelper.packArgs(textXKey, checkBox);
            Method textXMethod = ReflectionHelper.findMethod(190379886644396778L, key);
            int textX;
            try {
                textX = (Integer) textXMethod.invoke(null, textXArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            rowGroup.addGroup(
                    indentGroup
                            .addGap(JBUI.scale(textX) - checkboxHint.getInsets().left)
                            .addComponent(checkboxHint)
            );
            // Vertically: a 14-unit gap, then the checkbox and hint row aligned on baseline, then
            // a 1-unit gap, then the description. These steps are appended after whatever the row
            // group already holds.
            row.addGap(JBUI.scale(14))
                    .addGroup(
                            buttonsLayout
                                    .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(checkBox)
                                    .addComponent(hintRow)
                    )
                    .addGap(JBUI.scale(1))
                    .addComponent(checkboxHint);
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Returns where the checkbox's text starts. This is read from the Darcula UI when it is
     * installed, and is a fixed 28 otherwise.
     */
    private static int getCheckBoxTextX(long key, @NotNull JCheckBox checkBox) {
        // Any UI other than DarculaCheckBoxUI, including a look and feel installed later, falls
        // back to 28.
        if (!(checkBox.getUI() instanceof DarculaCheckBoxUI)) {
            return 28;
        }
        else {
            // Uses the x of the text rectangle that the Darcula UI computes for this checkbox.
            return ((DarculaCheckBoxUI) checkBox.getUI()).getTextRect(checkBox).x;
        }
    }

    /**
     * Adds a second checkbox row, bound both ways to the model like addCheckBoxRow's. This row has
     * no description pane and uses a smaller 3-unit gap above it.
     */
    private static void addHintRow(
            @NotNull SettingsModel settingsModel,
            @NotNull GroupLayout buttonsLayout,
            @NotNull GroupLayout.ParallelGroup col,
            long key,
            @NotNull GroupLayout.SequentialGroup row,
            @NotNull HintInfo hint
    ) {
        try {
            long messageKey = key ^ 0x601ddbcbab1fL;
            long checkBoxKey = key ^ 0x6f2f5df31ca2L;
            long listenerKey = key ^ 0x1fdd986058d4L;
            long hintRowKey = key ^ 0x31860022809bL;
            int hintRowKeyByte = (int) (hintRowKey >>> 56);
            long hintRowKeyRest = hintRowKey << 8 >>> 8;
            Object[] textArgs = ReflectionHelper.packArgs(messageKey,
                    decodeString(103152090 - (char) -18649, -103152090 - -(char) -15259, (int) key), new Object[0]);
            Method textMethod = ReflectionHelper.findMethod(-8352080377720178911L, key);
            String text;
            try {
                text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkBoxArgs = ReflectionHelper.packArgs(text + "", checkBoxKey);
            Method checkBoxFactory = ReflectionHelper.findMethod(-8082499825090513180L, key);
            JCheckBox createdCheckBox;
            try {
                createdCheckBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JCheckBox checkBox = createdCheckBox;
            // Model-to-checkbox binding, the same as in addCheckBoxRow. The model's Boolean drives
            // setSelected.
            Object[] listenerArgs = ReflectionHelper.packArgs(listenerKey,
                    ReflectionHelper.findField(-8171668928180167075L, key).get(null),
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method listenerMethod = ReflectionHelper.findMethod(-8136798863849502790L, key);
            try {
                listenerMethod.invoke(settingsModel, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            checkBox.addActionListener(event -> {
                try {
                    long toggleKey = 115835706708636L;
                    Object[] toggleArgs = ReflectionHelper.packArgs(toggleKey ^ 0x6aa335191709L,
                            ReflectionHelper.findField(-7964778538362125902L, toggleKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()));
                    Method toggleMethod = ReflectionHelper.findMethod(-8001512147346087725L, toggleKey);
                    try {
                        toggleMethod.invoke(settingsModel, toggleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
            HintCheckBoxRow hintRow = new HintCheckBoxRow(hint, (byte) hintRowKeyByte, hintRowKeyRest);
            // Horizontally adds the checkbox followed by the hint row as a new entry in the
            // caller's LEADING parallel group.
            col.addGroup(
                    buttonsLayout.createSequentialGroup().addComponent(checkBox).addComponent(hintRow)
            );
            // Vertically a 3-unit gap, then the checkbox and hint row on a shared baseline,
            // appended after the rows already in the sequence.
            row.addGap(JBUI.scale(3))
                    .addGroup(
                            buttonsLayout
                                    .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(checkBox)
                                    .addComponent(hintRow)
                    );
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Returns table entry index, decoding it on first use. The index comes from opcode and
     * methodKey, and the rolling XOR keys come from menu and methodKey, so a call site only works
     * with the key its method received.
     */
    private static String decodeString(int opcode, int menu, int methodKey) {
        // Keeps the low 16 bits of opcode ^ methodKey ^ 0xFFFFCFCB. Example: if opcode ^ methodKey
        // is 0xFFFFCFCE, the index is 5. Results of 35 or more throw
        // ArrayIndexOutOfBoundsException.
        final int index = 0xFFFF & (opcode ^ methodKey ^ 0xFFFFCFCB);
        // Decodes only on a cache miss. Decoding works on a copy from toCharArray, so the stored
        // masked entry is left unchanged.
        if (SettingsPanel2.decodedStrings[index] == null) {
            final char[] characters = encodedStrings[index].toCharArray();
            int baseKeyByte;
            // The low byte of the still-masked first character picks a base value from the 256-way
            // table below. Values 0 to 254 each have a case, and 255 reaches the default.
            switch (0xFF & characters[0]) {
                case 0: {
                    baseKeyByte = 68;
                    break;
                }
                case 1: {
                    baseKeyByte = 15;
                    break;
                }
                case 2: {
                    baseKeyByte = 253;
                    break;
                }
                case 3: {
                    baseKeyByte = 46;
                    break;
                }
                case 4: {
                    baseKeyByte = 1;
                    break;
                }
                case 5: {
                    baseKeyByte = 39;
                    break;
                }
                case 6: {
                    baseKeyByte = 242;
                    break;
                }
                case 7: {
                    baseKeyByte = 29;
                    break;
                }
                case 8: {
                    baseKeyByte = 165;
                    break;
                }
                case 9: {
                    baseKeyByte = 226;
                    break;
                }
                case 10: {
                    baseKeyByte = 146;
                    break;
                }
                case 11: {
                    baseKeyByte = 244;
                    break;
                }
                case 12: {
                    baseKeyByte = 186;
                    break;
                }
                case 13: {
                    baseKeyByte = 169;
                    break;
                }
                case 14: {
                    baseKeyByte = 103;
                    break;
                }
                case 15: {
                    baseKeyByte = 51;
                    break;
                }
                case 16: {
                    baseKeyByte = 126;
                    break;
                }
                case 17: {
                    baseKeyByte = 245;
                    break;
                }
                case 18: {
                    baseKeyByte = 203;
                    break;
                }
                case 19: {
                    baseKeyByte = 202;
                    break;
                }
                case 20: {
                    baseKeyByte = 207;
                    break;
                }
                case 21: {
                    baseKeyByte = 26;
                    break;
                }
                case 22: {
                    baseKeyByte = 173;
                    break;
                }
                case 23: {
                    baseKeyByte = 227;
                    break;
                }
                case 24: {
                    baseKeyByte = 10;
                    break;
                }
                case 25: {
                    baseKeyByte = 163;
                    break;
                }
                case 26: {
                    baseKeyByte = 99;
                    break;
                }
                case 27: {
                    baseKeyByte = 119;
                    break;
                }
                case 28: {
                    baseKeyByte = 180;
                    break;
                }
                case 29: {
                    baseKeyByte = 73;
                    break;
                }
                case 30: {
                    baseKeyByte = 24;
                    break;
                }
                case 31: {
                    baseKeyByte = 95;
                    break;
                }
                case 32: {
                    baseKeyByte = 7;
                    break;
                }
                case 33: {
                    baseKeyByte = 2;
                    break;
                }
                case 34: {
                    baseKeyByte = 50;
                    break;
                }
                case 35: {
                    baseKeyByte = 239;
                    break;
                }
                case 36: {
                    baseKeyByte = 132;
                    break;
                }
                case 37: {
                    baseKeyByte = 3;
                    break;
                }
                case 38: {
                    baseKeyByte = 8;
                    break;
                }
                case 39: {
                    baseKeyByte = 123;
                    break;
                }
                case 40: {
                    baseKeyByte = 144;
                    break;
                }
                case 41: {
                    baseKeyByte = 100;
                    break;
                }
                case 42: {
                    baseKeyByte = 43;
                    break;
                }
                case 43: {
                    baseKeyByte = 94;
                    break;
                }
                case 44: {
                    baseKeyByte = 217;
                    break;
                }
                case 45: {
                    baseKeyByte = 116;
                    break;
                }
                case 46: {
                    baseKeyByte = 30;
                    break;
                }
                case 47: {
                    baseKeyByte = 157;
                    break;
                }
                case 48: {
                    baseKeyByte = 189;
                    break;
                }
                case 49: {
                    baseKeyByte = 6;
                    break;
                }
                case 50: {
                    baseKeyByte = 45;
                    break;
                }
                case 51: {
                    baseKeyByte = 230;
                    break;
                }
                case 52: {
                    baseKeyByte = 236;
                    break;
                }
                case 53: {
                    baseKeyByte = 252;
                    break;
                }
                case 54: {
                    baseKeyByte = 231;
                    break;
                }
                case 55: {
                    baseKeyByte = 118;
                    break;
                }
                case 56: {
                    baseKeyByte = 98;
                    break;
                }
                case 57: {
                    baseKeyByte = 162;
                    break;
                }
                case 58: {
                    baseKeyByte = 71;
                    break;
                }
                case 59: {
                    baseKeyByte = 228;
                    break;
                }
                case 60: {
                    baseKeyByte = 36;
                    break;
                }
                case 61: {
                    baseKeyByte = 104;
                    break;
                }
                case 62: {
                    baseKeyByte = 234;
                    break;
                }
                case 63: {
                    baseKeyByte = 147;
                    break;
                }
                case 64: {
                    baseKeyByte = 121;
                    break;
                }
                case 65: {
                    baseKeyByte = 206;
                    break;
                }
                case 66: {
                    baseKeyByte = 20;
                    break;
                }
                case 67: {
                    baseKeyByte = 137;
                    break;
                }
                case 68: {
                    baseKeyByte = 41;
                    break;
                }
                case 69: {
                    baseKeyByte = 106;
                    break;
                }
                case 70: {
                    baseKeyByte = 124;
                    break;
                }
                case 71: {
                    baseKeyByte = 67;
                    break;
                }
                case 72: {
                    baseKeyByte = 70;
                    break;
                }
                case 73: {
                    baseKeyByte = 18;
                    break;
                }
                case 74: {
                    baseKeyByte = 84;
                    break;
                }
                case 75: {
                    baseKeyByte = 93;
                    break;
                }
                case 76: {
                    baseKeyByte = 160;
                    break;
                }
                case 77: {
                    baseKeyByte = 238;
                    break;
                }
                case 78: {
                    baseKeyByte = 97;
                    break;
                }
                case 79: {
                    baseKeyByte = 237;
                    break;
                }
                case 80: {
                    baseKeyByte = 48;
                    break;
                }
                case 81: {
                    baseKeyByte = 248;
                    break;
                }
                case 82: {
                    baseKeyByte = 34;
                    break;
                }
                case 83: {
                    baseKeyByte = 177;
                    break;
                }
                case 84: {
                    baseKeyByte = 142;
                    break;
                }
                case 85: {
                    baseKeyByte = 192;
                    break;
                }
                case 86: {
                    baseKeyByte = 105;
                    break;
                }
                case 87: {
                    baseKeyByte = 88;
                    break;
                }
                case 88: {
                    baseKeyByte = 14;
                    break;
                }
                case 89: {
                    baseKeyByte = 224;
                    break;
                }
                case 90: {
                    baseKeyByte = 222;
                    break;
                }
                case 91: {
                    baseKeyByte = 223;
                    break;
                }
                case 92: {
                    baseKeyByte = 251;
                    break;
                }
                case 93: {
                    baseKeyByte = 197;
                    break;
                }
                case 94: {
                    baseKeyByte = 178;
                    break;
                }
                case 95: {
                    baseKeyByte = 58;
                    break;
                }
                case 96: {
                    baseKeyByte = 211;
                    break;
                }
                case 97: {
                    baseKeyByte = 249;
                    break;
                }
                case 98: {
                    baseKeyByte = 184;
                    break;
                }
                case 99: {
                    baseKeyByte = 179;
                    break;
                }
                case 100: {
                    baseKeyByte = 64;
                    break;
                }
                case 101: {
                    baseKeyByte = 16;
                    break;
                }
                case 102: {
                    baseKeyByte = 158;
                    break;
                }
                case 103: {
                    baseKeyByte = 168;
                    break;
                }
                case 104: {
                    baseKeyByte = 75;
                    break;
                }
                case 105: {
                    baseKeyByte = 148;
                    break;
                }
                case 106: {
                    baseKeyByte = 9;
                    break;
                }
                case 107: {
                    baseKeyByte = 89;
                    break;
                }
                case 108: {
                    baseKeyByte = 176;
                    break;
                }
                case 109: {
                    baseKeyByte = 221;
                    break;
                }
                case 110: {
                    baseKeyByte = 240;
                    break;
                }
                case 111: {
                    baseKeyByte = 55;
                    break;
                }
                case 112: {
                    baseKeyByte = 13;
                    break;
                }
                case 113: {
                    baseKeyByte = 232;
                    break;
                }
                case 114: {
                    baseKeyByte = 145;
                    break;
                }
                case 115: {
                    baseKeyByte = 185;
                    break;
                }
                case 116: {
                    baseKeyByte = 114;
                    break;
                }
                case 117: {
                    baseKeyByte = 66;
                    break;
                }
                case 118: {
                    baseKeyByte = 199;
                    break;
                }
                case 119: {
                    baseKeyByte = 115;
                    break;
                }
                case 120: {
                    baseKeyByte = 108;
                    break;
                }
                case 121: {
                    baseKeyByte = 134;
                    break;
                }
                case 122: {
                    baseKeyByte = 215;
                    break;
                }
                case 123: {
                    baseKeyByte = 140;
                    break;
                }
                case 124: {
                    baseKeyByte = 200;
                    break;
                }
                case 125: {
                    baseKeyByte = 78;
                    break;
                }
                case 126: {
                    baseKeyByte = 35;
                    break;
                }
                case 127: {
                    baseKeyByte = 61;
                    break;
                }
                case 128: {
                    baseKeyByte = 250;
                    break;
                }
                case 129: {
                    baseKeyByte = 87;
                    break;
                }
                case 130: {
                    baseKeyByte = 143;
                    break;
                }
                case 131: {
                    baseKeyByte = 0;
                    break;
                }
                case 132: {
                    baseKeyByte = 187;
                    break;
                }
                case 133: {
                    baseKeyByte = 195;
                    break;
                }
                case 134: {
                    baseKeyByte = 182;
                    break;
                }
                case 135: {
                    baseKeyByte = 131;
                    break;
                }
                case 136: {
                    baseKeyByte = 52;
                    break;
                }
                case 137: {
                    baseKeyByte = 246;
                    break;
                }
                case 138: {
                    baseKeyByte = 170;
                    break;
                }
                case 139: {
                    baseKeyByte = 38;
                    break;
                }
                case 140: {
                    baseKeyByte = 190;
                    break;
                }
                case 141: {
                    baseKeyByte = 175;
                    break;
                }
                case 142: {
                    baseKeyByte = 138;
                    break;
                }
                case 143: {
                    baseKeyByte = 233;
                    break;
                }
                case 144: {
                    baseKeyByte = 59;
                    break;
                }
                case 145: {
                    baseKeyByte = 204;
                    break;
                }
                case 146: {
                    baseKeyByte = 113;
                    break;
                }
                case 147: {
                    baseKeyByte = 136;
                    break;
                }
                case 148: {
                    baseKeyByte = 171;
                    break;
                }
                case 149: {
                    baseKeyByte = 156;
                    break;
                }
                case 150: {
                    baseKeyByte = 107;
                    break;
                }
                case 151: {
                    baseKeyByte = 254;
                    break;
                }
                case 152: {
                    baseKeyByte = 81;
                    break;
                }
                case 153: {
                    baseKeyByte = 96;
                    break;
                }
                case 154: {
                    baseKeyByte = 153;
                    break;
                }
                case 155: {
                    baseKeyByte = 44;
                    break;
                }
                case 156: {
                    baseKeyByte = 47;
                    break;
                }
                case 157: {
                    baseKeyByte = 90;
                    break;
                }
                case 158: {
                    baseKeyByte = 161;
                    break;
                }
                case 159: {
                    baseKeyByte = 86;
                    break;
                }
                case 160: {
                    baseKeyByte = 127;
                    break;
                }
                case 161: {
                    baseKeyByte = 120;
                    break;
                }
                case 162: {
                    baseKeyByte = 201;
                    break;
                }
                case 163: {
                    baseKeyByte = 243;
                    break;
                }
                case 164: {
                    baseKeyByte = 49;
                    break;
                }
                case 165: {
                    baseKeyByte = 159;
                    break;
                }
                case 166: {
                    baseKeyByte = 129;
                    break;
                }
                case 167: {
                    baseKeyByte = 214;
                    break;
                }
                case 168: {
                    baseKeyByte = 57;
                    break;
                }
                case 169: {
                    baseKeyByte = 194;
                    break;
                }
                case 170: {
                    baseKeyByte = 193;
                    break;
                }
                case 171: {
                    baseKeyByte = 31;
                    break;
                }
                case 172: {
                    baseKeyByte = 122;
                    break;
                }
                case 173: {
                    baseKeyByte = 85;
                    break;
                }
                case 174: {
                    baseKeyByte = 125;
                    break;
                }
                case 175: {
                    baseKeyByte = 155;
                    break;
                }
                case 176: {
                    baseKeyByte = 166;
                    break;
                }
                case 177: {
                    baseKeyByte = 150;
                    break;
                }
                case 178: {
                    baseKeyByte = 139;
                    break;
                }
                case 179: {
                    baseKeyByte = 191;
                    break;
                }
                case 180: {
                    baseKeyByte = 4;
                    break;
                }
                case 181: {
                    baseKeyByte = 37;
                    break;
                }
                case 182: {
                    baseKeyByte = 63;
                    break;
                }
                case 183: {
                    baseKeyByte = 54;
                    break;
                }
                case 184: {
                    baseKeyByte = 80;
                    break;
                }
                case 185: {
                    baseKeyByte = 167;
                    break;
                }
                case 186: {
                    baseKeyByte = 21;
                    break;
                }
                case 187: {
                    baseKeyByte = 77;
                    break;
                }
                case 188: {
                    baseKeyByte = 112;
                    break;
                }
                case 189: {
                    baseKeyByte = 181;
                    break;
                }
                case 190: {
                    baseKeyByte = 208;
                    break;
                }
                case 191: {
                    baseKeyByte = 101;
                    break;
                }
                case 192: {
                    baseKeyByte = 72;
                    break;
                }
                case 193: {
                    baseKeyByte = 209;
                    break;
                }
                case 194: {
                    baseKeyByte = 130;
                    break;
                }
                case 195: {
                    baseKeyByte = 213;
                    break;
                }
                case 196: {
                    baseKeyByte = 27;
                    break;
                }
                case 197: {
                    baseKeyByte = 149;
                    break;
                }
                case 198: {
                    baseKeyByte = 79;
                    break;
                }
                case 199: {
                    baseKeyByte = 229;
                    break;
                }
                case 200: {
                    baseKeyByte = 152;
                    break;
                }
                case 201: {
                    baseKeyByte = 32;
                    break;
                }
                case 202: {
                    baseKeyByte = 19;
                    break;
                }
                case 203: {
                    baseKeyByte = 111;
                    break;
                }
                case 204: {
                    baseKeyByte = 60;
                    break;
                }
                case 205: {
                    baseKeyByte = 109;
                    break;
                }
                case 206: {
                    baseKeyByte = 40;
                    break;
                }
                case 207: {
                    baseKeyByte = 172;
                    break;
                }
                case 208: {
                    baseKeyByte = 151;
                    break;
                }
                case 209: {
                    baseKeyByte = 188;
                    break;
                }
                case 210: {
                    baseKeyByte = 83;
                    break;
                }
                case 211: {
                    baseKeyByte = 53;
                    break;
                }
                case 212: {
                    baseKeyByte = 117;
                    break;
                }
                case 213: {
                    baseKeyByte = 17;
                    break;
                }
                case 214: {
                    baseKeyByte = 69;
                    break;
                }
                case 215: {
                    baseKeyByte = 5;
                    break;
                }
                case 216: {
                    baseKeyByte = 22;
                    break;
                }
                case 217: {
                    baseKeyByte = 241;
                    break;
                }
                case 218: {
                    baseKeyByte = 74;
                    break;
                }
                case 219: {
                    baseKeyByte = 196;
                    break;
                }
                case 220: {
                    baseKeyByte = 28;
                    break;
                }
                case 221: {
                    baseKeyByte = 92;
                    break;
                }
                case 222: {
                    baseKeyByte = 135;
                    break;
                }
                case 223: {
                    baseKeyByte = 198;
                    break;
                }
                case 224: {
                    baseKeyByte = 174;
                    break;
                }
                case 225: {
                    baseKeyByte = 255;
                    break;
                }
                case 226: {
                    baseKeyByte = 76;
                    break;
                }
                case 227: {
                    baseKeyByte = 183;
                    break;
                }
                case 228: {
                    baseKeyByte = 225;
                    break;
                }
                case 229: {
                    baseKeyByte = 210;
                    break;
                }
                case 230: {
                    baseKeyByte = 25;
                    break;
                }
                case 231: {
                    baseKeyByte = 218;
                    break;
                }
                case 232: {
                    baseKeyByte = 102;
                    break;
                }
                case 233: {
                    baseKeyByte = 110;
                    break;
                }
                case 234: {
                    baseKeyByte = 91;
                    break;
                }
                case 235: {
                    baseKeyByte = 220;
                    break;
                }
                case 236: {
                    baseKeyByte = 23;
                    break;
                }
                case 237: {
                    baseKeyByte = 205;
                    break;
                }
                case 238: {
                    baseKeyByte = 62;
                    break;
                }
                case 239: {
                    baseKeyByte = 12;
                    break;
                }
                case 240: {
                    baseKeyByte = 219;
                    break;
                }
                case 241: {
                    baseKeyByte = 247;
                    break;
                }
                case 242: {
                    baseKeyByte = 212;
                    break;
                }
                case 243: {
                    baseKeyByte = 128;
                    break;
                }
                case 244: {
                    baseKeyByte = 133;
                    break;
                }
                case 245: {
                    baseKeyByte = 235;
                    break;
                }
                case 246: {
                    baseKeyByte = 82;
                    break;
                }
                case 247: {
                    baseKeyByte = 154;
                    break;
                }
                case 248: {
                    baseKeyByte = 216;
                    break;
                }
                case 249: {
                    baseKeyByte = 33;
                    break;
                }
                case 250: {
                    baseKeyByte = 42;
                    break;
                }
                case 251: {
                    baseKeyByte = 141;
                    break;
                }
                case 252: {
                    baseKeyByte = 56;
                    break;
                }
                case 253: {
                    baseKeyByte = 65;
                    break;
                }
                case 254: {
                    baseKeyByte = 164;
                    break;
                }
                default: {
                    baseKeyByte = 11;
                }
            }
            // Both rolling keys start from menu ^ methodKey: the low byte seeds even positions and
            // the next byte seeds odd positions.
            int mixedKey = menu ^ methodKey;
            // Subtracts the base and wraps into 0..255. Example: a low byte of 52 and a base of 60
            // give -8, which becomes 248.
            int keyByte2 = (mixedKey & 0xFF) - baseKeyByte;
            if (keyByte2 < 0) {
                keyByte2 += 256;
            }
            // Takes bits 8 to 15 of the mixed key. Example: mixedKey 0x1234 gives 0x12 = 18, and
            // with base 60 that is -42, which becomes 214.
            int keyByte3 = ((mixedKey & 0xFFFF) >>> 8) - baseKeyByte;
            if (keyByte3 < 0) {
                keyByte3 += 256;
            }
            // Characters alternate between two independent key chains: even positions use keyByte2
            // and odd positions use keyByte3.
            for (int i = 0; i < characters.length; i++) {
                switch (i % 2) {
                    case 0: {
                        final char[] charArray = characters;
                        final int n = i;
                        charArray[n] ^= (char) keyByte2;
                        // Rotates the 8-bit key right by 3 and XORs in the character just decoded.
                        // Example: key 0x01 rotates to 0x20. Each later key depends on the earlier
                        // output, so characters must be processed strictly in order.
                        keyByte2 = 0xFF & ((keyByte2 >>> 3 | keyByte2 << 5) ^ characters[i]);
                        continue;
                    }
                    default: {
                        final char[] charArray2 = characters;
                        final int j = i;
                        // The same update for the odd chain. The & 0xFF keeps the key to 8 bits
                        // even when a decoded character is above 255.
                        charArray2[j] ^= (char) keyByte3;
                        keyByte3 = 0xFF & ((keyByte3 >>> 3 | keyByte3 << 5) ^ characters[i]);
                        continue;
                    }
                }
            }
            // The interned result is stored so that later calls with the same index skip decoding.
            SettingsPanel2.decodedStrings[index] = new String(characters).intern();
        }
        return SettingsPanel2.decodedStrings[index];
    }

    /**
     * The usual generic rethrow: T is inferred as RuntimeException at the call sites, so checked
     * Throwables pass through without a throws clause. The return type lets callers write throw
     * rethrow$(t) so the compiler treats the path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check happens and the original Throwable
        // propagates as is. The method never returns normally.
        throw (T) thrown;
    }
}
