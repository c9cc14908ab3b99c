/*
 * Runs as a KSP processor that finds every class annotated with Copy and writes one generated file
 * per class. For each class it builds a KopierContextImpl, lets KopierClassCreator and then
 * KopierExtensionFunctionCreator add to one shared FileSpec builder, and writes the result through
 * the CodeGenerator. Each file depends only on its class's own source file, so the output is
 * isolating.
 */
package de.elritor.kreator.kopier.processor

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
import de.elritor.kreator.kopier.api.Copy
import de.elritor.kreator.kopier.processor.creator.KopierClassCreator
import de.elritor.kreator.kopier.processor.creator.KopierExtensionFunctionCreator
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

class KopierSymbolProcessor(
    private val codeGenerator: CodeGenerator,
    private val logger: KSPLogger,
) : SymbolProcessor {

    private val kopierClassCreator = KopierClassCreator()
    private val kopierExtensionFunctionCreator = KopierExtensionFunctionCreator()

    override fun process(resolver: Resolver): List<KSAnnotated> {
        logger.info("Starting Kreator Kopier Processor...")

        resolveAllKopierDeclarations(resolver).forEach {
            createKopierFile(it, resolver)
        }

        // Returns no deferred symbols, so KSP hands no annotated symbol back in a later round.
        return emptyList()
    }

    private fun createKopierFile(
        kopierClassDeclaration: KSClassDeclaration,
        resolver: Resolver
    ) {
        val kopierPackage = kopierClassDeclaration.packageName.asString()
        val kopierFileName = "${kopierClassDeclaration.simpleName.getShortName()}Kopier"
        val kopierContext = KopierContextImpl(kopierClassDeclaration, resolver)

        // Both creators share one builder, so their output lands in a single file named after the
        // class.
        FileSpec.builder(kopierPackage, kopierFileName).apply {
            kopierClassCreator.create(this, kopierContext)
            kopierExtensionFunctionCreator.create(this, kopierContext)
        }.build().apply {
            write(
                codeGenerator = codeGenerator,
                aggregating = false,
                originatingKSFiles = listOfNotNull(kopierClassDeclaration.containingFile)
            )
        }
    }

    /**
     * Only class declarations pass, and other annotated symbols are ignored without a message.
     */
    private fun resolveAllKopierDeclarations(resolver: Resolver) =
        resolver.getSymbolsWithAnnotation(Copy::class.java.canonicalName)
            .filterIsInstance<KSClassDeclaration>()

    private fun FileSpec.write(
        codeGenerator: CodeGenerator,
        aggregating: Boolean,
        originatingKSFiles: Iterable<KSFile> = originatingKSFiles()
    ) {
        val dependencies = kspDependencies(aggregating, originatingKSFiles)
        val file = codeGenerator.createNewFileByPath(
            dependencies,
            "kreator/kopier/${packageName.replace(".", "/")}/$name",
        )
        OutputStreamWriter(file, StandardCharsets.UTF_8).use { writeTo(it) }
    }
}
