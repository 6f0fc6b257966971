// Stand-in for the IDE host: an editor of a file in the editor tabs.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.util.UserDataHolder;

public interface FileEditor extends UserDataHolder {
}
