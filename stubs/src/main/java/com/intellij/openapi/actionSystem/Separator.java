// Stand-in for the IDE host: a separator between actions in a menu, with an optional text.
package com.intellij.openapi.actionSystem;

public final class Separator extends AnAction {
  private static final Separator INSTANCE = new Separator();

  public Separator() {
  }

  public Separator(String text) {
    super(text);
  }

  public static Separator getInstance() {
    return INSTANCE;
  }

  public String getText() {
    return getTemplateText();
  }
}
