// Stand-in for the IDE host: copy, cut and paste of a view's selected files and folders. The clipboard here is
// one buffer of the application; paste copies (or, after a cut, moves) the buffer into the target folder.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;

import javax.swing.JComponent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

public class CopyPasteDelegator {
  /**
   * One static buffer serves every instance, unlike the platform, which goes through the system
   * clipboard, so nothing copied outside this host can be pasted.
   */
  private static List<PsiFileSystemItem> buffer = List.of();
  private static boolean cut;

  private final Project project;
  private final JComponent keyReceiver;

  public CopyPasteDelegator(Project project, JComponent keyReceiver) {
    this.project = project;
    this.keyReceiver = keyReceiver;
  }

  protected PsiElement[] getSelectedElements(DataContext dataContext) {
    return new PsiElement[0];
  }

  private List<PsiFileSystemItem> selectedItems(DataContext dataContext) {
    return Stream.of(getSelectedElements(dataContext)).filter(PsiFileSystemItem.class::isInstance).map(PsiFileSystemItem.class::cast).toList();
  }

  private static synchronized void put(List<PsiFileSystemItem> items, boolean isCut) {
    buffer = items;
    cut = isCut;
  }

  public CopyProvider getCopyProvider() {
    return new CopyProvider() {
      @Override
      public void performCopy(DataContext dataContext) {
        put(selectedItems(dataContext), false);
      }

      @Override
      public boolean isCopyEnabled(DataContext dataContext) {
        return !selectedItems(dataContext).isEmpty();
      }

      @Override
      public boolean isCopyVisible(DataContext dataContext) {
        return true;
      }
    };
  }

  public CutProvider getCutProvider() {
    return new CutProvider() {
      @Override
      public void performCut(DataContext dataContext) {
        put(selectedItems(dataContext), true);
      }

      @Override
      public boolean isCutEnabled(DataContext dataContext) {
        return !selectedItems(dataContext).isEmpty();
      }

      @Override
      public boolean isCutVisible(DataContext dataContext) {
        return true;
      }
    };
  }

  public PasteProvider getPasteProvider() {
    return new PasteProvider() {
      @Override
      public void performPaste(DataContext dataContext) {
        // Files are copied on disk with Files.copy, and a cut source is deleted afterwards, unlike
        // the platform, which pastes through its copy and move refactorings; a name already in the
        // target folder throws UncheckedIOException here.
        PsiDirectory target = targetDirectory(dataContext);
        List<PsiFileSystemItem> items;
        boolean move;
        synchronized (CopyPasteDelegator.class) {
          items = buffer;
          move = cut;
          if (move) buffer = List.of();
        }
        if (target == null) return;
        for (PsiFileSystemItem item : items) {
          Path source = item.getVirtualFile().toNioPath();
          copy(source, target.getVirtualFile().toNioPath().resolve(source.getFileName().toString()));
          if (move) item.delete();
        }
      }

      @Override
      public boolean isPastePossible(DataContext dataContext) {
        return targetDirectory(dataContext) != null;
      }

      @Override
      public boolean isPasteEnabled(DataContext dataContext) {
        synchronized (CopyPasteDelegator.class) {
          if (buffer.isEmpty()) return false;
        }
        return isPastePossible(dataContext);
      }
    };
  }

  private static PsiDirectory targetDirectory(DataContext dataContext) {
    if (dataContext.getData(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) instanceof PsiDirectory directory) return directory;
    IdeView view = dataContext.getData(LangDataKeys.IDE_VIEW);
    return view == null ? null : view.getOrChooseDirectory();
  }

  private static void copy(Path source, Path target) {
    try (Stream<Path> paths = Files.walk(source)) {
      for (Path path : paths.toList()) {
        Path to = target.resolve(source.relativize(path).toString());
        if (Files.isDirectory(path)) Files.createDirectories(to);
        else Files.copy(path, to);
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
