/*
 * Holds cache entries in an in-memory LRUCache and serializes every access with one coroutine
 * Mutex. Low-memory callbacks feed a shared flow whose collector, launched in the given scope,
 * clears the map under that lock; the watcher is stopped once the scope's job completes.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class InMemoryPersistentManagedCache<K, V>(coroutineScope: CoroutineScope) : ManagedCache<K, V> {

  private val map: LRUCache<K, V> = LRUCache()
  private val lock = Mutex()

  /**
   * One replayed slot with DROP_OLDEST means tryEmit from the watcher callback never suspends or
   * fails.
   */
  private val clearRequests = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  init {
    val watcher = LowMemoryWatcher.register { clearRequests.tryEmit(Unit) }

    coroutineScope.coroutineContext.job.invokeOnCompletion {
      watcher.stop()
    }

    // Low-memory notifications are debounced, then the whole cache is dropped
    coroutineScope.launch {
      clearRequests.debounce { 100L }.collectLatest {
        lock.withLock {
          map.clear()
        }
      }
    }
  }

  override suspend fun put(key: K, value: V) = lock.withLock {
    map[key] = value
  }

  override suspend fun get(key: K): V? = lock.withLock {
    map[key]
  }

  override suspend fun remove(key: K): Unit = lock.withLock {
      map.remove(key)
  }

  override suspend fun entries(): Flow<Pair<K, V>> =
    lock.withLock {
      // Builds a list snapshot while locked, so collecting the returned flow later holds no lock.
      map.entries.map { it.key to it.value }
    }.asFlow()
}
