// Stand-in for the IDE host: an action that says where it runs in a remote-development setup.
package com.intellij.openapi.actionSystem.remoting;

public interface ActionRemoteBehaviorSpecification {
  ActionRemoteBehavior getBehavior();
}
