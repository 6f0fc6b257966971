// Stand-in for the IDE host: a group of modules in the project view.
package com.intellij.ide.projectView.impl;

import com.intellij.openapi.actionSystem.DataKey;

import java.util.List;

public class ModuleGroup {
  public static final DataKey<ModuleGroup[]> ARRAY_DATA_KEY = DataKey.create("moduleGroup.array");

  private final List<String> groupPath;

  public ModuleGroup(List<String> groupPath) {
    this.groupPath = List.copyOf(groupPath);
  }

  public List<String> getGroupPathList() {
    return groupPath;
  }
}
