// Stand-in for the host's bundled JDOM: an XML namespace (its URI).
package org.jdom;

public final class Namespace {
  private final String uri;

  Namespace(String uri) {
    this.uri = uri == null ? "" : uri;
  }

  public String getURI() {
    return uri;
  }
}
