package cn.garlador.knew.utils

/**
 * Declares no members.
 */
class SpanableHelper {
}
