package com.intellij.platform.split.connection.T.G

import com.intellij.platform.split.connection.T.h.G.W

/** A connection the backend took from its listener: its wire and the hello its client sent over it. */
class Y(wire: W, private val hello: Hello) : com.intellij.platform.split.connection.T.Y(wire.name, hello.clientId, wire) {
  fun hello(): Hello = hello
}
