/*
 * Wraps a mutable collection so a receiver lambda can add elements to it directly.
 */
package de.elritor.kreator.builder.api

@BuilderDslMarker
class CollectionDsl<T>(val target: MutableCollection<T>) {
    operator fun invoke(config: CollectionDsl<T>.() -> Unit) = config()

    /**
     * Inside a block, +value adds value to target.
     */
    operator fun T.unaryPlus() = target.add(this)

    fun add(toAdd: T) {
        target.add(toAdd)
    }
}
