// Stand-in for the IDE host: the backend's managed caches as the frontend reaches them: byte keys and values per cache id,
// kept in this process.
package com.intellij.platform.managed.cache

import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

data class CacheId(val name: String, val projectId: ProjectId)

data class RemoteManagedCacheBuildParams(val serDeVersion: Int)

class RemoteManagedCacheApi {
  private class Cache(val version: Int) {
    val entries = ConcurrentHashMap<ByteBuffer, ByteArray>()
  }

  private val caches = ConcurrentHashMap<CacheId, Cache>()

  private fun cache(id: CacheId): Cache = caches[id] ?: throw IllegalStateException("No cache $id")

  /** Creates the cache (anew when its serialisation version changed) and gives its entries. */
  suspend fun createCacheAndProvideEntries(id: CacheId, params: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>> {
    val cache = caches.compute(id) { _, old -> if (old?.version == params.serDeVersion) old else Cache(params.serDeVersion) }!!
    return cache.entries.entries.map { it.key.array() to it.value }.asFlow()
  }

  /** Stores the value, or removes the key when the value is null. */
  suspend fun put(id: CacheId, key: ByteArray, value: ByteArray?) {
    val entries = cache(id).entries
    if (value == null) entries.remove(ByteBuffer.wrap(key)) else entries[ByteBuffer.wrap(key)] = value
  }

  suspend fun get(id: CacheId, key: ByteArray): ByteArray? = cache(id).entries[ByteBuffer.wrap(key)]

  companion object {
    private val instance = RemoteManagedCacheApi()

    fun getInstance(): RemoteManagedCacheApi = instance
  }
}
