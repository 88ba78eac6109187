// Stand-in for the data grid (stubs/): not the real product, only what this project calls.
package org.openspaces.events.polling.trigger;

import org.openspaces.core.GigaSpace;
import org.springframework.dao.DataAccessException;

/**
 * Called by the polling container before each take. A null result skips the cycle; otherwise the
 * container takes an entry matching the result when isUseTriggerAsTemplate is true, or matching the
 * event template when it is false.
 */
public interface TriggerOperationHandler {

    Object triggerReceive(Object template, GigaSpace gigaSpace, long receiveTimeout) throws DataAccessException;

    boolean isUseTriggerAsTemplate();
}
