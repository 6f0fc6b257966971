package com.intellij.ide.codewithme;

/** The settings banner's model: its action. */
public interface SettingsModel {
  void performAction();
}
