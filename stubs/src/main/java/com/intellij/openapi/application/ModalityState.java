// Stand-in for the IDE host: the modality of a UI task. This host shows no modal dialogs of its own, so
// the current state is the non-modal one; ANY runs regardless of modality.
package com.intellij.openapi.application;

public final class ModalityState {
  private static final ModalityState ANY = new ModalityState("ANY");
  private static final ModalityState NON_MODAL = new ModalityState("NON_MODAL");
  private final String name;

  private ModalityState(String name) {
    this.name = name;
  }

  public static ModalityState any() {
    return ANY;
  }

  public static ModalityState nonModal() {
    return NON_MODAL;
  }

  public static ModalityState defaultModalityState() {
    return NON_MODAL;
  }

  public static ModalityState current() {
    return NON_MODAL;
  }

  /** Whether a task requested with the given state may run while this state is current. */
  public boolean accepts(ModalityState requested) {
    return requested == null || requested == ANY || requested == this;
  }

  @Override
  public String toString() {
    return "ModalityState." + name;
  }
}
