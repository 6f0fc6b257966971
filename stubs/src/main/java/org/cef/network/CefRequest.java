// Stand-in for the JCEF library (the embedded browser binding): a browser request (URL, method, headers, post data).
package org.cef.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers are copied into and out of callers' maps; the method starts as GET.
 */
public class CefRequest {
  private String url;
  private String method = "GET";
  private final Map<String, String> headers = new LinkedHashMap<>();
  private CefPostData postData;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public void getHeaderMap(Map<String, String> headerMap) {
    headerMap.putAll(headers);
  }

  public void setHeaderMap(Map<String, String> headerMap) {
    headers.clear();
    headers.putAll(headerMap);
  }

  public CefPostData getPostData() {
    return postData;
  }

  public void setPostData(CefPostData postData) {
    this.postData = postData;
  }
}
