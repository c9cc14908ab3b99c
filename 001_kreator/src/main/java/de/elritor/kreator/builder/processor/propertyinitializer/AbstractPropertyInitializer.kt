/*
 * Generates a mutable builder property with a fixed initializer expression for source properties
 * whose type matches one known class. Each sealed subclass supplies that class, the initializer
 * and its imports, and an order value. couldInitialize decides whether a subclass applies, and
 * initializeProperty then writes the property into the builder type and adds the imports to the
 * target file. The companion returns one fresh instance of every sealed subclass.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.getClassDeclarationByName
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.google.devtools.ksp.symbol.KSType
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.asTypeName
import de.elritor.kreator.builder.processor.api.BuildContext
import de.elritor.kreator.builder.processor.api.CommonKspContext
import de.elritor.kreator.builder.processor.api.PropertyInitializer
import de.elritor.kreator.builder.processor.api.resolveCached
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

sealed class AbstractPropertyInitializer(private val kclass: KClass<*>, private val importContext: ImportContext, override val order: Int) :
    PropertyInitializer {

    /**
     * Looks the class up by canonical name with no type arguments; an unresolvable name throws
     * here, and couldInitialize turns that into false.
     */
    open fun type(resolver: Resolver): KSType =
        resolver.getClassDeclarationByName(kclass.java.canonicalName)?.asType(emptyList())
        ?: error("Expecting resolvable type: ${kclass.java.canonicalName}")

    override fun couldInitialize(
        property: KSPropertyDeclaration, commonKspContext: CommonKspContext
    ): Boolean = try {
        // Nullability is stripped before comparing, so both BigDecimal and BigDecimal? match the
        // BigDecimal initializer.
        property.type.resolveCached().makeNotNullable() == type(commonKspContext.resolver)
    } catch (e: Exception) {
        false
    }

    override fun initializeProperty(
        propertyDeclaration: KSPropertyDeclaration,
        buildContext: BuildContext,
        targetFile: FileSpec.Builder,
        targetType: TypeSpec.Builder
    ) {
        // The generated property is always a var and keeps the source property's nullability.
        targetType.addProperty(
            PropertySpec.builder(
                propertyDeclaration.simpleName.asString(),
                kclass.asTypeName().copy(nullable = propertyDeclaration.type.resolveCached().isMarkedNullable)
            )
                .mutable(true)
                .initializer(importContext.initializer)
                .build()
        )
        importContext.importClasses.forEach { targetFile.addImport(it, "") }
        // fully qualified names are split into package and simple name
        importContext.importStrings.forEach { targetFile.addImport(it.substringBeforeLast("."), it.substringAfterLast(".")) }
    }

    companion object {
        /**
         * Each sealed subclass needs a no-argument constructor, because createInstance is called
         * on every one of them.
         */
        fun allSimplePropertyInitializer(): List<AbstractPropertyInitializer> =
            AbstractPropertyInitializer::class
                .sealedSubclasses
                .map { it.createInstance() }
                .toList()
    }
}
