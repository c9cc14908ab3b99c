/*
 * Matches the built-in Number type and emits Random.nextInt(), whose Int value can be assigned to
 * a Number property.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.processing.Resolver

import kotlin.random.Random

class NumberPropertyInitializer : AbstractPropertyInitializer(
    Number::class,
    ImportContext(
        importClasses = setOf(Random::class),
        initializer = "Random.nextInt()"
    ), 17000
) {

    override fun type(resolver: Resolver) = resolver.builtIns.numberType
}
