/*
 * Wraps a source class name string as its own inline type.
 */
package de.elritor.kreator.builder.processor.api

@JvmInline
value class SourceClassName(val name: String)
