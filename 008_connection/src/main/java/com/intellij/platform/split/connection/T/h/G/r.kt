package com.intellij.platform.split.connection.T.h.G

import com.intellij.platform.split.connection.TransportType
import java.net.ServerSocket

/** Where the backend takes its wires from: its listening socket, and the transport the accepted wires run over. */
class r(val listener: ServerSocket, val type: TransportType = TransportType.TCP)
