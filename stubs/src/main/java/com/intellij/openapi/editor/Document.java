// Stand-in for the IDE host: a text document split into lines.
package com.intellij.openapi.editor;

public interface Document {
  CharSequence getCharsSequence();

  default String getText() {
    return getCharsSequence().toString();
  }

  default int getTextLength() {
    return getCharsSequence().length();
  }

  int getLineCount();

  int getLineStartOffset(int line);

  int getLineEndOffset(int line);

  void setReadOnly(boolean readOnly);
}
