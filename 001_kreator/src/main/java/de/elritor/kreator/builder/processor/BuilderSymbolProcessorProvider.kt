/*
 * KSP entry point. AutoService registers this provider as a service, and each `create` call gives
 * a new processor the environment's code generator and logger.
 */
package de.elritor.kreator.builder.processor

import com.google.auto.service.AutoService
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.processing.SymbolProcessorProvider

@AutoService(SymbolProcessorProvider::class)
class BuilderSymbolProcessorProvider : SymbolProcessorProvider {
    override fun create(environment: SymbolProcessorEnvironment): SymbolProcessor =
        BuilderSymbolProcessor(environment.codeGenerator, environment.logger)
}
