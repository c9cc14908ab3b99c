/*
 * Holds the naming data and options that the builder creators read while generating one builder
 * file. All of it is derived once, at construction, from the annotated class declaration.
 */
package de.elritor.kreator.builder.processor

import com.google.devtools.ksp.getAnnotationsByType
import com.google.devtools.ksp.processing.KSPLogger
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.symbol.KSClassDeclaration
import de.elritor.kreator.builder.api.Builder
import de.elritor.kreator.builder.processor.api.BuildContext
import de.elritor.kreator.builder.processor.api.BuilderClassName
import de.elritor.kreator.builder.processor.api.PackageName
import de.elritor.kreator.builder.processor.api.SourceClassName

class BuildContextImpl(
    override val sourceProperty: KSClassDeclaration,
    override val resolver: Resolver,
    override val logger: KSPLogger
) : BuildContext {

    val sourceClassName: SourceClassName = SourceClassName(sourceProperty.simpleName.asString())
    override val builderClassName: BuilderClassName = builderClassNameFor(sourceProperty)
    override val packageName: PackageName = PackageName(sourceProperty.packageName.asString())
    /**
     * `first()` throws if the class carries no Builder annotation. The processor only builds this
     * context for classes it found through that annotation.
     */
    override val initializeNullableProperties: Boolean =
        sourceProperty.getAnnotationsByType(Builder::class).first().initializeNullableProperties

    /**
     * Appends "Builder" to the short name, so `Person` becomes `PersonBuilder`. Any declaration is
     * accepted, so builders of other classes get their names the same way.
     */
    override fun builderClassNameFor(classDeclaration: KSClassDeclaration): BuilderClassName = BuilderClassName("${classDeclaration.simpleName.getShortName()}Builder")
}
