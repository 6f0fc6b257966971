// Stand-in for the IDE host: an action whose host and client instances are one action under a shared id.
package com.intellij.openapi.actionSystem.remoting;

public interface ActionWithMergeId {
  String getMergeId();
}
