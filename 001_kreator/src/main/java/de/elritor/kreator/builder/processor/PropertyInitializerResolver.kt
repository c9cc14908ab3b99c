/*
 * Gathers every property initializer the processor consults. These are five built-in ones, the
 * simple ones listed by AbstractPropertyInitializer, and any registered on the classpath through
 * ServiceLoader. The combined list is sorted by ascending `order`.
 */
package de.elritor.kreator.builder.processor

import de.elritor.kreator.builder.processor.api.PropertyInitializer
import de.elritor.kreator.builder.processor.propertyinitializer.AbstractPropertyInitializer
import de.elritor.kreator.builder.processor.propertyinitializer.CollectionPropertyInitializer
import de.elritor.kreator.builder.processor.propertyinitializer.EnumPropertyInitializer
import de.elritor.kreator.builder.processor.propertyinitializer.NullablePropertyInitializer
import de.elritor.kreator.builder.processor.propertyinitializer.OtherBuilderAnnotatedPropertyInitializer
import de.elritor.kreator.builder.processor.propertyinitializer.PropertyInitializerAnnotatedPropertyInitializer
import java.util.ServiceLoader

object PropertyInitializerResolver {

    /**
     * `sortedBy` is stable, so initializers with equal order keep their list position: built-ins
     * first, then the simple ones, then service-loaded ones. ServiceLoader uses the interface's
     * class loader and creates new provider instances on each call.
     */
    fun allPropertyInitializer(): List<PropertyInitializer> = (listOf<PropertyInitializer>(
        PropertyInitializerAnnotatedPropertyInitializer(),
        NullablePropertyInitializer(),
        EnumPropertyInitializer(),
        CollectionPropertyInitializer(),
        OtherBuilderAnnotatedPropertyInitializer()
    ) + AbstractPropertyInitializer.allSimplePropertyInitializer()
        + propertyInitializer()
    ).sortedBy { it.order }

    // Additional initializers registered via ServiceLoader
    private fun propertyInitializer(): List<PropertyInitializer> = ServiceLoader.load(PropertyInitializer::class.java, PropertyInitializer::class.java.classLoader).stream()
        .map { it.get() }.toList()
}
