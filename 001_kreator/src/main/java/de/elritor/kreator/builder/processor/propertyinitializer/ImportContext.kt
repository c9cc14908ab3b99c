/*
 * Pairs an initializer's source text with the classes and strings to import for it.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import kotlin.reflect.KClass

data class ImportContext(
    val importClasses: Set<KClass<*>> = emptySet(),
    val importStrings: Set<String> = emptySet(),
    val initializer: String
)
