/*
 * Wraps a package name string in a distinct inline type.
 */
package de.elritor.kreator.kopier.processor

@JvmInline
value class PackageName(val name: String)
