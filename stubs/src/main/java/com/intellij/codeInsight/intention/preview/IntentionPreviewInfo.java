// Stand-in for the IDE host: the preview of an intention: none, a diff of the file's copy, HTML, or a diff of given texts.
package com.intellij.codeInsight.intention.preview;

public interface IntentionPreviewInfo {
  IntentionPreviewInfo EMPTY = new IntentionPreviewInfo() {};

  IntentionPreviewInfo DIFF = new IntentionPreviewInfo() {};

  record Html(String content) implements IntentionPreviewInfo {
  }

  record CustomDiff(String fileName, String originalText, String modifiedText) implements IntentionPreviewInfo {
  }
}
