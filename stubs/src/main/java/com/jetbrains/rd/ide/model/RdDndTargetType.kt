// Stand-in for the rd protocol models of the IDE: how a node takes drops: into itself, or also before and after it.
package com.jetbrains.rd.ide.model

enum class RdDndTargetType { Default, Ordered }
