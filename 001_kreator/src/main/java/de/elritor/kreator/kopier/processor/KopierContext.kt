/*
 * Describes what the copy generator needs for one annotated class: the source declaration, the
 * target package, and the generated class and function names. The list of copied properties is
 * derived from sourceClass, so implementations only supply the names.
 */
package de.elritor.kreator.kopier.processor

import com.google.devtools.ksp.isAnnotationPresent
import com.google.devtools.ksp.isPrivate
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import de.elritor.kreator.kopier.api.NoCopy

internal interface KopierContext {
    val sourceClass: KSClassDeclaration
    val packageName: de.elritor.kreator.builder.processor.api.PackageName
    val kopierClassName: KopierClassName
    val kopierFunctionName: KopierFunctionName
    /**
     * Takes every property, inherited ones included, then drops those marked NoCopy and the
     * private ones.
     */
    fun buildableProperties(): List<KSPropertyDeclaration> = sourceClass.getAllProperties().filter { !it.isAnnotationPresent(NoCopy::class) }
        .filter { !it.isPrivate() }.toList()


}
