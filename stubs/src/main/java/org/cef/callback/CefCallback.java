// Stand-in for the JCEF library (the embedded browser binding): the callback a resource handler continues or cancels.
package org.cef.callback;

public interface CefCallback {
  void Continue();

  void cancel();
}
