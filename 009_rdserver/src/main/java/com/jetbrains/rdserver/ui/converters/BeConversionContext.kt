package com.jetbrains.rdserver.ui.converters

/** Where a converted component is shown; some conversions depend on it (borders, size constraints). */
enum class BeConversionContext { DEFAULT, LUX, POPUP, SCROLL_PANE, TREE_GRID }
