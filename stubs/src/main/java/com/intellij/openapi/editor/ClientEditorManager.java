// Stand-in for the IDE host: the editors of each client; an editor a client opened carries that client's id.
package com.intellij.openapi.editor;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.util.Key;

public final class ClientEditorManager {
  public static final Key<ClientId> CLIENT_ID = Key.create("ClientEditorManager.clientId");

  /** The client whose editor this is; null for the local user's. */
  public static ClientId getClientId(Editor editor) {
    return editor.getUserData(CLIENT_ID);
  }
}
