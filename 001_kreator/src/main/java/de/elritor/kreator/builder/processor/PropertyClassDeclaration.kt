package de.elritor.kreator.builder.processor

import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import de.elritor.kreator.builder.processor.api.resolveCached

/**
 * The class declaration of the property's resolved type.
 */
fun KSPropertyDeclaration.propertyClassDeclaration(): KSClassDeclaration =
    type.resolveCached().declaration as KSClassDeclaration
