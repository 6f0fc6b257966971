// Stand-in for the IDE's remote-development utilities: copies the entries of a zip into an archive under a prefix.
package com.intellij.remoteDev.util

import com.intellij.util.io.Compressor
import java.nio.file.Path
import java.util.zip.ZipInputStream
import kotlin.io.path.inputStream

fun Compressor.addAllFromZip(zip: Path, prefix: String) {
  ZipInputStream(zip.inputStream()).use { input ->
    while (true) {
      val entry = input.nextEntry ?: break
      if (!entry.isDirectory) addFile("$prefix/${entry.name}", input)
    }
  }
}
