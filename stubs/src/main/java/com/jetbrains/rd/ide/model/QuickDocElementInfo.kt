// Stand-in for the rd protocol models of the IDE: the documentation of one element.
package com.jetbrains.rd.ide.model

data class QuickDocElementInfo(val locationText: String?, val locationIcon: IconModel?, val descriptionHtml: String?)
