/*
 * AutoService registers this provider, so KSP finds it through ServiceLoader and builds a
 * KopierSymbolProcessor from the environment's code generator and logger.
 */
package de.elritor.kreator.kopier.processor

import com.google.auto.service.AutoService
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.processing.SymbolProcessorProvider

@AutoService(SymbolProcessorProvider::class)
class KopierSymbolProcessorProvider : SymbolProcessorProvider {
    override fun create(environment: SymbolProcessorEnvironment): SymbolProcessor =
        KopierSymbolProcessor(environment.codeGenerator, environment.logger)
}
