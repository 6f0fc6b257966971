package com.jetbrains.rdserver.permissions

/** What a client may do in a project. */
enum class PermissionModel {
  READ_ONLY,
  FULL_ACCESS,
}
