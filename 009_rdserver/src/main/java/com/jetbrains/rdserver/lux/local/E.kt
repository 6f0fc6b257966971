package com.jetbrains.rdserver.lux.local

/** A text of the binder's hidden string table, looked up by its keys; the table is not part of this project. */
internal fun E(id: String, key: Int, seed: Int): String =
  throw IllegalStateException("No string table: cannot resolve string ($id, $key, $seed)")
