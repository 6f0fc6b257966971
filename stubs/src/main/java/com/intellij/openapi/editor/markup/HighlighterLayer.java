// Stand-in for the IDE host: the layers highlighters are painted in.
package com.intellij.openapi.editor.markup;

public interface HighlighterLayer {
  int SYNTAX = 1000;
}
