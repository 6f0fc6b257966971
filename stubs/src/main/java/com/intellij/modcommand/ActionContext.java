// Stand-in for the IDE host: where an intention runs: the project and the caret offset.
package com.intellij.modcommand;

import com.intellij.openapi.project.Project;

public record ActionContext(Project project, int offset) {
}
