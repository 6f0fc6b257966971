// Stand-in for the IDE host: the rd library's logger factory that logs through the IDE's logger.
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.util.ILoggerFactory

object IdeaRdLoggerFactor : ILoggerFactory
