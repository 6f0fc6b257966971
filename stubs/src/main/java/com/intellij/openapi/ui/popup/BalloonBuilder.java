// Stand-in for the IDE host: builds a balloon around a component.
package com.intellij.openapi.ui.popup;

public interface BalloonBuilder {
  BalloonBuilder setTitle(String title);

  Balloon createBalloon();
}
