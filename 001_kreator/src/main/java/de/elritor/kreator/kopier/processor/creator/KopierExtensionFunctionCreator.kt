/*
 * Generates an extension function on the source class that wraps the receiver in the holder class,
 * runs the caller's block on that holder and returns a freshly built instance. The return
 * expression is assembled as source text in three parts: a constructor call with named arguments,
 * an apply block assigning properties that have a public or internal setter, and an apply block
 * writing the rest through findField reflection. Each buildable property lands in exactly one
 * part. The part is decided first by matching a constructor parameter name and then by setter
 * visibility.
 */
package de.elritor.kreator.kopier.processor.creator

import com.google.devtools.ksp.getConstructors
import com.google.devtools.ksp.isAnnotationPresent
import com.google.devtools.ksp.symbol.KSFunctionDeclaration
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.google.devtools.ksp.symbol.Modifier
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.LambdaTypeName
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.ksp.toClassName
import de.elritor.kreator.kopier.api.CopyConstructor
import de.elritor.kreator.kopier.processor.KopierContext

internal class KopierExtensionFunctionCreator {

    fun create(
        targetFile: FileSpec.Builder,
        context: KopierContext
    ) {
        val packageName = context.packageName.value
        val fqnClassName = context.sourceClass.toClassName().canonicalName
        val kopierClassName = ClassName(packageName, context.kopierClassName.name)

        val extensionFunction = FunSpec.builder(context.kopierFunctionName.name)
            .receiver(ClassName(packageName, listOf(fqnClassName)))
            .returns(ClassName(packageName, listOf(fqnClassName)))
            .addParameter(
                ParameterSpec.builder(
                    "block",
                    LambdaTypeName.get(
                        receiver = kopierClassName,
                        returnType = ClassName("kotlin", listOf("Unit"))
                    )
                ).build()
            )
            .addStatement("val kopier = ${kopierClassName.canonicalName}(this)")
            .addStatement("block.invoke(kopier)")
            .addStatement("return ${instanceCreationString(targetFile, context)}".trimIndent())

        targetFile.addFunction(extensionFunction.build())
    }

    private fun instanceCreationString(
        targetFile: FileSpec.Builder,
        context: KopierContext
    ): String {
        val fqnClassName = context.sourceClass.toClassName().canonicalName
        val constructorParams = findConstructor(context).parameters

        // Matching is by name only. With constructor parameters a and b and buildable properties
        // a, b and c, a and b go to the constructor call and c is left for the later steps.
        val (constructorProperties, remainingProperties) = context.buildableProperties().partition { prop ->
            constructorParams.any { cProp -> cProp.name?.asString() == prop.simpleName.asString() }
        }

        val (withSetterProperties, noSetterProperties) = remainingProperties.partition(::hasVisibleSetter)

        // When both remaining lists are empty, the two apply parts become empty strings, so only
        // the constructor call is left.
        return """
            $fqnClassName(
                ${initializeConstructorProperties(constructorProperties, context)}
            )
            ${initializeSetterProperties(withSetterProperties, context)}
            ${initializeWithReflection(noSetterProperties, targetFile, context)}
        """.trimIndent()
    }

    private fun initializeConstructorProperties(
        constructorProperties: List<KSPropertyDeclaration>,
        context: KopierContext
    ) = constructorProperties.joinToString(",\n") { property ->
        "${property.simpleName.asString()} = kopier.${property.simpleName.asString()}"
    }

    private fun initializeSetterProperties(
        setterProperties: List<KSPropertyDeclaration>,
        context: KopierContext
    ) = if (setterProperties.isNotEmpty()) {
        val setProperties = setterProperties.joinToString("\n") { property ->
            "${property.simpleName.asString()} = kopier.${property.simpleName.asString()}"
        }

        """.apply {
                $setProperties
            }
            """.trimIndent()
    } else {
        ""
    }

    private fun initializeWithReflection(
        noSetterProperties: List<KSPropertyDeclaration>,
        targetFile: FileSpec.Builder,
        context: KopierContext
    ) = if (noSetterProperties.isNotEmpty()) {
        // The import is added only when at least one property needs reflection.
        targetFile.addImport("de.elritor.kreator", "findField")
        val reflectionValues = noSetterProperties.joinToString("\n") { property ->
            """
                    findField(${context.sourceClass.simpleName.asString()}::class.java, "${property.simpleName.asString()}")?.run{
                        this.isAccessible = true
                        set(this@apply, kopier.${property.simpleName.asString()})
                    }
                """.trimIndent()
        }

        """.apply {
                    $reflectionValues
                }
            """.trimIndent()
    } else {
        ""
    }

    /**
     * A property declared with private set yields false here and is written by reflection; a
     * property with no setter also yields false.
     */
    private fun hasVisibleSetter(property: KSPropertyDeclaration) =
        (property.setter != null) and ((property.setter?.modifiers
            ?: setOf()).contains(Modifier.PUBLIC) or (property.setter?.modifiers
            ?: setOf<Modifier>()).contains(Modifier.INTERNAL))

    /**
     * The first constructor annotated with CopyConstructor wins, even when a primary constructor
     * exists; with neither, generation stops with an exception.
     */
    private fun findConstructor(context: KopierContext): KSFunctionDeclaration {
        return context.sourceClass.getConstructors()
            .firstOrNull {
                it.isAnnotationPresent(
                    CopyConstructor::class
                )
            } ?: context.sourceClass.primaryConstructor
        ?: throw IllegalStateException("${context.sourceClass.qualifiedName?.asString()} must have either a @CopyConstructor annotated constructor or a primary constructor.")
    }

}
