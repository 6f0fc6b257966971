package com.jetbrains.thinclient.settings.fileBasedSync

/** Which way a settings file is synchronised the first time. */
enum class InitialSyncStrategy { NOT_REQUIRED, COPY_TO_BACKEND, COPY_TO_FRONTEND, MANUAL_CONFLICT_RESOLUTION }

/** A settings file's content on the frontend (local) and on the backend (remote). */
class SettingsFileSnapshot(val localContent: ByteArray, val remoteContent: ByteArray)

interface InitialSyncStrategyProvider {
  fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy
}
