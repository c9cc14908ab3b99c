/*
 * Wraps a source class name string in a distinct inline type.
 */
package de.elritor.kreator.kopier.processor

@JvmInline
value class SourceClassName(val name: String)
