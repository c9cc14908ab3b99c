/*
 * Fills Char properties through an imported randomChar() call, and matches them against the
 * resolver's built-in char type rather than a class-name lookup.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.symbol.KSType

class CharPropertyInitializer : AbstractPropertyInitializer(
    Char::class,
    ImportContext(importStrings = setOf("de.elritor.kreator.builder.api.randomChar"), initializer = "randomChar()"),
    23000
) {
    override fun type(resolver: Resolver): KSType = resolver.builtIns.charType
}
