/*
 * Supplies a random Short. The generated code takes Random.nextInt() and keeps its low 16 bits
 * through toShort, so 65537 becomes 1; kotlin.random.Random is imported for this.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.symbol.KSType

import kotlin.random.Random

class ShortPropertyInitializer : AbstractPropertyInitializer(
    kclass = Short::class,
    importContext = ImportContext(
        setOf(Random::class),
        initializer = "Random.nextInt().toShort()"
    ),
    order = 19_000
) {

    override fun type(resolver: Resolver): KSType = resolver.builtIns.shortType

}
