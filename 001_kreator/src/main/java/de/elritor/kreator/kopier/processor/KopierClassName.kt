/*
 * Wraps the generated copier class name in a distinct inline type.
 */
package de.elritor.kreator.kopier.processor

@JvmInline
value class KopierClassName(val name: String)
