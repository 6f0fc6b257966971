package com.intellij.ide.G.login;

public class ConsentSettings {
}
