/*
 * Wraps a builder class name string as its own inline type.
 */
package de.elritor.kreator.builder.processor.api

@JvmInline
value class BuilderClassName(val value: String)
