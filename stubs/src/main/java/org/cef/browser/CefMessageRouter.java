// Stand-in for the JCEF library (the embedded browser binding): routes the queries a page's script sends to the
// handlers added to it; a subclass does the routing.
package org.cef.browser;

import org.cef.handler.CefMessageRouterHandler;

public abstract class CefMessageRouter {
  private final CefMessageRouterConfig config;

  protected CefMessageRouter(CefMessageRouterConfig config) {
    this.config = config != null ? config : new CefMessageRouterConfig();
  }

  public CefMessageRouterConfig getMessageRouterConfig() {
    return config;
  }

  public abstract void dispose();

  public abstract boolean addHandler(CefMessageRouterHandler handler, boolean first);

  public abstract boolean removeHandler(CefMessageRouterHandler handler);

  public abstract void cancelPending(CefBrowser browser, CefMessageRouterHandler handler);

  /** The names of the script functions that send and cancel a query. */
  public static class CefMessageRouterConfig {
    public String jsQueryFunction = "cefQuery";
    public String jsCancelFunction = "cefQueryCancel";
  }
}
