/*
 * Resource lookups through the application-wide BaseApp.context, so callers need no Context of
 * their own. There are also HTML parsing in compact mode and @JvmName twins for Java.
 */
package com.ixvitec.spectrum.extension

import android.text.Spanned
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.ixvitec.spectrum.BaseApp

/**
 * getText keeps styling spans, while the formatting overload below returns a plain String from
 * getString.
 */
fun @receiver:StringRes Int.resString() : CharSequence = BaseApp.context.getText(this)

fun @receiver:StringRes Int.resString(vararg formatArg: Any) : CharSequence {
    return BaseApp.context.resources.getString(this, *formatArg)
}

fun @receiver:ColorRes Int.resColor() = ContextCompat.getColor(BaseApp.context, this)

@JvmName("resStringOf")
fun resString(@StringRes id: Int) = id.resString()

/**
 * Shares its JVM name with the one-argument version; the vararg parameter keeps the signatures
 * distinct.
 */
@JvmName("resStringOf")
fun resString(@StringRes id: Int, vararg formatArg: Any) = id.resString(*formatArg)

@JvmName("resColorOf")
fun resColor(@ColorRes id: Int) = id.resColor()

fun String.parseHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
/**
 * Converts to String first, so any spans already on the input are dropped before parsing.
 */
fun CharSequence.parseHtml(): Spanned = HtmlCompat.fromHtml(this.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)

@JvmName("parseHtmlOf")
fun parseHtml(text: CharSequence) = text.parseHtml()
