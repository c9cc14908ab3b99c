/*
 * Starts enum-typed builder properties at their enum's first declared constant. couldInitialize
 * accepts a property when the declaration of its resolved type is a class of kind ENUM_CLASS.
 * initializeProperty then adds a mutable property of the declared type to the target type.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.symbol.ClassKind
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.toTypeName

import de.elritor.kreator.builder.processor.api.BuildContext
import de.elritor.kreator.builder.processor.api.CommonKspContext
import de.elritor.kreator.builder.processor.api.PropertyInitializer
import de.elritor.kreator.builder.processor.api.resolveCached

class EnumPropertyInitializer : PropertyInitializer {
    override fun couldInitialize(property: KSPropertyDeclaration, commonKspContext: CommonKspContext) =
        (property.type.resolveCached().declaration as KSClassDeclaration).classKind == ClassKind.ENUM_CLASS

    override fun initializeProperty(
        propertyDeclaration: KSPropertyDeclaration,
        buildContext: BuildContext,
        targetFile: FileSpec.Builder,
        targetType: TypeSpec.Builder
    ) {
        val enumType = propertyDeclaration.type.toTypeName()
        val property = PropertySpec.builder(propertyDeclaration.simpleName.asString(), enumType)
            .mutable()
            .initializer("$enumType.values()[0]")
        targetType.addProperty(property.build())
    }

    override val order = 12000
}
