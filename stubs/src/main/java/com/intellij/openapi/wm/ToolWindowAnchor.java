// Stand-in for the IDE host: the side of the frame a tool window is docked to.
package com.intellij.openapi.wm;

public enum ToolWindowAnchor { TOP, LEFT, BOTTOM, RIGHT }
