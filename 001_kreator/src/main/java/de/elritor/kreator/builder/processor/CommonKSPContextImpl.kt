/*
 * Bundles the round's resolver and logger, which initializers receive when checking whether they
 * can fill a property.
 */
package de.elritor.kreator.builder.processor

import com.google.devtools.ksp.processing.KSPLogger
import com.google.devtools.ksp.processing.Resolver
import de.elritor.kreator.builder.processor.api.CommonKspContext

class CommonKSPContextImpl(
    override val resolver: Resolver, override val logger: KSPLogger
) : CommonKspContext
