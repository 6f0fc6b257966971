// Stand-in for the rd protocol library: a value as text for logs.
package com.jetbrains.rd.util.string

fun Any?.printToString(): String = when (this) {
  is ByteArray -> "ByteArray(size=$size)"
  else -> toString()
}
