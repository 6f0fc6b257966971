// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): whether a control shows, or keeps or gives up its place when it does not.
package com.jetbrains.ide.model.uiautomation

enum class ControlVisibility { Visible, Hidden, Collapsed }
