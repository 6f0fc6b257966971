// Stand-in for the rd protocol library: the kind of a collection change.
package com.jetbrains.rd.util.reactive

enum class AddRemove { Add, Remove }
