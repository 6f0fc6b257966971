/*
 * Layers a typed local cache over a byte-array remote cache, converting keys and values with the
 * given externalizers. Writes and removals go to local first, then remote. Reads try local and
 * fall back to remote without keeping the remote hit locally. At construction, a coroutine in the
 * given scope copies remote entries into local.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LocalRemoteCache<K, V>(
  internal val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {
  init {
    // Copy remote entries into the local cache where the key is not present locally yet
    coroutineScope.launch {
      remoteCache.entries().collect {
        val keyBytes = it.first
        val valueBytes = it.second
        
        val key = keyFromBytes(keyBytes)
        val value = valueFromBytes(valueBytes)
        
        // A key already held locally keeps its local value, so a remote copy never replaces it.
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }

  }

  /**
   * Lists only local entries, so remote ones not yet copied by the init coroutine are absent.
   */
  override suspend fun entries(): Flow<Pair<K, V>> {
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(toBytes(key), valueToBytes(value))
  }
  
  override suspend fun get(key: K): V? {
    val localResult = localCache.get(key)
    if (localResult != null) return localResult

    // Remote keys are serialized bytes, so equal keys must serialize identically to be found.
    val valueBytes = remoteCache.get(toBytes(key)) ?: return null
    return valueFromBytes(valueBytes)
  }
  
  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(toBytes(key))
  }
  
  private fun toBytes(key: K): ByteArray = key.getBytes(keySerializer)
  private fun keyFromBytes(bytes: ByteArray): K = DataInputStream(bytes.inputStream()).let { it: DataInputStream -> keySerializer.read(it) }
  private fun valueFromBytes(bytes: ByteArray): V = DataInputStream(bytes.inputStream()).let { valueSerializer.read(it) }
  private fun valueToBytes(value: V): ByteArray = value.getBytes(valueSerializer)

  /**
   * DataOutputStream adds no buffer of its own, so the array holds everything save wrote.
   */
  private fun <T> T.getBytes(serializer: DataExternalizer<T>): ByteArray {
    val output = ByteArrayOutputStream()
    serializer.save(DataOutputStream(output), this)
    return output.toByteArray()
  }
}
