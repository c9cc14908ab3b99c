/*
 * Handles only properties whose resolved type is kotlin.collections.Map. couldInitialize accepts
 * them, and initializeProperty adds to the generated type a mutable property of the same name and
 * type, starting at emptyMap(). BuilderTest's WithMap depends on it for scores.
 */
package de.elritor.kreator

import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.toTypeName
import de.elritor.kreator.builder.processor.api.BuildContext
import de.elritor.kreator.builder.processor.api.CommonKspContext
import de.elritor.kreator.builder.processor.api.PropertyInitializer
import de.elritor.kreator.builder.processor.api.resolveCached

/** An initializer as a caller of the library registers it, through META-INF/services: `Map` properties start empty. */
class MapPropertyInitializer : PropertyInitializer {
    override fun couldInitialize(property: KSPropertyDeclaration, commonKspContext: CommonKspContext) =
        property.type.resolveCached().declaration.qualifiedName?.asString() == "kotlin.collections.Map"

    override fun initializeProperty(
        propertyDeclaration: KSPropertyDeclaration,
        buildContext: BuildContext,
        targetFile: FileSpec.Builder,
        targetType: TypeSpec.Builder
    ) {
        // The initializer is emitted as code, so emptyMap() takes its type arguments from the
        // declared property type.
        targetType.addProperty(
            PropertySpec.builder(propertyDeclaration.simpleName.asString(), propertyDeclaration.type.toTypeName())
                .mutable(true).initializer("emptyMap()").build()
        )
    }
}
