/*
 * An empty class in the share model package, declaring nothing.
 */
package com.intellij.ide.codewithme.share.model;

public class BaseModel {
}
