/*
 * Describes one GraphQL mutation that deletes a named progress slot, optionally paired with a
 * snapshot id, in the shape an Apollo Kotlin client expects. The client reads the operation text,
 * id and name from this object, has serializeVariables write slotName and snapShotId into the
 * request, and parses the reply through adapter() into a Data tree. That tree nests DeleteSlot,
 * whose three nullable branches match the three result types the query selects: a slot conflict
 * carrying the current snapshot, a success carrying ids, or a validation error. All instances
 * share the companion's two counters and its four key characters, which initKeys sets once when
 * the companion loads.
 */
package com.netflix.nfgsdk.internal.graphql.data

import android.view.KeyEvent
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledType
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.d.e.eventAdded
import com.netflix.nfgsdk.internal.graphql.data.b.NoConnectionError
import com.netflix.nfgsdk.internal.graphql.data.c.ExtLogger
import com.netflix.nfgsdk.internal.graphql.data.c.Logger
import com.netflix.nfgsdk.internal.graphql.data.d.init
import com.netflix.nfgsdk.internal.graphql.data.fragment.reinitForVppa

/**
 * Holds the two query variables; instances with equal variables are equal and hash alike, so the
 * client can treat them as the same request.
 */
class NgpProgressDeleteSlotMutation(slotName: String, snapShotId: String?) : Mutation<NgpProgressDeleteSlotMutation.Data> {
  private val slotNameValue: String

  private val snapShotIdValue: String?

  init {
    slotNameValue = slotName
    snapShotIdValue = snapShotId
  }

  /**
   * Returns the slot id given to the constructor; the counter updates around it do not change the
   * returned value.
   */
  val slotName: String
    get() {
      val i = stateB + 31
    stateA = i % 128
    val i2 = i % 2
    val valueOf1 = slotNameValue
        val i3 = stateA + 39
    stateB = i3 % 128
    val i4 = i3 % 2
    return valueOf1
    }

  /**
   * Nullable to match the optional ID variable in the operation text, whereas slotName maps to the
   * required ID! variable.
   */
  val snapShotId: String?
    get() {
      val i = stateB + 125
    stateA = i % 128
    val i2 = i % 2
    val s = snapShotIdValue
        val i3 = stateA + 49
    stateB = i3 % 128
    if (i3 % 2 != 0) {
    } else {
      try {
        val `object`: Array<Any>? = null
        val length = `object`!!.size
      } catch (th: Throwable) {
        throw th
      }
    }
    return s
    }

  /**
   * Takes a shared response adapter from Logger.JSONException and wraps it with Apollo's obj()
   * helper before handing it to the client.
   */
  override fun adapter(): Adapter<Data> {
    val i = stateB + 21
    stateA = i % 128
    val i2 = i % 2
    val adapter = (Logger.JSONException.values_3 as Adapter<Data>).obj()
    val i3 = stateB + 75
    stateA = i3 % 128
    val i4 = i3 % 2
    return adapter
  }

  /**
   * Returns the full operation text from the companion, which also carries the snapshot fragment
   * that the conflict branch spreads.
   */
  override fun document(): String {
    var i = stateB
    val i2 = i + 87
    stateA = i2 % 128
    if (i2 % 2 != 0) {
      try {
        val `object`: Array<Any>? = null
        val length = `object`!!.size
      } catch (th: Throwable) {
        throw th
      }
    }
    i = stateB + 41
    stateA = i % 128
    if (i % 2 != 0) {
      try {
        val `object`: Array<Any>? = null
        val length1 = `object`!!.size
      } catch (th2: Throwable) {
        throw th2
      }
    }
    return OPERATION_DOCUMENT
  }

  /**
   * The returned name matches the operation name written in OPERATION_DOCUMENT; keep the two in
   * step if either changes.
   */
  override fun name(): String {
    val i = stateA + 77
    stateB = i % 128
    val i2 = i % 2
    val i3 = stateA + 23
    stateB = i3 % 128
    val i4 = i3 % 2
    return "NgpProgressDeleteSlot"
  }

  /**
   * Returns the fixed id string kept in the companion next to the document text.
   */
  override fun id(): String {
    val i = stateB + 81
    stateA = i % 128
    val i2 = i % 2
    val i3 = stateA + 67
    stateB = i3 % 128
    val i4 = i3 % 2
    return OPERATION_ID
  }

  override fun equals(other: Any?): Boolean {
    val i = stateB + 113
    stateA = i % 128
    val i2 = i % 2
    if (this === other) {
      return true
    }
    if (other !is NgpProgressDeleteSlotMutation) {
      val i3 = stateA + 13
      stateB = i3 % 128
      val i4 = i3 % 2
      return false
    }
    // Slot names are compared first, then snapshot ids with ==, so two null ids count as equal.
    if (slotNameValue != other.slotNameValue) {
      return false
    }
    if (snapShotIdValue != other.snapShotIdValue) {
      val i5 = stateA + 87
      stateB = i5 % 128
      val i6 = i5 % 2
      return false
    }
    return true
  }

  /**
   * Computes slotName's hash times 31, then adds the snapshot id's hash only when it is non-null;
   * for example, a slot hash of 2 with a null id gives 62. Both parity branches compute the same
   * first term.
   */
  override fun hashCode(): Int {
    val i = stateB + 33
    stateA = i % 128
    val i2 = i % 2
    var hashCode: Int
    if (i2 == 0) {
      hashCode = slotNameValue.hashCode() * 31
    } else {
      hashCode = slotNameValue.hashCode() * 31
    }
    if (snapShotIdValue == null) {
      return hashCode
    }
    hashCode += snapShotIdValue.hashCode()
    val i5 = stateB + 11
    stateA = i5 % 128
    val i6 = i5 % 2
    return hashCode
  }

  override fun toString(): String {
    val result = "NgpProgressDeleteSlotMutation(slotName=$slotNameValue, snapShotId=$snapShotIdValue)"
    val i = stateB + 51
    stateA = i % 128
    val i2 = i % 2
    return result
  }

  /**
   * Builds the root field descriptor from a name that decode produces and trims to four
   * characters, since normalizeMetaState(0) is 0, plus a type and selection list taken from other
   * classes.
   */
  override fun rootField(): CompiledField {
    val build = CompiledField.Builder(decode("\u2977\u81dd\ua226\ubb72", KeyEvent.normalizeMetaState(0) + 4).intern(), init.JSONException.JSONException() as CompiledType).selections(NoConnectionError.values()).build()
    val i = stateB + 29
    stateA = i % 128
    if (i % 2 != 0) {
      var i2 = 12 / 0
    }
    return build
  }

  /**
   * Hands the writer, the scalar adapters and this instance to ExtLogger.JSONException, which does
   * the actual writing of the variables.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    val i = stateA + 59
    stateB = i % 128
    val i2 = i % 2
    ExtLogger.JSONException(writer, customScalarAdapters, this)
    val i3 = stateB + 65
    stateA = i3 % 128
    if (i3 % 2 != 0) {
      val i4 = 6 / 0
    }
  }

  /**
   * Data represents the GraphQL response for the request
   */
  class Data(val ngpProgress_deleteSlot: DeleteSlot?) : Mutation.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Data) {
        return false
      }
      return ngpProgress_deleteSlot == other.ngpProgress_deleteSlot
    }

    override fun hashCode(): Int {
      // A missing deleteSlot result hashes to 0, the same value the Kotlin default would give for
      // null.
      return if (ngpProgress_deleteSlot == null) 0 else ngpProgress_deleteSlot.hashCode()
    }

    override fun toString(): String {
      return "Data(ngpProgress_deleteSlot=$ngpProgress_deleteSlot)"
    }

  }

  /**
   * __typename names the concrete result type, and each on-prefixed field holds the fields of one
   * branch; hashCode folds all four values with a multiplier of 31, counting a null branch as 0.
   */
  class DeleteSlot(
      val __typename: String,
      val onNGPProgress_SlotConflictError: SlotConflictError?,
      val onNGPProgress_DeleteSlotSuccess: DeleteSlotSuccess?,
      val onNGPProgress_ValidationError: ValidationError?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DeleteSlot) return false
      return __typename == other.__typename &&
        onNGPProgress_SlotConflictError == other.onNGPProgress_SlotConflictError &&
        onNGPProgress_DeleteSlotSuccess == other.onNGPProgress_DeleteSlotSuccess &&
        onNGPProgress_ValidationError == other.onNGPProgress_ValidationError
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (onNGPProgress_SlotConflictError?.hashCode() ?: 0)
      result = 31 * result + (onNGPProgress_DeleteSlotSuccess?.hashCode() ?: 0)
      result = 31 * result + (onNGPProgress_ValidationError?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "NgpProgress_deleteSlot(__typename=$__typename, onNGPProgress_SlotConflictError=${onNGPProgress_SlotConflictError}, onNGPProgress_DeleteSlotSuccess=${onNGPProgress_DeleteSlotSuccess}, onNGPProgress_ValidationError=${onNGPProgress_ValidationError})"
    }
  }

  /**
   * Carries the snapshot the server currently holds for the slot; a null snapshot hashes to 0.
   */
  class SlotConflictError(val currentSnapshot: CurrentSnapshot?) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SlotConflictError) return false
      return currentSnapshot == other.currentSnapshot
    }

    override fun hashCode(): Int {
      return currentSnapshot?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "OnNGPProgress_SlotConflictError(currentSnapshot=${currentSnapshot})"
    }
  }

  /**
   * snapshot holds a reinitForVppa value, matching the snapshot fragment spread inside
   * currentSnapshot in the operation text.
   */
  class CurrentSnapshot(val __typename: String, val snapshot: reinitForVppa) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CurrentSnapshot) return false
      return __typename == other.__typename && snapshot == other.snapshot
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + snapshot.hashCode()
      return result
    }

    override fun toString(): String {
      return "CurrentSnapshot(__typename=$__typename, snapshot=$snapshot)"
    }
  }

  /**
   * Both ids are non-null, unlike the fields of the two error branches.
   */
  class DeleteSlotSuccess(val slotClientId: String, val lastSnapshotId: String) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DeleteSlotSuccess) return false
      if (slotClientId != other.slotClientId) return false
      if (lastSnapshotId != other.lastSnapshotId) return false
      return true
    }

    override fun hashCode(): Int {
      var result = slotClientId.hashCode()
      result = 31 * result + lastSnapshotId.hashCode()
      return result
    }

    override fun toString(): String {
      return "OnNGPProgress_DeleteSlotSuccess(slotClientId=$slotClientId, lastSnapshotId=$lastSnapshotId)"
    }
  }

  /**
   * description is nullable, so two errors without a description are equal and hash to 0.
   */
  class ValidationError(val description: String?) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ValidationError) return false
      return description == other.description
    }

    override fun hashCode(): Int {
      return description?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "OnNGPProgress_ValidationError(description=${description})"
    }
  }

  companion object {
    val OPERATION_ID: String = "e666ba0b541f5d98a953fa380c1cdc3f786a6be786773c426ed3d3e48f54a284"
    /**
     * The dollar signs are escaped so the variable names reach the server as written rather than
     * being read as Kotlin string templates.
     */
    private val OPERATION_DOCUMENT: String = "mutation NgpProgressDeleteSlot(\$slotName: ID!, \$snapShotId: ID) { ngpProgress_deleteSlot(data: { slotClientId: \$slotName currentSnapshotId: \$snapShotId } ) { __typename ... on NGPProgress_SlotConflictError { currentSnapshot { __typename ...snapshot } } ... on NGPProgress_DeleteSlotSuccess { slotClientId lastSnapshotId } ... on NGPProgress_ValidationError { description } } }  fragment snapshot on NGPProgress_Snapshot { id createTimestamp directDownload { base64Data } }"
    /**
     * Key characters read by decode; they start as zero and only get their working values when
     * initKeys runs from the companion init.
     */
    private var keyB: Char = '\u0000'
    private var keyA: Char = '\u0000'
    private var keyD: Char = '\u0000'
    private var keyC: Char = '\u0000'
    /**
     * Shared counters that most methods advance by a constant and reduce modulo 128; being
     * companion state, every instance updates the same pair.
     */
    private var stateA: Int = 0
    private var stateB: Int = 1

    // Decodes an encoded string with a TEA-style block cipher, two chars at a time
    private fun decode(str: String, length: Int): String {
      val charArray = str.toCharArray()
      // Locks on eventAdded.valueOf because the loop index eventAdded.NetworkError is shared
      // static state, and two decodes running at once would otherwise advance the same index.
      synchronized(eventAdded.valueOf) {
        val charArray2 = CharArray(charArray.size)
        eventAdded.NetworkError = 0
        val array = CharArray(2)
        // Reads two characters per step, so the input length must be even or the read at index
        // plus one runs past the end.
        while (eventAdded.NetworkError < charArray.size) {
          array[0] = charArray[eventAdded.NetworkError]
          array[1] = charArray[eventAdded.NetworkError + 1]
          // Each pair goes through 16 rounds. The round constant starts at a fixed value and drops
          // by a fixed step each round. In each round, each half is reduced by a mix of the other
          // half shifted left and right and combined with two of the keys.
          var i2 = 58224
          var i3 = 0
          while (i3 < 16) {
            array[1] = (array[1].code - ((((array[0].code + i2) xor ((array[0].code shl 4) + keyA.code)) xor ((array[0].code ushr 5) + keyC.code)))).toChar()
            array[0] = (array[0].code - ((((array[1].code + i2) xor ((array[1].code shl 4) + keyD.code)) xor ((array[1].code ushr 5) + keyB.code)))).toChar()
            i3++
            i2 -= 40503
          }
          charArray2[eventAdded.NetworkError] = array[0]
          charArray2[eventAdded.NetworkError + 1] = array[1]
          eventAdded.NetworkError += 2
        }
        // Keeps only the first length characters, so an even-length input can yield a shorter,
        // odd-length result.
        return String(charArray2, 0, length)
      }
    }

    /**
     * initKeys must run before rootField calls decode; the companion init ensures this because it
     * runs when the class is first used.
     */
    init {
      stateB = 1
      initKeys()
      val i = stateA + 85
      stateB = i % 128
      if (i % 2 == 0) {
        try {
          val `object`: Array<Any>? = null
          val length = `object`!!.size
        } catch (th: Throwable) {
          throw th
        }
      }
    }

    private fun initKeys() {
      keyC = '\u8e6b'
      keyD = 'J'
      keyA = '\u276b'
      keyB = '\ua187'
    }
  }

}
