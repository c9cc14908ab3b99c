/*
 * Runs one KSP round. It collects every class annotated with Builder, loads the sorted initializer
 * list, and splits the classes by whether each of their properties has an initializer that accepts
 * it. For each accepted class it fills one KotlinPoet file spec by running the four creators in
 * turn, then writes the spec through the code generator. Classes that are not yet accepted are
 * returned from `process`, so KSP hands them back in a later round, when more generated code may
 * exist.
 */
package de.elritor.kreator.builder.processor

import com.google.devtools.ksp.processing.CodeGenerator
import com.google.devtools.ksp.processing.KSPLogger
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSFile
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.ksp.kspDependencies
import com.squareup.kotlinpoet.ksp.originatingKSFiles
import de.elritor.kreator.builder.api.Builder
import de.elritor.kreator.builder.processor.api.CommonKspContext
import de.elritor.kreator.builder.processor.api.PropertyInitializer
import de.elritor.kreator.builder.processor.creator.BuilderClassCreator
import de.elritor.kreator.builder.processor.creator.BuilderExtensionFunctionCreator
import de.elritor.kreator.builder.processor.creator.CollectionDslCreator
import de.elritor.kreator.builder.processor.creator.CreateInstanceFunctionCreator
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

class BuilderSymbolProcessor(
    private val codeGenerator: CodeGenerator, private val logger: KSPLogger
) : SymbolProcessor {

    /**
     * The creators are built once per processor instance and reused for every file in every round.
     */
    private val builderClassCreator = BuilderClassCreator()
    private val createInstanceFunctionCreator = CreateInstanceFunctionCreator()
    private val builderExtensionFunctionCreator = BuilderExtensionFunctionCreator()
    private val collectionDslCreator = CollectionDslCreator()

    override fun process(resolver: Resolver): List<KSAnnotated> {
        logger.info("Starting Kreator Builder Processor...")
        // The context wraps this round's resolver, which KSP only guarantees for the current
        // round, so it is rebuilt on each call.
        val commonKspContext = CommonKSPContextImpl(resolver, logger)
        val allToBuild = resolveAllBuilderDeclarations(resolver)
        // The list is rebuilt each round, including a fresh ServiceLoader lookup.
        val allPropertyInitializers = PropertyInitializerResolver.allPropertyInitializer()

        val (processable, notYetProcessable) =
            partitionToProcessableAndNotYetProcessable(allToBuild, allPropertyInitializers, commonKspContext)

        processable.forEach { toBuildClassDeclaration ->
            createBuilderFile(toBuildClassDeclaration, allPropertyInitializers, resolver)
        }
        // KSP gives these declarations to `process` again in the next round, where the partition
        // is tried anew.
        return notYetProcessable
    }

    private fun createBuilderFile(
        toBuildClassDeclaration: KSClassDeclaration,
        propertyInitializers: List<PropertyInitializer>,
        resolver: Resolver
    ) {
        val buildContext = initializeBuildContext(toBuildClassDeclaration, resolver)
        // The file is named after the builder class, for example `PersonBuilder` in the source
        // class's package.
        val builder = FileSpec.builder(buildContext.packageName.value, buildContext.builderClassName.value)
        // The class is added first and the functions are appended after it, so this order sets the
        // order of declarations in the generated file.
        builderClassCreator.create(builder, propertyInitializers, buildContext)
        createInstanceFunctionCreator.createInstanceFunction(builder, buildContext)
        builderExtensionFunctionCreator.createExtensionFunction(builder, buildContext)
        collectionDslCreator.createExtensionFunction(builder, toBuildClassDeclaration, buildContext)

        // Passing `false` makes the output isolating, depending only on the class's own source
        // file. `listOfNotNull` yields an empty origin list when the declaration has no containing
        // file.
        builder.build().write(codeGenerator, false, listOfNotNull(toBuildClassDeclaration.containingFile))
    }

    // A class is processable once every one of its properties can be initialized by some initializer
    private fun partitionToProcessableAndNotYetProcessable(
        allToBuild: Sequence<KSClassDeclaration>,
        allPropertyInitializers: List<PropertyInitializer>,
        commonKspContext: CommonKspContext
    ): Pair<List<KSClassDeclaration>, List<KSClassDeclaration>> {
        // Classes for which the predicate holds go into the first list (processable). A class with
        // no properties passes, because `all` on an empty list is true.
        return allToBuild.partition { toBuildClassDeclaration ->
            val classProperties = toBuildClassDeclaration.getAllProperties().toList()
            classProperties.all { property ->
                allPropertyInitializers.any {
                    it.couldInitialize(
                        property,
                        commonKspContext
                    )
                }
            }
        }
    }

    private fun initializeBuildContext(
        classDeclaration: KSClassDeclaration,
        resolver: Resolver
    ): BuildContextImpl {
        return BuildContextImpl(classDeclaration, resolver, logger)
    }

    private fun resolveAllBuilderDeclarations(resolver: Resolver): Sequence<KSClassDeclaration> {
        // `getSymbolsWithAnnotation` looks up the annotation by its fully qualified name.
        val canonicalName = Builder::class.java.canonicalName
        return resolver.getSymbolsWithAnnotation(canonicalName).filterIsInstance<KSClassDeclaration>()
    }

    /**
     * Replaces KotlinPoet's own write so that the output path gets the `kreator/builder` prefix.
     */
    private fun FileSpec.write(
        codeGenerator: CodeGenerator,
        aggregating: Boolean,
        originatingFiles: Iterable<KSFile> = originatingKSFiles()
    ) {
        val dependencies = kspDependencies(aggregating, originatingFiles)
        // Package `com.example` and name `PersonBuilder` give
        // `kreator/builder/com/example/PersonBuilder`, and KSP's default extension adds `.kt`.
        val file = codeGenerator.createNewFileByPath(dependencies, "kreator/builder/${packageName.replace(".", "/")}/$name")
        // `use` closes the writer and with it the generator's output stream, even when writing
        // fails.
        OutputStreamWriter(file, StandardCharsets.UTF_8).use {
            writeTo(it)
        }
    }
}
