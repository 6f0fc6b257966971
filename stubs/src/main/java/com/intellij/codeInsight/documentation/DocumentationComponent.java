// Stand-in for the IDE host: the component that shows documentation.
package com.intellij.codeInsight.documentation;

public class DocumentationComponent {
  private final DocumentationManager manager;

  public DocumentationComponent(DocumentationManager manager) {
    this.manager = manager;
  }

  public DocumentationManager getManager() {
    return manager;
  }
}
