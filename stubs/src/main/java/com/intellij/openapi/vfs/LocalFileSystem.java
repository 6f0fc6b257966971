// Stand-in for the IDE host: the local file system of the IDE's virtual file system.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.local.CoreLocalVirtualFile;

import java.nio.file.Files;
import java.nio.file.Path;

public final class LocalFileSystem {
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  public static LocalFileSystem getInstance() {
    return INSTANCE;
  }

  public VirtualFile findFileByPath(String path) {
    return findFileByNioFile(Path.of(path));
  }

  public VirtualFile findFileByNioFile(Path path) {
    return Files.exists(path) ? new CoreLocalVirtualFile(path) : null;
  }

  public VirtualFile refreshAndFindFileByNioFile(Path path) {
    return findFileByNioFile(path);
  }
}
