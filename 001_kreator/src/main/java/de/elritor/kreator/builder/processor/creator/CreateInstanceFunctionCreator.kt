/*
 * Generates, with KotlinPoet, a top-level createInstance function that runs a caller's lambda on a
 * fresh builder and then builds the target class from the builder's fields. Buildable properties
 * are split three ways. Those named like a constructor parameter become named constructor
 * arguments. Those with a public or internal setter are assigned in an apply block. The rest are
 * set by findField reflection in a second apply block. Each value expression comes from
 * initializePropertyFromBuilder, and the whole body is assembled as a text string before being
 * added to targetFile.
 */
package de.elritor.kreator.builder.processor.creator

import com.google.devtools.ksp.getConstructors
import com.google.devtools.ksp.isAnnotationPresent
import com.google.devtools.ksp.symbol.KSFunctionDeclaration
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.google.devtools.ksp.symbol.Modifier
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.CodeBlock
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.LambdaTypeName
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.ksp.toClassName

import de.elritor.kreator.builder.api.BuilderConstructor
import de.elritor.kreator.builder.processor.api.BuildContext
import de.elritor.kreator.builder.processor.api.resolveCached
import de.elritor.kreator.builder.processor.propertyinitializer.CollectionInitializer
import de.elritor.kreator.builder.processor.propertyinitializer.CollectionPropertyInitializer
import de.elritor.kreator.builder.processor.propertyinitializer.OtherBuilderAnnotatedPropertyInitializer

class CreateInstanceFunctionCreator {

    /**
     * For a class Person with constructor (name) and a var age, the generated return reads
     * Person(name = builderInstance.name).apply { age = builderInstance.age }.
     */
    fun createInstanceFunction(
        targetFile: FileSpec.Builder,
        buildContext: BuildContext,
    ) {
        val packageName = buildContext.packageName.value
        val fqnClassName = buildContext.sourceProperty.toClassName().canonicalName
        val builderClassName = buildContext.builderClassName.value
        val constructor = findConstructor(buildContext)

        val constructorParams = constructor.parameters
        // Matching is by simple name only, not by type, so a constructor parameter with no
        // buildable property of the same name gets no argument here.
        val (constructorProperties, remainingProperties) =
            buildContext.buildableProperties()
                .partition { prop -> constructorParams.any { it.name?.asString() == prop.simpleName.asString() } }
        // Properties not passed to the constructor go through a setter only when hasVisibleSetter
        // accepts them; all others fall to reflection.
        val (withSetterProperties, noSetterProperties) =
            remainingProperties
                .partition { hasVisibleSetter(it) }

        // Empty helpers return an empty string and leave a blank line; when both apply blocks are
        // present, the reflection block chains onto the result of the setter block.
        val instanceCreationString =
            """
            $fqnClassName(
                ${initializeConstructorProperties(constructorProperties, buildContext)}
            )
            ${initializeSetterProperties(withSetterProperties, buildContext)}
            ${initializeWithReflection(noSetterProperties, targetFile, buildContext)}
        """.trimIndent()

        // The generated function takes a parameter block whose type is a lambda with the builder
        // class as receiver, returning Unit.
        val createInstanceFunction = FunSpec.builder(functionName)
            .returns(ClassName(packageName, fqnClassName))
            .addParameter(
                ParameterSpec.builder(
                    name = "block",
                    type = LambdaTypeName.get(
                        receiver = ClassName(packageName, builderClassName),
                        returnType = ClassName("kotlin", "Unit"),
                    ),
                ).build(),
            ).addCode(
                CodeBlock.builder()
                    .addStatement("val builderInstance = $builderClassName()")
                    .addStatement("block.invoke(builderInstance)")
                    .addStatement("return $instanceCreationString".trimIndent())
                    .build(),
            )

        targetFile.addFunction(createInstanceFunction.build())
    }

    // Properties without a visible setter are assigned through reflection on the created instance.
    private fun initializeWithReflection(
        noSetterProperties: List<KSPropertyDeclaration>,
        targetFile: FileSpec.Builder,
        buildContext: BuildContext,
    ) = if (noSetterProperties.isNotEmpty()) {
        // The import is added only when at least one property needs reflection.
        targetFile.addImport("de.elritor.kreator", "findField")

        val reflectionValues =
            noSetterProperties
                .joinToString("\n") { property ->
                    """
                    findField(${buildContext.sourceProperty.simpleName.asString()}::class.java, "${property.simpleName.asString()}")?.run{
                        this.isAccessible = true
                        set(this@apply, ${initializePropertyFromBuilder(property, buildContext)})
                    }
                """.trimIndent()
                }
        """.apply {
                    $reflectionValues
                }
            """.trimIndent()
    } else ""

    /**
     * Each setter property becomes one plain assignment line inside an apply block on the new
     * instance.
     */
    private fun initializeSetterProperties(
        setterProperties: List<KSPropertyDeclaration>,
        buildContext: BuildContext,
    ) = if (setterProperties.isNotEmpty()) {
        val setProperties =
            setterProperties.joinToString("\n") { property ->
                "${property.simpleName.asString()} = ${initializePropertyFromBuilder(property, buildContext)}"
            }

        """.apply {
                $setProperties
            }
            """.trimIndent()
    } else ""

    /**
     * Named arguments are used, so the order of the properties need not follow the constructor's
     * parameter order.
     */
    private fun initializeConstructorProperties(
        constructorProperties: List<KSPropertyDeclaration>,
        buildContext: BuildContext,
    ) = constructorProperties.joinToString(",\n") { property ->
        "${property.simpleName.asString()} = ${initializePropertyFromBuilder(property, buildContext)}"
    }

    private fun findConstructor(buildContext: BuildContext): KSFunctionDeclaration =
        buildContext.sourceProperty.getConstructors().firstOrNull {
            it.isAnnotationPresent(BuilderConstructor::class)
        } ?: buildContext.sourceProperty.primaryConstructor
            ?: error("${buildContext.sourceProperty.qualifiedName?.asString()} must have either a @BuilderConstructor annotated constructor or a primary constructor.")

    /**
     * A setter counts as visible only if its modifiers explicitly include PUBLIC or INTERNAL; a
     * property with no setter is always rejected.
     */
    private fun hasVisibleSetter(property: KSPropertyDeclaration) = property.setter != null && (property.setter?.modifiers?.contains(Modifier.PUBLIC) ?: false || property.setter?.modifiers?.contains(
        Modifier.INTERNAL) ?: false)

    private fun initializePropertyFromBuilder(
        property: KSPropertyDeclaration,
        buildContext: BuildContext,
    ): CharSequence {
        // The lazy delegate means the collection initializer is resolved only when the property is
        // not builder-annotated.
        val collectionInitializer by lazy {
            CollectionPropertyInitializer.resolveCollectionInitializer(property, buildContext.resolver)
        }
        return if (isAnnotatedWithBuilder(property, buildContext)) {
            // nested builder types are created through their own generated createInstance function
            if (property.type.resolveCached().isMarkedNullable) {
                val nullInitializer =
                    "${property.type.resolveCached().declaration.packageName.asString()}.createInstance(this)"
                "builderInstance.${property.simpleName.asString()}?.run { $nullInitializer }"
            } else {
                "${property.type.resolveCached().declaration.packageName.asString()}.createInstance(builderInstance.${property.simpleName.asString()})"
            }
        } else if (collectionInitializer !is CollectionInitializer.NoInitialization) {
            "builderInstance.${collectionInitializer.getPrivatePropertyName(property)}"
        } else {
            "builderInstance.${property.simpleName.asString()}"
        }
    }

    private fun isAnnotatedWithBuilder(
        property: KSPropertyDeclaration,
        buildContext: BuildContext,
    ) = OtherBuilderAnnotatedPropertyInitializer.isBuilderAnnotatedType(property.type, buildContext)

    @Suppress("ktlint:standard:property-naming")
    companion object {
        // The name given to every generated builder-invoking function; nested builder types are
        // called through this name.
        const val functionName = "createInstance"
    }
}
