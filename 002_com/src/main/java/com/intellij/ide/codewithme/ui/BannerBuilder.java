package com.intellij.ide.codewithme.ui;

import com.intellij.ide.consent.ConsentPresenter;

/** Builds the permission banner for a presenter. */
class BannerBuilder {
  final ConsentPresenter presenter;

  BannerBuilder(ConsentPresenter presenter, byte keyHigh, long keyLow) {
    this.presenter = presenter;
  }
}
