/*
 * Contract for code that sets up one property in generated output: couldInitialize says whether an
 * implementation applies, then initializeProperty writes into the given file and type builders.
 */
package de.elritor.kreator.builder.processor.api

import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.TypeSpec

interface PropertyInitializer {

    val order: Int
        get() = Int.MAX_VALUE

    fun couldInitialize(property: KSPropertyDeclaration, commonKspContext: CommonKspContext): Boolean

    fun initializeProperty(
        propertyDeclaration: KSPropertyDeclaration,
        buildContext: BuildContext,
        targetFile: FileSpec.Builder,
        targetType: TypeSpec.Builder,
    )

}
