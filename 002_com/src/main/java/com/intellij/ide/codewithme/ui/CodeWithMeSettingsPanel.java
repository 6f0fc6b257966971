package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.host.HostStatus;
import com.intellij.ide.codewithme.AccessModel;
import com.intellij.ide.codewithme.share.model.BaseModel;
import com.intellij.ide.codewithme.share.model.HostInfo;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import org.jetbrains.annotations.NotNull;

class CodeWithMeSettingsPanel extends NotificationBannerPanel<AccessModel> {
    private JButton actionButton;
    private static final String[] encodedStrings;
    private static final String[] stringCache;

    // Unpacks the encoded string table.
    static {
        String[] parts = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u000f';
        int offset = -1;
        parse: while (true) {
            int seed = 30;
            offset++;
            String part = packed.substring(offset, offset + partLength);
            int nextStage = -1;
            while (true) {
                int stage = nextStage;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int salt = seed;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int remaining = limit;
                        limit = remaining;
                        if (remaining <= pos) {
                            String decoded = new String(buffer).intern();
                            switch (stage) {
                                case 0:
                                    parts[count++] = decoded;
                                    if ((offset += partLength) < packedLength) {
                                        partLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = parts;
                                    stringCache = new String[16];
                                    break parse;
                                default:
                                    parts[count++] = decoded;
                                    if ((offset += partLength) < packedLength) {
                                        partLength = packed.charAt(offset);
                                        continue parse;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    partLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 120;
                            offset++;
                            part = packed.substring(offset, offset + partLength);
                            nextStage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int mixSeed = salt;
                    char[] source = buffer;
                    int at = pos;
                    while (true) {
                        char[] target = source;
                        int targetIndex = at;
                        int mix = mixSeed;
                        char current = source[at];
                        int shift;
                        switch (pos % 7) {
                            case 0:
                                shift = 120;
                                break;
                            case 1:
                                shift = 45;
                                break;
                            case 2:
                                shift = 39;
                                break;
                            case 3:
                                shift = 14;
                                break;
                            case 4:
                                shift = 24;
                                break;
                            case 5:
                                shift = 38;
                                break;
                            default:
                                shift = 44;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (mix ^ shift));
                        pos++;
                        if (salt != 0) {
                            ready = 1;
                            break;
                        }
                        mixSeed = salt;
                        source = buffer;
                        at = salt;
                    }
                }
            }
        }
    }

    CodeWithMeSettingsPanel(@NotNull AccessModel model, long key) {
        super(model, key ^ 0x603b2caedb35L);
    }

    @Override
    @NotNull
    JPanel createContentPanel(byte keyPart, long keyRest) {
        try {
            long key = (long) keyPart << 56 | keyRest << 8 >>> 8;
            long panelKey = key ^ 0x1278d5066a79L;
            int panelKeyHigh = (int) (panelKey >>> 56);
            long panelKeyLow = panelKey << 8 >>> 8;
            long descriptionKey = key ^ 0x54aae8ea358fL;
            long messageKey = key ^ 0x2dd980435407L;
            long actionKey = key ^ 0x17779ae729f7L;
            long sharingKey = key ^ 0x35199c25baffL;
            int sharingKeyHigh = (int) (sharingKey >>> 56);
            long sharingKeyLow = sharingKey << 8 >>> 8;
            long bindKey = key ^ 0x4fc72e18642aL;
            int bindKeyHigh = (int) (bindKey >>> 56);
            long bindKeyLow = bindKey << 8 >>> 8;
            long listenerKey = key ^ 0x78fef8a242d6L;
            long extraButtonKey = key ^ 0x5dd45a929068L;
            long rowKey = key ^ 0x2af82d865419L;
            long checkKey = key ^ 0x5166e1126760L;
            long assistanceKey = key ^ 0x553ee0c0a443L;
            long contentKey = key ^ 0x1e5e41b2466eL;
            long wrapKey = key ^ 0x2d39d4266993L;
            Object[] gridArgs = ReflectionHelper.args((byte) panelKeyHigh, new GridBagLayout(), panelKeyLow);
            Method newPanel = ReflectionHelper.method(8139019926591610682L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) newPanel.invoke(null, gridArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JBPanel panel = createdPanel;
            GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
            Method newDescription = ReflectionHelper.method(8154095877767705015L, key);
            JPanel createdDescription;
            try {
                createdDescription = (JPanel) newDescription.invoke(this, descriptionArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JPanel description = createdDescription;
            Object[] textArgs = ReflectionHelper.args(messageKey, decrypt(1571660370 - 734, 1571660370 + 9175, (int) key),
                    new Object[0]);
            Method textMessage = ReflectionHelper.method(8290914577616635961L, key);
            Object buttonText;
            try {
                buttonText = textMessage.invoke(null, textArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] hintArgs = ReflectionHelper.args(messageKey, decrypt(1571660370 - 733, -1571660370 - -4135, (int) key),
                    new Object[0]);
            Method hintMessage = ReflectionHelper.method(8290914577616635961L, key);
            Object buttonHint;
            try {
                buttonHint = hintMessage.invoke(null, hintArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            AccessModel model = (AccessModel) ReflectionHelper.field(8138919438974945925L, key).get(this);
            Object[] modelArgs = ReflectionHelper.args(model);
            Method prepare = ReflectionHelper.method(8136804356780566895L, key);
            try {
                prepare.invoke(null, modelArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] buttonArgs = ReflectionHelper.args(buttonText, actionKey, buttonHint,
                    (Supplier<CompletionStage>) () -> model.runAction());
            Method newButton = ReflectionHelper.method(8185518725921005555L, key);
            Object button;
            try {
                button = newButton.invoke(this, buttonArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            ReflectionHelper.field(8154146257418421377L, key).set(this, button);
            SharingAccessPanel sharingPanel = new SharingAccessPanel(this, (byte) sharingKeyHigh,
                    (AccessModel) ReflectionHelper.field(8138919438974945925L, key).get(this),
                    sharingKeyLow);
            Object[] bindArgs = ReflectionHelper.args((AccessModel) ReflectionHelper.field(8138919438974945925L,
                    key).get(this), (byte) bindKeyHigh, ReflectionHelper.field(8154146257418421377L, key).get(this),
                    bindKeyLow);
            Method bind = ReflectionHelper.method(8530733935971156670L, key);
            try {
                bind.invoke(null, bindArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] statusArgs = ReflectionHelper.args((byte) panelKeyHigh, new BorderLayout(), panelKeyLow);
            Method newStatusPanel = ReflectionHelper.method(8139019926591610682L, key);
            JBPanel createdStatus;
            try {
                createdStatus = (JBPanel) newStatusPanel.invoke(null, statusArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JBPanel statusPanel = createdStatus;
            int[] guard = FlowGuard.state();
            panel.add(statusPanel, bag.nextLine());
            AccessModel listened = (AccessModel) ReflectionHelper.field(8138919438974945925L,
                    key).get(this);
            Object[] listenArgs = ReflectionHelper.args(listenerKey,
                    ReflectionHelper.field(8076870817834376272L, key).get(null),
                    ReflectionHelper.field(8174905579185244315L, key).get(null), (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 25929306576126L;
                    long hostKey = lambdaKey ^ 0x265283a9f779L;
                    statusPanel.removeAll();
                    int[] currentGuard = FlowGuard.state();
                    HostInfo info = (HostInfo) pair.first;
                    Boolean allowed = (Boolean) pair.second;
                    int[] guardCopy = currentGuard;
                    Object[] hostArgs = ReflectionHelper.args(hostKey);
                    Method hostStatus = ReflectionHelper.method(-7597076117587070087L, lambdaKey);
                    Object statusValue;
                    try {
                        statusValue = hostStatus.invoke(info, hostArgs);
                    } catch (InvocationTargetException e6) {
                        throw e6.getTargetException();
                    }
                    HostStatus status = (HostStatus) statusValue;
                    update: {
                        IllegalArgumentException e6;
                        try {
                            if (guardCopy == null) {
                                return;
                            }
                            if (status == null) {
                                break update;
                            }
                        } catch (IllegalArgumentException e7) {
                            try {
                                throw identity(e7);
                            } catch (IllegalArgumentException e8) {
                                e6 = e8;
                                throw identity(e6);
                            }
                        }
                        JPanel shown;
                        choose: {
                            IllegalArgumentException e7;
                            IllegalArgumentException e8;
                            failed: {
                                notPrimary: {
                                    try {
                                        if (status != (HostStatus) ReflectionHelper.field(-7585532395963644838L,
                                                lambdaKey).get(null)) {
                                            break notPrimary;
                                        }
                                    } catch (IllegalArgumentException e9) {
                                        e6 = e9;
                                        throw identity(e6);
                                    }
                                    shown = sharingPanel;
                                    try {
                                        if (guardCopy != null) {
                                            break choose;
                                        }
                                    } catch (IllegalArgumentException e9) {
                                        e7 = e9;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        shown = allowed.booleanValue() ? description : null;
                                        break choose;
                                    } catch (IllegalArgumentException e9) {
                                        e7 = e9;
                                    }
                                } catch (IllegalArgumentException e9) {
                                    e8 = e9;
                                    throw identity(e8);
                                }
                            }
                            try {
                                throw identity(e7);
                            } catch (IllegalArgumentException e9) {
                                e8 = e9;
                            }
                            throw identity(e8);
                        }
                        JPanel target;
                        try {
                            target = shown;
                            if (guardCopy != null) {
                                if (target == null) {
                                    break update;
                                }
                                target = statusPanel;
                            }
                        } catch (IllegalArgumentException e7) {
                            throw identity(e7);
                        }
                        target.add(shown, decrypt(-589028580 - -22216, -589028580 - -20198, (int) lambdaKey));
                    }
                    revalidate();
                    repaint();
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            Method listen = ReflectionHelper.method(8138787793356833701L, key);
            try {
                listen.invoke(listened, listenArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JComponent[] components = new JComponent[2];
            components[0] = (JButton) ReflectionHelper.field(8154146257418421377L, key).get(this);
            Object[] extraArgs = ReflectionHelper.args(extraButtonKey);
            Method newExtraButton = ReflectionHelper.method(8111055395043637610L, key);
            JButton extraButton;
            try {
                extraButton = (JButton) newExtraButton.invoke(this, extraArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            components[1] = extraButton;
            Object[] rowArgs = ReflectionHelper.args(rowKey, components);
            Method newRow = ReflectionHelper.method(8128035077873393645L, key);
            JComponent row;
            try {
                row = (JComponent) newRow.invoke(null, rowArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            panel.add(row, bag.nextLine().insetTop(22));
            int[] guardState = guard;
            Object receiver;
            Object argument;
            IllegalArgumentException e1;
            wrap: {
                fallback: {
                    plain: {
                        IllegalArgumentException e2;
                        IllegalArgumentException e3;
                        failed: {
                            try {
                                panel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());
                                receiver = this;
                                argument = guardState;
                                if (keyPart < 0) {
                                    break wrap;
                                }
                                if (argument == null) {
                                    break fallback;
                                }
                                AccessModel checked = (AccessModel) ReflectionHelper.field(8138919438974945925L,
                                        key).get(receiver);
                                Object[] checkArgs = ReflectionHelper.args(checkKey);
                                Method check = ReflectionHelper.method(8530732004283411435L, key);
                                boolean enabled;
                                try {
                                    enabled = (Boolean) check.invoke(checked, checkArgs);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                                if (!enabled) {
                                    break plain;
                                }
                            } catch (IllegalArgumentException e4) {
                                try {
                                    throw identity(e4);
                                } catch (IllegalArgumentException e5) {
                                    e2 = e5;
                                    break failed;
                                }
                            }
                            try {
                                ContentPanel wrapped;
                                try {
                                    BaseModel base = (BaseModel) ReflectionHelper.field(8138919438974945925L,
                                            key).get(this);
                                    Object[] titleArgs = ReflectionHelper.args(messageKey,
                                            decrypt(1571660370 - 732, 1571660370 + 8316, (int) key), new Object[0]);
                                    Method titleMessage = ReflectionHelper.method(8290914577616635961L, key);
                                    Object title;
                                    try {
                                        title = titleMessage.invoke(null, titleArgs);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    Object[] detailArgs = ReflectionHelper.args(messageKey,
                                            decrypt(1571660370 - 731, -1571660370 - -3947, (int) key), new Object[0]);
                                    Method detailMessage = ReflectionHelper.method(8290914577616635961L, key);
                                    Object detail;
                                    try {
                                        detail = detailMessage.invoke(null, detailArgs);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    Object[] wrapArgs = ReflectionHelper.args(base, panel, title, false, detail, assistanceKey,
                                            false, null, true);
                                    Method wrapPanel = ReflectionHelper.method(8138113438061708403L, key);
                                    try {
                                        wrapped = (ContentPanel) wrapPanel.invoke(this, wrapArgs);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break failed;
                                }
                                return wrapped;
                            } catch (IllegalArgumentException e4) {
                                e3 = e4;
                                throw identity(e3);
                            }
                        }
                        try {
                            throw identity(e2);
                        } catch (IllegalArgumentException e4) {
                            e3 = e4;
                        }
                        throw identity(e3);
                    }
                    receiver = this;
                }
                try {
                    receiver = ReflectionHelper.field(8138427861514182965L, key).get(receiver);
                    argument = ReflectionHelper.field(8138919438974945925L, key).get(this);
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw identity(e1);
                }
            }
            try {
                BaseModel shared = (BaseModel) argument;
                Object[] contentArgs = ReflectionHelper.args((AccessModel) ReflectionHelper.field(8138919438974945925L,
                        key).get(this), contentKey);
                Method content = ReflectionHelper.method(8530920328033639181L, key);
                Object inner;
                try {
                    inner = content.invoke(null, contentArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                Object[] finalArgs = ReflectionHelper.args(receiver, wrapKey, shared, panel, panel, inner, null, false);
                Method wrapContent = ReflectionHelper.method(8183719350919332388L, key);
                ContentPanel result;
                try {
                    result = (ContentPanel) wrapContent.invoke(null, finalArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                return result;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw identity(e1);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    private static JComponent createLeftAlignedPanel(@NotNull AccessModel model, long key) {
        try {
            long panelKey = key ^ 0xd22dd256f8eL;
            long componentKey = key ^ 0x76f137c6e85eL;
            int componentKeyHigh = (int) (componentKey >>> 56);
            long componentKeyLow = componentKey << 8 >>> 8;
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method newPanel = ReflectionHelper.method(3935893128858712808L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) newPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JBPanel panel = createdPanel;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            Object[] componentArgs = ReflectionHelper.args(model, (byte) componentKeyHigh, componentKeyLow);
            Method newComponent = ReflectionHelper.method(3462279126953893247L, key);
            JComponent component;
            try {
                component = (JComponent) newComponent.invoke(null, componentArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            try {
                horizontal.addComponent(component, -1, -1, -2).addGap(0, 0, 32767);
                vertical.addComponent(component, -1, -1, -2).addGap(0, 0, 32767);
                return panel;
            } catch (IllegalArgumentException e1) {
                throw identity(e1);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    private JPanel createDescriptionPanel(long key) {
        try {
            long panelKey = key ^ 0x46d23dec5ff6L;
            int panelKeyHigh = (int) (panelKey >>> 56);
            long panelKeyLow = panelKey << 8 >>> 8;
            long listenerKey = key ^ 0x6b32b029243L;
            Object[] panelArgs = ReflectionHelper.args((byte) panelKeyHigh, new BorderLayout(), panelKeyLow);
            Method newPanel = ReflectionHelper.method(5007104668526684853L, key);
            JPanel createdPanel;
            try {
                createdPanel = (JBPanel) newPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JPanel panel = createdPanel;
            JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            try {
                AccessModel model = (AccessModel) ReflectionHelper.field(5006899638175121162L,
                        key).get(this);
                Object[] listenArgs = ReflectionHelper.args(listenerKey,
                        ReflectionHelper.field(5007399793496657800L, key).get(null),
                        (Consumer<String>) text -> {
                    try {
                        long lambdaKey = 15487762692666L;
                        long providerKey = lambdaKey ^ 0x24dc24615117L;
                        long rendererKey = lambdaKey ^ 0x64a623586b7dL;
                        long renderKey = lambdaKey ^ 0x28a0b80d834dL;
                        Object[] providerArgs = ReflectionHelper.args(providerKey);
                        Method getProvider = ReflectionHelper.method(-338121182619827055L, lambdaKey);
                        Object provider;
                        try {
                            provider = getProvider.invoke(null, providerArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] rendererArgs = ReflectionHelper.args(rendererKey);
                        Method getRenderer = ReflectionHelper.method(-306765699208369840L, lambdaKey);
                        Object renderer;
                        try {
                            renderer = getRenderer.invoke(provider, rendererArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] renderArgs = ReflectionHelper.args(renderKey, text);
                        Method render = ReflectionHelper.method(-129750110738858097L, lambdaKey);
                        String html;
                        try {
                            html = (String) render.invoke(renderer, renderArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        pane.setText(html);
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                });
                Method listen = ReflectionHelper.method(5008937256905346349L, key);
                try {
                    listen.invoke(model, listenArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                panel.add(pane, decrypt(-1253553480 + -(char) -24647, -1253553480 + -(char) -23093, (int) key));
                return panel;
            } catch (IllegalArgumentException e1) {
                throw identity(e1);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static IllegalArgumentException identity(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decrypt(int index, int seed, int salt) {
        int slot = (index ^ salt ^ 0xffffed1f) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 214;
                    break;
                case 1:
                    offset = 69;
                    break;
                case 2:
                    offset = 159;
                    break;
                case 3:
                    offset = 119;
                    break;
                case 4:
                    offset = 201;
                    break;
                case 5:
                    offset = 231;
                    break;
                case 6:
                    offset = 185;
                    break;
                case 7:
                    offset = 15;
                    break;
                case 8:
                    offset = 104;
                    break;
                case 9:
                    offset = 47;
                    break;
                case 10:
                    offset = 86;
                    break;
                case 11:
                    offset = 6;
                    break;
                case 12:
                    offset = 207;
                    break;
                case 13:
                    offset = 180;
                    break;
                case 14:
                    offset = 1;
                    break;
                case 15:
                    offset = 208;
                    break;
                case 16:
                    offset = 232;
                    break;
                case 17:
                    offset = 45;
                    break;
                case 18:
                    offset = 239;
                    break;
                case 19:
                    offset = 225;
                    break;
                case 20:
                    offset = 122;
                    break;
                case 21:
                    offset = 137;
                    break;
                case 22:
                    offset = 120;
                    break;
                case 23:
                    offset = 101;
                    break;
                case 24:
                    offset = 218;
                    break;
                case 25:
                    offset = 219;
                    break;
                case 26:
                    offset = 38;
                    break;
                case 27:
                    offset = 194;
                    break;
                case 28:
                    offset = 41;
                    break;
                case 29:
                    offset = 71;
                    break;
                case 30:
                    offset = 237;
                    break;
                case 31:
                    offset = 168;
                    break;
                case 32:
                    offset = 177;
                    break;
                case 33:
                    offset = 151;
                    break;
                case 34:
                    offset = 126;
                    break;
                case 35:
                    offset = 58;
                    break;
                case 36:
                    offset = 9;
                    break;
                case 37:
                    offset = 222;
                    break;
                case 38:
                    offset = 30;
                    break;
                case 39:
                    offset = 62;
                    break;
                case 40:
                    offset = 147;
                    break;
                case 41:
                    offset = 140;
                    break;
                case 42:
                    offset = 190;
                    break;
                case 43:
                    offset = 31;
                    break;
                case 44:
                    offset = 141;
                    break;
                case 45:
                    offset = 17;
                    break;
                case 46:
                    offset = 43;
                    break;
                case 47:
                    offset = 5;
                    break;
                case 48:
                    offset = 202;
                    break;
                case 49:
                    offset = 42;
                    break;
                case 50:
                    offset = 53;
                    break;
                case 51:
                    offset = 82;
                    break;
                case 52:
                    offset = 184;
                    break;
                case 53:
                    offset = 100;
                    break;
                case 54:
                    offset = 191;
                    break;
                case 55:
                    offset = 77;
                    break;
                case 56:
                    offset = 115;
                    break;
                case 57:
                    offset = 205;
                    break;
                case 58:
                    offset = 57;
                    break;
                case 59:
                    offset = 20;
                    break;
                case 60:
                    offset = 242;
                    break;
                case 61:
                    offset = 192;
                    break;
                case 62:
                    offset = 172;
                    break;
                case 63:
                    offset = 114;
                    break;
                case 64:
                    offset = 167;
                    break;
                case 65:
                    offset = 72;
                    break;
                case 66:
                    offset = 251;
                    break;
                case 67:
                    offset = 78;
                    break;
                case 68:
                    offset = 212;
                    break;
                case 69:
                    offset = 204;
                    break;
                case 70:
                    offset = 91;
                    break;
                case 71:
                    offset = 149;
                    break;
                case 72:
                    offset = 25;
                    break;
                case 73:
                    offset = 19;
                    break;
                case 74:
                    offset = 234;
                    break;
                case 75:
                    offset = 146;
                    break;
                case 76:
                    offset = 236;
                    break;
                case 77:
                    offset = 35;
                    break;
                case 78:
                    offset = 129;
                    break;
                case 79:
                    offset = 94;
                    break;
                case 80:
                    offset = 4;
                    break;
                case 81:
                    offset = 59;
                    break;
                case 82:
                    offset = 206;
                    break;
                case 83:
                    offset = 166;
                    break;
                case 84:
                    offset = 2;
                    break;
                case 85:
                    offset = 148;
                    break;
                case 86:
                    offset = 244;
                    break;
                case 87:
                    offset = 80;
                    break;
                case 88:
                    offset = 13;
                    break;
                case 89:
                    offset = 226;
                    break;
                case 90:
                    offset = 158;
                    break;
                case 91:
                    offset = 193;
                    break;
                case 92:
                    offset = 173;
                    break;
                case 93:
                    offset = 203;
                    break;
                case 94:
                    offset = 150;
                    break;
                case 95:
                    offset = 18;
                    break;
                case 96:
                    offset = 106;
                    break;
                case 97:
                    offset = 189;
                    break;
                case 98:
                    offset = 117;
                    break;
                case 99:
                    offset = 12;
                    break;
                case 100:
                    offset = 174;
                    break;
                case 101:
                    offset = 33;
                    break;
                case 102:
                    offset = 46;
                    break;
                case 103:
                    offset = 213;
                    break;
                case 104:
                    offset = 112;
                    break;
                case 105:
                    offset = 23;
                    break;
                case 106:
                    offset = 68;
                    break;
                case 107:
                    offset = 118;
                    break;
                case 108:
                    offset = 10;
                    break;
                case 109:
                    offset = 157;
                    break;
                case 110:
                    offset = 175;
                    break;
                case 111:
                    offset = 39;
                    break;
                case 112:
                    offset = 224;
                    break;
                case 113:
                    offset = 79;
                    break;
                case 114:
                    offset = 70;
                    break;
                case 115:
                    offset = 210;
                    break;
                case 116:
                    offset = 92;
                    break;
                case 117:
                    offset = 199;
                    break;
                case 118:
                    offset = 171;
                    break;
                case 119:
                    offset = 243;
                    break;
                case 120:
                    offset = 163;
                    break;
                case 121:
                    offset = 132;
                    break;
                case 122:
                    offset = 135;
                    break;
                case 123:
                    offset = 26;
                    break;
                case 124:
                    offset = 116;
                    break;
                case 125:
                    offset = 60;
                    break;
                case 126:
                    offset = 110;
                    break;
                case 127:
                    offset = 107;
                    break;
                case 128:
                    offset = 87;
                    break;
                case 129:
                    offset = 186;
                    break;
                case 130:
                    offset = 7;
                    break;
                case 131:
                    offset = 131;
                    break;
                case 132:
                    offset = 121;
                    break;
                case 133:
                    offset = 37;
                    break;
                case 134:
                    offset = 97;
                    break;
                case 135:
                    offset = 142;
                    break;
                case 136:
                    offset = 154;
                    break;
                case 137:
                    offset = 98;
                    break;
                case 138:
                    offset = 0;
                    break;
                case 139:
                    offset = 11;
                    break;
                case 140:
                    offset = 49;
                    break;
                case 141:
                    offset = 65;
                    break;
                case 142:
                    offset = 95;
                    break;
                case 143:
                    offset = 220;
                    break;
                case 144:
                    offset = 247;
                    break;
                case 145:
                    offset = 200;
                    break;
                case 146:
                    offset = 138;
                    break;
                case 147:
                    offset = 109;
                    break;
                case 148:
                    offset = 105;
                    break;
                case 149:
                    offset = 63;
                    break;
                case 150:
                    offset = 241;
                    break;
                case 151:
                    offset = 81;
                    break;
                case 152:
                    offset = 29;
                    break;
                case 153:
                    offset = 153;
                    break;
                case 154:
                    offset = 14;
                    break;
                case 155:
                    offset = 169;
                    break;
                case 156:
                    offset = 164;
                    break;
                case 157:
                    offset = 124;
                    break;
                case 158:
                    offset = 21;
                    break;
                case 159:
                    offset = 181;
                    break;
                case 160:
                    offset = 246;
                    break;
                case 161:
                    offset = 187;
                    break;
                case 162:
                    offset = 24;
                    break;
                case 163:
                    offset = 165;
                    break;
                case 164:
                    offset = 156;
                    break;
                case 165:
                    offset = 211;
                    break;
                case 166:
                    offset = 227;
                    break;
                case 167:
                    offset = 161;
                    break;
                case 168:
                    offset = 238;
                    break;
                case 169:
                    offset = 127;
                    break;
                case 170:
                    offset = 183;
                    break;
                case 171:
                    offset = 197;
                    break;
                case 172:
                    offset = 8;
                    break;
                case 173:
                    offset = 230;
                    break;
                case 174:
                    offset = 221;
                    break;
                case 175:
                    offset = 90;
                    break;
                case 176:
                    offset = 249;
                    break;
                case 177:
                    offset = 61;
                    break;
                case 178:
                    offset = 145;
                    break;
                case 179:
                    offset = 103;
                    break;
                case 180:
                    offset = 125;
                    break;
                case 181:
                    offset = 152;
                    break;
                case 182:
                    offset = 130;
                    break;
                case 183:
                    offset = 44;
                    break;
                case 184:
                    offset = 254;
                    break;
                case 185:
                    offset = 188;
                    break;
                case 186:
                    offset = 215;
                    break;
                case 187:
                    offset = 134;
                    break;
                case 188:
                    offset = 196;
                    break;
                case 189:
                    offset = 136;
                    break;
                case 190:
                    offset = 133;
                    break;
                case 191:
                    offset = 64;
                    break;
                case 192:
                    offset = 209;
                    break;
                case 193:
                    offset = 96;
                    break;
                case 194:
                    offset = 56;
                    break;
                case 195:
                    offset = 228;
                    break;
                case 196:
                    offset = 252;
                    break;
                case 197:
                    offset = 73;
                    break;
                case 198:
                    offset = 89;
                    break;
                case 199:
                    offset = 52;
                    break;
                case 200:
                    offset = 182;
                    break;
                case 201:
                    offset = 195;
                    break;
                case 202:
                    offset = 111;
                    break;
                case 203:
                    offset = 40;
                    break;
                case 204:
                    offset = 55;
                    break;
                case 205:
                    offset = 54;
                    break;
                case 206:
                    offset = 99;
                    break;
                case 207:
                    offset = 245;
                    break;
                case 208:
                    offset = 75;
                    break;
                case 209:
                    offset = 48;
                    break;
                case 210:
                    offset = 27;
                    break;
                case 211:
                    offset = 108;
                    break;
                case 212:
                    offset = 248;
                    break;
                case 213:
                    offset = 139;
                    break;
                case 214:
                    offset = 66;
                    break;
                case 215:
                    offset = 22;
                    break;
                case 216:
                    offset = 233;
                    break;
                case 217:
                    offset = 170;
                    break;
                case 218:
                    offset = 76;
                    break;
                case 219:
                    offset = 235;
                    break;
                case 220:
                    offset = 143;
                    break;
                case 221:
                    offset = 176;
                    break;
                case 222:
                    offset = 178;
                    break;
                case 223:
                    offset = 198;
                    break;
                case 224:
                    offset = 160;
                    break;
                case 225:
                    offset = 253;
                    break;
                case 226:
                    offset = 67;
                    break;
                case 227:
                    offset = 162;
                    break;
                case 228:
                    offset = 34;
                    break;
                case 229:
                    offset = 102;
                    break;
                case 230:
                    offset = 155;
                    break;
                case 231:
                    offset = 84;
                    break;
                case 232:
                    offset = 250;
                    break;
                case 233:
                    offset = 217;
                    break;
                case 234:
                    offset = 128;
                    break;
                case 235:
                    offset = 32;
                    break;
                case 236:
                    offset = 16;
                    break;
                case 237:
                    offset = 123;
                    break;
                case 238:
                    offset = 144;
                    break;
                case 239:
                    offset = 93;
                    break;
                case 240:
                    offset = 74;
                    break;
                case 241:
                    offset = 83;
                    break;
                case 242:
                    offset = 50;
                    break;
                case 243:
                    offset = 113;
                    break;
                case 244:
                    offset = 255;
                    break;
                case 245:
                    offset = 223;
                    break;
                case 246:
                    offset = 85;
                    break;
                case 247:
                    offset = 179;
                    break;
                case 248:
                    offset = 229;
                    break;
                case 249:
                    offset = 51;
                    break;
                case 250:
                    offset = 3;
                    break;
                case 251:
                    offset = 216;
                    break;
                case 252:
                    offset = 36;
                    break;
                case 253:
                    offset = 240;
                    break;
                case 254:
                    offset = 28;
                    break;
                default:
                    offset = 88;
                    break;
            }
            int shift = offset;
            int mixed;
            int evenKey = ((mixed = seed ^ salt) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int n = 0; n < chars.length; n++) {
                int parity = n % 2;
                int at = n;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
                }
            }
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
