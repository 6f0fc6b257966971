// Stand-in for the rd protocol models of the IDE host: which console filters to apply: the stack-trace ones, the console ones or all.
package com.jetbrains.rd.ide.model

enum class FilterKind { StackTrace, Console, All }
