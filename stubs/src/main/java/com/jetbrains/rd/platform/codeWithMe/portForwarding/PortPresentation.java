// Stand-in for the IDE host's port forwarding: how a port is shown to users (name, description, icon, tooltip).
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import javax.swing.Icon;

public class PortPresentation {
  private volatile String name;
  private volatile String description;
  private volatile Icon icon;
  private volatile String tooltip;

  public PortPresentation(String name, String description) {
    this.name = name;
    this.description = description;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Icon getIcon() {
    return icon;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public String getTooltip() {
    return tooltip;
  }

  public void setTooltip(String tooltip) {
    this.tooltip = tooltip;
  }
}
