// Stand-in for the IDE host: where an action runs in a remote-development setup.
package com.intellij.openapi.actionSystem.remoting;

public enum ActionRemoteBehavior {
  /** The action runs on the client only; the host does not offer it. */
  FrontendOnly
}
