/*
 * Finds the process IDs tied to a network port on Linux by running lsof and parsing its output.
 * getPidsUsingPort checks the OS, probes lsof through isLsofAvailable, runs a command built from a
 * decoded prefix plus the port under a 60-second limit, and pulls the first all-digit token from
 * each kept line. Log texts, the command prefix, the line filter and the split regex all come from
 * a string table that init unpacks once; decryptString decodes its entries on demand and caches
 * them in shared arrays reused by every call.
 */
package com.jetbrains.rdserver.portForwarding.utils

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.io.IOException
import java.util.concurrent.TimeUnit

@ApiStatus.Internal
@ApiStatus.Experimental
object LsofInfoUtil {

    // Per-position xor mask used while unpacking the packed string table
    private val unpackMask = intArrayOf(49, 45, 3, 20, 23, 121, 97)

    // Maps the first char of an encoded string to the key offset used to decode it
    private val substitutionTable = intArrayOf(
        231, 112, 172, 228, 89, 203, 235, 143, 0, 50,
        138, 152, 118, 242, 214, 98, 131, 63, 66, 150,
        55, 159, 194, 246, 31, 237, 127, 62, 125, 40,
        105, 157, 135, 11, 180, 110, 165, 132, 219, 82,
        218, 191, 225, 190, 103, 43, 107, 39, 226, 206,
        53, 95, 160, 196, 155, 202, 181, 173, 120, 122,
        23, 29, 8, 227, 61, 250, 67, 254, 85, 251,
        199, 171, 186, 133, 44, 33, 104, 208, 114, 80,
        48, 56, 175, 71, 215, 36, 240, 210, 117, 51,
        129, 102, 189, 68, 220, 183, 253, 161, 154, 137,
        151, 74, 116, 204, 54, 255, 73, 136, 24, 101,
        146, 47, 92, 233, 239, 4, 149, 148, 15, 32,
        69, 216, 126, 16, 123, 236, 153, 60, 222, 26,
        38, 37, 41, 3, 77, 75, 78, 163, 94, 99,
        115, 30, 58, 178, 65, 221, 46, 25, 128, 244,
        200, 72, 249, 188, 106, 21, 6, 79, 87, 111,
        14, 197, 109, 10, 241, 145, 142, 83, 17, 223,
        140, 124, 22, 185, 184, 245, 134, 20, 19, 248,
        1, 9, 108, 205, 119, 234, 84, 141, 195, 57,
        201, 156, 76, 167, 166, 7, 130, 12, 217, 96,
        13, 93, 229, 177, 59, 144, 139, 100, 64, 207,
        211, 18, 209, 164, 187, 81, 121, 170, 238, 230,
        198, 5, 224, 147, 252, 28, 243, 169, 179, 42,
        158, 174, 97, 88, 34, 2, 52, 232, 70, 247,
        35, 192, 27, 168, 182, 176, 45, 90, 212, 91,
        213, 86, 113, 49, 193, 162
    )

    /**
     * Holds the 22 unpacked but still encoded entries; it is filled only by init and only read
     * afterwards.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded entries at the same indices; a slot stays null until decryptString first
     * asks for it.
     */
    private val decryptedStrings: Array<String?>

    init {
        val strings = arrayOfNulls<String>(22)
        // The count returned here becomes the start index of the second block, so both blocks
        // share one 22-slot table without overlap.
        val count = unpackStrings("", '\u0010', 80, strings, 0)
        unpackStrings("", '\u0003', 50, strings, count)
        encryptedStrings = strings
        decryptedStrings = arrayOfNulls(22)
    }

    // Splits a packed block (each entry is prefixed by its length char) into the target table
    private fun unpackStrings(packed: String, firstLength: Char, key: Int, target: Array<String?>, start: Int): Int {
        var count = start
        var length = firstLength.code
        var pos = -1
        while (true) {
            // Skips the length char just read; on the first pass it moves pos from -1 to 0, since
            // the first length arrives as a parameter.
            pos++
            val chars = packed.substring(pos, pos + length).toCharArray()
            var i = 0
            do {
                // The mask repeats every 7 chars, so chars 0 and 7 are xored with the same value,
                // key xor 49.
                chars[i] = (chars[i].code xor (key xor unpackMask[i % 7])).toChar()
                i++
            } while (i < chars.size)
            target[count++] = String(chars).intern()
            pos += length
            // A block ends when the slice reaches its end exactly; otherwise the char at pos holds
            // the next entry's length.
            if (pos >= packed.length) {
                return count
            }
            length = packed[pos].code
        }
    }

    // Decodes an entry of the string table once and caches it
    private fun decryptString(id: Int, seed: Int, key: Int): String {
        // Only the low 16 bits of the xor form the index, so the sign of a negative id or key does
        // not matter.
        val index = (id xor key xor 0xffff8be2.toInt()) and 0xffff
        if (decryptedStrings[index] == null) {
            val chars = encryptedStrings[index]!!.toCharArray()
            val offset = substitutionTable[chars[0].code and 0xff]
            val mixed = seed xor key
            // Wraps the difference into 0..255; for example, a low byte of 10 and an offset of 30
            // give -20, which becomes 236.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Rotates the 8-bit key right by 3 and mixes in the decoded char, so each even
                    // char depends on the ones before it; for example, key 1 rotates to 32.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Later calls with the same index return this cached value without decoding again.
            decryptedStrings[index] = String(chars).intern()
        }
        return decryptedStrings[index]!!
    }

    private suspend fun isLsofAvailable(): Boolean {
        val key = 116629841017067L.toInt()
        val runtime = Runtime.getRuntime()
        return try {
            // waitFor blocks, so the wait runs on the IO dispatcher and the caller's thread stays
            // free.
            withContext(Dispatchers.IO) {
                runtime.exec("lsof -v").waitFor()
            } == 0
        } catch (e: IOException) {
            Logger.getInstance(LsofInfoUtil::class.java).warn(decryptString(-4066552, 4094609, key), e)
            false
        }
    }

    /**
     * Returns null when the OS is not Linux, when lsof fails its check, or when the command times
     * out; otherwise it returns a list, which may be empty.
     */
    suspend fun getPidsUsingPort(port: Int): List<Int>? {
        val key = 71534285757429L.toInt()
        if (!SystemInfo.isLinux) {
            Logger.getInstance(LsofInfoUtil::class.java).info(decryptString(-1605464045, -1605445269, key))
            return null
        }
        if (!isLsofAvailable()) {
            Logger.getInstance(LsofInfoUtil::class.java).info(decryptString(-1605464046, -1605444444, key))
            return null
        }
        val command = decryptString(-1605464047, -1605457611, key) + port
        val lsofOutputsWithPortSubstring = withContext(Dispatchers.IO) {
            getOutputInOneMinute(command)
        } ?: return null
        val lsofOutputs = lsofOutputsWithPortSubstring.split("\n").asSequence()
                .filter { it.contains(decryptString(-1687608122, -1687604012, 80549504266038L.toInt())) }
        // Takes the first token that is non-empty and all digits; tokens that do not parse as Int
        // are dropped by toIntOrNull.
        val pids = lsofOutputs.map { line ->
            line.split(decryptString(-592478740, -592481639, 73045101311514L.toInt()).toRegex()).first { it.isNotEmpty() && it.all(Character::isDigit) }
        }.map(String::trim).filterNot(String::isBlank).mapNotNull { it.toIntOrNull() }.toList()
        return pids
    }

    private fun getOutputInOneMinute(command: String): String? {
        return getOutputInNSeconds(command, 60)
    }

    private fun getOutputInNSeconds(command: String, timeoutSeconds: Long): String? {
        val key = 30893227984067L.toInt()
        val process = Runtime.getRuntime().exec(command)
        // Returns false if the process is still running when the timeout ends.
        val exited = process.waitFor(timeoutSeconds, TimeUnit.SECONDS)
        val exitValue = if (exited) {
            process.exitValue()
        } else {
            Logger.getInstance(LsofInfoUtil::class.java)
                .warn(decryptString(471781161, 471786361, key) + command + decryptString(471781160, 471779777, key) + timeoutSeconds + decryptString(471781163, -471768017, key))
            // Null tells getPidsUsingPort that no usable output exists, so it returns null too.
            return null
        }
        // A non-zero exit is only logged, and whatever stdout holds is still returned and parsed.
        if (exitValue != 0) {
            Logger.getInstance(LsofInfoUtil::class.java).warn(command + decryptString(471781162, -471771728, key) + exitValue)
        }
        // Both streams are read in full only after the process has exited, and stdout is read
        // before stderr.
        val stdout = process.inputStream.readAllBytes().decodeToString()
        Logger.getInstance(LsofInfoUtil::class.java).info(command + decryptString(471781164, -471788710, key) + stdout)
        val stderr = process.errorStream.readAllBytes().decodeToString()
        Logger.getInstance(LsofInfoUtil::class.java).info(command + decryptString(471781166, 471788184, key) + stderr.length + decryptString(471781169, 471793253, key) + stderr)

        return stdout
    }
}
