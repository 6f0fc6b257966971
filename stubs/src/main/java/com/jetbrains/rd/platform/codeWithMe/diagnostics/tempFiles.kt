// Stand-in for the IDE's rd platform layer: removes a temporary file or folder with its contents.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import java.nio.file.Path

fun Path.deleteTempDirectory() {
  toFile().deleteRecursively()
}
