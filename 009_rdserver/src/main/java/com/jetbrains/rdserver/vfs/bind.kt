package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.jetbrains.rd.ide.model.RdFileId

/** The id by which [session]'s client knows this file; null for a file that no longer exists. */
fun VirtualFile.bind(session: ClientAppSession): RdFileId? =
  if (isValid) RdFileId(VirtualFileManager.getInstance().idOf(toNioPath())) else null
