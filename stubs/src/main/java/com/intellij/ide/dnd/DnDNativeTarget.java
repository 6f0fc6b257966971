// Stand-in for the IDE host: a drop target that also takes drags from outside the IDE (their attached object is an
// EventInfo with the system's transferable).
package com.intellij.ide.dnd;

import java.awt.datatransfer.Transferable;

public interface DnDNativeTarget extends DnDTarget {
  interface EventInfo {
    Transferable getTransferable();
  }
}
