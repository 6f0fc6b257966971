// Stand-in for the IDE host: the panel a client builds to show remote controls.
package com.jetbrains.rd.ui.bindable.views.utils;

import javax.swing.JPanel;

public class BeControlsAccessibleJPanel extends JPanel {
}
