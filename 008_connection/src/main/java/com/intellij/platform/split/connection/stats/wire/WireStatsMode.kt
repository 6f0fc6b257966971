package com.intellij.platform.split.connection.stats.wire

/** How the wire's traffic is counted: not at all, in total, or per protocol entity. */
enum class WireStatsMode { Disabled, Total, PerEntity }
