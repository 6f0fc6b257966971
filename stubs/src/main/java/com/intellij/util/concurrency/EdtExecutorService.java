package com.intellij.util.concurrency;

// Stand-in for the IDE host: EdtExecutorService.
public class EdtExecutorService {
}
