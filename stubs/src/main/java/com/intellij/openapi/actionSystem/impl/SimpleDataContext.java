// Stand-in for the IDE host: a data context over a fixed map of data, optionally over a parent context.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

public final class SimpleDataContext implements DataContext {
  private final Map<String, Object> data;
  private final DataContext parent;

  private SimpleDataContext(Map<String, Object> data, DataContext parent) {
    this.data = data;
    this.parent = parent;
  }

  public static DataContext getProjectContext(Project project) {
    return builder().add(CommonDataKeys.PROJECT, project).build();
  }

  public static Builder builder() {
    return new Builder(null);
  }

  @Override
  public Object getData(String dataId) {
    Object value = data.get(dataId);
    if (value == null && parent != null) return parent.getData(dataId);
    return value;
  }

  public static final class Builder {
    private final Map<String, Object> data = new HashMap<>();
    private DataContext parent;

    private Builder(DataContext parent) {
      this.parent = parent;
    }

    public Builder setParent(DataContext parent) {
      this.parent = parent;
      return this;
    }

    public <T> Builder add(DataKey<? super T> key, T value) {
      if (value != null) data.put(key.getName(), value);
      return this;
    }

    public DataContext build() {
      return new SimpleDataContext(new HashMap<>(data), parent);
    }
  }
}
