// Stand-in for the IDE host: a virtual file with a numeric id.
package com.intellij.openapi.vfs;

public interface VirtualFileWithId {
  int getId();
}
