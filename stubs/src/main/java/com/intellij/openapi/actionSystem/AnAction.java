// Stand-in for the IDE host: an action of the IDE's action system, which a user (or a command) can invoke.
// It has a template presentation (text, description, enabled and visible state) that each update copies.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.DataManager;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import java.awt.event.ActionEvent;

public abstract class AnAction {
  private final Presentation templatePresentation = new Presentation();

  public AnAction() {
  }

  public AnAction(String text) {
    templatePresentation.setText(text);
  }

  public AnAction(String text, String description) {
    templatePresentation.setText(text);
    templatePresentation.setDescription(description);
  }

  public final Presentation getTemplatePresentation() {
    return templatePresentation;
  }

  public final String getTemplateText() {
    return templatePresentation.getText();
  }

  public void update(AnActionEvent e) {
  }

  public void actionPerformed(AnActionEvent e) {
  }

  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  /** Binds the shortcuts' first keystrokes on the focused component to this action (run when its update enables it). */
  public final void registerCustomShortcutSet(ShortcutSet shortcutSet, JComponent component) {
    for (Shortcut shortcut : shortcutSet.getShortcuts()) {
      if (!(shortcut instanceof KeyboardShortcut keyboardShortcut)) continue;
      KeyStroke keyStroke = keyboardShortcut.getFirstKeyStroke();
      component.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, this);
      component.getActionMap().put(this, new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent event) {
          AnActionEvent e = new AnActionEvent(DataManager.getInstance().getDataContext(component), new Presentation(), "keyboard shortcut",
                                              DataManager.getInstance().getDataContext(component).getData(CommonDataKeys.PROJECT));
          AnAction.this.update(e);
          if (e.getPresentation().isEnabled()) AnAction.this.actionPerformed(e);
        }
      });
    }
  }
}
