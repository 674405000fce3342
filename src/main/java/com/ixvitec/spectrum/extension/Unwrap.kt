package com.ixvitec.spectrum.extension

class Unwrap(private var valid: Boolean) {

    /**
     * Runs f only when the unwrap call found a null and skipped its block.
     */
    infix fun <R> otherwise(f: () -> R) {
        if (!valid) f()
    }
}
