package cn.garlador.knew.utils

import android.text.SpannableStringBuilder

/**
 * Declares no members.
 */
class SpanableHelper {
}

/**
 * Appends text with the span what (e.g. a ForegroundColorSpan) over just that text; returns this
 * builder for chaining.
 */
fun SpannableStringBuilder.appendSpannable(text: CharSequence, what: Any, flags: Int): SpannableStringBuilder {
    val start = length
    append(text)
    setSpan(what, start, length, flags)
    return this
}
