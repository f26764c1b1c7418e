package app.util3

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class Lambda<R>(override public val arity: Int) : ArityFunction<R>, FunctionBase<R>, Serializable {
    /**
     * Text form comes from Reflection rather than the default object string.
     */
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
