/*
 * Gives String properties a value from randomString(5). That function is imported through a fully
 * qualified name string instead of a class reference, because it is a top-level function.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.symbol.KSType

class StringPropertyInitializer : AbstractPropertyInitializer(
    kclass = String::class,
    importContext = ImportContext(
        initializer = "randomString(5)",
        importStrings = setOf("de.elritor.kreator.builder.api.randomString")
    ),
    order = 15_000
) {
    override fun type(resolver: Resolver): KSType = resolver.builtIns.stringType
}
