// Stand-in for the IDE host: a piece of HTML; an element wraps its children in a tag.
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class HtmlChunk {
  public static Element tag(String name) {
    return new Element(name, List.of());
  }

  public static Element html() {
    return tag("html");
  }

  public static Element body() {
    return tag("body");
  }

  public static HtmlChunk raw(String html) {
    return new HtmlChunk() {
      @Override
      public String toString() {
        return html;
      }
    };
  }

  public Element wrapWith(Element element) {
    return element.child(this);
  }

  public static final class Element extends HtmlChunk {
    private final String name;
    private final List<HtmlChunk> children;

    private Element(String name, List<HtmlChunk> children) {
      this.name = name;
      this.children = children;
    }

    public Element child(HtmlChunk chunk) {
      List<HtmlChunk> list = new ArrayList<>(children);
      list.add(chunk);
      return new Element(name, list);
    }

    public Element addRaw(String html) {
      return child(raw(html));
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("<").append(name).append('>');
      children.forEach(sb::append);
      return sb.append("</").append(name).append('>').toString();
    }
  }
}
