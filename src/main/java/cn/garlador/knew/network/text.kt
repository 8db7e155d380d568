/*
 * Declares an empty class named text with no members or behavior.
 */
package cn.garlador.knew.network

class text
