/*
 * Handles properties marked with the api @PropertyInitializer annotation. It copies the
 * annotation's initializer expression into a mutable builder property of the same type and adds
 * each import listed by the annotation to the generated file.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.getAnnotationsByType
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.toTypeName

import de.elritor.kreator.builder.processor.api.BuildContext
import de.elritor.kreator.builder.processor.api.CommonKspContext
import de.elritor.kreator.builder.processor.api.PropertyInitializer
import de.elritor.kreator.builder.processor.api.resolveCached

class PropertyInitializerAnnotatedPropertyInitializer : PropertyInitializer {


    override val order: Int
        get() = 10_000

    override fun couldInitialize(property: KSPropertyDeclaration, commonKspContext: CommonKspContext): Boolean {
        // The annotation is written fully qualified because the imported PropertyInitializer name
        // refers to the processor interface.
        return property.getAnnotationsByType(de.elritor.kreator.builder.api.PropertyInitializer::class).count() > 0
    }

    override fun initializeProperty(
        propertyDeclaration: KSPropertyDeclaration,
        buildContext: BuildContext,
        targetFile: FileSpec.Builder,
        targetType: TypeSpec.Builder
    ) {
        // If the annotation appears more than once, only the first occurrence is used.
        val propertyInitializer =
            propertyDeclaration.getAnnotationsByType(de.elritor.kreator.builder.api.PropertyInitializer::class).first()

        // A non-blank initializerString is wrapped in quotes as a string literal without escaping,
        // so abc becomes the code "abc". Otherwise initializerValue is inserted verbatim as Kotlin
        // code, for example 42.
        val initializer = if (propertyInitializer.initializerString.ifBlank { null } != null) {
            "\"${propertyInitializer.initializerString}\""
        } else {
            propertyInitializer.initializerValue
        }

        // The type comes from the original property, nullability included, and the initializer
        // text is passed through unchanged.
        val property = PropertySpec.builder(
            propertyDeclaration.simpleName.asString(),
            propertyDeclaration.type.resolveCached().toTypeName()
        )
            .mutable(true)
            .initializer(initializer)

        targetType.addProperty(property.build())
        // Each entry is split at its last dot, so a.b.C is imported as name C from package a.b.
        propertyInitializer.imports.forEach { importName ->
            val packageName = importName.substringBeforeLast(".")
            targetFile.addImport(packageName, importName.substringAfterLast("."))
        }
    }
}
