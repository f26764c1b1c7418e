package app.util3

import java.io.Serializable

abstract class Lambda<R>(override public val arity: Int) : ArityFunction<R>, Serializable {
    /**
     * Text form comes from DocumentAttributeDao rather than the default object string.
     */
    override fun toString(): String = DocumentAttributeDao.renderLambdaToString(this)
}
