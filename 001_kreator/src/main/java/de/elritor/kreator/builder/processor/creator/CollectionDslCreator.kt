/*
 * Generates a withRandomValues extension on CollectionDsl, parameterized by one class's type. The
 * extension adds count instances, each created through that class's generated builder extension
 * with an empty block. The call in its body resolves only through the builder import added below.
 */
package de.elritor.kreator.builder.processor.creator

import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.squareup.kotlinpoet.AnnotationSpec
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.ParameterizedTypeName.Companion.parameterizedBy
import com.squareup.kotlinpoet.ksp.toTypeName

import de.elritor.kreator.builder.processor.api.BuildContext

import kotlin.jvm.JvmName

class CollectionDslCreator {
    internal fun createExtensionFunction(targetFile: FileSpec.Builder, classDeclaration: KSClassDeclaration, buildContext: BuildContext) {
        // The class's type is taken with no type arguments supplied.
        val type = classDeclaration.asType(emptyList())
        val packageName = buildContext.packageName.value
        // This import lets the emitted `Type.builder{}` call resolve to the generated builder
        // extension function.
        targetFile.addImport(packageName, BuilderExtensionFunctionCreator.functionName)
        val name = ClassName("de.elritor.kreator.builder.api", "CollectionDsl")
        val withRandomValuesFunction: FunSpec.Builder = FunSpec
            .builder("withRandomValues")
            .receiver(name.parameterizedBy(type.toTypeName()))
            .addParameter(ParameterSpec.builder("count", Int::class).defaultValue("2").build())
            .addAnnotation(
                AnnotationSpec.builder(JvmName::class)
                    .addMember("\"withRandomValues" + type.declaration.simpleName.asString() + "\"")
                    .build()
            )
            .addCode("target.addAll((1..count).map { ${type.toTypeName()}.builder{}})")

        targetFile.addFunction(withRandomValuesFunction.build())
    }
}
