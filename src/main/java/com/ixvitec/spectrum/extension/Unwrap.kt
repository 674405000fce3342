/*
 * Runs a block only when every given nullable value is non-null, and hands the values to it as
 * non-null types. It returns an Unwrap that remembers the outcome, so a chained `otherwise` runs
 * only in the failing case. The overloads for one to five values share the same check-then-call
 * shape, and the block's result is discarded.
 */
package com.ixvitec.spectrum.extension

class Unwrap(private var valid: Boolean) {

    /**
     * Runs f only when at least one value was null; f's return value is ignored.
     */
    infix fun <R> otherwise(f: () -> R) {
        if (!valid) f()
    }
}

inline fun <T1, R> unwrap(value1: T1?, block: (T1) -> R): Unwrap {
    // For example, unwrap(1, null) { ... } gives valid false, so the block is skipped and
    // otherwise's lambda runs. The !! that follows cannot throw, because valid is true only when
    // every value is non-null.
    val valid: Boolean = listOf(value1).all { it != null }
    if (valid) block(value1!!)
    return Unwrap(valid)
}
inline fun <T1, T2, R> unwrap(value1: T1?, value2: T2?, block: (T1, T2) -> R): Unwrap {
    val valid: Boolean = listOf(value1, value2).all { it != null }
    if (valid) block(value1!!, value2!!)
    return Unwrap(valid)
}
inline fun <T1, T2, T3, R> unwrap(value1: T1?, value2: T2?, value3: T3?, block: (T1, T2, T3) -> R): Unwrap {
    val valid: Boolean = listOf(value1, value2, value3).all { it != null }
    if (valid) block(value1!!, value2!!, value3!!)
    return Unwrap(valid)
}
inline fun <T1, T2, T3, T4, R> unwrap(value1: T1?, value2: T2?, value3: T3?, value4: T4?, block: (T1, T2, T3, T4) -> R): Unwrap {
    val valid: Boolean = listOf(value1, value2, value3, value4).all { it != null }
    if (valid) block(value1!!, value2!!, value3!!, value4!!)
    return Unwrap(valid)
}
inline fun <T1, T2, T3, T4, T5, R> unwrap(value1: T1?, value2: T2?, value3: T3?, value4: T4?, value5: T5?, block: (T1, T2, T3, T4, T5) -> R): Unwrap {
    val valid: Boolean = listOf(value1, value2, value3, value4, value5).all { it != null }
    if (valid) block(value1!!, value2!!, value3!!, value4!!, value5!!)
    return Unwrap(valid)
}
