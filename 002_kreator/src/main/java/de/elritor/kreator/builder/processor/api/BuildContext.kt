package de.elritor.kreator.builder.processor.api

import com.google.devtools.ksp.isAnnotationPresent
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import de.elritor.kreator.builder.api.NoBuilder

interface BuildContext : CommonKspContext {
    val sourceProperty: KSClassDeclaration
    val builderClassName: BuilderClassName
    val packageName: PackageName
    val initializeNullableProperties: Boolean

    fun builderClassNameFor(classDeclaration: KSClassDeclaration): BuilderClassName

    /**
     * Includes inherited properties via getAllProperties and drops any annotated with NoBuilder. The
     * list follows KSP's declaration order.
     */
    fun buildableProperties(): List<KSPropertyDeclaration> = sourceProperty.getAllProperties()
        .filter { !it.isAnnotationPresent(NoBuilder::class) }
        .toList()
}
