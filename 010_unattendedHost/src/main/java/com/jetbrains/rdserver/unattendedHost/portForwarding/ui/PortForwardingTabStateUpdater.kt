/*
 * Keeps the port forwarding settings tab in step with live forwarded-port events for client
 * sessions, acting as a PerClientPortListener. Each callback first drops non-user TCP ports, then
 * finds the matching ForwardedPortUiData in the shared PortForwardingTabState through
 * findForwardedPortUiDataForPort. Additions build new UI data with ForwardPortUiDataFactory, bound
 * to the updater's lifetime, unless the state is saving or a match already exists. Removals and
 * property changes act only on the matched entry. Log texts come from an encoded string table in
 * the companion, which is decoded on first use and then cached.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData

import javax.swing.Icon

/**
 * Synchronizer class to sync both current Port Forwarding environment and Port Forwarding Settings GUI
 */
class PortForwardingTabStateUpdater(
    private val lifetime: Lifetime,
    private val state: PortForwardingTabState
): PerClientPortListener {
    /**
     * The companion's tables and caches are shared by every instance of the updater.
     */
    companion object {
        // Per-position masks applied to every encoded chunk of the string table
        private val CHUNK_MASKS = intArrayOf(112, 65, 117, 96, 95, 29, 33)

        // Offset table selected by the first character of an encoded string
        private val KEY_OFFSETS = intArrayOf(
            156, 185, 109, 247, 115, 149, 237, 123, 219, 91,
            153, 215, 64, 118, 251, 248, 29, 51, 102, 23,
            32, 83, 47, 221, 3, 131, 197, 253, 61, 54,
            128, 151, 72, 44, 28, 60, 12, 176, 207, 20,
            200, 152, 158, 210, 14, 24, 108, 103, 49, 26,
            146, 202, 228, 139, 141, 120, 126, 18, 180, 190,
            238, 240, 231, 34, 134, 140, 88, 36, 6, 7,
            45, 59, 19, 101, 218, 89, 246, 172, 104, 234,
            76, 145, 119, 1, 112, 66, 236, 162, 206, 37,
            65, 40, 85, 93, 195, 130, 204, 224, 25, 212,
            111, 220, 187, 35, 196, 129, 232, 165, 199, 168,
            214, 39, 10, 226, 170, 56, 0, 114, 164, 133,
            169, 11, 116, 82, 77, 15, 216, 27, 122, 161,
            92, 86, 166, 192, 97, 252, 95, 57, 136, 184,
            186, 223, 124, 55, 96, 38, 178, 9, 71, 22,
            75, 233, 21, 4, 13, 127, 159, 73, 160, 42,
            201, 58, 137, 157, 189, 254, 105, 43, 117, 230,
            138, 68, 188, 148, 16, 80, 33, 63, 98, 50,
            144, 81, 179, 74, 48, 225, 17, 250, 243, 193,
            70, 31, 205, 174, 107, 143, 217, 125, 113, 99,
            211, 110, 239, 2, 183, 132, 208, 242, 241, 209,
            177, 213, 41, 191, 222, 147, 249, 244, 52, 94,
            227, 5, 167, 150, 194, 142, 182, 79, 69, 229,
            135, 100, 175, 46, 171, 181, 62, 84, 198, 30,
            8, 67, 78, 154, 255, 203, 235, 245, 106, 53,
            121, 87, 90, 155, 163, 173
        )

        /**
         * Built once when the companion is initialized. The first decodeSegment call fills slots
         * from 0 and returns the next free slot, and the second call continues from there.
         */
        private val encryptedStrings: Array<String?> = run {
            val strings = arrayOfNulls<String>(13)
            val next = decodeSegment("", 8, 113, strings, 0)
            decodeSegment("", 13, 6, strings, next)
            strings
        }

        /**
         * Parallel cache with the same indexes as encryptedStrings; a null slot means that entry
         * has not been decoded yet.
         */
        private val decryptedStrings = arrayOfNulls<String>(13)

        private val logger = Logger.getInstance(PortForwardingTabStateUpdater.Companion::class.java)

        // Splits a length-prefixed segment into chunks and unmasks each one into the table
        private fun decodeSegment(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            // count is the next free slot in target and is returned so that a later segment can
            // continue after it.
            var count = start
            var length = firstLength
            // Starting at -1 makes the first increment land on 0. On later passes the increment
            // steps over the length character read at the bottom of the loop.
            var index = -1
            while (true) {
                index++
                val chars = data.substring(index, index + length).toCharArray()
                for (j in chars.indices) {
                    // Each character is XORed with the key and the mask for its position modulo 7,
                    // so the masks repeat every seven characters within a chunk.
                    chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
                }
                target[count++] = String(chars).intern()
                index += length
                // With firstLength 3, the chunk is characters 0 to 2 and index becomes 3. If data
                // continues, length is the code of character 3, and the next chunk starts at 4.
                if (index >= data.length) {
                    return count
                }
                length = data[index].code
            }
        }

        // Decodes an entry of the string table once and caches the result
        private fun decryptString(id: Int, seed: Int, salt: Int): String {
            // The id, salt and constant combine into a table index kept to the low 16 bits; it
            // must fall inside the 13-slot table.
            val index = (id xor salt xor 0xffffcd48.toInt()) and 0xffff
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first encoded character picks an offset. Both running keys start
            // from a byte of seed xor salt minus that offset, wrapped into 0..255, so a low byte
            // of 10 with offset 20 gives 246.
            val offset = KEY_OFFSETS[chars[0].code and 0xff]
            val mixed = seed xor salt
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys. After each character its key is
            // rotated right by 3 within a byte, then XORed with the decoded character, so each
            // output depends on the earlier ones in the same stream.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }
    }

    override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        // Every callback applies the same non-user TCP filter before touching the UI data.
        if (state.isSaving) {
            // Ignore additions made while the tab state is being saved
            return
        }

        // A match on target port means the port is already listed, so no duplicate row is added.
        val existedPort = findForwardedPortUiDataForPort(port)

        if (existedPort != null) {
            return
        }

        // The new UI data is bound to the updater's lifetime, not to the session's.
        val data = ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port)

        state.addForwardedPort(data)
    }

    override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return
        val existedPort = findForwardedPortUiDataForPort(port)

        // Removing a port that has no matching row only writes a log line.
        if (existedPort == null) {
            logger.info(
                decryptString(-450194542, 450180434, 450191068))
            return
        }

        state.removeForwardedPort(existedPort)
    }

    override fun nameChanged(
        session: ClientAppSession,
        port: ForwardedPort,
        oldName: String?,
        newName: String?
    ) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return
        // A null new name is stored as an empty string, and ports without a row are ignored.
        findForwardedPortUiDataForPort(port)?.nameProperty?.set(newName.orEmpty())
    }

    override fun descriptionChanged(
        session: ClientAppSession,
        port: ForwardedPort,
        oldDescription: String?,
        newDescription: String?
    ) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return
        findForwardedPortUiDataForPort(port)?.descriptionProperty?.set(
            newDescription.orEmpty()
        )
    }

    override fun iconChanged(
        session: ClientAppSession,
        port: ForwardedPort,
        oldIcon: Icon?,
        newIcon: Icon?
    ) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return
        // A null icon leaves the current icon in place instead of clearing it.
        if (newIcon == null) {
            return
        }
        findForwardedPortUiDataForPort(port)?.statusProperty?.icon?.set(newIcon)
    }

    override fun tooltipChanged(
        session: ClientAppSession,
        port: ForwardedPort,
        oldTooltip: String?,
        newTooltip: String?
    ) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return
        // The tooltip is passed through as is, null included.
        findForwardedPortUiDataForPort(port)?.tooltipProperty?.set(newTooltip)
    }

    override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return
        val data = findForwardedPortUiDataForPort(port)

        if (data == null) {
            logger.info(decryptString(1879061654, 1879051070, -1879049767))
            return
        }

        // The row is marked read-only, and its tooltip is replaced by the reason, which may be
        // null.
        data.isReadOnlyProperty.set(true)
        data.tooltipProperty.set(reason)
    }

    override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return
        val data = findForwardedPortUiDataForPort(port)

        // The exposed URL is written into the local port value field of the row.
        data?.localPortValueProperty?.set(newUrl)
    }

    override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return
        findForwardedPortUiDataForPort(port)?.updateStateDependentData(newState)
    }

    private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
        // Per-client reversed ports are checked first, then exposed ports; anything else is looked
        // up among direct forwards.
        val list = if (isPerClientReversedForwardedPort(port.configuration)) {
            state.reverseForwardPorts
        } else if (isExposedPort(port.configuration)) {
            state.exposedPorts
        } else {
            state.directForwardPorts
        }

        // The first row whose stored port has the same target number wins. Otherwise a row matches
        // when its remote port text parses to that number; text that does not parse never matches.
        val result = list.find { it ->
            val p = it.forwardedPortProperty.value

            (p != null && p.targetPortNumber == port.targetPortNumber) ||
                it.remotePortValueProperty.value.toIntOrNull() == port.targetPortNumber
        }

        // Every lookup is logged, including misses, where the name and port show as null.
        logger.info("${decryptString(-596177850, -596164332, 596164868)}${result?.getName()}" +
            "${decryptString(-596177849, -596173830, 596164868)}${result?.forwardedPortProperty?.value}")
        return result
    }
}
