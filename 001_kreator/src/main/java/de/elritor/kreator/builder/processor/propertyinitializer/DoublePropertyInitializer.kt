/*
 * Emits Random.nextDouble() as the initializer for Double properties, importing
 * kotlin.random.Random, and matches them through the resolver's built-in double type.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.processing.Resolver

import kotlin.random.Random

class DoublePropertyInitializer :
    AbstractPropertyInitializer(
        Double::class,
        ImportContext(
            importClasses = setOf(Random::class),
            initializer = "Random.nextDouble()"
        ), 21000
    ) {

    override fun type(resolver: Resolver) = resolver.builtIns.doubleType
}
