/*
 * Handles nullable builder properties whose type is not itself builder-annotated and leaves those
 * annotated types to OtherBuilderAnnotatedPropertyInitializer. Depending on a flag in the build
 * context, it either delegates to the first matching simple initializer or falls back to a mutable
 * property set to null.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.toTypeName

import de.elritor.kreator.builder.processor.api.BuildContext
import de.elritor.kreator.builder.processor.api.CommonKspContext
import de.elritor.kreator.builder.processor.api.PropertyInitializer
import de.elritor.kreator.builder.processor.api.resolveCached

class NullablePropertyInitializer : PropertyInitializer {
    override fun couldInitialize(property: KSPropertyDeclaration, commonKspContext: CommonKspContext) =
        property.type.resolveCached().isMarkedNullable
                &&
                !OtherBuilderAnnotatedPropertyInitializer.isBuilderAnnotatedType(property.type, commonKspContext)

    override fun initializeProperty(
        propertyDeclaration: KSPropertyDeclaration,
        buildContext: BuildContext,
        targetFile: FileSpec.Builder,
        targetType: TypeSpec.Builder
    ) {
        // With initializeNullableProperties, a simple initializer for the non-null type starts it
        // at that initializer's value; the builder property keeps the declared nullable type.
        if (buildContext.initializeNullableProperties) {
            // The first simple initializer in list order whose couldInitialize accepts the
            // property wins. The return inside the inline let exits initializeProperty, so the
            // null fallback below is skipped.
            AbstractPropertyInitializer.allSimplePropertyInitializer()
                .firstOrNull { it.couldInitialize(propertyDeclaration, buildContext) }
                ?.let { return it.initializeProperty(propertyDeclaration, buildContext, targetFile, targetType) }
        }
        // This is reached when the flag is off or when no simple initializer accepts the property,
        // and the generated property keeps the declared nullable type.
        targetType.addProperty(
            PropertySpec.builder(propertyDeclaration.simpleName.asString(), propertyDeclaration.type.toTypeName())
                .mutable()
                .initializer("null")
                .build()
        )
    }

    override val order = 11000
}
