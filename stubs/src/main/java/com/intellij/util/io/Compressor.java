// Stand-in for the IDE host: writes archives; here the zip kind.
package com.intellij.util.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class Compressor implements Closeable {
  public abstract void addFile(String entryName, InputStream content) throws IOException;

  /** Adds the files under the directory, named relative to it. */
  public void addDirectory(File directory) throws IOException {
    Path root = directory.toPath();
    if (!Files.isDirectory(root)) return;
    List<Path> files;
    try (Stream<Path> walk = Files.walk(root)) {
      files = walk.filter(Files::isRegularFile).sorted().toList();
    }
    for (Path file : files) {
      try (InputStream in = Files.newInputStream(file)) {
        addFile(root.relativize(file).toString().replace(File.separatorChar, '/'), in);
      }
    }
  }

  public static class Zip extends Compressor {
    private final ZipOutputStream out;

    public Zip(File file) throws IOException {
      out = new ZipOutputStream(Files.newOutputStream(file.toPath()));
    }

    @Override
    public void addFile(String entryName, InputStream content) throws IOException {
      out.putNextEntry(new ZipEntry(entryName));
      content.transferTo(out);
      out.closeEntry();
    }

    @Override
    public void close() throws IOException {
      out.close();
    }
  }
}
