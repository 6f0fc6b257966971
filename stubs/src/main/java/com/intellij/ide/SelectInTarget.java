// Stand-in for the IDE host: a view that can select a file ("Select In").
package com.intellij.ide;

public interface SelectInTarget {
}
