package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.project.Project
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import com.jetbrains.thinclient.util.LocalRemoteCache
import com.jetbrains.thinclient.util.RemoteCache
import kotlinx.coroutines.CoroutineScope

/** Creates the frontend's managed caches: in memory here, backed by the backend's cache of the same name. */
class FrontendManagedCacheFactory(private val scope: CoroutineScope) {
  fun <K, V> createCache(
    name: String,
    serDeVersion: Int,
    keySerializer: DataExternalizer<K>,
    valueSerializer: DataExternalizer<V>,
    project: Project,
  ): ManagedCache<K, V> =
    LocalRemoteCache(InMemoryPersistentManagedCache(scope), RemoteCache(name, serDeVersion, scope, project), keySerializer, valueSerializer, scope)
}
