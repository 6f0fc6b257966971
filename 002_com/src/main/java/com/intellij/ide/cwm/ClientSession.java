package com.intellij.ide.cwm;

public class ClientSession {
}
