/*
 * Memoizes type resolution per type reference in one shared concurrent map, so later resolveCached
 * calls on that reference reuse the stored result.
 */
package de.elritor.kreator.builder.processor.api

import com.google.devtools.ksp.symbol.KSType
import com.google.devtools.ksp.symbol.KSTypeReference
import java.util.concurrent.ConcurrentHashMap

object ResolverCache : ConcurrentHashMap<KSTypeReference, KSType>()

fun KSTypeReference.resolveCached(): KSType {
    return ResolverCache.getOrPut(this) { this.resolve() }
}
