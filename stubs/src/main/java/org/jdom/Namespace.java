package org.jdom;

// Stand-in for the IDE host: Namespace.
public class Namespace {
}
