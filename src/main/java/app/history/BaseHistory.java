package app.history;

import app.navigation.HistoryStore;

/**
 * Base class for history controllers that work on an inner history store
 */
abstract class BaseHistory implements HistoryController {

    /**
     * Shared inner store; subclasses consult it before any history of their own.
     */
    HistoryStore inner;

    BaseHistory(HistoryStore inner) {
        this.inner = inner;
    }
}
