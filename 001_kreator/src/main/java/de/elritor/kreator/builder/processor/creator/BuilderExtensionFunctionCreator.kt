/*
 * Generates a top-level `builder` extension function on the source class's Companion. It takes a
 * lambda whose receiver is the generated builder class and returns the source type. The body
 * delegates to createInstance(block), which this code does not declare, so that call must resolve
 * wherever the generated file is compiled.
 */
package de.elritor.kreator.builder.processor.creator

import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.LambdaTypeName
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.ksp.toClassName

import de.elritor.kreator.builder.processor.api.BuildContext

class BuilderExtensionFunctionCreator {
    companion object {
        /**
         * CollectionDslCreator imports this name so that generated code can call builder on
         * element types.
         */
        const val functionName = "builder"
    }

    fun createExtensionFunction(targetFile: FileSpec.Builder, buildContext: BuildContext) {
        val packageName = buildContext.packageName.value
        // canonicalName is the fully qualified name, for example "a.b.Foo" for class Foo in
        // package a.b; the receiver appends ".Companion" to it.
        val fqnClassName = buildContext.sourceProperty.toClassName().canonicalName
        val builderClassName = buildContext.builderClassName.value

        val builder = FunSpec
            .builder(functionName)
            .receiver(ClassName(packageName, fqnClassName + ".Companion"))
            .returns(
                ClassName(
                    packageName,
                    listOf(fqnClassName)
                )
            )

        // The block returns kotlin.Unit, so it is only run for its effect on the builder instance.
        val extensionFunction = builder
            .addParameter(
                ParameterSpec
                    .builder(
                        "block",
                        LambdaTypeName.get(
                            receiver = ClassName(packageName, builderClassName),
                            returnType = ClassName("kotlin", listOf("Unit"))
                        )
                    )
                    .build()
            )
            .addStatement("return createInstance(block)")

        targetFile.addFunction(extensionFunction.build())
    }
}
