/*
 * Emits Random.nextLong() for Long properties, importing kotlin.random.Random, and matches them
 * through the resolver's built-in long type.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.processing.Resolver

import kotlin.random.Random

class LongPropertyInitializer :
    AbstractPropertyInitializer(
        Long::class, ImportContext(
            importClasses = setOf(Random::class),
            initializer = "Random.nextLong()"
        ), 18000
    ) {
    override fun type(resolver: Resolver) = resolver.builtIns.longType

}
