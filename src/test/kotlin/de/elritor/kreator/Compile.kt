package de.elritor.kreator

import com.tschuchort.compiletesting.JvmCompilationResult
import com.tschuchort.compiletesting.KotlinCompilation
import com.tschuchort.compiletesting.SourceFile
import com.tschuchort.compiletesting.symbolProcessorProviders
import com.tschuchort.compiletesting.useKsp2
import de.elritor.kreator.builder.processor.BuilderSymbolProcessorProvider
import de.elritor.kreator.kopier.processor.KopierSymbolProcessorProvider
import org.junit.jupiter.api.Assertions.assertEquals

/** Runs both processors inside KSP on the given sources and compiles them with what they generated. */
fun compile(vararg sources: String, expected: KotlinCompilation.ExitCode = KotlinCompilation.ExitCode.OK): JvmCompilationResult =
    KotlinCompilation().apply {
        this.sources = sources.mapIndexed { i, source -> SourceFile.kotlin("Source$i.kt", source) }
        inheritClassPath = true
        useKsp2()
        symbolProcessorProviders += listOf(BuilderSymbolProcessorProvider(), KopierSymbolProcessorProvider())
    }.compile().also { assertEquals(expected, it.exitCode, it.messages) }

/** Calls the top-level function `name` of the compiled sources' file `Source0.kt` in package `ex`. */
fun JvmCompilationResult.call(name: String): Any? = classLoader.loadClass("ex.Source0Kt").getMethod(name).invoke(null)

/** Reads a property of an object built by the compiled sources through its getter. */
fun Any.prop(name: String): Any? = javaClass.getMethod("get" + name.replaceFirstChar(Char::uppercase)).invoke(this)
