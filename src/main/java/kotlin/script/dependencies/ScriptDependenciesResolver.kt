/*
 * Interface for resolving a script's external dependencies, with a severity scale for the messages
 * it reports.
 */
package kotlin.script.dependencies

import java.util.concurrent.Future

interface ScriptDependenciesResolver {

    enum class ReportSeverity {
        FATAL,
        ERROR,
        WARNING,
        INFO,
        DEBUG
    }

    /**
     * The default reports nothing and returns PseudoFuture(null), so no dependencies are supplied
     * unless an implementation overrides it.
     */
    open fun resolve(
        script: ScriptContents,
        environment: Map<String, Any?>?,
        report: (ReportSeverity, String, ScriptContents.Position?) -> Unit,
        previousDependencies: KotlinScriptExternalDependencies?
    ): Future<KotlinScriptExternalDependencies?> =
        PseudoFuture(null)
}
