// Stand-in for the IDE host: the PSI of a folder.
package com.intellij.psi.impl.file;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.stream.Stream;

public class PsiDirectoryImpl implements PsiDirectory {
  private final PsiManager manager;
  private final VirtualFile file;

  public PsiDirectoryImpl(PsiManager manager, VirtualFile file) {
    this.manager = manager;
    this.file = file;
  }

  @Override
  public Project getProject() {
    return manager.getProject();
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public boolean isValid() {
    return file.isValid();
  }

  @Override
  public void delete() {
    try (Stream<Path> paths = Files.walk(file.toNioPath())) {
      for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public String getName() {
    return file.getName();
  }

  @Override
  public VirtualFile getVirtualFile() {
    return file;
  }

  @Override
  public PsiDirectory getParent() {
    VirtualFile parent = file.getParent();
    return parent == null ? null : manager.findDirectory(parent);
  }

  @Override
  public PsiDirectory[] getSubdirectories() {
    return Arrays.stream(file.getChildren()).map(manager::findDirectory).filter(Objects::nonNull).toArray(PsiDirectory[]::new);
  }

  @Override
  public PsiFile[] getFiles() {
    return Arrays.stream(file.getChildren()).map(manager::findFile).filter(Objects::nonNull).toArray(PsiFile[]::new);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiDirectoryImpl other && other.file.equals(file);
  }

  @Override
  public int hashCode() {
    return file.hashCode();
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + file.getPath();
  }
}
