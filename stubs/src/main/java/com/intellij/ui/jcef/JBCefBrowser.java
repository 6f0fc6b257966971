// Stand-in for the IDE host: an embedded browser; MyPanel is the component that shows it.
package com.intellij.ui.jcef;

import javax.swing.JPanel;

public class JBCefBrowser {
  public static class MyPanel extends JPanel {
  }
}
