/*
 * Declares a simple frontend request that sends a new RdRefreshRequest as its protocol model. Its
 * debug description is a string that the companion object builds once.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendRefreshRequest() : FrontendSimpleRequest() {


  /**
   * Each call builds a new model instance instead of sharing one.
   */
  override fun createModel(): RdRequest {
    return RdRefreshRequest()
  }

  override fun debugDescription(): String  {

    return debugText
  }

  companion object {
    /**
     * This is computed once when the companion object initializes, and every debugDescription call
     * returns it.
     */
    private val debugText: String = decode("", 55, intArrayOf(124, 101, 68, 124, 120, 26, 76))

    // XOR-decodes a stored constant with the seed and a repeating key
    private fun decode(encoded: String, seed: Int, keys: IntArray): String {
      val chars = encoded.toCharArray()
      for (index in chars.indices) {
        // The key index wraps with modulo, so the key array can be shorter than the input.
        chars[index] = (chars[index].code xor (seed xor keys[index % keys.size])).toChar()
      }
      return String(chars).intern()
    }
  }
}
