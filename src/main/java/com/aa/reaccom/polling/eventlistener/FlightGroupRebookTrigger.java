/*
 * Acts as the REBOOK counterpart of the analyze trigger. It offers the oldest queued REBOOK group
 * to the polling container, but only while no REBOOK group is RUNNING. In every other case it
 * sleeps five seconds and returns null. Returning true from isUseTriggerAsTemplate makes the
 * offered group the template for the container's receive.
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
public class FlightGroupRebookTrigger implements TriggerOperationHandler {

	private final long READ_TIMEOUT = 1000 * 60;
	/**
	 * 5,000 ms pause taken before each null return, which keeps an idle queue from being queried
	 * continuously.
	 */
	private final long WAIT_TIME = 1000 * 5;

	@Autowired
	private FlightGroupDao clusterflightGroupDao;
	

	@Override
	public Object triggerReceive(Object template, GigaSpace gigaSpace, long receiveTimeout) throws DataAccessException {
		// Fetched before checking for a running job, so the queue query happens on every call.
		FlightGroup clusterFlightGroup = findFlightGroupsJobsClusterQueue();
		// While a rebook job is running, back off and hand nothing to the container.
		if (clusterflightGroupDao.findRunningJob(FlightGroup.Type.REBOOK) != null) {
			sleep(WAIT_TIME);
			// A null result means the container performs no receive this round.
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
				.findClusterLeverFlightGroupJobInQueueBySubmitOrder(FlightGroup.Type.REBOOK);
	}

	/**
	 * On interrupt the stack trace is printed and the wait simply stops short. No exception leaves
	 * this method.
	 */
	private void sleep(long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
