/*
 * Generates one builder class for the given build context, named by builderClassName and marked
 * with BuilderDslMarker. Each buildable property is handed to a property initializer, which adds
 * its own members to that class and may add code to the target file.
 */
package de.elritor.kreator.builder.processor.creator

import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.TypeSpec

import de.elritor.kreator.builder.api.BuilderDslMarker
import de.elritor.kreator.builder.processor.api.BuildContext
import de.elritor.kreator.builder.processor.api.PropertyInitializer

class BuilderClassCreator {
    fun create(targetFile: FileSpec.Builder, propertyInitializers: List<PropertyInitializer>, buildContext: BuildContext) {
        val builder: TypeSpec.Builder = TypeSpec
            .classBuilder(buildContext.builderClassName.value)

        builder.addAnnotation(BuilderDslMarker::class)

        for (property in buildContext.buildableProperties()) {
            // The first initializer that accepts the property wins, so list order sets priority;
            // if none accepts, first throws NoSuchElementException.
            val propertyInitializer: PropertyInitializer = propertyInitializers.first { it.couldInitialize(property, buildContext) }
            propertyInitializer.initializeProperty(property, buildContext, targetFile, builder)
        }

        // The class is added only after every property is processed, because build() snapshots the
        // spec and later changes to builder would be lost.
        targetFile.addType(builder.build())
    }
}
