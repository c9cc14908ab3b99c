/*
 * Handles builder properties whose declared type, or a subtype of it, carries the @Builder
 * annotation. Instead of a value, the generated builder gets a mutable lambda property whose
 * receiver is the builder of the chosen class. couldInitialize and
 * determineConcreteBuilderClassDeclaration both draw candidates from the sealed subclasses, the
 * concrete assignable top-level classes when the type is abstract, and the class itself. The
 * companion helpers shared by both methods do the searching and the annotation test.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import com.google.devtools.ksp.getAnnotationsByType
import com.google.devtools.ksp.getClassDeclarationByName
import com.google.devtools.ksp.isAbstract
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.google.devtools.ksp.symbol.KSTypeReference
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.LambdaTypeName
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.toClassName

import de.elritor.kreator.builder.api.Builder
import de.elritor.kreator.builder.processor.api.BuildContext
import de.elritor.kreator.builder.processor.api.CommonKspContext
import de.elritor.kreator.builder.processor.api.PropertyInitializer
import de.elritor.kreator.builder.processor.api.resolveCached
import de.elritor.kreator.builder.processor.propertyClassDeclaration

class OtherBuilderAnnotatedPropertyInitializer : PropertyInitializer {

    companion object {
        // Concrete classes of all files whose type is assignable to the given (abstract) type.
        private fun findAssignableFromAbstractType(resolver: Resolver, type: KSTypeReference): Sequence<KSClassDeclaration> {
            // KSFile.declarations lists only top-level declarations, so nested classes are never
            // candidates; `and` evaluates both sides for every class.
            return resolver.getAllFiles().flatMap { it.declarations }
                .filterIsInstance<KSClassDeclaration>()
                .filter { !it.isAbstract() and type.resolveCached().isAssignableFrom(it.asType(emptyList())) }
        }

        fun isBuilderAnnotatedType(type: KSTypeReference, commonKspContext: CommonKspContext): Boolean =
            commonKspContext.resolver.getClassDeclarationByName(type.resolveCached().toClassName().canonicalName)
                ?.let {
                    // The order here does not matter because any() only asks whether at least one
                    // candidate carries @Builder.
                    listOf(
                        it.getSealedSubclasses().toList(),
                        if (it.isAbstract()) findAssignableFromAbstractType(commonKspContext.resolver, type).toList() else emptyList()
                    )
                        .flatten()
                        .plus(it)
                        .any { it.hasBuilderAnnotation() }

                }
                ?: false

        /**
         * The receiver is nullable so that a missing declaration counts as not annotated instead
         * of failing.
         */
        private fun KSClassDeclaration?.hasBuilderAnnotation(): Boolean =
            this?.getAnnotationsByType(Builder::class)?.count()
                ?.let { it > 0 }
                ?: false
    }

    /**
     * Delegates to the companion check so that the same test can also be reached without an
     * instance.
     */
    override fun couldInitialize(property: KSPropertyDeclaration, commonKspContext: CommonKspContext): Boolean =
        isBuilderAnnotatedType(property.type, commonKspContext)


    override fun initializeProperty(
        propertyDeclaration: KSPropertyDeclaration,
        buildContext: BuildContext,
        targetFile: FileSpec.Builder,
        targetType: TypeSpec.Builder
    ) {

        // The chosen class decides which builder type the lambda receives.
        val classDeclaration = determineConcreteBuilderClassDeclaration(propertyDeclaration, buildContext)
        // The builder type is referenced with the chosen class's package plus this name, so it
        // must live in that same package.
        val builderClassName = buildContext.builderClassNameFor(classDeclaration)

        // A nullable property becomes `var x: (B.() -> Unit)? = null`, while a non-null one
        // becomes `var x: B.() -> Unit = {}`, where B is the chosen builder class. The non-null
        // default is an empty configuration block.
        val builder = if (propertyDeclaration.type.resolve().isMarkedNullable) {
            PropertySpec.builder(
                propertyDeclaration.simpleName.asString(),
                LambdaTypeName.get(
                    receiver = ClassName(classDeclaration.packageName.asString(), builderClassName.value),
                    returnType = ClassName("kotlin", listOf("Unit"))
                ).copy(nullable = true)
            )
                .mutable(true)
                .initializer("null")
        } else {
            PropertySpec.builder(
                propertyDeclaration.simpleName.asString(),
                LambdaTypeName.get(
                    receiver = ClassName(classDeclaration.packageName.asString(), builderClassName.value),
                    returnType = ClassName("kotlin", listOf("Unit"))
                )
            )
                .mutable(true)
                .initializer("{}")
        }

        targetType.addProperty(builder.build())
    }


    private fun determineConcreteBuilderClassDeclaration(
        propertyDeclaration: KSPropertyDeclaration,
        buildContext: BuildContext
    ): KSClassDeclaration {
        val classDeclaration = propertyDeclaration.propertyClassDeclaration()
        // Candidates are tried in this order: sealed subclasses, then concrete assignable classes,
        // then the declared class. An annotated subclass is therefore picked over an annotated
        // declared class. first() throws NoSuchElementException if no candidate carries @Builder.
        return listOf(
            classDeclaration.getSealedSubclasses().toList(),
            if (classDeclaration.isAbstract()) findAssignableFromAbstractType(buildContext.resolver, propertyDeclaration.type).toList() else emptyList(),
            listOf(classDeclaration)
        )
            .flatten()
            .first {
                it.hasBuilderAnnotation()
            }
    }

    override val order: Int
        get() = 14_000
}
