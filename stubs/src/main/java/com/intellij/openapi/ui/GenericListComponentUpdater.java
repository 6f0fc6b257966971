// Stand-in for the IDE host: what refills a chooser's list in the background.
package com.intellij.openapi.ui;

public interface GenericListComponentUpdater<T> {
}
