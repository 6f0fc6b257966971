// Stand-in for the rd protocol models of the IDE: one change of a patch.
package com.jetbrains.rd.ide.model

abstract class RdPatchItem
