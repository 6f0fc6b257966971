package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.ConsentSession;
import com.intellij.ide.consent.SessionHost;
import com.intellij.ide.consent.ActionHost;
import com.intellij.ide.consent.ConsentPresenter;
import com.intellij.ide.codewithme.LicenseGroup;
import com.intellij.ide.license.ActionSession;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ui.JBUI;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseListPanel extends BaseListPanel<ConsentSession> implements LicenseListView {
  @NotNull private final ConsentPresenter owner;
  @NotNull private final DefaultListModel<ActionSession> listModel = new DefaultListModel<>();
  @NotNull private final LicenseJList licenseList;
  @NotNull private final JPanel contentPanel;
  @NotNull private final Disposable disposable;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  LicenseListPanel(@NotNull ConsentSession session, byte keyHigh, @NotNull SessionHost host, long keyLow,
                   @NotNull ConsentPresenter owner) throws IllegalAccessException {
    super(ActionHost.LICENSES, session, ((long) keyHigh << 56 | keyLow << 8 >>> 8) ^ 0x14bf520bbeaeL);
    // the key arrives split into its top byte and the remaining bits
    long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;

    this.contentPanel = createContentPanel(key ^ 0x430cf8121084L);
    this.disposable = Disposer.newDisposable();
    this.owner = owner;
    this.licenseList = new LicenseJList(key ^ 0x7eaba9d690eaL, listModel, host);
    configureList(licenseList, key ^ 0x4cfb13c94790L);

    licenseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    licenseList.setExpandableItemsEnabled(true);
    licenseList.getAccessibleContext().setAccessibleName(
      message(key ^ 0x7da9e4c66d63L, decrypt(959039190 - (char) -11955, 958908120 + (char) -1722, (int) key)));

    JScrollPane scrollPane = createScrollPane(key ^ 0x3231ade6f375L, licenseList);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setBorder(JBUI.Borders.compound(
      JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1,  0, 1, 1),
                            JBUI.Borders.emptyTop(4)));
    contentPanel.setBorder(JBUI.Borders.compound(
      JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                         JBUI.Borders.emptyRight(20)));

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
    GroupLayout.ParallelGroup vGroup1 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    layout.setHorizontalGroup(hGroup);
    layout.setVerticalGroup(vGroup1);

    hGroup.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
      .addComponent(contentPanel);
    vGroup1.addComponent(scrollPane).addComponent(contentPanel);

    //react to selection changes in the list
    this.licenseList.getSelectionModel().addListSelectionListener(event -> {
      session.selectAction(49224465535666L ^ 0x2f3dd9f7d727L, ConsentSession.SELECTED_ACTION,
                           licenseList.getSelectedValue());
    });
    session.subscribe(key ^ 0x269a76d9ea8L, ConsentSession.ACTIONS, (Consumer<List<ActionSession>>) items -> {
      List<ActionSession> actions = items;
      if (actions == null) {
        actions = Collections.emptyList();
      }
      setItems(117899365909981L ^ 0x7368fc445b08L, actions);
    });
    session.subscribe(key ^ 0x269a76d9ea8L, ConsentSession.SELECTED_ACTION,
                      (Consumer<ActionSession>) this::setSelection);
    session.subscribe(key ^ 0x269a76d9ea8L, ConsentSession.SELECTED_GROUP,
                      (Consumer<LicenseGroup>) group -> rebuildLayout(group, 50895353245631L ^ 0x2e1aec96677L));
  }

  @Override
  void initialize(long data) {

  }

  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);
    super.removeNotify();
  }

  @Override
  public void notifyOwner(long key) {
    session.proceed(key ^ 0x2e6388ef416aL);
  }

  private void setItems(long key, @NotNull List<ActionSession> items) {
    ActionSession prevSelection =
      (ActionSession) session.getValue(key ^ 0x2caf71b4ce56L, ConsentSession.SELECTED_ACTION);

    listModel.clear();
    listModel.addAll(items);
    licenseList.refresh(key ^ 0x1a714ce92ebbL);
    // See if previous selection is in the new items
    boolean hasSelectionInItems = prevSelection != null && items.contains(prevSelection);

    if (hasSelectionInItems) {
      licenseList.setSelectedValue(prevSelection, true);
    }
    else if (!items.isEmpty()) {
      // Select the default first item
      licenseList.setSelectedIndex(0);
    }
  }

  private void setSelection(@Nullable ActionSession value) {
    if (value == null) {
      return;
    }
    licenseList.setSelectedValue(value, true);
  }

  private void rebuildLayout(@Nullable LicenseGroup licenseGroup, long key) {
    contentPanel.removeAll();

    GroupLayout layout = new GroupLayout(contentPanel);
    contentPanel.setLayout(layout);
    GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();

    layout.setHorizontalGroup(vGroup);
    layout.setVerticalGroup(hGroup);

    vGroup.addGap(JBUI.scale(20));
    hGroup.addGap(JBUI.scale(20));

    if (licenseGroup != null) {
      long groupKey = key ^ 0x17211a19c210L;
      ReflectionHelper groupPanel = ReflectionHelper.newInstance((byte) (groupKey >>> 56), groupKey << 8 >>> 8,
                                                                 licenseGroup, owner, listModel);
      vGroup.addComponent(groupPanel);
      hGroup.addComponent(groupPanel);
    }
    hGroup.addGap(JBUI.scale(8));

    contentPanel.revalidate();
    contentPanel.repaint();
  }

  // builds the encrypted string table read by decrypt
  static {
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int offset = -1;
    int xorKey = 50;
    boolean lastSegment = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mix = switch (pos % 7) {
          case 0 -> 99;
          case 1 -> 82;
          case 2 -> 61;
          case 3 -> 102;
          case 4 -> 45;
          case 5 -> 52;
          default -> 28;
        };
        chars[pos] = (char) (chars[pos] ^ (xorKey ^ mix));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastSegment) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      xorKey = 111;
      lastSegment = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[9];
  }

  private static String decrypt(int index, int seed, int key) {
    int i3 = (index ^ key ^ 0xffffbe86) & 0xffff;
    if (decryptedStrings[i3] == null) {
      char[] c = encryptedStrings[i3].toCharArray();
      int i4 = switch (c[0] & 0xff) {
        case 0 -> 216;
        case 1 -> 77;
        case 2 -> 167;
        case 3 -> 221;
        case 4 -> 161;
        case 5 -> 214;
        case 6 -> 28;
        case 7 -> 6;
        case 8 -> 109;
        case 9 -> 154;
        case 10 -> 250;
        case 11 -> 141;
        case 12 -> 215;
        case 13 -> 242;
        case 14 -> 12;
        case 15 -> 197;
        case 16 -> 26;
        case 17 -> 5;
        case 18 -> 31;
        case 19 -> 86;
        case 20 -> 222;
        case 21 -> 248;
        case 22 -> 190;
        case 23 -> 55;
        case 24 -> 29;
        case 25 -> 19;
        case 26 -> 114;
        case 27 -> 13;
        case 28 -> 0;
        case 29 -> 217;
        case 30 -> 107;
        case 31 -> 149;
        case 32 -> 227;
        case 33 -> 74;
        case 34 -> 106;
        case 35 -> 91;
        case 36 -> 44;
        case 37 -> 236;
        case 38 -> 165;
        case 39 -> 204;
        case 40 -> 23;
        case 41 -> 51;
        case 42 -> 97;
        case 43 -> 90;
        case 44 -> 241;
        case 45 -> 115;
        case 46 -> 234;
        case 47 -> 210;
        case 48 -> 57;
        case 49 -> 155;
        case 50 -> 64;
        case 51 -> 32;
        case 52 -> 177;
        case 53 -> 61;
        case 54 -> 52;
        case 55 -> 150;
        case 56 -> 170;
        case 57 -> 21;
        case 58 -> 152;
        case 59 -> 153;
        case 60 -> 132;
        case 61 -> 249;
        case 62 -> 162;
        case 63 -> 228;
        case 64 -> 185;
        case 65 -> 93;
        case 66 -> 78;
        case 67 -> 144;
        case 68 -> 192;
        case 69 -> 110;
        case 70 -> 43;
        case 71 -> 30;
        case 72 -> 125;
        case 73 -> 163;
        case 74 -> 122;
        case 75 -> 237;
        case 76 -> 9;
        case 77 -> 233;
        case 78 -> 112;
        case 79 -> 194;
        case 80 -> 181;
        case 81 -> 79;
        case 82 -> 178;
        case 83 -> 76;
        case 84 -> 176;
        case 85 -> 102;
        case 86 -> 166;
        case 87 -> 96;
        case 88 -> 118;
        case 89 -> 89;
        case 90 -> 33;
        case 91 -> 196;
        case 92 -> 169;
        case 93 -> 226;
        case 94 -> 245;
        case 95 -> 99;
        case 96 -> 172;
        case 97 -> 160;
        case 98 -> 232;
        case 99 -> 34;
        case 100 -> 104;
        case 101 -> 189;
        case 102 -> 20;
        case 103 -> 159;
        case 104 -> 174;
        case 105 -> 16;
        case 106 -> 235;
        case 107 -> 8;
        case 108 -> 142;
        case 109 -> 182;
        case 110 -> 137;
        case 111 -> 184;
        case 112 -> 38;
        case 113 -> 105;
        case 114 -> 94;
        case 115 -> 108;
        case 116 -> 171;
        case 117 -> 95;
        case 118 -> 191;
        case 119 -> 212;
        case 120 -> 37;
        case 121 -> 133;
        case 122 -> 146;
        case 123 -> 148;
        case 124 -> 58;
        case 125 -> 25;
        case 126 -> 247;
        case 127 -> 224;
        case 128 -> 120;
        case 129 -> 208;
        case 130 -> 35;
        case 131 -> 124;
        case 132 -> 59;
        case 133 -> 188;
        case 134 -> 187;
        case 135 -> 138;
        case 136 -> 213;
        case 137 -> 116;
        case 138 -> 199;
        case 139 -> 68;
        case 140 -> 164;
        case 141 -> 220;
        case 142 -> 157;
        case 143 -> 229;
        case 144 -> 87;
        case 145 -> 65;
        case 146 -> 24;
        case 147 -> 67;
        case 148 -> 63;
        case 149 -> 98;
        case 150 -> 18;
        case 151 -> 88;
        case 152 -> 60;
        case 153 -> 251;
        case 154 -> 238;
        case 155 -> 66;
        case 156 -> 127;
        case 157 -> 255;
        case 158 -> 151;
        case 159 -> 2;
        case 160 -> 103;
        case 161 -> 40;
        case 162 -> 50;
        case 163 -> 117;
        case 164 -> 46;
        case 165 -> 198;
        case 166 -> 225;
        case 167 -> 48;
        case 168 -> 129;
        case 169 -> 218;
        case 170 -> 130;
        case 171 -> 14;
        case 172 -> 27;
        case 173 -> 145;
        case 174 -> 36;
        case 175 -> 205;
        case 176 -> 193;
        case 177 -> 136;
        case 178 -> 53;
        case 179 -> 39;
        case 180 -> 147;
        case 181 -> 119;
        case 182 -> 1;
        case 183 -> 211;
        case 184 -> 126;
        case 185 -> 3;
        case 186 -> 100;
        case 187 -> 22;
        case 188 -> 56;
        case 189 -> 183;
        case 190 -> 92;
        case 191 -> 202;
        case 192 -> 11;
        case 193 -> 123;
        case 194 -> 85;
        case 195 -> 243;
        case 196 -> 223;
        case 197 -> 180;
        case 198 -> 128;
        case 199 -> 207;
        case 200 -> 47;
        case 201 -> 139;
        case 202 -> 101;
        case 203 -> 62;
        case 204 -> 82;
        case 205 -> 140;
        case 206 -> 252;
        case 207 -> 121;
        case 208 -> 7;
        case 209 -> 41;
        case 210 -> 168;
        case 211 -> 156;
        case 212 -> 73;
        case 213 -> 75;
        case 214 -> 200;
        case 215 -> 209;
        case 216 -> 246;
        case 217 -> 135;
        case 218 -> 206;
        case 219 -> 70;
        case 220 -> 17;
        case 221 -> 111;
        case 222 -> 239;
        case 223 -> 230;
        case 224 -> 195;
        case 225 -> 80;
        case 226 -> 173;
        case 227 -> 83;
        case 228 -> 134;
        case 229 -> 253;
        case 230 -> 231;
        case 231 -> 113;
        case 232 -> 244;
        case 233 -> 81;
        case 234 -> 15;
        case 235 -> 69;
        case 236 -> 201;
        case 237 -> 72;
        case 238 -> 131;
        case 239 -> 203;
        case 240 -> 158;
        case 241 -> 49;
        case 242 -> 240;
        case 243 -> 179;
        case 244 -> 143;
        case 245 -> 45;
        case 246 -> 254;
        case 247 -> 219;
        case 248 -> 42;
        case 249 -> 54;
        case 250 -> 71;
        case 251 -> 175;
        case 252 -> 4;
        case 253 -> 10;
        case 254 -> 84;
        default -> 186;
      };
      int mixed = seed ^ key;
      int k = (mixed & 0xff) - i4;
      if (k < 0) {
        k += 256;
      }
      int k1 = ((mixed & 0xffff) >>> 8) - i4;
      if (k1 < 0) {
        k1 += 256;
      }
      for (int i5 = 0; i5 < c.length; i5++) {
        if (i5 % 2 == 0) {
          c[i5] = (char) (c[i5] ^ k);
          k = ((k >>> 3 | k << 5) ^ c[i5]) & 0xff;
        } else {
          c[i5] = (char) (c[i5] ^ k1);
          k1 = ((k1 >>> 3 | k1 << 5) ^ c[i5]) & 0xff;
        }
      }
      decryptedStrings[i3] = new String(c).intern();
    }
    return decryptedStrings[i3];
  }
}
