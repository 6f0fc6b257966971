// Stand-in for the IDE host: how an action looks in one place (text, description, enabled and visible
// state, client properties). Changes notify the property change listeners.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.util.Key;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

public class Presentation implements Cloneable {
  public static final String PROP_TEXT = "text";
  public static final String PROP_DESCRIPTION = "description";
  public static final String PROP_ENABLED = "enabled";
  public static final String PROP_VISIBLE = "visible";

  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  private Map<Key<?>, Object> clientProperties = new HashMap<>();
  private String text;
  private String description;
  private boolean enabled = true;
  private boolean visible = true;

  public Presentation() {
  }

  public Presentation(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  /**
   * The text is kept as given, unlike the IDE, where setText reads an underscore or ampersand as a
   * mnemonic marker and getText returns the text without it.
   */
  public void setText(String text) {
    String old = this.text;
    this.text = text;
    changeSupport.firePropertyChange(PROP_TEXT, old, text);
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    String old = this.description;
    this.description = description;
    changeSupport.firePropertyChange(PROP_DESCRIPTION, old, description);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    boolean old = this.enabled;
    this.enabled = enabled;
    changeSupport.firePropertyChange(PROP_ENABLED, old, enabled);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    boolean old = this.visible;
    this.visible = visible;
    changeSupport.firePropertyChange(PROP_VISIBLE, old, visible);
  }

  public boolean isEnabledAndVisible() {
    return enabled && visible;
  }

  public void setEnabledAndVisible(boolean value) {
    setEnabled(value);
    setVisible(value);
  }

  @SuppressWarnings("unchecked")
  public <T> T getClientProperty(Key<T> key) {
    return (T)clientProperties.get(key);
  }

  public <T> void putClientProperty(Key<T> key, T value) {
    Object old = value == null ? clientProperties.remove(key) : clientProperties.put(key, value);
    changeSupport.firePropertyChange(key.toString(), old, value);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }

  /** A copy without the listeners. */
  @Override
  public Presentation clone() {
    try {
      Presentation copy = (Presentation)super.clone();
      copy.changeSupport = new PropertyChangeSupport(copy);
      copy.clientProperties = new HashMap<>(clientProperties);
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String toString() {
    return "Presentation(" + text + ", enabled=" + enabled + ", visible=" + visible + ")";
  }
}
