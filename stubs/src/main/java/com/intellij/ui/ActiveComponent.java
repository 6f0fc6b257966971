// Stand-in for the IDE host: a component that a popup shows in its title bar.
package com.intellij.ui;

public interface ActiveComponent {
}
