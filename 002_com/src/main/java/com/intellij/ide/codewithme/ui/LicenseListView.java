package com.intellij.ide.codewithme.ui;

/** A step view of the licence dialog. */
interface LicenseListView {
}
