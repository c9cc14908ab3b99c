/*
 * Supplies KopierContext values from the source declaration, and each getter recomputes its value
 * on every access; for example, class Foo in package a.b yields package a.b, class FooKopier and
 * function copy.
 */
package de.elritor.kreator.kopier.processor

import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.symbol.KSClassDeclaration

internal class KopierContextImpl(
    override val sourceClass: KSClassDeclaration,
    resolver: Resolver,
) : KopierContext {

    override val packageName
        get() = de.elritor.kreator.builder.processor.api.PackageName(sourceClass.packageName.asString())
    override val kopierClassName
        get() = KopierClassName("${sourceClass.simpleName.getShortName()}Kopier")
    override val kopierFunctionName
        get() = KopierFunctionName("copy")
}
