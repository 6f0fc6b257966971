package com.intellij.ide.cwm.login;

public class FieldChangeHandler {
}
