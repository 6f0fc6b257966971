// Stand-in for the rd protocol library: the role of the factory of the library's loggers (set through Statics).
package com.jetbrains.rd.util

interface ILoggerFactory
