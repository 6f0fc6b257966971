// Stand-in for the rd protocol models of the IDE host: a text attribute key, by its external name.
package com.jetbrains.rd.ide.model

data class TextAttributesKeyModel(val externalName: String)
