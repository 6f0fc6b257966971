// Stand-in for the rd protocol models of the IDE host: a popup menu the client places where it sees fit.
package com.jetbrains.ide.model.popups

class RdDefaultPopupWindowContext
