// Stand-in for the IDE host: a file or folder of the IDE's virtual file system.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.UserDataHolderBase;

import java.nio.file.Path;

public abstract class VirtualFile extends UserDataHolderBase {
  public abstract String getName();

  /** The path with forward slashes. */
  public abstract String getPath();

  public abstract boolean isDirectory();

  public abstract boolean isValid();

  public abstract VirtualFile getParent();

  public abstract VirtualFile[] getChildren();

  public abstract Path toNioPath();

  @Override
  public String toString() {
    return "VirtualFile: " + getPath();
  }
}
