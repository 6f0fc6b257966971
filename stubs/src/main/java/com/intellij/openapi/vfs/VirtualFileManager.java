// Stand-in for the IDE host: the virtual file system's manager; here it numbers the local files it has seen.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.local.CoreLocalVirtualFile;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VirtualFileManager {
  private static final VirtualFileManager INSTANCE = new VirtualFileManager();
  private final Map<Path, Integer> ids = new HashMap<>();
  private final List<Path> paths = new ArrayList<>();

  public static VirtualFileManager getInstance() {
    return INSTANCE;
  }

  /** The id of a local path; the first id is 1. */
  public synchronized int idOf(Path path) {
    return ids.computeIfAbsent(path, p -> {
      paths.add(p);
      return paths.size();
    });
  }

  public synchronized VirtualFile findFileById(int id) {
    if (id < 1 || id > paths.size()) return null;
    CoreLocalVirtualFile file = new CoreLocalVirtualFile(paths.get(id - 1));
    return file.isValid() ? file : null;
  }
}
