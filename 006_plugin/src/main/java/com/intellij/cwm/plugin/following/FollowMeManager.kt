/*
 * Keeps a reactive registry of connected users keyed by ClientId, their per-user properties, and a
 * map from each follower to the user it follows. registerUser adds a user, picks a colour bucket,
 * links the user's connected flag into its properties, and ties removal of all that state to the
 * lifetime passed in. registerFollower and unregisterFollower edit the follow map, and
 * registerFollower redirects a follower one step when its target already follows someone else; the
 * query methods only read that map. Most lookups and mutations first call assertIsDispatchThread,
 * which subclasses implement. Assertion and log text comes from decodeString, which decodes table
 * entries on first use and caches them.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.BackendUserSettings

/**
 * The constructor lifetime bounds the link that mirrors users into connectableUsers; each user's
 * own lifetime is passed separately to registerUser.
 */
abstract class FollowMeManager(private val lifetime: Lifetime) {
    companion object {
        /**
         * 256-entry table indexed by the low byte of an entry's first char; decodeString subtracts
         * the looked-up value from both of its keys.
         */
        private val SUBSTITUTION = intArrayOf(
            37, 10, 71, 19, 202, 127, 151, 216, 227, 143, 158, 117, 242, 139, 73, 32,
            3, 246, 112, 208, 147, 232, 121, 104, 181, 122, 60, 47, 74, 141, 223, 196,
            77, 167, 153, 109, 161, 217, 183, 220, 5, 119, 56, 16, 209, 45, 114, 198,
            12, 52, 76, 40, 138, 144, 85, 50, 39, 190, 110, 125, 120, 11, 136, 36,
            150, 123, 237, 148, 118, 95, 33, 96, 55, 159, 22, 224, 124, 126, 72, 41,
            103, 175, 99, 28, 162, 204, 63, 83, 21, 48, 235, 18, 236, 98, 149, 100,
            228, 184, 62, 82, 174, 240, 231, 46, 243, 239, 89, 185, 212, 219, 54, 116,
            142, 171, 4, 180, 61, 197, 193, 207, 206, 34, 230, 97, 179, 163, 133, 43,
            218, 25, 15, 59, 8, 254, 30, 248, 247, 229, 2, 157, 92, 113, 86, 137,
            191, 177, 173, 93, 111, 134, 176, 205, 200, 135, 20, 58, 31, 182, 195, 130,
            199, 107, 105, 221, 102, 75, 192, 94, 203, 7, 194, 250, 238, 244, 79, 57,
            44, 225, 189, 169, 1, 252, 14, 160, 132, 222, 253, 66, 51, 38, 70, 215,
            146, 115, 201, 91, 29, 251, 128, 0, 164, 234, 152, 211, 245, 78, 80, 168,
            87, 90, 145, 67, 81, 13, 155, 188, 106, 172, 108, 27, 129, 214, 42, 156,
            64, 210, 17, 186, 23, 170, 233, 154, 249, 131, 68, 166, 69, 35, 140, 84,
            65, 241, 6, 255, 187, 24, 178, 88, 9, 213, 165, 49, 101, 226, 53, 26
        )

        // Encoded string table; entries are decoded lazily by decodeString
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Cache parallel to encodedStrings with the same 33 slots; a null slot means that entry
         * has not been decoded yet.
         */
        private val decodedStrings = arrayOfNulls<String>(33)

        private val LOG: Logger = Logger.getInstance(FollowMeManager::class.java)

        /**
         * Returns whichever implementation the project registers as this service.
         */
        fun getInstance(project: Project): FollowMeManager = project.service()

        /**
         * Two blocks fill one array end to end: the second block starts writing at the count the
         * first block returns.
         */
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(33)
            val count = unpackBlock("", 8, 29, strings, 0)
            unpackBlock("", 13, 115, strings, count)
            return strings
        }

        // Each block holds length-prefixed chunks; the first chunk's length is passed in
        private fun unpackBlock(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            // The mask repeats every 7 chars and is XORed with the block key; because XOR undoes
            // itself, applying it to stored chars restores them.
            val mask = intArrayOf(109, 37, 127, 78, 16, 106, 44)
            var count = start
            var position = 0
            var length = firstLength
            while (true) {
                // Chunks after the first are preceded by one char whose code is the chunk length;
                // for example, a first chunk of length 8 followed by a char with code 5 makes the
                // next chunk positions 9 to 13.
                val chars = data.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    chars[index] = (chars[index].code xor (key xor mask[index % 7])).toChar()
                }
                target[count++] = String(chars).intern()
                position += length
                // The loop ends once the read position reaches the end of the data, and the
                // returned count is the next free slot.
                if (position >= data.length) return count
                length = data[position].code
                position++
            }
        }

        // Decodes and caches an entry of the encoded string table
        private fun decodeString(selector: Int, seed: Int, salt: Int): String {
            // The slot is selector XOR salt XOR a fixed constant, masked to 16 bits; the result
            // must fall within the 33 slots.
            val index = (selector xor salt xor 0x2fd7) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            val shift = SUBSTITUTION[chars[0].code and 0xff]
            val mixed = seed xor salt
            // Both keys take a byte of seed XOR salt minus the shift, wrapped into 0..255; for
            // example, a low byte of 10 with a shift of 30 gives -20 + 256 = 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            // Even and odd positions use separate keys, and each key is rotated right by 3 bits
            // within a byte, then XORed with the char just decoded, so decoding has to run left to
            // right.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Later calls with the same slot return this interned string from the cache.
            decodedStrings[index] = decoded
            return decoded
        }
    }

    private var nextId = 0

    /**
     * myUsers is the primary map. myUserProperties is keyed by an RdUserId built from the same
     * client id value, and myFollowers maps follower to followed.
     */
    private val myUsers = ViewableMap<ClientId, RdUserModel>()
    private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()
    private val myFollowers = ViewableMap<ClientId, ClientId>()
    private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>()
    val telephonyUsersCounter: OptProperty<Int> = OptProperty(0)

    /**
     * A list, not a set, so two users that share a bucket each add an entry, and each removal
     * releases only one of them.
     */
    private val occupiedColorBuckets = mutableListOf<Int>()

    init {
        // Each user added to myUsers also appears in myConnectableUsers, wrapped with a connected
        // flag that starts as true.
        myUsers.flowInto(lifetime, myConnectableUsers) { ConnectableUser(it, Property(true)) }
    }

    val users: IViewableMap<ClientId, RdUserModel> get() = myUsers

    val connectableUsers: IViewableMap<ClientId, ConnectableUser> get() = myConnectableUsers

    /**
     * A one-time filtered copy; unlike the other views it does not react to later changes.
     */
    val connectedUsers: Map<ClientId, ConnectableUser> get() = myConnectableUsers.toMap().filter { it.value.connected.value }

    val userProperties: IViewableMap<RdUserId, RdUserProperties> get() = myUserProperties

    val followers: IViewableMap<ClientId, ClientId> get() = myFollowers

    protected abstract fun assertIsDispatchThread()

    /**
     * Called after who has been pointed at transitiveFollowId instead of whomUser, the user it
     * asked to follow.
     */
    protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

    protected fun initializeHostUser(lifetime: Lifetime) {
        registerUser(lifetime, ClientId.localId, BackendUserSettings.getHostUserName())
    }

    fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
        // toInt keeps the low 32 bits of the literal, which feed decodeString as its salt.
        val salt = 85497865387543L.toInt()
        assertIsDispatchThread()

        // Kotlin assert runs only when JVM assertions are enabled; otherwise a duplicate
        // registration overwrites the earlier entries.
        assert(!users.containsKey(clientId)) {
            decodeString(-2048624100 - -(-26712).toChar().code, 2048624100 - (-13890).toChar().code, salt) + clientId
        }

        // The bucket is chosen with the buckets already in use in view, then recorded so later
        // users see it as taken.
        val userColorBucketIndex = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
        occupiedColorBuckets.add(userColorBucketIndex)
        val rdUserId = RdUserId(clientId.value)
        val rdUserProperties = RdUserProperties()

        // The view is set up before the user is inserted, so the connectableUsers entry created
        // through flowInto when myUsers is set triggers this callback. The connected flag then
        // flows into the properties for that entry's lifetime.
        connectableUsers.view(lifetime) { connectableUserLifetime, (key, value) ->
            if (key.value == rdUserId.clientIdValue) {
                value.connected.flowInto(connectableUserLifetime, rdUserProperties.connected)
            }
        }

        // The properties are stored before the user, so by the time the user appears in users, its
        // properties are already present.
        myUserProperties[rdUserId] = rdUserProperties

        val user = RdUserModel(rdUserId, userName, userColorBucketIndex)
        myUsers[clientId] = user

        LOG.debug {
            decodeString(-2048624100 - -(-26711).toChar().code, -2048624100 - -(-22126).toChar().code, salt) + userName +
                    decodeString(-2048624100 - -(-26710).toChar().code, -2048624100 - -(-15688).toChar().code, salt) +
                    clientId.value
        }

        // Teardown undoes every registration step when this user's lifetime ends.
        lifetime.onTermination {
            val terminationSalt = 4057988214969L.toInt()
            assertIsDispatchThread()

            assert(users.containsKey(clientId)) {
                decodeString(-755880690 - 3483, 755880690 - 15636, terminationSalt) + clientId.value
            }

            LOG.debug {
                decodeString(-755880690 - 3486, 755880690 - 16272, terminationSalt) + userName +
                        decodeString(-755880690 - 3485, -755880690 - 9775, terminationSalt) + clientId.value
            }

            occupiedColorBuckets.remove(userColorBucketIndex)
            myUsers.remove(clientId)
            myUserProperties.remove(rdUserId)
            // Removes this user's own follow target, then every follower pointing at it; the list
            // copy avoids changing the map while iterating over it.
            myFollowers.remove(clientId)
            followers.toList().forEach { (whoFollows, whom) ->
                when (whom) {
                    clientId -> myFollowers.remove(whoFollows)
                    else -> return@forEach
                }
            }
        }
    }

    /**
     * Throws IllegalStateException for an unregistered client instead of returning null.
     */
    fun getUser(clientId: ClientId): RdUserModel {
        val salt = 124778064923577L.toInt()
        assertIsDispatchThread()
        return users[clientId]
            ?: throw IllegalStateException(decodeString(675010500 + (-29534).toChar().code, -675010500 - 12860, salt) + clientId)
    }

    /**
     * Builds an RdUserId from the client id value and throws if no properties exist for it.
     */
    @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
    fun getUserProperties(clientId: ClientId): RdUserProperties {
        val salt = 33987317093140L.toInt()
        assertIsDispatchThread()
        return userProperties[RdUserId(clientId.value)]
            ?: throw IllegalStateException(decodeString(1240839690 + (-14657).toChar().code, -1240839690 - 26409, salt) + clientId)
    }

    /**
     * Nullable variant that returns null for an unknown id instead of throwing.
     */
    fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
        assertIsDispatchThread()
        return userProperties[rdUserId]
    }

    fun registerFollower(who: ClientId, whom: ClientId) {
        val salt = 74413794306860L.toInt()
        assertIsDispatchThread()

        // A user following itself trips the assertion when assertions are enabled.
        assert(who != whom) { decodeString(-809095110 - -21692, -809095110 - -20479, salt) + who }

        // Both lookups throw for unregistered users before any follow entry changes.
        val whoUser = getUser(who)
        val whomUser = getUser(whom)
        LOG.info(decodeString(-809095110 - -21691, 809095110 - 28927, salt) + whoUser.name +
                decodeString(-809095110 - -21690, 809095110 - (-13028).toChar().code, salt) + who +
                decodeString(-809095110 - -21681, -809095110 - -(-31776).toChar().code, salt) + whomUser.name +
                decodeString(-809095110 - -21680, 809095110 - (-27927).toChar().code, salt) + whom)
        // For example, if B follows C and A asks to follow B, A ends up following C and
        // onFollowingRetargeted(C, A, B) is called. If C is A itself, the two users follow each
        // other and nothing is redirected. Only one step is followed, so a C that follows D stays
        // the target.
        val whoAlreadyFollows = followers[whom]
        myFollowers[who] = whom
        if (whoAlreadyFollows == null || whoAlreadyFollows == who) return

        // whom is itself following someone: follow that user directly instead
        myFollowers[who] = whoAlreadyFollows

        onFollowingRetargeted(whoAlreadyFollows, who, whomUser)
    }

    /**
     * getUser throws for an unknown client, and the follow entry is removed only after the log
     * line.
     */
    fun unregisterFollower(who: ClientId) {
        val salt = 85655920503011L.toInt()
        assertIsDispatchThread()

        val whoUser = getUser(who)
        LOG.info(decodeString(1387769160 - (-6623).toChar().code, 1387638090 + (-6366).toChar().code, salt) + whoUser.name +
                decodeString(1387769160 - (-6616).toChar().code, 1387769160 - (-12709).toChar().code, salt) + who +
                decodeString(1387769160 - (-6617).toChar().code, -1387769160 - -(-10910).toChar().code, salt))
        myFollowers.remove(who)
    }

    fun isHostFollowingClient(whom: ClientId): Boolean =
        isFollowing(ClientId.localId, whom)

    fun isClientFollowingHost(who: ClientId): Boolean =
        isFollowing(who, ClientId.localId)

    /**
     * Checks only a direct link; a client with no entry is reported as following no one.
     */
    fun isFollowing(who: ClientId, whom: ClientId): Boolean = followers[who] == whom

    /**
     * True if either user directly follows the other.
     */
    fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean =
        isFollowing(user1, user2) || isFollowing(user2, user1)

    fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean =
        isFollowing(ClientId.localId, client) || isFollowing(client, ClientId.localId)

    /**
     * Scans every follow entry, so the cost grows with the number of followers.
     */
    fun getFollowers(whom: ClientId): List<ClientId> =
        followers.entries.filter { it.value == whom }
            .map { it.key }
            .toList()

    /**
     * Same as getFollowers with the host's local id left out.
     */
    fun getFollowersWithoutHost(whom: ClientId): List<ClientId> =
        getFollowers(whom).filter { it != ClientId.localId }.toList()
}
