/*
 * A one-constant enum, LICENSES, that serves as a PanelDescriptor.
 */
package com.intellij.ide.consent;

import com.intellij.ide.codewithme.core.PanelDescriptor;

public enum ActionHost implements PanelDescriptor {
  LICENSES
}
