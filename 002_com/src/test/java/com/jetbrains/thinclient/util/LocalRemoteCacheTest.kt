/*
 * Checks a LocalRemoteCache built over an in-memory local cache and a byte-keyed backend map,
 * where the Strings externalizer turns both keys and values into writeUTF bytes. The one test
 * seeds the backend and waits for the copy into the local cache. It then checks that writes reach
 * both sides, that a local miss falls back to the remote, and that removal clears both; the shared
 * scope is cancelled after each test.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.jetbrains.thinclient.util.managedCache.InMemoryPersistentManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import com.intellij.util.io.cache.ManagedCache
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.io.DataInput
import java.io.DataOutput
import java.io.DataOutputStream
import java.io.ByteArrayOutputStream

class LocalRemoteCacheTest {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  private object Strings : DataExternalizer<String> {
    override fun save(out: DataOutput, value: String) = out.writeUTF(value)
    override fun read(input: DataInput): String = input.readUTF()
  }

  /** The backend's side: byte keys compared by content, as the backend's cache compares them. */
  private class BackendCache : ManagedCache<ByteArray, ByteArray> {
    /**
     * Keys are wrapped in ByteBuffer because its equals compares contents, so a fresh bytes("k")
     * finds an entry that was put under another array.
     */
    val map = ConcurrentHashMap<ByteBuffer, ByteArray>()
    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = map.entries.map { it.key.array() to it.value }.asFlow()
    override suspend fun put(key: ByteArray, value: ByteArray) { map[ByteBuffer.wrap(key)] = value }
    override suspend fun get(key: ByteArray): ByteArray? = map[ByteBuffer.wrap(key)]
    override suspend fun remove(key: ByteArray) { map.remove(ByteBuffer.wrap(key)) }
  }

  /**
   * Gives the same bytes the Strings externalizer writes: a two-byte length, then the modified
   * UTF-8 text.
   */
  private fun bytes(value: String) = ByteArrayOutputStream().also { DataOutputStream(it).writeUTF(value) }.toByteArray()

  @AfterEach
  fun tearDown() {
    scope.cancel()
  }

  @Test
  fun `reads local first then remote, writes and removes on both, and copies the remote entries in at start`() = runBlocking {
    val remote = BackendCache()
    val remoteKey = bytes("from-backend")
    remote.put(remoteKey, bytes("remote value"))
    val local = InMemoryPersistentManagedCache<String, String>(scope)
    val cache = LocalRemoteCache(local, remote, Strings, Strings, scope)

    var copied: String? = null
    // The copy at start is asynchronous, so this polls up to 100 times, about a second in all,
    // until the key shows up locally.
    repeat(100) { if (copied == null) { yield(); Thread.sleep(10); copied = local.get("from-backend") } }
    assertEquals("remote value", copied)

    cache.put("k", "v")
    assertEquals("v", local.get("k"))
    // Skips the two-byte length prefix that writeUTF put before the text.
    assertEquals("v", remote.get(bytes("k"))?.let { String(it, 2, it.size - 2) })

    // Drops the entry locally only, so the next read must miss there and go to the remote.
    local.remove("from-backend")
    assertEquals("remote value", cache.get("from-backend"), "a miss in the local cache reads the remote one")

    cache.remove("k")
    assertNull(cache.get("k"))
    assertNull(remote.get(bytes("k")))
  }
}
