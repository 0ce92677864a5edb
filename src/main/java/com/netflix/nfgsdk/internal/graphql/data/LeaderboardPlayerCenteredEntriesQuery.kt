/*
 * Defines a GraphQL query that fetches a leaderboard's name and the entries centered on the
 * player, given the leaderboard name and a required maximum entry count. serializeVariables passes
 * both values to a helper writer, and document() holds the query with the same four fragments as
 * the forward query. adapter() parses the reply into Data, nested down to PlayerCentricEntries.
 * rootField gets its field name from decrypt, which runs a key buffer and a state buffer through a
 * multiply-and-carry step. Each decrypt call locks a shared object because its loop index and
 * scratch char are shared static fields.
 */
package com.netflix.nfgsdk.internal.graphql.data

import android.view.MotionEvent
import android.view.ViewConfiguration
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledType
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.d.ProfileSettings
import java.io.IOException

/**
 * Both values are required, and maxEntries feeds the non-null $maxEntries: Int! variable.
 */
public class LeaderboardPlayerCenteredEntriesQuery(
    private val leaderboardNameValue: String,
    private val maxEntriesValue: Int
) : Query<LeaderboardPlayerCenteredEntriesQuery.Data> {
    companion object {

        /**
         * All three values are XORed into every output char, and initCipherKey sets them in the
         * companion init.
         */
        private var cipherKey: Long = 0L
        private var cipherMask: Int = 0

        private var cipherChar: Char = '\u0000'

        init {
            initCipherKey()
        }

        // Decodes an obfuscated string using the shared com.d.e.Request cipher state.
        private fun decrypt(data: String, key: String, keyMask: Char, state: String, offset: Int): String {
            val stateChars = state.toCharArray()
            val keyChars = key.toCharArray()
            val dataChars = data.toCharArray()
            synchronized(com.d.e.Request.valueOf) {
                // The loop works on copies, so the arrays made from key and state stay unchanged.
                val keyBuffer = keyChars.copyOf()
                val stateBuffer = stateChars.copyOf()
                // keyMask changes only the first key char and offset only the third state char,
                // but the updates below carry both into every later char.
                keyBuffer[0] = (keyMask.code xor keyBuffer[0].code).toChar()
                stateBuffer[2] = (stateBuffer[2].code + offset).toChar()
                val length = dataChars.size
                val result = CharArray(length)
                com.d.e.Request.AuthFailureError = 0
                while (com.d.e.Request.AuthFailureError < length) {
                    // For position i, current is (i + 2) % 4 and next is (i + 3) % 4, so i = 0
                    // reads state slot 2 and writes slot 3.
                    val current = (com.d.e.Request.AuthFailureError + 2) % 4
                    val next = (com.d.e.Request.AuthFailureError + 3) % 4
                    // The new key char is (key[i % 4] * 32718 + state[current]) mod 65535. For
                    // example, key char 3 with state char 0 gives 98154 % 65535 = 32619.
                    com.d.e.Request.values =
                        ((keyBuffer[com.d.e.Request.AuthFailureError % 4].code * 32718 + stateBuffer[current].code) % 65535).toChar()
                    // The carry into state[next] uses key[next] before the line below overwrites
                    // it, so swapping these two lines changes the output.
                    stateBuffer[next] = ((keyBuffer[next].code * 32718 + stateBuffer[current].code) / 65535).toChar()
                    keyBuffer[next] = com.d.e.Request.values
                    val index = com.d.e.Request.AuthFailureError
                    val encoded = dataChars[com.d.e.Request.AuthFailureError]
                    // Each output char is the new key char XORed with the input char and the three
                    // companion values, with only the low 16 bits kept.
                    result[index] = (keyBuffer[next].code.toLong()
                        xor encoded.code.toLong()
                        xor cipherKey
                        xor cipherMask.toLong()
                        xor cipherChar.code.toLong()).toInt().toChar()
                    com.d.e.Request.AuthFailureError++
                }
                // Returns the whole array, with no length cut and no header skip.
                return String(result)
            }
        }

        private fun initCipherKey() {
            cipherMask = 0
            cipherChar = '\u0000'
            cipherKey = -7556376523001551230L
        }
    }

    val leaderboardName: String
        get() {
            return leaderboardNameValue
        }

    val maxEntries: Int
        get() {
            return maxEntriesValue
        }

    override fun adapter(): Adapter<Data> {
        // obj(false) wraps the helper adapter as an unbuffered object adapter, and the cast fixes
        // its type to Data.
        return (com.netflix.nfgsdk.internal.graphql.data.c.send.NetworkError.JSONException as Adapter<Data>).obj(false)
    }

    override fun id(): String {
        return ""
    }

    override fun name(): String {
        return "LeaderboardPlayerCenteredEntries"
    }

    override fun document(): String {
        return "query LeaderboardPlayerCenteredEntries(\$leaderboardName: ID!, \$maxEntries: Int!) { ngpLeaderboard(leaderboardName: \$leaderboardName) { __typename ... on NGPLeaderboard { name playerCentricEntries(maxEntries: \$maxEntries) { __typename ...leaderboardEntries } } } }  fragment pageInfo on PageInfo { hasNextPage hasPreviousPage startCursor endCursor }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValue player { __typename ...publicUser } }  fragment leaderboardEntries on NGPLeaderboard_EntriesConnection { pageInfo { __typename ...pageInfo } edges { node { __typename ...leaderboardEntry } } }"
    }

    override fun rootField(): CompiledField {
        // keyMask is derived from a ViewConfiguration value and offset from
        // MotionEvent.axisFromString, and the decoded name is interned.
        return CompiledField.Builder(
            decrypt(
                "",
                "",
                (43741 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                "",
                MotionEvent.axisFromString("") + 1
            ).intern(),
            ProfileSettings.values.JSONException() as CompiledType
        ).selections(com.netflix.nfgsdk.internal.graphql.data.b.ParseError.JSONException()).build()
    }

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Writing the variables is handed to a helper that receives this query.
        com.netflix.nfgsdk.internal.graphql.data.c.eventAdded.valueOf(writer, customScalarAdapters, this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LeaderboardPlayerCenteredEntriesQuery) {
            return false
        }
        if (this.leaderboardNameValue != other.leaderboardNameValue) {
            return false
        }
        if (this.maxEntriesValue != other.maxEntriesValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // For example, a name hash of 10 and maxEntries 20 give 10 * 31 + 20 = 330.
        return (this.leaderboardNameValue.hashCode() * 31) + this.maxEntriesValue.hashCode()
    }

    override fun toString(): String {
        return "LeaderboardPlayerCenteredEntriesQuery(leaderboardName=" + this.leaderboardNameValue + ", maxEntries=" + this.maxEntriesValue + ')'
    }

    public class Data(
        public val ngpLeaderboard: NgpLeaderboard?
    ) : Query.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Data) {
                return false
            }
            if (this.ngpLeaderboard != other.ngpLeaderboard) {
                return false
            }
            return true
        }

        override fun hashCode(): Int = this.ngpLeaderboard?.hashCode() ?: 0

        override fun toString(): String = "Data(ngpLeaderboard=$ngpLeaderboard)"
    }

    /**
     * onNGPLeaderboard is filled only when __typename matched the NGPLeaderboard inline fragment.
     */
    public class NgpLeaderboard(
        public val __typename: String,
        public val onNGPLeaderboard: OnNGPLeaderboard?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is NgpLeaderboard) {
                return false
            }
            if (this.__typename != other.__typename) {
                return false
            }
            if (this.onNGPLeaderboard != other.onNGPLeaderboard) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return this.__typename.hashCode() * 31 + (this.onNGPLeaderboard?.hashCode() ?: 0)
        }

        override fun toString(): String = "NgpLeaderboard(__typename=$__typename, onNGPLeaderboard=$onNGPLeaderboard)"
    }

    public class OnNGPLeaderboard(
        public val name: String,
        public val playerCentricEntries: PlayerCentricEntries?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is OnNGPLeaderboard) {
                return false
            }
            if (this.name != other.name) {
                return false
            }
            if (this.playerCentricEntries != other.playerCentricEntries) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return this.name.hashCode() * 31 + (this.playerCentricEntries?.hashCode() ?: 0)
        }

        override fun toString(): String = "OnNGPLeaderboard(name=$name, playerCentricEntries=$playerCentricEntries)"
    }

    /**
     * leaderboardEntries is nullable here, unlike in MoreEntries of the forward query, so callers
     * must handle a missing fragment.
     */
    public class PlayerCentricEntries(
        public val __typename: String,
        public val leaderboardEntries: com.netflix.nfgsdk.internal.graphql.data.fragment.Request?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PlayerCentricEntries) {
                return false
            }
            if (this.__typename != other.__typename) {
                return false
            }
            if (this.leaderboardEntries != other.leaderboardEntries) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return this.__typename.hashCode() * 31 + (this.leaderboardEntries?.hashCode() ?: 0)
        }

        override fun toString(): String = "PlayerCentricEntries(__typename=$__typename, leaderboardEntries=$leaderboardEntries)"
    }
}
