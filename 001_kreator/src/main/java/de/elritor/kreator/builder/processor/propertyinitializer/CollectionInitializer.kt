/*
 * Generates builder code for List and Set properties: a hidden mutable collection plus a
 * CollectionDsl property that wraps it. Each object subclass supplies the mutable collection type
 * and the expression that creates it. The shared initializeProperty asks
 * CollectionPropertyInitializer.resolveCollectionInitializer which initializer to use, rather than
 * using the receiver. Element types come from the first type argument of the declared property
 * type.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.google.devtools.ksp.symbol.KSTypeReference
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.ParameterizedTypeName.Companion.parameterizedBy
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeName
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.toTypeName
import de.elritor.kreator.builder.processor.api.BuildContext

sealed class CollectionInitializer {
    /**
     * NoInitialization returns false; the list and set objects return true.
     */
    abstract fun couldInitialize(): Boolean

    open fun initializeProperty(
        propertyDeclaration: KSPropertyDeclaration,
        buildContext: BuildContext,
        targetFile: FileSpec.Builder,
        targetType: TypeSpec.Builder
    ) {
        // The collection type and creation expression come from this resolved initializer, not
        // from the receiver object.
        val collectionInitializer = CollectionPropertyInitializer.resolveCollectionInitializer(propertyDeclaration, buildContext.resolver)

        // For a property named tags this yields _tags.
        val privatePropertyName = getPrivatePropertyName(propertyDeclaration)

        // An internal, read-only reference to a mutable collection, for example a
        // MutableList<String> created with mutableListOf.
        val privateCollectionProperty = PropertySpec.builder(privatePropertyName, collectionInitializer.mutableTypeName(propertyDeclaration))
            .mutable(false)
            .addModifiers(KModifier.INTERNAL)
            .initializer(collectionInitializer.defaultInitializer(propertyDeclaration))

        val collectionDSLProperty = createCollectionDSLProperty(propertyDeclaration, privatePropertyName)

        // Added before the DSL property because the DSL initializer reads it, and class property
        // initializers run in declaration order.
        targetType.addProperty(privateCollectionProperty.build())

        targetType.addProperty(collectionDSLProperty.build())
    }

    fun getPrivatePropertyName(propertyDeclaration: KSPropertyDeclaration): String {
        return "_" + propertyDeclaration.simpleName.asString()
    }

    abstract fun mutableTypeName(propertyDeclaration: KSPropertyDeclaration): TypeName

    abstract fun defaultInitializer(propertyDeclaration: KSPropertyDeclaration): String

    private fun createCollectionDSLProperty(
        propertyDeclaration: KSPropertyDeclaration,
        privatePropertyName: String,
    ): PropertySpec.Builder {
        // Produces for example val tags: CollectionDsl<String> = CollectionDsl(_tags), which
        // exposes the hidden collection through the DSL wrapper.
        return PropertySpec.builder(
            propertyDeclaration.simpleName.asString(),
            ClassName("de.elritor.kreator.builder.api", "CollectionDsl").parameterizedBy(genericTypeName(propertyDeclaration))
        )
            .mutable(false)
            .initializer("CollectionDsl($privatePropertyName)")
    }

    private fun genericType(propertyDeclaration: KSPropertyDeclaration): KSTypeReference {
        // Takes the first type argument, so List<String> gives String. It throws if the reference
        // has no element, has no type arguments, or the first argument is a star projection.
        return propertyDeclaration.type.element!!.typeArguments.first().type!!
    }

    protected fun genericTypeName(propertyDeclaration: KSPropertyDeclaration): TypeName {
        return genericType(propertyDeclaration).toTypeName()
    }

    /**
     * Stands for unsupported collection types: couldInitialize is false and every generator method
     * throws NotImplementedError.
     */
    object NoInitialization : CollectionInitializer() {
        override fun couldInitialize(): Boolean = false
        override fun initializeProperty(
            propertyDeclaration: KSPropertyDeclaration,
            buildContext: BuildContext,
            targetFile: FileSpec.Builder,
            targetType: TypeSpec.Builder
        ) {
            throw NotImplementedError("no implementation")
        }

        override fun mutableTypeName(propertyDeclaration: KSPropertyDeclaration): TypeName {
            throw NotImplementedError("no implementation")
        }

        override fun defaultInitializer(propertyDeclaration: KSPropertyDeclaration): String {
            throw NotImplementedError("no implementation")
        }
    }

    object ListInitialization : CollectionInitializer() {
        override fun couldInitialize(): Boolean = true

        /**
         * The element type comes from the first type argument, so List<String> becomes
         * MutableList<String>.
         */
        override fun mutableTypeName(propertyDeclaration: KSPropertyDeclaration): TypeName {
            return ClassName("kotlin.collections", "MutableList").parameterizedBy(
                genericTypeName(propertyDeclaration)
            )
        }

        /**
         * Builds the creation expression from the text of every type argument; when the element is
         * null it becomes mutableListOf<>().
         */
        override fun defaultInitializer(propertyDeclaration: KSPropertyDeclaration): String =
            "mutableListOf<${propertyDeclaration.type.element?.typeArguments?.joinToString { it.type.toString() } ?: ""}>()"

    }

    object SetInitialization : CollectionInitializer() {
        override fun couldInitialize(): Boolean = true

        override fun mutableTypeName(propertyDeclaration: KSPropertyDeclaration): TypeName {
            return ClassName("kotlin.collections", "MutableSet").parameterizedBy(
                genericTypeName(propertyDeclaration)
            )
        }

        /**
         * Same as the list variant, but the expression creates a mutable set.
         */
        override fun defaultInitializer(propertyDeclaration: KSPropertyDeclaration): String =
            "mutableSetOf<${propertyDeclaration.type.element?.typeArguments?.joinToString { it.type.toString() } ?: ""}>()"
    }
}
