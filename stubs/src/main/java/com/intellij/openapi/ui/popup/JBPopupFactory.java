// Stand-in for the IDE host: the application service that makes popups; a plug-in may put its own in place.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.application.ApplicationManager;

import javax.swing.JComponent;
import java.util.List;

public abstract class JBPopupFactory {
  public static JBPopupFactory getInstance() {
    return ApplicationManager.getApplication().getService(JBPopupFactory.class);
  }

  public abstract <T> IPopupChooserBuilder<T> createPopupChooserBuilder(List<? extends T> list);

  public abstract BalloonBuilder createBalloonBuilder(JComponent content);
}
