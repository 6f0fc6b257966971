/*
 * Declares a simple frontend request whose protocol model is a new RdSaveAllRequest. Its debug
 * text is built once in the companion object in the same way as the refresh request.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveAllRequest() : FrontendSimpleRequest() {


  /**
   * The return type is narrowed from the base model type to RdSaveAllRequest, which callers of
   * this class can use directly.
   */
  override fun createModel(): RdSaveAllRequest {
    return RdSaveAllRequest()
  }

  override fun debugDescription(): String  {

    return debugText
  }

  companion object {
    /**
     * This is computed once at companion initialization and shared by every instance.
     */
    private val debugText: String = decode("", 54, intArrayOf(107, 81, 93, 12, 116, 71, 102))

    // XOR-decodes a stored constant with the seed and a repeating key
    private fun decode(encoded: String, seed: Int, keys: IntArray): String {
      val chars = encoded.toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (seed xor keys[index % keys.size])).toChar()
      }
      // Interning returns the canonical pooled instance of the decoded text.
      return String(chars).intern()
    }
  }
}
