// Stand-in for the JCEF library (the embedded browser binding): a browser, known by its identifier.
package org.cef.browser;

public interface CefBrowser {
  int getIdentifier();
}
