// Stand-in for the IDE host: string helpers.
package com.intellij.util.text

/** Null for a null or empty string (or, with [nullizeSpaces], one of white space only), else the string. */
fun String?.nullize(nullizeSpaces: Boolean = false): String? =
  if (this == null || isEmpty() || (nullizeSpaces && isBlank())) null else this
