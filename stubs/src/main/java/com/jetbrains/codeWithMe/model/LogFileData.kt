// Stand-in for the rd protocol models of the collaboration plug-in's host side: a zip of logs sent as a file transmission, by name and id.
package com.jetbrains.codeWithMe.model

import java.util.UUID

data class LogFileData(val name: String, val uuid: UUID)
