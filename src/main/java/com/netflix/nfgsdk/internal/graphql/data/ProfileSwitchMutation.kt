/*
 * Builds an Apollo Kotlin GraphQL mutation that switches to the profile given by profileGuid, with
 * an optional access PIN. The document asks for one of two result shapes: a success with token,
 * profile ids and user, or a failure with a reason and a localized message. The nested data
 * classes mirror those shapes. Writing the variables, reading the response and describing the root
 * field are passed to imported helper objects, and decrypt in the companion produces the root
 * field's name at runtime.
 */
package com.netflix.nfgsdk.internal.graphql.data

import android.view.ViewConfiguration

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.b.reinitForVppa
import com.netflix.nfgsdk.internal.graphql.data.c.reportOnStartSession
import com.netflix.nfgsdk.internal.graphql.data.c.startSession
import com.netflix.nfgsdk.internal.graphql.data.d.endSession
import com.netflix.nfgsdk.internal.graphql.data.d.init

class ProfileSwitchMutation (
    val profileGuid: String,
    val profileAccessPin: String?
) : Mutation<ProfileSwitchMutation.Data> {
    override fun id(): String {
        return ""
    }

    override fun name(): String {
        return "ProfileSwitch"
    }

    override fun document(): String {
        return "mutation ProfileSwitch(\$profileGuid: ID!, \$profileAccessPin: String) { ngpProfileSwitch(targetProfileGuid: \$profileGuid, profileAccessPin: \$profileAccessPin) { __typename ... on NGPProfileSwitchSuccess { accessToken { token } ngpProfile { id loggingId } ngpAuthenticatedUser { id } } ... on NGPProfileSwitchFailure { reason localizedString { value } } } }"
    }

    /**
     * The root field's name comes from decrypt and is interned, so equal names share one String
     * instance; its type and sub-selections come from imported helper objects.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            name = decrypt("", (ViewConfiguration.getPressedStateDuration() shr 16) + 1).intern(),
            type = init.JSONException.JSONException()
        )
            .selections(reinitForVppa.NetworkError())
            .build()
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        reportOnStartSession.valueOf(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return startSession.AuthFailureError.obj()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileSwitchMutation) return false
        // Equality covers both constructor values, so the same guid with a null PIN and with a set
        // PIN gives two unequal mutations.
        return profileGuid == other.profileGuid && profileAccessPin == other.profileAccessPin
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value returns 0 for null, so with no PIN the hash is
        // profileGuid.hashCode() * 31; it uses the same two fields as equals, which keeps the two
        // consistent.
        return profileGuid.hashCode() * 31 + profileAccessPin.hashCode()
    }

    override fun toString(): String {
        return "ProfileSwitchMutation(profileGuid=$profileGuid, profileAccessPin=$profileAccessPin)"
    }

    data class Data(val ngpProfileSwitch: NgpProfileSwitch?) :
        Mutation.Data

    /**
     * The two nullable fields match the document's two inline fragments, so the __typename the
     * server returns decides which one is filled.
     */
    data class NgpProfileSwitch(
        val __typename: String,
        val onNGPProfileSwitchSuccess: OnNGPProfileSwitchSuccess?,
        val onNGPProfileSwitchFailure: OnNGPProfileSwitchFailure?
    )

    data class OnNGPProfileSwitchSuccess(
        val accessToken: AccessToken,
        val ngpProfile: NgpProfile,
        val ngpAuthenticatedUser: NgpAuthenticatedUser?
    )

    data class AccessToken(val token: String)

    data class NgpProfile(val id: String, val loggingId: String)

    data class NgpAuthenticatedUser(val id: String)

    data class OnNGPProfileSwitchFailure(
        val reason: endSession,
        val localizedString: LocalizedString?
    )

    data class LocalizedString(val value: String?)

    companion object {
        private const val CIPHER_KEY = 7702807575186607837L

        // Decodes an obfuscated string literal; the first four decoded chars seed the XOR mask and are dropped.
        private fun decrypt(value: String?, offset: Int): String {
            val chars = value?.toCharArray()
            // The loop index and the step counter live in static fields of ServerError rather than
            // in locals, so the lock keeps two concurrent calls from overwriting each other's
            // position.
            synchronized(com.d.e.ServerError.valueOf) {
                val decoded = com.d.e.ServerError.AuthFailureError(CIPHER_KEY, chars, offset)
                com.d.e.ServerError.AuthFailureError = 4
                while (com.d.e.ServerError.AuthFailureError < decoded.size) {
                    com.d.e.ServerError.NetworkError = com.d.e.ServerError.AuthFailureError - 4
                    val index = com.d.e.ServerError.AuthFailureError
                    // Each char from position 4 on is XORed with one of the first four chars,
                    // picked by index % 4, and with (index - 4) * CIPHER_KEY cut to Int; index 6,
                    // for example, uses decoded[2] and 2 * CIPHER_KEY.
                    decoded[index] = ((decoded[index].code xor decoded[index % 4].code).toLong()
                        xor (com.d.e.ServerError.NetworkError * CIPHER_KEY)).toInt().toChar()
                    com.d.e.ServerError.AuthFailureError++
                }
                // A decoded array of n chars yields a string of n - 4 chars that starts after the
                // seed.
                return String(decoded, 4, decoded.size - 4)
            }
        }
    }
}
