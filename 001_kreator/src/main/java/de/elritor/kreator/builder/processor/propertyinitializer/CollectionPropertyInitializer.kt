/*
 * Decides how a collection-typed property is initialized and hands the work to the matching
 * CollectionInitializer. The property's type is star-projected and tested against List<*> first,
 * then Set<*>; anything else maps to NoInitialization. couldInitialize and initializeProperty both
 * re-run this resolution, so the two calls always pick the same case.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.getClassDeclarationByName
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.TypeSpec

import de.elritor.kreator.builder.processor.api.BuildContext
import de.elritor.kreator.builder.processor.api.CommonKspContext
import de.elritor.kreator.builder.processor.api.PropertyInitializer
import de.elritor.kreator.builder.processor.api.resolveCached

import kotlin.reflect.KClass

class CollectionPropertyInitializer : PropertyInitializer {

    companion object {
        fun resolveCollectionInitializer(
            property: KSPropertyDeclaration,
            resolver: Resolver
        ): CollectionInitializer {
            // Star-projecting drops the type arguments, so MutableList<String> becomes
            // MutableList<*> and can be compared with List<*> whatever the element type.
            val propertyStarProjection = property.type.resolveCached().starProjection()
            return when {
                // List is tested before Set, so a type assignable to both ends up as a list
                // initialization.
                starProjected(resolver, List::class).isAssignableFrom(propertyStarProjection) -> CollectionInitializer.ListInitialization
                starProjected(resolver, Set::class).isAssignableFrom(propertyStarProjection) -> CollectionInitializer.SetInitialization
                else -> CollectionInitializer.NoInitialization
            }
        }

        /**
         * Looks the class up by the JVM canonical name of the KClass and fails fast with
         * IllegalStateException when the resolver cannot find that declaration.
         */
        private fun starProjected(
            resolver: Resolver,
            clazz: KClass<out Any>
        ) = resolver.getClassDeclarationByName(clazz.java.canonicalName)
            ?.asStarProjectedType()
            ?: throw IllegalStateException("Expecting to resolve type: ${clazz.java.canonicalName}")

    }

    override fun couldInitialize(property: KSPropertyDeclaration, commonKspContext: CommonKspContext): Boolean {
        return resolveCollectionInitializer(
            property,
            commonKspContext.resolver
        ).couldInitialize()
    }

    override fun initializeProperty(
        propertyDeclaration: KSPropertyDeclaration,
        buildContext: BuildContext,
        targetFile: FileSpec.Builder,
        targetType: TypeSpec.Builder
    ) = resolveCollectionInitializer(propertyDeclaration, buildContext.resolver)
        .initializeProperty(propertyDeclaration, buildContext, targetFile, targetType)

    override val order = 13000
}
