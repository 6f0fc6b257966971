// Stand-in for the IDE host: the PSI of a folder.
package com.intellij.psi.impl.file;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Deletes the folder tree straight on disk through java.nio, deepest paths first, where the IDE's
 * directory deletes through the VFS in a write action.
 */
public class PsiDirectoryImpl extends PsiElementBase implements PsiDirectory {
  public PsiDirectoryImpl(PsiManager manager, VirtualFile file) {
    super(manager, file);
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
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
  public String toString() {
    return "PsiDirectory:" + file.getPath();
  }
}
