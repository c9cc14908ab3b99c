/*
 * Emits Random.nextInt() for Int properties, importing kotlin.random.Random, and matches them
 * through the resolver's built-in int type.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.processing.Resolver

import kotlin.random.Random

class IntPropertyInitializer :
    AbstractPropertyInitializer(
        Int::class, ImportContext(
            importClasses = setOf(Random::class),
            initializer = "Random.nextInt()"
        ), 16000
    ) {

    override fun type(resolver: Resolver) = resolver.builtIns.intType
}
