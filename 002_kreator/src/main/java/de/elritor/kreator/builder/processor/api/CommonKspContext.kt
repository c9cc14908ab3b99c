/*
 * Gives processor parts shared access to the KSP resolver and logger.
 */
package de.elritor.kreator.builder.processor.api

import com.google.devtools.ksp.processing.KSPLogger
import com.google.devtools.ksp.processing.Resolver

interface CommonKspContext {

    val resolver: Resolver
    val logger: KSPLogger

}
