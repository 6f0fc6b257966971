// Stand-in for the JCEF library (the embedded browser binding): the answer to a page's query, a success or a failure.
package org.cef.callback;

public interface CefQueryCallback {
  void success(String response);

  void failure(int errorCode, String errorMessage);
}
