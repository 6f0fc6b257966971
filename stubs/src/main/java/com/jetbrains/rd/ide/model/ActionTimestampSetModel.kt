// Stand-in for the rd protocol models of the IDE host: remote actions, the named timestamps recorded for an action request.
package com.jetbrains.rd.ide.model

data class ActionTimestampSetModel(val timestamps: Map<String, Long>)
