package org.jdom;

// Stand-in for the IDE host: Element.
public class Element {
}
