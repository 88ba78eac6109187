/*
 * Decides whether a queued ANALYZE group may be taken. It hands back that group only while no
 * ANALYZE group is RUNNING. Otherwise it pauses five seconds and returns null. Because
 * isUseTriggerAsTemplate returns true, the returned group serves as the template for the
 * container's actual receive.
 */
package com.aa.reaccom.polling.eventlistener;

import com.aa.reaccom.common.model.FlightGroup;
import com.aa.reaccom.polling.dao.FlightGroupDao;

import org.openspaces.core.GigaSpace;
import org.openspaces.events.polling.trigger.TriggerOperationHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Component;

@Component
public class FlightGroupAnalyzeTrigger implements TriggerOperationHandler {

	private final long READ_TIMEOUT = 1000 * 60;
	/**
	 * 5,000 ms, spent before every null return so that a blocked or empty queue is not polled in a
	 * tight loop.
	 */
	private final long WAIT_TIME = 1000 * 5;

	@Autowired
	private FlightGroupDao clusterflightGroupDao;
	

	@Override
	public Object triggerReceive(Object template, GigaSpace gigaSpace, long receiveTimeout) throws DataAccessException {
		// Looked up before the running check, so this query runs even when its result is then
		// dropped.
		FlightGroup clusterFlightGroup = findFlightGroupsJobsClusterQueue();
		// While an analyze job is running, back off and hand nothing to the container.
		if (clusterflightGroupDao.findRunningJob(FlightGroup.Type.ANALYZE) != null) {
			sleep(WAIT_TIME);
			// Null tells the container to skip the receive for this round.
			return null;
		}

		if (clusterFlightGroup != null) {
			return clusterFlightGroup;
		}

		sleep(WAIT_TIME);
		return null;
	}

	@Override
	public boolean isUseTriggerAsTemplate() {
		return true;
	}

	private FlightGroup findFlightGroupsJobsClusterQueue() {
		// Find the queued up jobs on Cluster
		return clusterflightGroupDao
				.findClusterLeverFlightGroupJobInQueueBySubmitOrder(FlightGroup.Type.ANALYZE);
	}

	/**
	 * An interrupt prints its stack trace and ends the pause early, then the method returns
	 * normally.
	 */
	private void sleep(long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
