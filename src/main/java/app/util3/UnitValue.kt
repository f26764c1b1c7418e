package app.util3

/**
 * Stateless singleton.
 */
public object UnitValue
