package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.KeyUtil;
import com.intellij.ide.consent.HintCheckBoxRow;
import com.intellij.ide.codewithme.Context;
import com.intellij.ide.codewithme.HintInfo;
import com.intellij.ide.codewithme.OptionItem;
import com.intellij.ide.codewithme.Options;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.x;

// Calls go through reflection: each key pair selects the target method or field.
class OptionsPanel extends NotificationBannerPanel<Options> {
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  OptionsPanel(@NotNull Options options, long l) {
    super(checked(options), l ^ 0x16ac151de2f0L, KeyUtil.message(l ^ 0xbc6d486c493L, decode(157808280 + 11389, 157808280 + 30846, (int) l)));
  }

  // javac 17: the argument check that ran before super(...) runs inside its arguments
  private static Options checked(Options options) {
    if (options == null) {
      fail(0);
    }
    return options;
  }

  @Override
  @NotNull
  JPanel createContentPanel(byte flags, long l) {
    try {
      long combined = (long)flags << 56 | l << 8 >>> 8;
      long panelKey = combined ^ 0x137c9c9729e0L;
      long textKey = combined ^ 0x2dd980435407L;
      long modelKey = combined ^ 0x2380a127db04L;
      long componentKey = combined ^ 0x10c20d4c3040L;
      long buttonKey = combined ^ 0x690e54b063cdL;
      long listKey = combined ^ 0x2af82d865419L;
      long bannerKey = combined ^ 0x553ee0c0a443L;
      long actionKey = combined ^ 0x5219c3e8a7ccL;
      long spacingKey = combined ^ 0x6523436f6ce5L;
      Object[] args = x.a(panelKey);
      Method target = x.d(8138294440343403654L, combined);
      JBPanel contentPanel;
      try {
        contentPanel = (JBPanel) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(contentPanel);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
      htmlPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
      args = x.a(textKey, decode(1571660370 + 4398, 1571660370 + 19802, (int) combined), new Object[0]);
      target = x.d(8290914577616635961L, combined);
      String text;
      try {
        text = (String) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      htmlPane.setText(text);
      args = x.a((Options) x.c(8138919438974945925L, combined).get(this), modelKey);
      target = x.d(8128125204159931063L, combined);
      JComponent component;
      try {
        component = (JComponent) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a(componentKey);
      target = x.d(8125375210126034403L, combined);
      JComponent component1;
      try {
        component1 = (JComponent) target.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a(textKey, decode(1571660370 + 4401, 1571660370 - 5749, (int) combined), new Object[0]);
      target = x.d(8290914577616635961L, combined);
      Object buttonText;
      try {
        buttonText = target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a(buttonText, x.c(8138427861514182965L, combined).get(this), buttonKey);
      target = x.d(8127184928590452602L, combined);
      JButton button;
      try {
        button = (JButton) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a(listKey, new JComponent[]{});
      target = x.d(8128035077873393645L, combined);
      JComponent component2;
      try {
        component2 = (JComponent) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      component2.setBorder(JBUI.Borders.emptyTop(18));
      Context context = (Context) x.c(8138919438974945925L, combined).get(this);
      args = x.a(textKey, decode(1571660370 + 4400, -1571660370 - 6036, (int) combined), new Object[0]);
      target = x.d(8290914577616635961L, combined);
      Object bannerText;
      try {
        bannerText = target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a(textKey, decode(1571660370 + 4403, -1571660370 - 18240, (int) combined), new Object[0]);
      target = x.d(8290914577616635961L, combined);
      Object confirmText;
      try {
        confirmText = target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a(context, component2, bannerText, true, confirmText, bannerKey, true, null, false);
      target = x.d(8138113438061708403L, combined);
      ComponentWrapper banner;
      try {
        banner = (ComponentWrapper) target.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Options optionsForBanner = (Options) x.c(8138919438974945925L, combined).get(this);
        args = x.a(actionKey, x.c(8127872536339741003L, combined).get(null), (Consumer<Boolean>) enabled -> {
          try {
            long key = 132418006748486L;
            Object[] callArgs = x.a(key ^ 0x34eec493a876L);
            Method method = x.d(1142575538255165875L, key);
            Object view;
            try {
              view = method.invoke(banner, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BannerView bannerView = (BannerView) view;
            callArgs = x.a(enabled.booleanValue());
            method = x.d(1148270634975763491L, key);
            try {
              method.invoke(bannerView, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        target = x.d(8073834070523132066L, combined);
        try {
          target.invoke(optionsForBanner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Options optionsForButton = (Options) x.c(8138919438974945925L, combined).get(this);
        args = x.a(actionKey, x.c(8128376509526231885L, combined).get(null),
                   (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
        target = x.d(8073834070523132066L, combined);
        try {
          target.invoke(optionsForButton, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        button.addActionListener(event -> {
          try {
            long key = 15488720596054L;
            long pressKey = key ^ 0x73fb526e4101L;
            Options model = (Options) x.c(7984425747554866360L, key).get(this);
            Object[] callArgs = x.a(pressKey);
            Method method = x.d(7998102329073212188L, key);
            try {
              method.invoke(model, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        args = x.a(button, spacingKey);
        target = x.d(8128009270167048793L, combined);
        try {
          target.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        horizontal.addComponent(htmlPane).addComponent(component).addComponent(component1).addComponent(banner);
        vertical
          .addComponent(htmlPane, -1, -1, -2)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(component)
          .addGap(JBUI.scale(26))
          .addComponent(component1)
          .addGap(JBUI.scale(8))
          .addComponent(banner, -1, -1, -2)
          .addGap(0, 0, 32767);
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
        contentPanel.setLayout(layout);
        if (l > 0L && contentPanel == null) {
          args = x.a(1);
          target = x.d(8128654136245385635L, combined);
          try {
            target.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return contentPanel;
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent createOptionsList(long l) {
    try {
      long panelKey = l ^ 0x3be91db19a0L;
      long labelKey = l ^ 0x3d1b8d0f6447L;
      long optionsKey = l ^ 0xad8b73dd2a8L;
      Object[] args = x.a(panelKey);
      Method target = x.d(4661532853865565382L, l);
      JBPanel panel;
      try {
        panel = (JBPanel) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      int[] controlFlags = BaseConfigPanel.flags();
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      args = x.a(labelKey, decode(1356967710 - 11098, -1356967710 - 12485, (int) l), new Object[0]);
      target = x.d(4850146054122682489L, l);
      String title;
      try {
        title = (String) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(title);
      label.setFont(JBFont.regular().asBold());
      Options options = (Options) x.c(4662158934660070085L, l).get(this);
      args = x.a(optionsKey, x.c(4651810229387914280L, l).get(null));
      target = x.d(4634112015159011953L, l);
      Object items;
      try {
        items = target.invoke(options, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List list = ContainerUtil.map((Collection) items, item -> toCheckBox((OptionItem) item));
      horizontal.addComponent(label);
      args = x.d();
      target = x.d(4863135576946419912L, l);
      Iterator iterator;
      int[] loopFlags;
      try {
        iterator = (Iterator) target.invoke(list, args);
        loopFlags = controlFlags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      InvocationTargetException failure;
      while (true) {
        args = x.d();
        target = x.d(4863517753052250612L, l);
        boolean hasNext;
        try {
          hasNext = (Boolean) target.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object rows;
        rowsReady: {
          skipLabel: {
            if (hasNext) {
              args = x.d();
              target = x.d(4863548628606225239L, l);
              Object next;
              try {
                next = target.invoke(iterator, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JCheckBox box = (JCheckBox) next;
              try {
                horizontal.addComponent(box);
                rows = loopFlags;
                if (l <= 0L) {
                  break rowsReady;
                }
                if (rows == null) {
                  break skipLabel;
                }
                if (loopFlags != null) {
                  continue;
                }
              } catch (IllegalArgumentException e) {
                throw unwrap(e);
              }
              if (l >= 0L) {
                vertical.addComponent(label);
              }
            } else {
              vertical.addComponent(label);
            }
          }
          args = x.d();
          target = x.d(4863135576946419912L, l);
          try {
            rows = target.invoke(list, args);
          } catch (InvocationTargetException e) {
            failure = e;
            break;
          }
        }
        Iterator rowIterator = (Iterator) rows;
        while (true) {
          args = x.d();
          target = x.d(4863517753052250612L, l);
          boolean hasNextRow;
          try {
            hasNextRow = (Boolean) target.invoke(rowIterator, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (hasNextRow) {
            args = x.d();
            target = x.d(4863548628606225239L, l);
            Object next;
            try {
              next = target.invoke(rowIterator, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JCheckBox box = (JCheckBox) next;
            try {
              vertical.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
              vertical.addComponent(box);
              if (l < 0L || loopFlags == null) {
                break;
              }
              if (loopFlags != null) {
                continue;
              }
            } catch (IllegalArgumentException e) {
              throw unwrap(e);
            }
            if (l <= 0L) {
              break;
            }
          }
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);
          panel.setLayout(layout);
          break;
        }
        try {
          if (l > 0L && panel == null) {
            args = x.a(2);
            target = x.d(4651891982957169123L, l);
            try {
              target.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return panel;
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
      }
      throw failure.getTargetException();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JCheckBox createCheckBox(@NotNull long l, @NotNull OptionItem option) {
    try {
      long checkBoxKey = l ^ 0x3de8fd7b9ff4L;
      long selectionKey = l ^ 0x51941719ea6L;
      int[] controlFlags = BaseConfigPanel.flags();
      OptionItem item;
      checked: {
        notNull: {
          try {
            item = option;
            if (controlFlags == null) {
              break checked;
            }
            if (item != null) {
              break notNull;
            }
          } catch (IllegalArgumentException e) {
            throw unwrap(e);
          }
          try {
            Object[] args = x.a(3);
            Method target = x.d(900958371051079149L, l);
            try {
              target.invoke(null, args);
              break notNull;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            throw unwrap(e);
          }
        }
        item = option;
      }
      Object[] args = x.d();
      Method target = x.d(901763557117062470L, l);
      Object title;
      try {
        title = target.invoke(item, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = x.a(title, checkBoxKey);
      target = x.d(901674287689774514L, l);
      JCheckBox box;
      try {
        box = (JCheckBox) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JCheckBox result;
      int selected;
      report: {
        try {
          result = box;
          Options options = (Options) x.c(917994457425508043L, l).get(this);
          args = x.a(selectionKey, x.c(901631550065579228L, l).get(null));
          target = x.d(883166852465845887L, l);
          Object selection;
          try {
            selection = target.invoke(options, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Set set = (Set) selection;
          args = x.a(option);
          target = x.d(1146154297196873390L, l);
          try {
            selected = ((Boolean) target.invoke(set, args)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (controlFlags == null) {
            break report;
          }
          result.setSelected(selected != 0);
          box.addActionListener(event -> {
            try {
              long key = 59776294210128L;
              long changeKey = key ^ 0x8ce278975f0L;
              Options model = (Options) x.c(5244539218830930622L, key).get(this);
              Object[] callArgs = x.a(option, changeKey, box.isSelected());
              Method method = x.d(5258137166565121346L, key);
              try {
                method.invoke(model, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          result = box;
          if (result != null) {
            return result;
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        selected = 4;
      }
      args = x.a(selected);
      target = x.d(900958371051079149L, l);
      try {
        target.invoke(null, args);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createItem(@NotNull Options options, long l) {
    try {
      long hintKey = l ^ 0x399a1b5639ecL;
      long rowKey = l ^ 0x5fc2fa8da487L;
      int rowFlags = (int) (rowKey >>> 56);
      long rowSeed = rowKey << 8 >>> 8;
      try {
        if (options == null) {
          Object[] args = x.a(5);
          Method target = x.d(-6067786454647594329L, l);
          try {
            target.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      Object[] args = x.a(hintKey, x.c(-6068755814508234076L, l).get(null));
      Method target = x.d(-6121624369148477131L, l);
      Object hint;
      try {
        hint = target.invoke(options, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new HintCheckBoxRow((HintInfo) hint, (byte) rowFlags, rowSeed);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JCheckBox toCheckBox(OptionItem option) {
    try {
      long l = 103542877702145L;
      Object[] args = x.a(l ^ 0x6fcfad23c624L, option);
      Method target = x.d(-3843765985410194548L, l);
      try {
        return (JCheckBox) target.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void fail(int n) {
    long l = 37761568206819L;
    int[] controlFlags = BaseConfigPanel.flags();
    String format;
    switch (n) {
      case 1:
      case 2:
      case 4:
        format = decode(-215741220 - -8498, -215741220 - -6551, (int) l);
        break;
      default:
        format = decode(-215741220 - -8499, -215741220 - -9587, (int) l);
        break;
    }
    int size = n;
    if (controlFlags != null) {
      switch (n) {
        case 1:
        case 2:
        case 4:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    if (controlFlags != null) {
      switch (n) {
        case 1:
        case 2:
        case 4:
          args[0] = decode(-215741220 - -8484, 215741220 - 23250, (int) l);
          break;
        case 3:
          args[0] = decode(-215741220 - -8487, 215741220 - 26319, (int) l);
          break;
        default:
          args[0] = decode(-215741220 - -8485, 215741220 - 3084, (int) l);
          break;
      }
    }
    // Without control flags the later cases run one after another.
    switch (n) {
      default:
        args[1] = decode(-215741220 - -8486, 215741220 - 9376, (int) l);
        if (controlFlags != null) {
          break;
        }
      case 1:
        args[1] = decode(-215741220 - -8489, 215741220 - 25595, (int) l);
        if (controlFlags != null) {
          break;
        }
      case 2:
        args[1] = decode(-215741220 - -8488, 215741220 - 8485, (int) l);
        if (controlFlags != null) {
          break;
        }
      case 4:
        args[1] = decode(-215741220 - -8491, -215741220 - -21023, (int) l);
        break;
    }
    switch (n) {
      default:
        args[2] = decode(-215741220 - -8490, -215741220 - -27895, (int) l);
        if (controlFlags != null) {
          break;
        }
      case 1:
      case 2:
      case 4:
        if (controlFlags != null) {
          break;
        }
      case 3:
        args[2] = decode(-215741220 - -8509, 215741220 - 223, (int) l);
        if (controlFlags != null) {
          break;
        }
      case 5:
        args[2] = decode(-215741220 - -8508, 215741220 - 5495, (int) l);
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (n) {
      case 1:
      case 2:
      case 4:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes and caches the string selected by id; seed and salt give the stream keys.
  private static String decode(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0xFFFFC1EA) & 0xFFFF;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift;
      switch ((char)(chars[0] & 255)) {
        case '\u0000': {
          shift = 136;
          break;
        }
        case '\u0001': {
          shift = 186;
          break;
        }
        case '\u0002': {
          shift = 250;
          break;
        }
        case '\u0003': {
          shift = 6;
          break;
        }
        case '\u0004': {
          shift = 98;
          break;
        }
        case '\u0005': {
          shift = 43;
          break;
        }
        case '\u0006': {
          shift = 111;
          break;
        }
        case '\u0007': {
          shift = 255;
          break;
        }
        case '\b': {
          shift = 218;
          break;
        }
        case '\t': {
          shift = 217;
          break;
        }
        case '\n': {
          shift = 150;
          break;
        }
        case '\u000b': {
          shift = 63;
          break;
        }
        case '\f': {
          shift = 197;
          break;
        }
        case '\r': {
          shift = 0;
          break;
        }
        case '\u000e': {
          shift = 213;
          break;
        }
        case '\u000f': {
          shift = 93;
          break;
        }
        case '\u0010': {
          shift = 145;
          break;
        }
        case '\u0011': {
          shift = 157;
          break;
        }
        case '\u0012': {
          shift = 178;
          break;
        }
        case '\u0013': {
          shift = 55;
          break;
        }
        case '\u0014': {
          shift = 103;
          break;
        }
        case '\u0015': {
          shift = 130;
          break;
        }
        case '\u0016': {
          shift = 34;
          break;
        }
        case '\u0017': {
          shift = 26;
          break;
        }
        case '\u0018': {
          shift = 234;
          break;
        }
        case '\u0019': {
          shift = 134;
          break;
        }
        case '\u001a': {
          shift = 138;
          break;
        }
        case '\u001b': {
          shift = 195;
          break;
        }
        case '\u001c': {
          shift = 3;
          break;
        }
        case '\u001d': {
          shift = 125;
          break;
        }
        case '\u001e': {
          shift = 151;
          break;
        }
        case '\u001f': {
          shift = 56;
          break;
        }
        case ' ': {
          shift = 69;
          break;
        }
        case '!': {
          shift = 238;
          break;
        }
        case '\"': {
          shift = 108;
          break;
        }
        case '#': {
          shift = 252;
          break;
        }
        case '$': {
          shift = 67;
          break;
        }
        case '%': {
          shift = 35;
          break;
        }
        case '&': {
          shift = 76;
          break;
        }
        case '\'': {
          shift = 14;
          break;
        }
        case '(': {
          shift = 179;
          break;
        }
        case ')': {
          shift = 189;
          break;
        }
        case '*': {
          shift = 172;
          break;
        }
        case '+': {
          shift = 170;
          break;
        }
        case ',': {
          shift = 27;
          break;
        }
        case '-': {
          shift = 38;
          break;
        }
        case '.': {
          shift = 231;
          break;
        }
        case '/': {
          shift = 16;
          break;
        }
        case '0': {
          shift = 239;
          break;
        }
        case '1': {
          shift = 143;
          break;
        }
        case '2': {
          shift = 39;
          break;
        }
        case '3': {
          shift = 245;
          break;
        }
        case '4': {
          shift = 48;
          break;
        }
        case '5': {
          shift = 139;
          break;
        }
        case '6': {
          shift = 185;
          break;
        }
        case '7': {
          shift = 9;
          break;
        }
        case '8': {
          shift = 118;
          break;
        }
        case '9': {
          shift = 153;
          break;
        }
        case ':': {
          shift = 196;
          break;
        }
        case ';': {
          shift = 167;
          break;
        }
        case '<': {
          shift = 175;
          break;
        }
        case '=': {
          shift = 80;
          break;
        }
        case '>': {
          shift = 254;
          break;
        }
        case '?': {
          shift = 110;
          break;
        }
        case '@': {
          shift = 105;
          break;
        }
        case 'A': {
          shift = 181;
          break;
        }
        case 'B': {
          shift = 243;
          break;
        }
        case 'C': {
          shift = 203;
          break;
        }
        case 'D': {
          shift = 117;
          break;
        }
        case 'E': {
          shift = 132;
          break;
        }
        case 'F': {
          shift = 199;
          break;
        }
        case 'G': {
          shift = 244;
          break;
        }
        case 'H': {
          shift = 10;
          break;
        }
        case 'I': {
          shift = 121;
          break;
        }
        case 'J': {
          shift = 187;
          break;
        }
        case 'K': {
          shift = 66;
          break;
        }
        case 'L': {
          shift = 68;
          break;
        }
        case 'M': {
          shift = 99;
          break;
        }
        case 'N': {
          shift = 188;
          break;
        }
        case 'O': {
          shift = 42;
          break;
        }
        case 'P': {
          shift = 214;
          break;
        }
        case 'Q': {
          shift = 86;
          break;
        }
        case 'R': {
          shift = 212;
          break;
        }
        case 'S': {
          shift = 162;
          break;
        }
        case 'T': {
          shift = 71;
          break;
        }
        case 'U': {
          shift = 171;
          break;
        }
        case 'V': {
          shift = 215;
          break;
        }
        case 'W': {
          shift = 23;
          break;
        }
        case 'X': {
          shift = 28;
          break;
        }
        case 'Y': {
          shift = 210;
          break;
        }
        case 'Z': {
          shift = 53;
          break;
        }
        case '[': {
          shift = 209;
          break;
        }
        case '\\': {
          shift = 109;
          break;
        }
        case ']': {
          shift = 221;
          break;
        }
        case '^': {
          shift = 192;
          break;
        }
        case '_': {
          shift = 222;
          break;
        }
        case '`': {
          shift = 94;
          break;
        }
        case 'a': {
          shift = 47;
          break;
        }
        case 'b': {
          shift = 95;
          break;
        }
        case 'c': {
          shift = 207;
          break;
        }
        case 'd': {
          shift = 140;
          break;
        }
        case 'e': {
          shift = 5;
          break;
        }
        case 'f': {
          shift = 30;
          break;
        }
        case 'g': {
          shift = 227;
          break;
        }
        case 'h': {
          shift = 232;
          break;
        }
        case 'i': {
          shift = 61;
          break;
        }
        case 'j': {
          shift = 1;
          break;
        }
        case 'k': {
          shift = 104;
          break;
        }
        case 'l': {
          shift = 87;
          break;
        }
        case 'm': {
          shift = 15;
          break;
        }
        case 'n': {
          shift = 149;
          break;
        }
        case 'o': {
          shift = 45;
          break;
        }
        case 'p': {
          shift = 241;
          break;
        }
        case 'q': {
          shift = 21;
          break;
        }
        case 'r': {
          shift = 8;
          break;
        }
        case 's': {
          shift = 202;
          break;
        }
        case 't': {
          shift = 159;
          break;
        }
        case 'u': {
          shift = 24;
          break;
        }
        case 'v': {
          shift = 225;
          break;
        }
        case 'w': {
          shift = 78;
          break;
        }
        case 'x': {
          shift = 133;
          break;
        }
        case 'y': {
          shift = 228;
          break;
        }
        case 'z': {
          shift = 70;
          break;
        }
        case '{': {
          shift = 2;
          break;
        }
        case '|': {
          shift = 91;
          break;
        }
        case '}': {
          shift = 44;
          break;
        }
        case '~': {
          shift = 106;
          break;
        }
        case '\u007f': {
          shift = 237;
          break;
        }
        case '\u0080': {
          shift = 40;
          break;
        }
        case '\u0081': {
          shift = 107;
          break;
        }
        case '\u0082': {
          shift = 20;
          break;
        }
        case '\u0083': {
          shift = 54;
          break;
        }
        case '\u0084': {
          shift = 230;
          break;
        }
        case '\u0085': {
          shift = 57;
          break;
        }
        case '\u0086': {
          shift = 12;
          break;
        }
        case '\u0087': {
          shift = 131;
          break;
        }
        case '\u0088': {
          shift = 164;
          break;
        }
        case '\u0089': {
          shift = 180;
          break;
        }
        case '\u008a': {
          shift = 137;
          break;
        }
        case '\u008b': {
          shift = 120;
          break;
        }
        case '\u008c': {
          shift = 41;
          break;
        }
        case '\u008d': {
          shift = 184;
          break;
        }
        case '\u008e': {
          shift = 127;
          break;
        }
        case '\u008f': {
          shift = 85;
          break;
        }
        case '\u0090': {
          shift = 147;
          break;
        }
        case '\u0091': {
          shift = 216;
          break;
        }
        case '\u0092': {
          shift = 201;
          break;
        }
        case '\u0093': {
          shift = 88;
          break;
        }
        case '\u0094': {
          shift = 174;
          break;
        }
        case '\u0095': {
          shift = 198;
          break;
        }
        case '\u0096': {
          shift = 81;
          break;
        }
        case '\u0097': {
          shift = 211;
          break;
        }
        case '\u0098': {
          shift = 155;
          break;
        }
        case '\u0099': {
          shift = 96;
          break;
        }
        case '\u009a': {
          shift = 182;
          break;
        }
        case '\u009b': {
          shift = 163;
          break;
        }
        case '\u009c': {
          shift = 152;
          break;
        }
        case '\u009d': {
          shift = 25;
          break;
        }
        case '\u009e': {
          shift = 100;
          break;
        }
        case '\u009f': {
          shift = 200;
          break;
        }
        case '\u00a0': {
          shift = 83;
          break;
        }
        case '\u00a1': {
          shift = 191;
          break;
        }
        case '\u00a2': {
          shift = 65;
          break;
        }
        case '\u00a3': {
          shift = 13;
          break;
        }
        case '\u00a4': {
          shift = 122;
          break;
        }
        case '\u00a5': {
          shift = 19;
          break;
        }
        case '\u00a6': {
          shift = 36;
          break;
        }
        case '\u00a7': {
          shift = 135;
          break;
        }
        case '\u00a8': {
          shift = 82;
          break;
        }
        case '\u00a9': {
          shift = 112;
          break;
        }
        case '\u00aa': {
          shift = 37;
          break;
        }
        case '\u00ab': {
          shift = 89;
          break;
        }
        case '\u00ac': {
          shift = 160;
          break;
        }
        case '\u00ad': {
          shift = 59;
          break;
        }
        case '\u00ae': {
          shift = 17;
          break;
        }
        case '\u00af': {
          shift = 79;
          break;
        }
        case '\u00b0': {
          shift = 49;
          break;
        }
        case '\u00b1': {
          shift = 240;
          break;
        }
        case '\u00b2': {
          shift = 206;
          break;
        }
        case '\u00b3': {
          shift = 194;
          break;
        }
        case '\u00b4': {
          shift = 32;
          break;
        }
        case '\u00b5': {
          shift = 219;
          break;
        }
        case '\u00b6': {
          shift = 158;
          break;
        }
        case '\u00b7': {
          shift = 4;
          break;
        }
        case '\u00b8': {
          shift = 115;
          break;
        }
        case '\u00b9': {
          shift = 114;
          break;
        }
        case '\u00ba': {
          shift = 173;
          break;
        }
        case '\u00bb': {
          shift = 128;
          break;
        }
        case '\u00bc': {
          shift = 246;
          break;
        }
        case '\u00bd': {
          shift = 7;
          break;
        }
        case '\u00be': {
          shift = 235;
          break;
        }
        case '\u00bf': {
          shift = 193;
          break;
        }
        case '\u00c0': {
          shift = 60;
          break;
        }
        case '\u00c1': {
          shift = 204;
          break;
        }
        case '\u00c2': {
          shift = 242;
          break;
        }
        case '\u00c3': {
          shift = 154;
          break;
        }
        case '\u00c4': {
          shift = 233;
          break;
        }
        case '\u00c5': {
          shift = 46;
          break;
        }
        case '\u00c6': {
          shift = 77;
          break;
        }
        case '\u00c7': {
          shift = 73;
          break;
        }
        case '\u00c8': {
          shift = 251;
          break;
        }
        case '\u00c9': {
          shift = 29;
          break;
        }
        case '\u00ca': {
          shift = 72;
          break;
        }
        case '\u00cb': {
          shift = 113;
          break;
        }
        case '\u00cc': {
          shift = 11;
          break;
        }
        case '\u00cd': {
          shift = 223;
          break;
        }
        case '\u00ce': {
          shift = 52;
          break;
        }
        case '\u00cf': {
          shift = 208;
          break;
        }
        case '\u00d0': {
          shift = 22;
          break;
        }
        case '\u00d1': {
          shift = 62;
          break;
        }
        case '\u00d2': {
          shift = 126;
          break;
        }
        case '\u00d3': {
          shift = 129;
          break;
        }
        case '\u00d4': {
          shift = 220;
          break;
        }
        case '\u00d5': {
          shift = 144;
          break;
        }
        case '\u00d6': {
          shift = 229;
          break;
        }
        case '\u00d7': {
          shift = 224;
          break;
        }
        case '\u00d8': {
          shift = 141;
          break;
        }
        case '\u00d9': {
          shift = 119;
          break;
        }
        case '\u00da': {
          shift = 102;
          break;
        }
        case '\u00db': {
          shift = 226;
          break;
        }
        case '\u00dc': {
          shift = 18;
          break;
        }
        case '\u00dd': {
          shift = 75;
          break;
        }
        case '\u00de': {
          shift = 124;
          break;
        }
        case '\u00df': {
          shift = 183;
          break;
        }
        case '\u00e0': {
          shift = 84;
          break;
        }
        case '\u00e1': {
          shift = 253;
          break;
        }
        case '\u00e2': {
          shift = 248;
          break;
        }
        case '\u00e3': {
          shift = 74;
          break;
        }
        case '\u00e4': {
          shift = 31;
          break;
        }
        case '\u00e5': {
          shift = 169;
          break;
        }
        case '\u00e6': {
          shift = 146;
          break;
        }
        case '\u00e7': {
          shift = 205;
          break;
        }
        case '\u00e8': {
          shift = 101;
          break;
        }
        case '\u00e9': {
          shift = 177;
          break;
        }
        case '\u00ea': {
          shift = 50;
          break;
        }
        case '\u00eb': {
          shift = 190;
          break;
        }
        case '\u00ec': {
          shift = 51;
          break;
        }
        case '\u00ed': {
          shift = 58;
          break;
        }
        case '\u00ee': {
          shift = 236;
          break;
        }
        case '\u00ef': {
          shift = 166;
          break;
        }
        case '\u00f0': {
          shift = 161;
          break;
        }
        case '\u00f1': {
          shift = 176;
          break;
        }
        case '\u00f2': {
          shift = 156;
          break;
        }
        case '\u00f3': {
          shift = 116;
          break;
        }
        case '\u00f4': {
          shift = 247;
          break;
        }
        case '\u00f5': {
          shift = 97;
          break;
        }
        case '\u00f6': {
          shift = 249;
          break;
        }
        case '\u00f7': {
          shift = 92;
          break;
        }
        case '\u00f8': {
          shift = 123;
          break;
        }
        case '\u00f9': {
          shift = 64;
          break;
        }
        case '\u00fa': {
          shift = 168;
          break;
        }
        case '\u00fb': {
          shift = 90;
          break;
        }
        case '\u00fc': {
          shift = 142;
          break;
        }
        case '\u00fd': {
          shift = 148;
          break;
        }
        case '\u00fe': {
          shift = 165;
          break;
        }
        default: {
          shift = 33;
        }
      }
      int keys = seed ^ salt;
      int evenKey = (keys & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((keys & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
        } else {
          chars[pos] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
        }
      }
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Splits the two length-prefixed blobs into chunks and unmasks each chunk.
  static {
    String[] strings = new String[18];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u001f';
    int position = -1;
    int key = 47;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 94;
            break;
          case 1:
            mask = 51;
            break;
          case 2:
            mask = 107;
            break;
          case 3:
            mask = 95;
            break;
          case 4:
            mask = 103;
            break;
          case 5:
            mask = 94;
            break;
          default:
            mask = 116;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      key = 116;
      lastBlob = true;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[18];
  }
}
