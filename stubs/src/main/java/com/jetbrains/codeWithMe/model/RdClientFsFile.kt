// Stand-in for the rd protocol models: a file sent to the client's file system (content null for a folder).
package com.jetbrains.codeWithMe.model

class RdClientFsFile(val relativePath: String, val content: ByteArray?)
