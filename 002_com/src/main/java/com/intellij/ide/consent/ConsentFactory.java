package com.intellij.ide.consent;

/** The presenter of the consent dialog for its host. */
public class ConsentFactory extends ConsentPresenter {
  final SessionHost host;

  public ConsentFactory(SessionHost host, long key) {
    this.host = host;
  }
}
