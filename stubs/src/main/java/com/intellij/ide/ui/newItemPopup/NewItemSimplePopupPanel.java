// Stand-in for the IDE host: the panel of a "new item" popup: a name field over a list of item kinds; the apply action creates the item.
package com.intellij.ide.ui.newItemPopup;

import com.intellij.util.Consumer;

import java.awt.event.InputEvent;
import javax.swing.JPanel;

public class NewItemSimplePopupPanel extends JPanel {
  protected Consumer<? super InputEvent> applyAction;

  public Consumer<? super InputEvent> getApplyAction() {
    return applyAction;
  }

  public void setApplyAction(Consumer<? super InputEvent> applyAction) {
    this.applyAction = applyAction;
  }
}
