package de.elritor.kreator.builder.api

/**
 * Read only at compile time. The imports must cover everything initializerString references so the
 * builder compiles.
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class PropertyInitializer(
        /**
         * The value of the property.
         */
        val initializerValue: String = "",
        /**
         * The String to place in the builder in the custom initializer.
         */
        val initializerString: String = "",
        /**
         * The imports the custom initializer ([initializerString]) needs to compile.
         */
        val imports: Array<String> = []
)
