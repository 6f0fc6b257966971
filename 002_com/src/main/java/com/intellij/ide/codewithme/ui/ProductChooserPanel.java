package com.intellij.ide.codewithme.ui;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

import com.intellij.ide.codewithme.ProductGroup;
import com.intellij.ide.codewithme.ActionItem;
import com.intellij.ide.codewithme.CountedItem;
import com.intellij.ide.codewithme.HeaderItem;
import com.intellij.ide.codewithme.ChoiceItem;
import com.intellij.ide.codewithme.TextItem;
import com.intellij.ide.codewithme.LinkItem;
import com.intellij.ide.codewithme.ProductItem;
import com.intellij.ide.codewithme.ItemAction;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

/**
 * Banner panel showing the product info of a group above the buttons of its items.
 */
class ProductChooserPanel extends NotificationBannerPanel<ProductGroup> {
  ProductChooserPanel(@NotNull long key, @NotNull ProductGroup productGroup) {
    super(productGroup, key ^ 0x8970329bb05L);
  }

  @Override
  protected boolean isCloseButtonShown() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(byte keyHigh, long keyLow) {
    try {
      // The key is split into its top byte and the remaining 56 bits
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long panelKey = key ^ 0x137c9c9729e0L;
      long infoPanelKey = key ^ 0x720ee659938fL;
      int infoPanelKeyHigh = (int) (infoPanelKey >>> 56);
      long infoPanelKeyLow = infoPanelKey << 8 >>> 8;
      long buttonsPanelKey = key ^ 0x702e071983deL;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(8138294440343403654L, key);
      JBPanel content;
      try {
        content = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(content);
      content.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] infoPanelArgs = ReflectionHelper.args((byte) infoPanelKeyHigh, infoPanelKeyLow);
      Method createInfoPanel = ReflectionHelper.method(8166196726720902069L, key);
      JComponent infoPanel;
      try {
        infoPanel = (JComponent) createInfoPanel.invoke(this, infoPanelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonsPanelArgs = ReflectionHelper.args(buttonsPanelKey);
      Method createButtons = ReflectionHelper.method(8166237601741902734L, key);
      JComponent buttonsPanel;
      try {
        buttonsPanel = (JComponent) createButtons.invoke(this, buttonsPanelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        horizontalGroup
          .addGap(0, 0, Short.MAX_VALUE)
          .addGroup(
            layout.createParallelGroup(GroupLayout.Alignment.CENTER)
              .addComponent(infoPanel)
              .addComponent(buttonsPanel)
          )
          .addGap(0, 0, Short.MAX_VALUE);

        verticalGroup
          .addGap(0, 0, Short.MAX_VALUE)
          .addComponent(infoPanel)
          .addGap(JBUI.scale(40))
          .addComponent(buttonsPanel)
          .addGap(JBUI.scale(14))
          .addGap(0, 0, Short.MAX_VALUE);

        return content;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  int getSortOrder(byte keyHigh, long keyLow) {
    return 0;
  }

  @NotNull
  private JComponent createProductInfoPanel(byte keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long panelKey = key ^ 0x61727aceba6fL;
      long subscribeKey = key ^ 0xaf01efbd159L;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(-2054075040643813623L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        ProductGroup productGroup = (ProductGroup) ReflectionHelper.field(-2054712262169061110L, key).get(this);
        Object[] subscribeArgs = ReflectionHelper.args(subscribeKey,
          ReflectionHelper.field(-2054207468165650040L, key).get(null),
          ReflectionHelper.field(-2100183789834066246L, key).get(null),
          (Consumer<Pair>) item -> {
            try {
              long lambdaKey = 2729105753788L;
              long describeKey = lambdaKey ^ 0x14413503cfcfL;
              long messageKey = lambdaKey ^ 0x145497020d0L;
              int[] state = BaseConfigPanel.getState();
              panel.removeAll();

              GroupLayout layout = new GroupLayout(panel);
              panel.setLayout(layout);

              GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
              GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
              layout.setHorizontalGroup(horizontalGroup);
              layout.setVerticalGroup(verticalGroup);

              String title = (String) item.first;
              ProductItem productItem = (ProductItem) item.second;
              if (state == null) {
                return;
              }
              if (title != null && productItem != null) {
                JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
                boolean hasTitle = productItem instanceof HeaderItem;
                String nameText;
                if (hasTitle) {
                  nameText = title;
                }
                else {
                  Object[] describeArgs = ReflectionHelper.args(productItem, describeKey);
                  Method describe = ReflectionHelper.method(396679260264230729L, lambdaKey);
                  try {
                    nameText = (String) describe.invoke(null, describeArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                JLabel name = new JLabel(nameText);
                JLabel description;
                if (hasTitle) {
                  Object[] messageArgs = ReflectionHelper.args(messageKey,
                    decodeString2(-1801557150 - -20250, 1801557150 - 32594, (int) lambdaKey), new Object[0]);
                  Method message = ReflectionHelper.method(565222082871426286L, lambdaKey);
                  String descriptionText;
                  try {
                    descriptionText = (String) message.invoke(null, messageArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  description = new JLabel(descriptionText);
                }
                else {
                  description = null;
                }
                JBFont font = JBFont.regular();
                float fontSize = hasTitle ? 17f : 11f;
                name.setFont(font.biggerOn(fontSize).asBold());

                horizontalGroup.addComponent(icon).addComponent(name);
                if (description != null) {
                  horizontalGroup.addComponent(description);
                }

                verticalGroup.addGap(JBUI.scale(8)).addComponent(icon).addGap(JBUI.scale(14)).addComponent(name);
                if (description != null) {
                  verticalGroup.addGap(JBUI.scale(6)).addComponent(description);
                }
              }

              panel.revalidate();
              panel.repaint();
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        Method subscribe = ReflectionHelper.method(-2054280870800895958L, key);
        try {
          subscribe.invoke(productGroup, subscribeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return panel;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  private static String describeItem(ProductItem productItem, long key) {
    try {
      long messageKey = key ^ 0x15047c73ef1fL;
      long countKey = key ^ 0x368ceea23887L;
      int[] state = BaseConfigPanel.getState();

      boolean matches = productItem instanceof TextItem;
      if (state != null) {
        if (matches) {
          Object[] messageArgs = ReflectionHelper.args(messageKey,
            decodeString2(-1583456670 + -(char) -5973, 1583587740 - (char) -7702, (int) key), new Object[0]);
          Method message = ReflectionHelper.method(-4028744485117480159L, key);
          try {
            return (String) message.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = productItem instanceof CountedItem;
      }

      if (!matches) {
        return decodeString2(-1583456670 + -(char) -5971, -1583456670 + -(char) -7539, (int) key);
      }

      CountedItem counted = (CountedItem) productItem;
      String pattern = decodeString2(-1583456670 + -(char) -5972, 1583587740 - (char) -20588, (int) key);
      Object[] params = new Object[1];
      Object[] countArgs = ReflectionHelper.args(countKey);
      Method getCount = ReflectionHelper.method(-3869089597078624820L, key);
      int count;
      try {
        count = (Integer) getCount.invoke(counted, countArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params[0] = count;
      Object[] messageArgs = ReflectionHelper.args(messageKey, pattern, params);
      Method message = ReflectionHelper.method(-4028744485117480159L, key);
      try {
        return (String) message.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createButtonsPanel(long key) {
    try {
      long panelKey = key ^ 0x63529b8eaa3eL;
      long subscribeKey = key ^ 0x2237c4f12412L;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(-923387994915864744L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        ProductGroup productGroup = (ProductGroup) ReflectionHelper.field(-924029341790762661L, key).get(this);
        Object[] subscribeArgs = ReflectionHelper.args(subscribeKey,
          ReflectionHelper.field(-919239140765069238L, key).get(null),
          (Consumer<List>) items -> {
            try {
              long lambdaKey = 76593609511272L;
              long buttonKey = lambdaKey ^ 0x6d0810ed98L;
              long firstButtonInitKey = lambdaKey ^ 0xe6db7de0fe6L;
              long firstButtonFinishKey = lambdaKey ^ 0x43c2e8be354fL;
              long cancelKey = lambdaKey ^ 0xe4a622cf131L;
              panel.removeAll();
              GroupLayout layout = new GroupLayout(panel);
              int[] state = BaseConfigPanel.getState();
              panel.setLayout(layout);

              GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
              GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
              layout.setHorizontalGroup(horizontalGroup);
              layout.setVerticalGroup(verticalGroup);

              ArrayList<JButton> buttons = new ArrayList<>();
              if (state == null) {
                return;
              }
              if (items != null) {
                int i = 0;
                while (true) {
                  Object[] sizeArgs = ReflectionHelper.noArgs();
                  Method sizeMethod = ReflectionHelper.method(1391167839710015045L, lambdaKey);
                  int size;
                  try {
                    size = (Integer) sizeMethod.invoke(items, sizeArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (i >= size) {
                    break;
                  }
                  Object[] getArgs = ReflectionHelper.args(i);
                  Method getMethod = ReflectionHelper.method(1390935780409827258L, lambdaKey);
                  Object itemAction;
                  try {
                    itemAction = getMethod.invoke(items, getArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] buttonArgs = ReflectionHelper.args(buttonKey, (ItemAction) itemAction);
                  Method createButtonMethod = ReflectionHelper.method(1320727497980887679L, lambdaKey);
                  JButton button;
                  try {
                    button = (JButton) createButtonMethod.invoke(this, buttonArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (i == 0) {
                    // Extra setup applied only to the first button
                    Object[] initArgs = ReflectionHelper.args(button, firstButtonInitKey);
                    Method initFirstButton = ReflectionHelper.method(1427383877958299994L, lambdaKey);
                    try {
                      initFirstButton.invoke(this, initArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] finishArgs = ReflectionHelper.args(firstButtonFinishKey, button);
                    Method finishFirstButton = ReflectionHelper.method(1411816054647857787L, lambdaKey);
                    try {
                      finishFirstButton.invoke(this, finishArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  Object[] addArgs = ReflectionHelper.args(button);
                  Method addMethod = ReflectionHelper.method(1389905096552670396L, lambdaKey);
                  try {
                    addMethod.invoke(buttons, addArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  int width = JBUI.scale(286);
                  int height = JBUI.scale(46);
                  horizontalGroup.addComponent(button, -1, width, width);
                  verticalGroup.addComponent(button, -1, height, height);

                  Object[] newSizeArgs = ReflectionHelper.noArgs();
                  Method newSizeMethod = ReflectionHelper.method(1391167839710015045L, lambdaKey);
                  int newSize;
                  try {
                    newSize = (Integer) newSizeMethod.invoke(items, newSizeArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (i < newSize - 1) {
                    verticalGroup.addGap(JBUI.scale(6));
                  }
                  i++;
                }

                verticalGroup.addGap(JBUI.scale(24));

                Object[] cancelArgs = ReflectionHelper.args(cancelKey);
                Method createCancel = ReflectionHelper.method(1320924107658309900L, lambdaKey);
                JButton cancel;
                try {
                  cancel = (JButton) createCancel.invoke(null, cancelArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                horizontalGroup.addComponent(cancel);
                verticalGroup.addComponent(cancel);
                verticalGroup.addGap(JBUI.scale(8));
              }

              Object[] toArrayArgs = ReflectionHelper.args(new JButton[0]);
              Method toArray = ReflectionHelper.method(1320891424884668278L, lambdaKey);
              Object linked;
              try {
                linked = toArray.invoke(buttons, toArrayArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) linked);

              panel.revalidate();
              panel.repaint();
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        Method subscribe = ReflectionHelper.method(-877509916235678852L, key);
        try {
          subscribe.invoke(productGroup, subscribeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return panel;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JButton createButton(@NotNull long key, @NotNull ItemAction itemAction) {
    try {
      long titleKey = key ^ 0x9d396a0df0bL;
      long actionButtonKey = key ^ 0x3eb596c17484L;
      long descriptionKey = key ^ 0x27c273e8f34fL;
      int descriptionKeyHigh = (int) (descriptionKey >>> 56);
      long descriptionKeyLow = descriptionKey << 8 >>> 8;
      long hintButtonKey = key ^ 0x7f826dc67788L;
      long linkButtonKey = key ^ 0x6d347418d28cL;
      int[] state = BaseConfigPanel.getState();

      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method getTitle = ReflectionHelper.method(-13988759124861866L, key);
      String title;
      try {
        title = (String) getTitle.invoke(itemAction, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean matches = itemAction instanceof ActionItem;
      if (key >= 0L && state != null) {
        if (matches) {
          ActionItem action = (ActionItem) itemAction;
          Object[] buttonArgs = ReflectionHelper.args(title, actionButtonKey);
          Method createActionButton = ReflectionHelper.method(-14139689287323245L, key);
          JButton button;
          try {
            button = (JButton) createActionButton.invoke(this, buttonArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          button.addActionListener(e -> {
            try {
              long lambdaKey = 90567150012923L;
              Object[] triggerArgs = ReflectionHelper.args(lambdaKey ^ 0xca10c517167L);
              Method trigger = ReflectionHelper.method(775955432386263140L, lambdaKey);
              try {
                trigger.invoke(action, triggerArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          return button;
        }
        matches = itemAction instanceof ChoiceItem;
      }

      if (state != null) {
        if (matches) {
          ChoiceItem choiceItem = (ChoiceItem) itemAction;
          Object[] descriptionArgs = ReflectionHelper.args((byte) descriptionKeyHigh, descriptionKeyLow);
          Method describe = ReflectionHelper.method(-14067565227003859L, key);
          String text;
          try {
            text = (String) describe.invoke(choiceItem, descriptionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] prepareArgs = ReflectionHelper.args(choiceItem);
          Method prepare = ReflectionHelper.method(-112353250738427916L, key);
          try {
            prepare.invoke(null, prepareArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] buttonArgs = ReflectionHelper.args(title, hintButtonKey, text,
            (Supplier<CompletionStage>) () -> choiceItem.getCompletion());
          Method createButtonWithHint = ReflectionHelper.method(-13804290311471962L, key);
          JButton button;
          try {
            button = (JButton) createButtonWithHint.invoke(this, buttonArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return button;
        }
        matches = itemAction instanceof LinkItem;
      }

      if (!matches) {
        String itemText = String.valueOf(itemAction);
        throw new IllegalArgumentException(decodeString2(-1593024780 - 7869, 1593024780 + 19818, (int) key) + itemText);
      }

      LinkItem link = (LinkItem) itemAction;
      Object[] buttonArgs = ReflectionHelper.args(linkButtonKey, title,
        ReflectionHelper.field(-114021388677779538L, key).get(this));
      Method createBannerLink = ReflectionHelper.method(-121435827524263379L, key);
      JButton button;
      try {
        button = (JButton) createBannerLink.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.addActionListener(e -> {
        try {
          long lambdaKey = 2268567700559L;
          long triggerKey = lambdaKey ^ 0x3adf976b5fb2L;
          Object[] triggerArgs = ReflectionHelper.args((byte) (int) (triggerKey >>> 56), triggerKey << 8 >>> 8);
          Method trigger = ReflectionHelper.method(536110427989449384L, lambdaKey);
          try {
            trigger.invoke(link, triggerArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      return button;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  private static String decodeString2(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffbcc4) & 0xffff;
    if (decodedStrings2[index] == null) {
      char[] data = encodedStrings2[index].toCharArray();
      int mask = switch (data[0] & 0xff) {
        case 0 -> 137; case 1 -> 62; case 2 -> 89; case 3 -> 221; case 4 -> 31; case 5 -> 72; case 6 -> 34; case 7 -> 12; case 8 -> 15; case 9 -> 118;
        case 10 -> 170; case 11 -> 71; case 12 -> 206; case 13 -> 251; case 14 -> 51; case 15 -> 52; case 16 -> 78; case 17 -> 84; case 18 -> 166; case 19 -> 101;
        case 20 -> 239; case 21 -> 67; case 22 -> 164; case 23 -> 139; case 24 -> 255; case 25 -> 224; case 26 -> 91; case 27 -> 165; case 28 -> 122; case 29 -> 113;
        case 30 -> 8; case 31 -> 253; case 32 -> 53; case 33 -> 17; case 34 -> 3; case 35 -> 111; case 36 -> 30; case 37 -> 70; case 38 -> 68; case 39 -> 61;
        case 40 -> 211; case 41 -> 119; case 42 -> 220; case 43 -> 96; case 44 -> 196; case 45 -> 252; case 46 -> 112; case 47 -> 42; case 48 -> 74; case 49 -> 159;
        case 50 -> 153; case 51 -> 147; case 52 -> 117; case 53 -> 136; case 54 -> 110; case 55 -> 222; case 56 -> 215; case 57 -> 58; case 58 -> 231; case 59 -> 207;
        case 60 -> 105; case 61 -> 205; case 62 -> 93; case 63 -> 94; case 64 -> 200; case 65 -> 161; case 66 -> 32; case 67 -> 54; case 68 -> 56; case 69 -> 77;
        case 70 -> 246; case 71 -> 250; case 72 -> 227; case 73 -> 24; case 74 -> 124; case 75 -> 216; case 76 -> 182; case 77 -> 66; case 78 -> 181; case 79 -> 104;
        case 80 -> 158; case 81 -> 108; case 82 -> 44; case 83 -> 237; case 84 -> 154; case 85 -> 73; case 86 -> 22; case 87 -> 169; case 88 -> 167; case 89 -> 81;
        case 90 -> 19; case 91 -> 36; case 92 -> 192; case 93 -> 163; case 94 -> 208; case 95 -> 1; case 96 -> 18; case 97 -> 80; case 98 -> 88; case 99 -> 59;
        case 100 -> 160; case 101 -> 176; case 102 -> 177; case 103 -> 184; case 104 -> 186; case 105 -> 202; case 106 -> 60; case 107 -> 27; case 108 -> 6; case 109 -> 0;
        case 110 -> 75; case 111 -> 223; case 112 -> 95; case 113 -> 98; case 114 -> 102; case 115 -> 171; case 116 -> 244; case 117 -> 138; case 118 -> 69; case 119 -> 144;
        case 120 -> 152; case 121 -> 190; case 122 -> 179; case 123 -> 127; case 124 -> 129; case 125 -> 28; case 126 -> 226; case 127 -> 14; case 128 -> 149; case 129 -> 236;
        case 130 -> 90; case 131 -> 45; case 132 -> 141; case 133 -> 86; case 134 -> 97; case 135 -> 229; case 136 -> 116; case 137 -> 37; case 138 -> 21; case 139 -> 151;
        case 140 -> 180; case 141 -> 193; case 142 -> 157; case 143 -> 155; case 144 -> 241; case 145 -> 65; case 146 -> 20; case 147 -> 107; case 148 -> 228; case 149 -> 131;
        case 150 -> 126; case 151 -> 174; case 152 -> 99; case 153 -> 7; case 154 -> 212; case 155 -> 50; case 156 -> 41; case 157 -> 173; case 158 -> 203; case 159 -> 230;
        case 160 -> 16; case 161 -> 103; case 162 -> 191; case 163 -> 233; case 164 -> 47; case 165 -> 199; case 166 -> 254; case 167 -> 64; case 168 -> 76; case 169 -> 100;
        case 170 -> 197; case 171 -> 128; case 172 -> 240; case 173 -> 209; case 174 -> 46; case 175 -> 189; case 176 -> 214; case 177 -> 87; case 178 -> 245; case 179 -> 249;
        case 180 -> 168; case 181 -> 235; case 182 -> 142; case 183 -> 55; case 184 -> 130; case 185 -> 11; case 186 -> 40; case 187 -> 2; case 188 -> 9; case 189 -> 23;
        case 190 -> 225; case 191 -> 156; case 192 -> 49; case 193 -> 48; case 194 -> 172; case 195 -> 33; case 196 -> 178; case 197 -> 79; case 198 -> 85; case 199 -> 134;
        case 200 -> 10; case 201 -> 194; case 202 -> 248; case 203 -> 121; case 204 -> 218; case 205 -> 243; case 206 -> 25; case 207 -> 39; case 208 -> 183; case 209 -> 145;
        case 210 -> 232; case 211 -> 247; case 212 -> 188; case 213 -> 4; case 214 -> 135; case 215 -> 114; case 216 -> 120; case 217 -> 123; case 218 -> 57; case 219 -> 143;
        case 220 -> 146; case 221 -> 132; case 222 -> 82; case 223 -> 92; case 224 -> 5; case 225 -> 219; case 226 -> 35; case 227 -> 195; case 228 -> 242; case 229 -> 29;
        case 230 -> 198; case 231 -> 140; case 232 -> 43; case 233 -> 63; case 234 -> 238; case 235 -> 210; case 236 -> 201; case 237 -> 13; case 238 -> 106; case 239 -> 109;
        case 240 -> 83; case 241 -> 187; case 242 -> 175; case 243 -> 162; case 244 -> 204; case 245 -> 185; case 246 -> 125; case 247 -> 234; case 248 -> 115; case 249 -> 148;
        case 250 -> 26; case 251 -> 213; case 252 -> 38; case 253 -> 150; case 254 -> 217; default -> 133;
      };
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < data.length; pos++) {
        if (pos % 2 == 0) {
          data[pos] = (char) (data[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[pos]) & 0xff;
        }
        else {
          data[pos] = (char) (data[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[pos]) & 0xff;
        }
      }
      decodedStrings2[index] = new String(data).intern();
    }
    return decodedStrings2[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encodedStrings2;
  private static final String[] decodedStrings2;
  static {
    String[] strs = new String[17];
    int strCount = 0;
    String s = "";
    int length = s.length();
    char chunkLen = '\u001f';
    int offset = -1;
    int key = 73;
    boolean secondBlock = false;
    // Each chunk is prefixed by its length; two blocks are read one after another
    while (true) {
      offset++;
      char[] data = s.substring(offset, offset + chunkLen).toCharArray();
      int pos = 0;
      do {
        int mask = switch (pos % 7) {
          case 0 -> 126;
          case 1 -> 51;
          case 2 -> 59;
          case 3 -> 88;
          case 4 -> 104;
          case 5 -> 103;
          default -> 9;
        };
        data[pos] = (char) (data[pos] ^ (key ^ mask));
        pos++;
      } while (pos < data.length);
      strs[strCount++] = new String(data).intern();
      if ((offset += chunkLen) < length) {
        chunkLen = s.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      s = "";
      length = s.length();
      chunkLen = '\u0006';
      offset = -1;
      key = 61;
      secondBlock = true;
    }
    encodedStrings2 = strs;
    decodedStrings2 = new String[17];
  }
}
