/*
 * Wraps the generated copy function name in a distinct inline type.
 */
package de.elritor.kreator.kopier.processor

@JvmInline
value class KopierFunctionName(val name: String)
