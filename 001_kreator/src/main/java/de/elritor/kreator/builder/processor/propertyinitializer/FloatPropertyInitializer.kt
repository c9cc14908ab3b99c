/*
 * Emits Random.nextFloat() for Float properties, importing kotlin.random.Random, and matches them
 * through the resolver's built-in float type.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.processing.Resolver

import kotlin.random.Random

class FloatPropertyInitializer :
    AbstractPropertyInitializer(
        Float::class,
        ImportContext(
            importClasses = setOf(Random::class),
            initializer = "Random.nextFloat()"
        ), 20000
    ) {

    override fun type(resolver: Resolver) = resolver.builtIns.floatType

}
