/*
 * Generates the mutable holder class that the copy DSL edits. The class is named by the context
 * and marked with KopierDslMarker. Its constructor takes the source instance as orig, and it has
 * one var per buildable property, each starting with that property's value on orig. The finished
 * type is appended to the target file.
 */
package de.elritor.kreator.kopier.processor.creator

import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.toTypeName
import de.elritor.kreator.builder.processor.api.resolveCached
import de.elritor.kreator.kopier.api.KopierDslMarker
import de.elritor.kreator.kopier.processor.KopierContext

internal class KopierClassCreator {

    fun create(targetFile: FileSpec.Builder, context: KopierContext) {
        val builder = TypeSpec.classBuilder(context.kopierClassName.name)
        builder.addAnnotation(KopierDslMarker::class)

        builder.primaryConstructor(
            FunSpec.constructorBuilder()
                .addParameter("orig", context.sourceClass.asType(emptyList()).toTypeName())
                .build()
        )

        context.buildableProperties().forEach { property ->
            val prop = PropertySpec.builder(property.simpleName.asString(), property.type.resolveCached().toTypeName())
                .mutable(true)
                .initializer("orig.${property.simpleName.asString()}")
                .build()
            builder.addProperty(prop)
        }

        targetFile.addType(builder.build())
    }
}
