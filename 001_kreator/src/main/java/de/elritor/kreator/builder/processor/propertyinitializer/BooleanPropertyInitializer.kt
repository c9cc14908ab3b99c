/*
 * Fills Boolean properties with Random.nextBoolean(), and overrides type to use the resolver's
 * built-in boolean type instead of a lookup by class name.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.symbol.KSType
import kotlin.random.Random

class BooleanPropertyInitializer : AbstractPropertyInitializer(
    Boolean::class,
    ImportContext(importClasses = setOf(Random::class), initializer = "Random.nextBoolean()"),
    22000
) {
    override fun type(resolver: Resolver): KSType = resolver.builtIns.booleanType
}
