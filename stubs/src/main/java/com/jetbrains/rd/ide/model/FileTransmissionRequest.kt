// Stand-in for the rd protocol models of the IDE host: a file sent between backend and client, by name and id.
package com.jetbrains.rd.ide.model

import java.util.UUID

data class FileTransmissionRequest(val name: String, val uuid: UUID)
