/*
 * An empty base class; ConsentSession extends it and BaseListPanel's type parameter is bounded by
 * it.
 */
package com.intellij.ide.codewithme.core.model;

public class CodeWithMeController {
}
