/*
 * Defines a GraphQL mutation that sends an appData payload and reads back a list of testId and
 * cell pairs. serializeVariables passes the payload to a helper writer, and document() supplies
 * the mutation text. adapter() parses the reply into Data, which holds AllocateSyntheticTest
 * items. rootField builds the root field from a name produced by decrypt, a type and a selection
 * set from helper objects. decrypt relies on four key chars that the companion init sets once, and
 * it locks a shared object because its loop index is a shared static field.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.d.init
import com.netflix.nfgsdk.internal.graphql.data.d.trackingInfo

/**
 * Equality and hashing depend only on appData, so two mutations built with equal payloads compare
 * equal.
 */
class AllocateSyntheticTestsMutation(val appData: trackingInfo) : Mutation<AllocateSyntheticTestsMutation.Data> {
    /**
     * A null list compares equal only to another null list and hashes to 0.
     */
    class Data(val allocateSyntheticTests: List<AllocateSyntheticTest>?) : Mutation.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (allocateSyntheticTests != other.allocateSyntheticTests) return false

            return true
        }

        override fun hashCode(): Int {
            return allocateSyntheticTests?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(allocateSyntheticTests=$allocateSyntheticTests)"
        }
    }

    /**
     * Mirrors the document's selection of testId and cell, and both are non-null Int values.
     */
    class AllocateSyntheticTest(val testId: Int, val cell: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AllocateSyntheticTest) return false

            if (testId != other.testId) return false
            if (cell != other.cell) return false

            return true
        }

        override fun hashCode(): Int {
            var result = testId.hashCode()
            // Combines the two values with the usual 31 multiplier, for example testId 2 and cell
            // 3 give 31 * 2 + 3 = 65.
            result = 31 * result + cell.hashCode()
            return result
        }

        override fun toString(): String {
            return "AllocateSyntheticTest(testId=$testId, cell=$cell)"
        }
    }

    override fun id(): String = ""

    /**
     * $appData is declared non-null, which matches the non-null appData property.
     */
    override fun document(): String =
        "mutation AllocateSyntheticTests(\$appData: SyntheticAllocationPayload!) { allocateSyntheticTests(payload: \$appData) { testId cell } }"

    /**
     * Must match the operation name inside document().
     */
    override fun name(): String = "AllocateSyntheticTests"

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        // Writing the variables is handed to a helper object, which receives this mutation along
        // with the writer and scalar adapters.
        com.netflix.nfgsdk.internal.graphql.data.c.valueOf.NetworkError(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        // obj() wraps the helper adapter so that it reads a whole JSON object into Data.
        return com.netflix.nfgsdk.internal.graphql.data.c.AuthFailureError.AuthFailureError_2.obj()
    }

    override fun rootField(): CompiledField {
        // The decoded field name is interned, so every call shares one String instance for it.
        return CompiledField.Builder(
            decrypt("", android.os.Process.getGidForName("") + 5).intern(),
            init.JSONException.JSONException()
        )
            .selections(com.netflix.nfgsdk.internal.graphql.data.b.valueOf.valueOf())
            .build()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AllocateSyntheticTestsMutation) return false

        if (appData != other.appData) return false

        return true
    }

    override fun hashCode(): Int {
        return appData.hashCode()
    }

    override fun toString(): String {
        return "AllocateSyntheticTestsMutation(appData=$appData)"
    }

    companion object {
        /**
         * All four keys start as zero chars and take their real values from initKeys when the
         * companion initializes, before any decrypt call can run.
         */
        private var keyA = '\u0000'
        private var keyB = '\u0000'
        private var keyC = '\u0000'
        private var keyD = '\u0000'

        init {
            initKeys()
        }

        /**
         * keyC and keyA feed the update of the second char, and keyB and keyD feed the first, so
         * changing any key changes every decoded string.
         */
        private fun initKeys() {
            keyA = '\u3339'
            keyB = '\u9f55'
            keyC = '\ub7b8'
            keyD = '\u78b5'
        }

        // Decodes an obfuscated string two chars at a time over 16 rounds
        private fun decrypt(input: String, length: Int): String {
            val chars = input.toCharArray()
            // The loop index is the shared static NetworkError, so the whole loop holds this lock
            // to keep concurrent decodes from moving each other's index.
            synchronized(com.d.e.eventAdded.valueOf) {
                val output = CharArray(chars.size)
                com.d.e.eventAdded.NetworkError = 0
                val block = CharArray(2)
                while (com.d.e.eventAdded.NetworkError < chars.size) {
                    block[0] = chars[com.d.e.eventAdded.NetworkError]
                    block[1] = chars[com.d.e.eventAdded.NetworkError + 1]
                    // delta starts at 58224 and drops by 40503 after each of the 16 rounds in Int
                    // arithmetic, and toChar() keeps only the low 16 bits of each result.
                    var delta = 58224
                    for (round in 0 until 16) {
                        // The second char is updated from the first, and then the first from the
                        // new second, so swapping these two steps changes every output.
                        block[1] = (block[1].code - ((block[0].code + delta) xor
                                ((block[0].code shl 4) + keyC.code) xor
                                ((block[0].code ushr 5) + keyA.code))).toChar()
                        block[0] = (block[0].code - ((block[1].code + delta) xor
                                ((block[1].code shl 4) + keyB.code) xor
                                ((block[1].code ushr 5) + keyD.code))).toChar()
                        delta -= 40503
                    }
                    output[com.d.e.eventAdded.NetworkError] = block[0]
                    output[com.d.e.eventAdded.NetworkError + 1] = block[1]
                    com.d.e.eventAdded.NetworkError += 2
                }
                // Only the first length chars are kept from the decoded pairs.
                return String(output, 0, length)
            }
        }
    }
}
