// Stand-in for the IDE host: an in-memory document; lines end at '\n'.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;

import java.util.ArrayList;
import java.util.List;

public class DocumentImpl implements Document {
  private final String text;
  private final List<Integer> lineStarts = new ArrayList<>();
  private boolean readOnly;

  /**
   * acceptSlashR is ignored here: '\r' stays in the text and only '\n' ends a line, while the
   * platform's document rejects '\r' unless it is accepted.
   */
  public DocumentImpl(CharSequence text, boolean acceptSlashR) {
    this.text = text.toString();
    lineStarts.add(0);
    for (int i = 0; i < this.text.length(); i++) {
      if (this.text.charAt(i) == '\n') lineStarts.add(i + 1);
    }
  }

  @Override
  public CharSequence getCharsSequence() {
    return text;
  }

  @Override
  public int getLineCount() {
    return lineStarts.size();
  }

  @Override
  public int getLineStartOffset(int line) {
    return lineStarts.get(line);
  }

  @Override
  public int getLineEndOffset(int line) {
    return line + 1 < lineStarts.size() ? lineStarts.get(line + 1) - 1 : text.length();
  }

  @Override
  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public boolean isWritable() {
    return !readOnly;
  }
}
