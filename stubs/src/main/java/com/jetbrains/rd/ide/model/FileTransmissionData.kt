// Stand-in for the rd protocol models of the IDE host: a file's content with its transmission request.
package com.jetbrains.rd.ide.model

class FileTransmissionData(val request: FileTransmissionRequest, val content: ByteArray)
