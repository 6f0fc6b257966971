/*
 * Merges the backend's module description, fetched over RPC, with the frontend's, collected
 * locally, into one ModulesInfo. Each module name from either side becomes one entry typed COMMON,
 * BE or FE, and its extensions are rebuilt with a flag saying whether their allowed types include
 * that merged type. Missing mandatory extensions from both sides are merged into one list, with
 * COMMON ones kept only when both sides miss them. A small table of packed texts is unpacked once
 * when the object is first used and decoded lazily for the error message.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ExtensionInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModulesInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.WhereItRuns
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

public object RdLanguageSplitFrontendHelper {
  // Per-string shift, selected by the low byte of an encoded string's first char
  private val shiftTable = intArrayOf(
    6, 55, 45, 94, 66, 234, 29, 12, 157, 70, 128, 180, 248, 3, 130, 53,
    185, 112, 63, 202, 159, 199, 116, 210, 18, 148, 169, 86, 20, 171, 212, 93,
    71, 149, 102, 36, 213, 195, 167, 50, 177, 98, 79, 24, 161, 100, 243, 74,
    134, 192, 235, 237, 252, 142, 183, 5, 60, 151, 215, 99, 153, 162, 143, 156,
    228, 231, 1, 204, 200, 194, 239, 89, 188, 44, 176, 140, 84, 186, 110, 205,
    8, 141, 92, 95, 35, 144, 214, 87, 232, 126, 139, 246, 226, 184, 198, 14,
    165, 82, 47, 61, 111, 222, 32, 10, 43, 217, 132, 114, 172, 21, 174, 124,
    49, 90, 152, 145, 51, 236, 233, 56, 238, 121, 62, 170, 106, 33, 4, 73,
    241, 118, 68, 206, 138, 179, 16, 133, 26, 119, 225, 123, 250, 81, 31, 64,
    247, 251, 137, 9, 97, 17, 129, 249, 244, 175, 58, 25, 52, 131, 59, 65,
    41, 135, 108, 229, 91, 173, 155, 230, 158, 27, 193, 196, 227, 190, 42, 220,
    122, 189, 67, 168, 101, 19, 203, 85, 76, 221, 83, 245, 103, 218, 54, 113,
    48, 77, 78, 34, 207, 254, 223, 72, 219, 253, 216, 46, 40, 187, 11, 23,
    182, 107, 96, 209, 208, 0, 104, 240, 28, 164, 15, 224, 22, 255, 105, 75,
    88, 150, 38, 191, 127, 30, 160, 120, 125, 163, 136, 154, 166, 37, 57, 80,
    146, 147, 115, 197, 7, 211, 39, 13, 69, 178, 201, 2, 109, 181, 242, 117,
  )

  /**
   * Packed texts indexed by slot, filled by the init block before decodeString can run.
   */
  private val encodedStrings: Array<String?>
  /**
   * Per-slot cache of decoded texts, null until a slot is first requested.
   */
  private val decodedStrings: Array<String?>

  init {
    // Unpacks length-prefixed chunks, each XOR-masked with a 7-byte key
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    val length = data.length
    // The first chunk is 8 chars long; the length of each later chunk is the code of the single
    // char that precedes it.
    var chunkLength = 8
    var position = -1
    while (true) {
      // Steps past the length char, or from -1 to 0 on the first pass.
      position++
      val chars = data.substring(position, position + chunkLength).toCharArray()
      var index = 0
      do {
        // The mask repeats with period 7, so index 7 reuses the mask of index 0.
        val mask = when (index % 7) {
          0 -> 125
          1 -> 72
          2 -> 22
          3 -> 68
          4 -> 59
          5 -> 20
          else -> 1
        }
        chars[index] = (chars[index].code xor (117 xor mask)).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      position += chunkLength
      if (position < length) {
        chunkLength = data[position].code
      } else {
        break
      }
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(3)
  }

  public suspend fun collectAllModulesInfo(
    frontendPluginDescriptor: IdeaPluginDescriptor,
    backendPluginId: String,
  ): ModulesInfo {
    // The backend RPC is awaited before the frontend modules are collected.
    val backendModuleInfo =
      RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)

    val frontendModuleInfo = RdLanguageSplitHelper(ModuleType.FE)
      .collectModulesInfo(frontendPluginDescriptor)

    // Collect all modules into one entity
    val allModules = mutableListOf<ModuleInfo>()
    // associateBy keeps the last module when one name repeats within a side.
    val allBackendModules = backendModuleInfo.modules.associateBy { it.moduleName }
    val allFrontendModules = frontendModuleInfo.modules.associateBy { it.moduleName }

    // The set union keeps backend names first, then frontend-only names, and allModules follows
    // that order.
    val allEPs = allBackendModules.keys + allFrontendModules.keys
    for (ep in allEPs) {
      val moduleType =
        when {
          ep in allBackendModules && ep in allFrontendModules -> ModuleType.COMMON
          ep in allBackendModules -> ModuleType.BE
          ep in allFrontendModules -> ModuleType.FE
          else -> error(
            decodeString(1563009750 + 285, 1563009750 + 9532, 7209687070833L.toInt()) + ep +
              decodeString(1563009750 + 284, 1563009750 + 7418, 7209687070833L.toInt())
          )
        }

      // When both sides have the module, the backend entry supplies the name and extensions.
      val moduleInfo = allBackendModules[ep] ?: allFrontendModules[ep]!!
      val moduleName = moduleInfo.moduleName
      // The third argument records whether the extension's whereItRuns allows the merged type. For
      // example, a module on both sides becomes COMMON, so an extension whose allowedTypes lacks
      // COMMON gets false.
      val extensions = moduleInfo.extensions.map { ex ->
        ExtensionInfo(ex.epName, ex.whereItRuns, ex.whereItRuns.allowedTypes.contains(moduleType), ex.severity, ex.implementationList)
      }

      allModules.add(ModuleInfo(moduleName, moduleType, extensions))
    }

    // Create common missing extensions table
    val allMissingExtensions = mutableListOf<ExtensionInfo>()
    val allBackendMissingExtensions = backendModuleInfo.missingMandatoryExtensions.associateBy { it.epName }
    val allFrontendMissingExtensions = frontendModuleInfo.missingMandatoryExtensions.associateBy { it.epName }
    val allMissingEPs = allBackendMissingExtensions.keys + allFrontendMissingExtensions.keys
    for (ep in allMissingEPs) {
      // As with modules, the backend entry wins when both sides report the same epName.
      val ex = allBackendMissingExtensions[ep] ?: allFrontendMissingExtensions[ep]!!
      if (ex.whereItRuns != WhereItRuns.COMMON) {
        allMissingExtensions.add(ex)
      } else {
        // A COMMON extension missing only on the frontend, for example, is dropped, because the
        // backend provides it.
        if (ep in allBackendMissingExtensions && ep in allFrontendMissingExtensions) {
          allMissingExtensions.add(ex)
        }
      }
    }

    return ModulesInfo(allModules, allMissingExtensions)
  }

  // Decodes and caches one of the encoded message texts
  private fun decodeString(id: Int, seed: Int, key: Int): String {
    // The slot is the low 16 bits of the mixed id and must fall inside the three-entry arrays.
    val slot = (id xor key xor 0xffff9b82.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The shift is looked up by the low byte of the text's first char.
      val shift = shiftTable[chars[0].code and 0xff]
      val mixed = seed xor key
      // The even key comes from the low byte of seed xor key and the odd key from the next byte,
      // each reduced by the shift and wrapped into 0..255. For example, byte 10 with shift 20
      // gives -10 + 256 = 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then mixed with the char just decoded,
          // so each char depends on the previous char of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[index].code) and 0xff
        } else {
          chars[index] = (chars[index].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      // Caching means later calls for this slot skip the decoding.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
