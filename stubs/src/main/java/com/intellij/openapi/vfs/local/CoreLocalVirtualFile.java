// Stand-in for the IDE host: a virtual file over a local path.
package com.intellij.openapi.vfs.local;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileWithId;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class CoreLocalVirtualFile extends VirtualFile implements VirtualFileWithId {
  private final Path path;

  public CoreLocalVirtualFile(Path path) {
    this.path = path.toAbsolutePath().normalize();
  }

  @Override
  public String getName() {
    Path name = path.getFileName();
    return name == null ? path.toString() : name.toString();
  }

  @Override
  public String getPath() {
    return path.toString().replace('\\', '/');
  }

  @Override
  public boolean isDirectory() {
    return Files.isDirectory(path);
  }

  @Override
  public boolean isValid() {
    return Files.exists(path);
  }

  @Override
  public VirtualFile getParent() {
    Path parent = path.getParent();
    return parent == null ? null : new CoreLocalVirtualFile(parent);
  }

  @Override
  public VirtualFile[] getChildren() {
    if (!isDirectory()) return new VirtualFile[0];
    try (Stream<Path> children = Files.list(path)) {
      return children.sorted().map(CoreLocalVirtualFile::new).toArray(VirtualFile[]::new);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public Path toNioPath() {
    return path;
  }

  @Override
  public int getId() {
    return VirtualFileManager.getInstance().idOf(path);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CoreLocalVirtualFile other && other.path.equals(path);
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }
}
