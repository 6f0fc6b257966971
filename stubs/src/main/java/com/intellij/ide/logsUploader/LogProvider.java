// Stand-in for the IDE host: an extension that adds files to the logs a user uploads.
package com.intellij.ide.logsUploader;

import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.List;

public interface LogProvider {
  List<LogsEntry> getAdditionalLogFiles(Project project);

  record LogsEntry(String entryName, List<Path> files) {
  }
}
