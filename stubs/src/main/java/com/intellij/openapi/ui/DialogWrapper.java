// Stand-in for the IDE host: DialogWrapper, a modal Swing dialog with a centre panel and OK/Cancel buttons;
// close(code) ends it with an exit code.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.Border;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private final JDialog dialog = new JDialog((Window)null, JDialog.DEFAULT_MODALITY_TYPE);
  private final JPanel contentPanel = new JPanel(new BorderLayout());
  private final Map<Action, JButton> buttons = new HashMap<>();
  private final Action okAction = new AbstractAction("OK") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doOKAction();
    }
  };
  private final Action cancelAction = new AbstractAction("Cancel") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doCancelAction();
    }
  };
  private int exitCode = CANCEL_EXIT_CODE;

  /**
   * canBeParent is ignored in this stub; in the IDE it decides whether the dialog may own other
   * windows.
   */
  protected DialogWrapper(boolean canBeParent) {
    dialog.setContentPane(contentPanel);
  }

  protected abstract JComponent createCenterPanel();

  /**
   * Only OK and Cancel buttons are built, and OK closes with no validation, whereas the IDE builds
   * the buttons from createActions() and validates before OK.
   */
  protected void init() {
    JComponent center = createCenterPanel();
    if (center != null) {
      contentPanel.add(center, BorderLayout.CENTER);
    }
    JButton ok = new JButton(okAction);
    JButton cancel = new JButton(cancelAction);
    buttons.put(okAction, ok);
    buttons.put(cancelAction, cancel);
    contentPanel.add(createSouthPanel(List.of(), List.of(ok, cancel), false), BorderLayout.SOUTH);
    Border border = createContentPaneBorder();
    if (border != null) {
      contentPanel.setBorder(border);
    }
    dialog.pack();
  }

  protected Border createContentPaneBorder() {
    return createDefaultBorder();
  }

  protected static Border createDefaultBorder() {
    return BorderFactory.createEmptyBorder(8, 12, 8, 12);
  }

  /**
   * addHelpToLeftSide is ignored in this stub; in the IDE it decides which side the Help button
   * goes on.
   */
  protected JPanel createSouthPanel(List<? extends JButton> leftButtons, List<? extends JButton> rightButtons,
                                    boolean addHelpToLeftSide) {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    leftButtons.forEach(left::add);
    rightButtons.forEach(right::add);
    panel.add(left, BorderLayout.WEST);
    panel.add(right, BorderLayout.EAST);
    return panel;
  }

  public void show() {
    dialog.setVisible(true);
  }

  protected void doOKAction() {
    close(OK_EXIT_CODE);
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public final void close(int exitCode) {
    this.exitCode = exitCode;
    dialog.dispose();
  }

  public int getExitCode() {
    return exitCode;
  }

  public boolean isOK() {
    return exitCode == OK_EXIT_CODE;
  }

  public Action getOKAction() {
    return okAction;
  }

  public Action getCancelAction() {
    return cancelAction;
  }

  protected JButton getButton(Action action) {
    return buttons.get(action);
  }

  protected void setOKButtonText(String text) {
    okAction.putValue(Action.NAME, text);
  }

  public void setTitle(String title) {
    dialog.setTitle(title);
  }

  public void setSize(int width, int height) {
    dialog.setSize(width, height);
  }

  public void setResizable(boolean resizable) {
    dialog.setResizable(resizable);
  }

  public JPanel getContentPanel() {
    return contentPanel;
  }

  public JRootPane getRootPane() {
    return dialog.getRootPane();
  }

  public Window getWindow() {
    return dialog;
  }
}
