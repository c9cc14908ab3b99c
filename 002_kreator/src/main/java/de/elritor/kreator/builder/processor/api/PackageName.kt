/*
 * Wraps a package name string as its own inline value type.
 */
package de.elritor.kreator.builder.processor.api

@JvmInline
value class PackageName(val value: String)
