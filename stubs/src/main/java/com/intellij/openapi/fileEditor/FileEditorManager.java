// Stand-in for the IDE host: a project's editors (a project service); here it keeps the open files in order.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class FileEditorManager {
  private final List<VirtualFile> openFiles = new ArrayList<>();
  private VirtualFile focused;

  public static FileEditorManager getInstance(Project project) {
    return project.getService(FileEditorManager.class);
  }

  public synchronized void openFile(VirtualFile file, boolean focusEditor) {
    if (!openFiles.contains(file)) openFiles.add(file);
    if (focusEditor) focused = file;
  }

  public synchronized VirtualFile[] getOpenFiles() {
    return openFiles.toArray(new VirtualFile[0]);
  }

  /** The file whose editor has the focus. */
  public synchronized VirtualFile getFocusedFile() {
    return focused;
  }
}
