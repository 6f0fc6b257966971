// Stand-in for the JCEF library (the embedded browser binding): the body of a request, in elements.
package org.cef.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CefPostData {
  private final List<CefPostDataElement> elements = new ArrayList<>();

  public void getElements(Vector<CefPostDataElement> out) {
    out.addAll(elements);
  }

  public boolean addElement(CefPostDataElement element) {
    return elements.add(element);
  }
}
