// Stand-in for the JCEF library (the embedded browser binding): a frame of a browser's page.
package org.cef.browser;

public interface CefFrame {
  String getIdentifier();

  String getName();

  String getURL();
}
