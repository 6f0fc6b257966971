// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): how a grid cell takes its size.
package com.jetbrains.ide.model.uiautomation

enum class BeSizingType { Fit, Fill }
