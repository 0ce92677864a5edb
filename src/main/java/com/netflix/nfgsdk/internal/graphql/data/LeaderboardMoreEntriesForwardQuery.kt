/*
 * Defines a GraphQL query that fetches a leaderboard's name and a forward page of its entries. It
 * takes the leaderboard name, an optional page size and an optional after cursor.
 * serializeVariables hands these three values to a helper writer, and document() carries the query
 * with four fragments. adapter() parses the reply into Data, which nests NgpLeaderboard,
 * OnNGPLeaderboard and MoreEntries down to the shared entries fragment type. rootField gets its
 * field name from decrypt, which uses a 64-bit key set once in the companion init and locks a
 * shared object around the shared index fields it uses.
 */
package com.netflix.nfgsdk.internal.graphql.data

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
 * first and after are nullable because $first and $after are optional in the document, while
 * leaderboardName feeds the required ID! variable.
 */
class LeaderboardMoreEntriesForwardQuery(
    private val leaderboardNameValue: String,
    private val firstValue: Int?,
    private val afterValue: String?
) : Query<LeaderboardMoreEntriesForwardQuery.Data> {
    companion object {

        /**
         * Stays 0 until initCipherKey runs in the companion init, and every decrypt call mixes it
         * into each output char.
         */
        private var cipherKey: Long = 0L

        init {
            initCipherKey()
        }

        // Decodes an obfuscated string using the shared com.d.e.ServerError cipher state.
        private fun decrypt(encrypted: String, offset: Int): String {
            val chars = encrypted.toCharArray()
            synchronized(com.d.e.ServerError.valueOf) {
                // A helper builds the working array from the key, the input and offset. The loop
                // then starts at index 4, so the first four chars act only as a repeating mask.
                val decoded = com.d.e.ServerError.AuthFailureError(cipherKey, chars, offset)
                com.d.e.ServerError.AuthFailureError = 4
                while (com.d.e.ServerError.AuthFailureError < decoded.size) {
                    // NetworkError is the position counted from the first payload char. For
                    // example, index 6 gives 2, so that char is XORed with mask char 6 % 4 = 2 and
                    // with 2 * cipherKey, and only the low 16 bits are kept.
                    com.d.e.ServerError.NetworkError = com.d.e.ServerError.AuthFailureError - 4
                    decoded[com.d.e.ServerError.AuthFailureError] =
                        (decoded[com.d.e.ServerError.AuthFailureError].code.toLong()
                            xor decoded[com.d.e.ServerError.AuthFailureError % 4].code.toLong()
                            xor (com.d.e.ServerError.NetworkError * cipherKey)).toInt().toChar()
                    com.d.e.ServerError.AuthFailureError++
                }
                // Skips the four mask chars and returns the rest.
                return String(decoded, 4, decoded.size - 4)
            }
        }

        private fun initCipherKey() {
            cipherKey = -6456480706153707694L
        }
    }

    /**
     * The three getters return the constructor values unchanged.
     */
    val leaderboardName: String
        get() {
            return leaderboardNameValue
        }

    val first: Int?
        get() {
            return firstValue
        }

    val after: String?
        get() {
            return afterValue
        }

    override fun adapter(): Adapter<Data> {
        // obj(false) wraps the helper adapter as an unbuffered object adapter, and the cast fixes
        // its type to Data.
        return (com.netflix.nfgsdk.internal.graphql.data.c.TimeoutError.valueOf.NetworkError as Adapter<Data>).obj(false)
    }

    override fun id(): String {
        return ""
    }

    override fun name(): String {
        return "LeaderboardMoreEntriesForward"
    }

    override fun document(): String {
        // NGPLeaderboard is matched through an inline fragment, so a leaderboard of another
        // __typename comes back with onNGPLeaderboard null.
        return "query LeaderboardMoreEntriesForward(\$leaderboardName: ID!, \$first: Int, \$after: String) { ngpLeaderboard(leaderboardName: \$leaderboardName) { __typename ... on NGPLeaderboard { name moreEntries(first: \$first, after: \$after) { __typename ...leaderboardEntries } } } }  fragment pageInfo on PageInfo { hasNextPage hasPreviousPage startCursor endCursor }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValue player { __typename ...publicUser } }  fragment leaderboardEntries on NGPLeaderboard_EntriesConnection { pageInfo { __typename ...pageInfo } edges { node { __typename ...leaderboardEntry } } }"
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            decrypt("", ViewConfiguration.getScrollBarSize() shr 8).intern(),
            ProfileSettings.values.JSONException() as CompiledType
        ).selections(com.netflix.nfgsdk.internal.graphql.data.b.ServerError.AuthFailureError()).build()
    }

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Writing the variables is handed to a helper that receives this query.
        com.netflix.nfgsdk.internal.graphql.data.c.VolleyError.valueOf(writer, customScalarAdapters, this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LeaderboardMoreEntriesForwardQuery) {
            return false
        }
        if (leaderboardNameValue != other.leaderboardNameValue) {
            return false
        }
        if (firstValue != other.firstValue) {
            return false
        }
        if (afterValue != other.afterValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null first or after hashes to 0. For example, with name hash h, first 5 and after
        // null, the result is (h * 31 + 5) * 31 + 0.
        return (leaderboardNameValue.hashCode() * 31 + this.firstValue.hashCode()) * 31 + (this.afterValue?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "LeaderboardMoreEntriesForwardQuery(leaderboardName=$leaderboardNameValue, first=$firstValue, after=$afterValue)"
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
     * __typename names the concrete type returned, and onNGPLeaderboard is filled only when that
     * type matched the inline fragment.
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
            var result = __typename.hashCode()
            result = 31 * result + (onNGPLeaderboard?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "NgpLeaderboard(__typename=$__typename, onNGPLeaderboard=$onNGPLeaderboard)"
    }

    /**
     * A null moreEntries is equal only to another null and adds 0 to the hash.
     */
    public class OnNGPLeaderboard(
        public val name: String,
        public val moreEntries: MoreEntries?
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
            if (this.moreEntries != other.moreEntries) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + (moreEntries?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "OnNGPLeaderboard(name=$name, moreEntries=$moreEntries)"
    }

    /**
     * leaderboardEntries is non-null here, unlike in the player-centered query, so every
     * MoreEntries carries the parsed entries fragment.
     */
    public class MoreEntries(
        public val __typename: String,
        public val leaderboardEntries: com.netflix.nfgsdk.internal.graphql.data.fragment.Request
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is MoreEntries) {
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
            var result = __typename.hashCode()
            result = 31 * result + leaderboardEntries.hashCode()
            return result
        }

        override fun toString(): String = "MoreEntries(__typename=$__typename, leaderboardEntries=$leaderboardEntries)"
    }
}
