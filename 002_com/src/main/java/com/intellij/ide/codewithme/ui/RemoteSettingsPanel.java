package com.intellij.ide.codewithme.ui;

import com.intellij.account.model.AssetSource;
import com.intellij.ide.codewithme.ActionSession;
import com.intellij.ide.codewithme.ErrorReporter;
import com.intellij.ide.consent.ConsentPresenter;
import com.intellij.ide.codewithme.EventSource;
import com.intellij.ide.codewithme.SessionController;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through ReflectionHelper by encoded ids; the long key parameters unlock them.
class RemoteSettingsPanel extends NotificationBannerPanel<SessionController> {

  @NotNull
  private final ConsentPresenter provider;

  @NotNull
  private final ErrorReporter model;

  RemoteSettingsPanel(long key, @NotNull SessionController sessionController, @NotNull ConsentPresenter consentPresenter) {
    super(sessionController, key ^ 0x26834b40a533L);
    long reporterSourceKey = key ^ 0x57837aa0e4a7L;
    long reporterKey = key ^ 0x17f97d99decdL;
    try {
      provider = consentPresenter;
      Object[] sourceArgs = ReflectionHelper.packArgs(reporterSourceKey);
      Method getSource = ReflectionHelper.resolveMethod(5692184668672667937L, key);
      Object reporterSource;
      try {
        reporterSource = getSource.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reporterArgs = ReflectionHelper.packArgs(reporterKey);
      Method getReporter = ReflectionHelper.resolveMethod(5624526887979621600L, key);
      ErrorReporter reporter;
      try {
        reporter = (ErrorReporter) getReporter.invoke(reporterSource, reporterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      model = reporter;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  JPanel createContentPanel(byte keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long panelKey = key ^ 0x137c9c9729e0L;
      long listenerKey = key ^ 0x5219c3e8a7ccL;
      Object[] panelArgs = ReflectionHelper.packArgs(panelKey);
      Method createPanel = ReflectionHelper.resolveMethod(8138294440343403654L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Each source change rebuilds the layout of the panel.
      SessionController linkController = (SessionController) ReflectionHelper.resolveField(8138919438974945925L, key).get(this);
      Object[] linkListenerArgs = ReflectionHelper.packArgs(listenerKey,
        ReflectionHelper.resolveField(8071748837917395932L, key).get(null),
        (Consumer<EventSource>) eventSource -> {
          try {
            long callbackKey = 30497099828207L;
            Object[] rebuildArgs = ReflectionHelper.packArgs(callbackKey ^ 0x540fe81f1386L, panel);
            Method rebuild = ReflectionHelper.resolveMethod(5193040333181092964L, callbackKey);
            try {
              rebuild.invoke(this, rebuildArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method addLinkListener = ReflectionHelper.resolveMethod(8073834070523132066L, key);
      try {
        addLinkListener.invoke(linkController, linkListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      SessionController accessController = (SessionController) ReflectionHelper.resolveField(8138919438974945925L, key).get(this);
      Object[] accessListenerArgs = ReflectionHelper.packArgs(listenerKey,
        ReflectionHelper.resolveField(8075761416769064847L, key).get(null),
        (Consumer<ActionSession>) session -> {
          try {
            long callbackKey = 56599470914326L;
            Object[] rebuildArgs = ReflectionHelper.packArgs(callbackKey ^ 0x7cc95789e37fL, panel);
            Method rebuild = ReflectionHelper.resolveMethod(-5122762740026313571L, callbackKey);
            try {
              rebuild.invoke(this, rebuildArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method addAccessListener = ReflectionHelper.resolveMethod(8073834070523132066L, key);
      try {
        addAccessListener.invoke(accessController, accessListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      SessionController permissionsController = (SessionController) ReflectionHelper.resolveField(8138919438974945925L, key).get(this);
      Object[] permissionsListenerArgs = ReflectionHelper.packArgs(listenerKey,
        ReflectionHelper.resolveField(8182758231494356073L, key).get(null),
        (Consumer<Boolean>) allow -> {
          try {
            long callbackKey = 90607602498918L;
            Object[] rebuildArgs = ReflectionHelper.packArgs(callbackKey ^ 0x1ddb7927a50fL, panel);
            Method rebuild = ReflectionHelper.resolveMethod(-101283163485916435L, callbackKey);
            try {
              rebuild.invoke(this, rebuildArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method addPermissionsListener = ReflectionHelper.resolveMethod(8073834070523132066L, key);
      try {
        addPermissionsListener.invoke(permissionsController, permissionsListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void buildLayout(long key, @NotNull JPanel panel) {
    try {
      long sourceValueKey = key ^ 0x7b4e58f1c8eaL;
      long assetKey = key ^ 0x7e74e0603beeL;
      long builderPacked = key ^ 0x3d28f73c408dL;
      int builderKeyHigh = (int) (builderPacked >>> 56);
      long builderKeyLow = builderPacked << 8 >>> 8;
      long sessionPacked = key ^ 0x4dba563e52dcL;
      int sessionKeyHigh = (int) (sessionPacked >>> 56);
      long sessionKeyLow = sessionPacked << 8 >>> 8;
      long fontPacked = key ^ 0x25e6c887c991L;
      int fontKeyHigh = (int) (fontPacked >>> 56);
      long fontKeyLow = fontPacked << 8 >>> 8;
      long preparedKey = key ^ 0x2760295a29c1L;
      long configuredKey = key ^ 0x3ebb4e2d9035L;
      long componentKey = key ^ 0x6fd3b239c553L;
      long acceptTextKey = key ^ 0x1a51cd42b5fdL;
      long buttonKey = key ^ 0x34c288e0d01dL;
      long rejectTextPacked = key ^ 0x22149c999894L;
      int rejectTextKeyHigh = (int) (rejectTextPacked >>> 56);
      long rejectTextKeyLow = rejectTextPacked << 8 >>> 8;
      int[] flowGuard = FlowGuard.current();

      Object linkSourceValue = panel;
      if (flowGuard != null) {
        SessionController linkController = (SessionController) ReflectionHelper.resolveField(6553055558086140039L, key).get(this);
        Object[] linkArgs = ReflectionHelper.packArgs(sourceValueKey,
          ReflectionHelper.resolveField(6487151149978558942L, key).get(null));
        Method getLinkValue = ReflectionHelper.resolveMethod(6489086479227170867L, key);
        try {
          linkSourceValue = getLinkValue.invoke(linkController, linkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final EventSource linkEventSource = (EventSource) linkSourceValue;

      SessionController accessController = (SessionController) ReflectionHelper.resolveField(6553055558086140039L, key).get(this);
      Object[] accessArgs = ReflectionHelper.packArgs(sourceValueKey,
        ReflectionHelper.resolveField(6489897534890403213L, key).get(null));
      Method getAccessValue = ReflectionHelper.resolveMethod(6489086479227170867L, key);
      Object accessValue;
      try {
        accessValue = getAccessValue.invoke(accessController, accessArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final ActionSession collaboratorsAccessSession = (ActionSession) accessValue;

      SessionController permissionsController = (SessionController) ReflectionHelper.resolveField(6553055558086140039L, key).get(this);
      Object[] permissionsArgs = ReflectionHelper.packArgs(sourceValueKey,
        ReflectionHelper.resolveField(6596821367316792939L, key).get(null));
      Method getPermissionsValue = ReflectionHelper.resolveMethod(6489086479227170867L, key);
      Object permissionsValue;
      try {
        permissionsValue = getPermissionsValue.invoke(permissionsController, permissionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Boolean isReadOnly = (Boolean) permissionsValue;

      Object[] assetArgs = ReflectionHelper.packArgs(assetKey);
      Method getAsset = ReflectionHelper.resolveMethod(6487043440949837806L, key);
      Object assetValue;
      try {
        assetValue = getAsset.invoke(linkEventSource, assetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AssetSource asset = (AssetSource) assetValue;

      if (flowGuard != null) {
        if (asset == null) {
          return;
        }
        panel.removeAll();
      }

      GroupLayout innerConfigLayout = new GroupLayout(panel);
      panel.setLayout(innerConfigLayout);

      GroupLayout.ParallelGroup baseHorizontalGroup = innerConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = innerConfigLayout.createSequentialGroup();

      innerConfigLayout.setHorizontalGroup(baseHorizontalGroup);
      innerConfigLayout.setVerticalGroup(verticalGroup);

      BannerBuilder builder = new BannerBuilder(
        (ConsentPresenter) ReflectionHelper.resolveField(6599343397687307385L, key).get(this),
        (byte) builderKeyHigh, builderKeyLow);
      Object[] sessionArgs = ReflectionHelper.packArgs((byte) sessionKeyHigh, collaboratorsAccessSession, sessionKeyLow);
      Method withSession = ReflectionHelper.resolveMethod(6586691283116479189L, key);
      Object bannerWithSession;
      try {
        bannerWithSession = withSession.invoke(builder, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = ReflectionHelper.packArgs((byte) fontKeyHigh, fontKeyLow, JBFont.regular().biggerOn(7.0F));
      Method withFont = ReflectionHelper.resolveMethod(6598971780093321159L, key);
      Object bannerWithFont;
      try {
        bannerWithFont = withFont.invoke(bannerWithSession, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] prepareArgs = ReflectionHelper.packArgs(preparedKey);
      Method prepare = ReflectionHelper.resolveMethod(6598926327192575548L, key);
      Object preparedBanner;
      try {
        preparedBanner = prepare.invoke(bannerWithFont, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] configureArgs = ReflectionHelper.packArgs(configuredKey);
      Method configure = ReflectionHelper.resolveMethod(6599131880437381276L, key);
      Object configuredBanner;
      try {
        configuredBanner = configure.invoke(preparedBanner, configureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionHelper.packArgs(componentKey, asset, true);
      Method createComponent = ReflectionHelper.resolveMethod(6586733293738628789L, key);
      JComponent accessNotification;
      try {
        accessNotification = (JComponent) createComponent.invoke(configuredBanner, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      baseHorizontalGroup.addComponent(accessNotification);
      verticalGroup.addComponent(accessNotification).addGap(JBUI.scale(18));
      if (flowGuard == null) {
        return;
      }

      if (isReadOnly) {
        Object acceptTexts = ReflectionHelper.resolveField(6598560425668904863L, key).get(this);
        Object[] acceptTextArgs = ReflectionHelper.packArgs(acceptTextKey, collaboratorsAccessSession);
        Method getAcceptText = ReflectionHelper.resolveMethod(6452352432205631576L, key);
        Object acceptText;
        try {
          acceptText = getAcceptText.invoke(acceptTexts, acceptTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] acceptButtonArgs = ReflectionHelper.packArgs(acceptText, buttonKey);
        Method createAcceptButton = ReflectionHelper.resolveMethod(6581111936277730570L, key);
        JButton acceptButton;
        try {
          acceptButton = (JButton) createAcceptButton.invoke(this, acceptButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        acceptButton.addActionListener(event -> {
          try {
            long callbackKey = 59718638712329L;
            long actionPacked = callbackKey ^ 0x2e37d2c25f73L;
            int actionKeyHigh = (int) (actionPacked >>> 56);
            long actionKeyLow = actionPacked << 8 >>> 8;
            SessionController actionController = (SessionController) ReflectionHelper.resolveField(3787906259130437351L, callbackKey).get(this);
            Object[] actionArgs = ReflectionHelper.packArgs((byte) actionKeyHigh, actionKeyLow);
            Method action = ReflectionHelper.resolveMethod(3887962770169408071L, callbackKey);
            try {
              action.invoke(actionController, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        Object rejectTexts = ReflectionHelper.resolveField(6598560425668904863L, key).get(this);
        Object[] rejectTextArgs = ReflectionHelper.packArgs(collaboratorsAccessSession, (byte) rejectTextKeyHigh, rejectTextKeyLow);
        Method getRejectText = ReflectionHelper.resolveMethod(6452492236165168657L, key);
        Object rejectText;
        try {
          rejectText = getRejectText.invoke(rejectTexts, rejectTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] rejectButtonArgs = ReflectionHelper.packArgs(rejectText, buttonKey);
        Method createRejectButton = ReflectionHelper.resolveMethod(6581111936277730570L, key);
        JButton rejectButton;
        try {
          rejectButton = (JButton) createRejectButton.invoke(this, rejectButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        rejectButton.addActionListener(event -> {
          try {
            long callbackKey = 6915266281729L;
            Object[] confirmArgs = ReflectionHelper.packArgs(collaboratorsAccessSession, callbackKey ^ 0x4146ef292b51L);
            Method confirm = ReflectionHelper.resolveMethod(-9007451916058710566L, callbackKey);
            try {
              confirm.invoke(this, confirmArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        baseHorizontalGroup.addGroup(innerConfigLayout.createSequentialGroup()
                            .addComponent(acceptButton)
                            .addGap(JBUI.scale(16))
                            .addComponent(rejectButton))
        ;
        verticalGroup.addGroup(innerConfigLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(acceptButton)
                            .addComponent(rejectButton));
      }

      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void askConfirmation(@Nullable ActionSession session, long key) {
    try {
      long statusKey = key ^ 0x73f1e2f73ad3L;
      long okKey = key ^ 0x7ace9d5860d6L;
      long cancelKey = key ^ 0x78af63b0fb51L;
      long titleKey = key ^ 0x2e0c024ded67L;
      long messageKey = key ^ 0x57220296bc41L;
      long defaultOkPacked = key ^ 0x2aab269f6aadL;
      int defaultOkKeyHigh = (int) (defaultOkPacked >>> 56);
      long defaultOkKeyLow = defaultOkPacked << 8 >>> 8;
      long defaultCancelKey = key ^ 0x4432d8c58c3cL;
      long disablePacked = key ^ 0x1c30d2fc06ccL;
      int disableKeyHigh = (int) (disablePacked >>> 56);
      long disableKeyLow = disablePacked << 8 >>> 8;
      int[] flowGuard = FlowGuard.current();

      SessionController statusController = (SessionController) ReflectionHelper.resolveField(-6284727165886311746L, key).get(this);
      Object[] statusArgs = ReflectionHelper.packArgs(statusKey,
        ReflectionHelper.resolveField(-6284238001378205124L, key).get(null));
      Method getStatus = ReflectionHelper.resolveMethod(-6326196856231116278L, key);
      Object statusValue;
      try {
        statusValue = getStatus.invoke(statusController, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String collaboratorsAccessStatus = (String) statusValue;

      Object okTexts = ReflectionHelper.resolveField(-6220664052780829274L, key).get(this);
      Object[] okArgs = ReflectionHelper.packArgs(session, okKey);
      Method getOkText = ReflectionHelper.resolveMethod(-6220683448869628114L, key);
      String ok;
      try {
        ok = (String) getOkText.invoke(okTexts, okArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object cancelTexts = ReflectionHelper.resolveField(-6220664052780829274L, key).get(this);
      Object[] cancelArgs = ReflectionHelper.packArgs(cancelKey, session);
      Method getCancelText = ReflectionHelper.resolveMethod(-6220465075408162700L, key);
      String cancel;
      try {
        cancel = (String) getCancelText.invoke(cancelTexts, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object titleTexts = ReflectionHelper.resolveField(-6220664052780829274L, key).get(this);
      Object[] titleArgs = ReflectionHelper.packArgs(titleKey, session);
      Method getTitle = ReflectionHelper.resolveMethod(-6074603783942377079L, key);
      String title;
      try {
        title = (String) getTitle.invoke(titleTexts, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object messageTexts = ReflectionHelper.resolveField(-6220664052780829274L, key).get(this);
      Object[] messageArgs = ReflectionHelper.packArgs(session, messageKey, collaboratorsAccessStatus);
      Method getMessage = ReflectionHelper.resolveMethod(-6074409786545700568L, key);
      String message;
      try {
        message = (String) getMessage.invoke(messageTexts, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      MessageDialogBuilder.YesNo dialogBuilder = MessageDialogBuilder.yesNo(title, message);

      String yesText = ok;
      if (flowGuard != null && yesText == null) {
        Object defaultOkTexts = ReflectionHelper.resolveField(-6220664052780829274L, key).get(this);
        Object[] defaultOkArgs = ReflectionHelper.packArgs(session, (byte) defaultOkKeyHigh, defaultOkKeyLow);
        Method getDefaultOk = ReflectionHelper.resolveMethod(-6074560678783235032L, key);
        try {
          yesText = (String) getDefaultOk.invoke(defaultOkTexts, defaultOkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withYes = dialogBuilder.yesText(yesText);

      String noText = cancel;
      if (flowGuard != null && noText == null) {
        Object[] defaultCancelArgs = ReflectionHelper.packArgs(defaultCancelKey,
          decodeString(-86768340 - -(char) -29291, 86768340 - (char) -14575, (int) key), new Object[0]);
        Method getDefaultCancel = ReflectionHelper.resolveMethod(-6110163090526679038L, key);
        try {
          noText = (String) getDefaultCancel.invoke(null, defaultCancelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withNo = withYes.noText(noText);

      if (key >= 0L && withNo.ask(this)) {
        SessionController disableController = (SessionController) ReflectionHelper.resolveField(-6284727165886311746L, key).get(this);
        Object[] disableArgs = ReflectionHelper.packArgs((byte) disableKeyHigh, disableKeyLow);
        Method disable = ReflectionHelper.resolveMethod(-6220550330196214165L, key);
        try {
          disable.invoke(disableController, disableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the encoded string table once and caches it.
  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x3891) & 0xffff;
    if (RemoteSettingsPanel.internedStrings[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 224;
          break;
        case 1:
          shift = 6;
          break;
        case 2:
          shift = 3;
          break;
        case 3:
          shift = 95;
          break;
        case 4:
          shift = 198;
          break;
        case 5:
          shift = 2;
          break;
        case 6:
          shift = 143;
          break;
        case 7:
          shift = 193;
          break;
        case 8:
          shift = 31;
          break;
        case 9:
          shift = 21;
          break;
        case 10:
          shift = 158;
          break;
        case 11:
          shift = 122;
          break;
        case 12:
          shift = 37;
          break;
        case 13:
          shift = 62;
          break;
        case 14:
          shift = 83;
          break;
        case 15:
          shift = 41;
          break;
        case 16:
          shift = 0;
          break;
        case 17:
          shift = 177;
          break;
        case 18:
          shift = 112;
          break;
        case 19:
          shift = 194;
          break;
        case 20:
          shift = 45;
          break;
        case 21:
          shift = 159;
          break;
        case 22:
          shift = 250;
          break;
        case 23:
          shift = 216;
          break;
        case 24:
          shift = 106;
          break;
        case 25:
          shift = 210;
          break;
        case 26:
          shift = 89;
          break;
        case 27:
          shift = 136;
          break;
        case 28:
          shift = 7;
          break;
        case 29:
          shift = 132;
          break;
        case 30:
          shift = 69;
          break;
        case 31:
          shift = 79;
          break;
        case 32:
          shift = 171;
          break;
        case 33:
          shift = 107;
          break;
        case 34:
          shift = 73;
          break;
        case 35:
          shift = 213;
          break;
        case 36:
          shift = 246;
          break;
        case 37:
          shift = 51;
          break;
        case 38:
          shift = 115;
          break;
        case 39:
          shift = 247;
          break;
        case 40:
          shift = 190;
          break;
        case 41:
          shift = 11;
          break;
        case 42:
          shift = 201;
          break;
        case 43:
          shift = 188;
          break;
        case 44:
          shift = 103;
          break;
        case 45:
          shift = 47;
          break;
        case 46:
          shift = 225;
          break;
        case 47:
          shift = 39;
          break;
        case 48:
          shift = 18;
          break;
        case 49:
          shift = 130;
          break;
        case 50:
          shift = 241;
          break;
        case 51:
          shift = 134;
          break;
        case 52:
          shift = 113;
          break;
        case 53:
          shift = 66;
          break;
        case 54:
          shift = 98;
          break;
        case 55:
          shift = 148;
          break;
        case 56:
          shift = 20;
          break;
        case 57:
          shift = 5;
          break;
        case 58:
          shift = 166;
          break;
        case 59:
          shift = 110;
          break;
        case 60:
          shift = 252;
          break;
        case 61:
          shift = 169;
          break;
        case 62:
          shift = 124;
          break;
        case 63:
          shift = 44;
          break;
        case 64:
          shift = 150;
          break;
        case 65:
          shift = 195;
          break;
        case 66:
          shift = 154;
          break;
        case 67:
          shift = 155;
          break;
        case 68:
          shift = 240;
          break;
        case 69:
          shift = 70;
          break;
        case 70:
          shift = 10;
          break;
        case 71:
          shift = 27;
          break;
        case 72:
          shift = 102;
          break;
        case 73:
          shift = 36;
          break;
        case 74:
          shift = 221;
          break;
        case 75:
          shift = 156;
          break;
        case 76:
          shift = 111;
          break;
        case 77:
          shift = 42;
          break;
        case 78:
          shift = 50;
          break;
        case 79:
          shift = 203;
          break;
        case 80:
          shift = 192;
          break;
        case 81:
          shift = 249;
          break;
        case 82:
          shift = 214;
          break;
        case 83:
          shift = 117;
          break;
        case 84:
          shift = 230;
          break;
        case 85:
          shift = 142;
          break;
        case 86:
          shift = 160;
          break;
        case 87:
          shift = 185;
          break;
        case 88:
          shift = 204;
          break;
        case 89:
          shift = 227;
          break;
        case 90:
          shift = 205;
          break;
        case 91:
          shift = 211;
          break;
        case 92:
          shift = 54;
          break;
        case 93:
          shift = 133;
          break;
        case 94:
          shift = 172;
          break;
        case 95:
          shift = 80;
          break;
        case 96:
          shift = 168;
          break;
        case 97:
          shift = 140;
          break;
        case 98:
          shift = 32;
          break;
        case 99:
          shift = 28;
          break;
        case 100:
          shift = 239;
          break;
        case 101:
          shift = 137;
          break;
        case 102:
          shift = 87;
          break;
        case 103:
          shift = 56;
          break;
        case 104:
          shift = 186;
          break;
        case 105:
          shift = 52;
          break;
        case 106:
          shift = 253;
          break;
        case 107:
          shift = 233;
          break;
        case 108:
          shift = 173;
          break;
        case 109:
          shift = 81;
          break;
        case 110:
          shift = 182;
          break;
        case 111:
          shift = 12;
          break;
        case 112:
          shift = 38;
          break;
        case 113:
          shift = 24;
          break;
        case 114:
          shift = 116;
          break;
        case 115:
          shift = 236;
          break;
        case 116:
          shift = 189;
          break;
        case 117:
          shift = 16;
          break;
        case 118:
          shift = 119;
          break;
        case 119:
          shift = 144;
          break;
        case 120:
          shift = 145;
          break;
        case 121:
          shift = 25;
          break;
        case 122:
          shift = 59;
          break;
        case 123:
          shift = 226;
          break;
        case 124:
          shift = 118;
          break;
        case 125:
          shift = 76;
          break;
        case 126:
          shift = 30;
          break;
        case 127:
          shift = 105;
          break;
        case 128:
          shift = 121;
          break;
        case 129:
          shift = 97;
          break;
        case 130:
          shift = 207;
          break;
        case 131:
          shift = 208;
          break;
        case 132:
          shift = 99;
          break;
        case 133:
          shift = 29;
          break;
        case 134:
          shift = 157;
          break;
        case 135:
          shift = 13;
          break;
        case 136:
          shift = 237;
          break;
        case 137:
          shift = 61;
          break;
        case 138:
          shift = 90;
          break;
        case 139:
          shift = 175;
          break;
        case 140:
          shift = 222;
          break;
        case 141:
          shift = 255;
          break;
        case 142:
          shift = 123;
          break;
        case 143:
          shift = 22;
          break;
        case 144:
          shift = 101;
          break;
        case 145:
          shift = 212;
          break;
        case 146:
          shift = 163;
          break;
        case 147:
          shift = 199;
          break;
        case 148:
          shift = 202;
          break;
        case 149:
          shift = 129;
          break;
        case 150:
          shift = 72;
          break;
        case 151:
          shift = 23;
          break;
        case 152:
          shift = 75;
          break;
        case 153:
          shift = 85;
          break;
        case 154:
          shift = 234;
          break;
        case 155:
          shift = 19;
          break;
        case 156:
          shift = 77;
          break;
        case 157:
          shift = 46;
          break;
        case 158:
          shift = 74;
          break;
        case 159:
          shift = 147;
          break;
        case 160:
          shift = 235;
          break;
        case 161:
          shift = 244;
          break;
        case 162:
          shift = 94;
          break;
        case 163:
          shift = 114;
          break;
        case 164:
          shift = 57;
          break;
        case 165:
          shift = 34;
          break;
        case 166:
          shift = 82;
          break;
        case 167:
          shift = 181;
          break;
        case 168:
          shift = 120;
          break;
        case 169:
          shift = 78;
          break;
        case 170:
          shift = 139;
          break;
        case 171:
          shift = 40;
          break;
        case 172:
          shift = 243;
          break;
        case 173:
          shift = 176;
          break;
        case 174:
          shift = 180;
          break;
        case 175:
          shift = 138;
          break;
        case 176:
          shift = 167;
          break;
        case 177:
          shift = 71;
          break;
        case 178:
          shift = 141;
          break;
        case 179:
          shift = 245;
          break;
        case 180:
          shift = 15;
          break;
        case 181:
          shift = 125;
          break;
        case 182:
          shift = 35;
          break;
        case 183:
          shift = 91;
          break;
        case 184:
          shift = 232;
          break;
        case 185:
          shift = 170;
          break;
        case 186:
          shift = 187;
          break;
        case 187:
          shift = 191;
          break;
        case 188:
          shift = 135;
          break;
        case 189:
          shift = 200;
          break;
        case 190:
          shift = 126;
          break;
        case 191:
          shift = 238;
          break;
        case 192:
          shift = 127;
          break;
        case 193:
          shift = 174;
          break;
        case 194:
          shift = 96;
          break;
        case 195:
          shift = 179;
          break;
        case 196:
          shift = 68;
          break;
        case 197:
          shift = 14;
          break;
        case 198:
          shift = 220;
          break;
        case 199:
          shift = 164;
          break;
        case 200:
          shift = 64;
          break;
        case 201:
          shift = 152;
          break;
        case 202:
          shift = 67;
          break;
        case 203:
          shift = 33;
          break;
        case 204:
          shift = 229;
          break;
        case 205:
          shift = 228;
          break;
        case 206:
          shift = 43;
          break;
        case 207:
          shift = 100;
          break;
        case 208:
          shift = 209;
          break;
        case 209:
          shift = 251;
          break;
        case 210:
          shift = 48;
          break;
        case 211:
          shift = 109;
          break;
        case 212:
          shift = 58;
          break;
        case 213:
          shift = 65;
          break;
        case 214:
          shift = 197;
          break;
        case 215:
          shift = 165;
          break;
        case 216:
          shift = 108;
          break;
        case 217:
          shift = 183;
          break;
        case 218:
          shift = 88;
          break;
        case 219:
          shift = 131;
          break;
        case 220:
          shift = 1;
          break;
        case 221:
          shift = 8;
          break;
        case 222:
          shift = 60;
          break;
        case 223:
          shift = 215;
          break;
        case 224:
          shift = 162;
          break;
        case 225:
          shift = 196;
          break;
        case 226:
          shift = 254;
          break;
        case 227:
          shift = 223;
          break;
        case 228:
          shift = 178;
          break;
        case 229:
          shift = 218;
          break;
        case 230:
          shift = 26;
          break;
        case 231:
          shift = 86;
          break;
        case 232:
          shift = 161;
          break;
        case 233:
          shift = 217;
          break;
        case 234:
          shift = 242;
          break;
        case 235:
          shift = 248;
          break;
        case 236:
          shift = 104;
          break;
        case 237:
          shift = 151;
          break;
        case 238:
          shift = 219;
          break;
        case 239:
          shift = 49;
          break;
        case 240:
          shift = 17;
          break;
        case 241:
          shift = 92;
          break;
        case 242:
          shift = 153;
          break;
        case 243:
          shift = 128;
          break;
        case 244:
          shift = 93;
          break;
        case 245:
          shift = 84;
          break;
        case 246:
          shift = 206;
          break;
        case 247:
          shift = 231;
          break;
        case 248:
          shift = 9;
          break;
        case 249:
          shift = 184;
          break;
        case 250:
          shift = 146;
          break;
        case 251:
          shift = 53;
          break;
        case 252:
          shift = 4;
          break;
        case 253:
          shift = 149;
          break;
        case 254:
          shift = 63;
          break;
        default:
          shift = 55;
          break;
      }

      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) oddKey += 256;

      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      RemoteSettingsPanel.internedStrings[index] = new String(chars).intern();
    }

    return RemoteSettingsPanel.internedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] stringTable;
  private static final String[] internedStrings;

  // Unpacks the encoded chunks into the string table used by decodeString.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\r';
    int offset = -1;

    outer:
    while (true) {
      int seed = 22;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int chunkSeed = seed;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            if (charCount <= position) {
              String value = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  stringTable = decoded;
                  internedStrings = new String[11];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 97;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int xorKey = chunkSeed;
          char[] target = chars;
          int index = position;
          while (true) {
            char current = target[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 70;
                break;
              case 1:
                mask = 92;
                break;
              case 2:
                mask = 19;
                break;
              case 3:
                mask = 8;
                break;
              case 4:
                mask = 68;
                break;
              case 5:
                mask = 115;
                break;
              default:
                mask = 17;
                break;
            }
            target[index] = (char) (current ^ (xorKey ^ mask));
            position++;
            if (chunkSeed != 0) {
              checkDone = 1;
              break;
            }
            xorKey = chunkSeed;
            target = chars;
            index = chunkSeed;
          }
        }
      }
    }
  }

}
