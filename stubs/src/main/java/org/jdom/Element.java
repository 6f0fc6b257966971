// Stand-in for the host's bundled JDOM: an XML element read through the JDK's DOM.
package org.jdom;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.w3c.dom.Node;

/**
 * getChildText returns the text of every descendant through DOM, unlike JDOM, whose getChildText
 * returns only the child's own direct text.
 */
public final class Element {
  private final org.w3c.dom.Element element;

  public Element(org.w3c.dom.Element element) {
    this.element = element;
  }

  public String getName() {
    return element.getLocalName() != null ? element.getLocalName() : element.getTagName();
  }

  public Namespace getNamespace() {
    return new Namespace(element.getNamespaceURI());
  }

  public List<Element> getChildren(String name, Namespace namespace) {
    List<Element> result = new ArrayList<>();
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof org.w3c.dom.Element e) {
        Element child = new Element(e);
        if (child.getName().equals(name) && Objects.equals(child.getNamespace().getURI(), namespace.getURI())) {
          result.add(child);
        }
      }
    }
    return result;
  }

  public Element getChild(String name, Namespace namespace) {
    List<Element> children = getChildren(name, namespace);
    return children.isEmpty() ? null : children.get(0);
  }

  public String getChildText(String name, Namespace namespace) {
    Element child = getChild(name, namespace);
    return child == null ? null : child.element.getTextContent();
  }
}
